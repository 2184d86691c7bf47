/*
 * Shows a Snackbar with custom background, text colour and size, using one lazily created shared
 * instance that remembers the latest Snackbar for getSnackbar.
 */
package tech.fm.com.qingsong.utils;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import tech.fm.com.qingsong.R;

public class SnackbarUtils {
    private static SnackbarUtils SnackbarUtilsInstance=null;
    public static SnackbarUtils getInstance() {
        if (SnackbarUtilsInstance == null) {
            SnackbarUtilsInstance = new SnackbarUtils();
        }
        return SnackbarUtilsInstance;
    }

    Snackbar snackbar;

    public void showsnackabar(View view, int duration, int backcolor, String snackbartext, int etxtcolor, int textsize) {
        this.snackbar = Snackbar.make(view, snackbartext, duration);
        View mview = this.snackbar.getView();
        mview.setBackgroundColor(backcolor);
        // The message view is found by the design library's snackbar_text id so its colour and
        // size can be set; setTextSize with a plain number uses sp.
        TextView tvSnackbarText = mview.findViewById(R.id.snackbar_text);
        tvSnackbarText.setText(snackbartext);
        tvSnackbarText.setTextColor(etxtcolor);
        tvSnackbarText.setTextSize(textsize);
        this.snackbar.show();
    }
    /**
     * Short duration with text at 16 sp.
     */
    public void setonesnackbar(View view, int backcolor, String snackbartext, int etxtcolor){
      showsnackabar(view,Snackbar.LENGTH_SHORT,backcolor,snackbartext,etxtcolor,16);
    }
    public Snackbar getSnackbar() {
        return this.snackbar;
    }
}
