package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.FileOutputStream;
import java.io.IOException;

public class WidgetUtils {
    /** Writes the text to a file in the app's private storage. */
    public static void saveToPhone(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Makes the GridView as tall as all its rows, so it shows every item inside a scrolling parent. */
    public static void setGridHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        // This rounds up, so 7 items in 3 columns make 3 rows.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int height = 0;
        for (int i = 0; i < rows; i++) {
            // Only the first item of each row is measured, so every cell of a row is taken to be
            // as tall as that item.
            View item = adapter.getView(i * numColumns, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing falls only between rows, so 3 rows add 2 gaps. With no items the height is 0.
        params.height = height + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }
}
