/*
 * Shows MenuItem rows as a full-width sheet at the bottom of the screen. setMenuItems must run
 * before the fragment creates its view, since onCreateView builds one row per item in list order
 * and then appends a cancel row that dismisses the sheet.
 */
package tech.fm.com.qingsong.UI.bottompopfragmentmenu;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.R;

/**
 * A bottom action sheet: one row per MenuItem (its listener handles the click), then 取消.
 */
public class BottomMenuFragment extends DialogFragment {
    private List<MenuItem> menuItems;

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the fragment's view is set as the dialog's content, which is when
        // window features must be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            // Inflated against root without attaching, so the row layout's LayoutParams are
            // created for the LinearLayout.
            TextView row = (TextView) inflater.inflate(R.layout.item_bottom_menu, root, false);
            row.setText(item.getText());
            // The row uses the item's listener as it is; any dismissal on tap comes from that
            // listener, not from this fragment.
            row.setOnClickListener(item.getMenuItemOnClickListener());
            root.addView(row);
        }
        TextView cancel = (TextView) inflater.inflate(R.layout.item_bottom_menu, root, false);
        cancel.setText(R.string.no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists once the dialog has started, so gravity and size are set here: full
        // width, content height, bottom of the screen.
        Window w = getDialog().getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
