/*
 * Base click handler for the bottom time fragment. On click it closes the fragment if it is
 * showing, reads the chosen time from that fragment, and passes the time together with the stored
 * text view to the subclass's onClickMenuItem.
 */
package tech.fm.com.qingsong.UI.bottompopfragmenttime;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

public abstract class MenutimeOnClickListener implements View.OnClickListener {
    private final String TAG = "MenuItemOnClickListener";
    TextView noetext;
    private BottomTimeFragment bottomMenuFragment;

    public MenutimeOnClickListener(BottomTimeFragment bottomMenuFragment, TextView noetext) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.noetext = noetext;
    }

    public BottomTimeFragment getBottomMenuFragment() {
        return bottomMenuFragment;
    }

    public void setBottomMenuFragment(BottomTimeFragment bottomMenuFragment) {
        this.bottomMenuFragment = bottomMenuFragment;
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick: ");
        if (bottomMenuFragment != null && bottomMenuFragment.isVisible()) {
            bottomMenuFragment.dismiss();
        }
        String mtime = bottomMenuFragment.getTime();
        onClickMenuItem(noetext, mtime);

    }


    /**
     * Receives the text view given to the constructor, not the clicked view, along with the time
     * string read from the fragment.
     */
    public abstract void onClickMenuItem(View v, String time);
}
