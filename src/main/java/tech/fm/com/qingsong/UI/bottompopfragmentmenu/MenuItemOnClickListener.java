package tech.fm.com.qingsong.UI.bottompopfragmentmenu;

import android.view.View;

/**
 * Click on a BottomMenuFragment row: dismisses the fragment if it is showing, then hands the row's
 * MenuItem to the subclass.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment bottomMenuFragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // The fragment may be null or already hidden; then only the action runs.
        if (bottomMenuFragment != null && bottomMenuFragment.isVisible()) {
            bottomMenuFragment.dismiss();
        }
        // This runs after the dismiss, and runs even when nothing was dismissed.
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
