package tech.fm.com.qingsong.UI;

import android.app.Activity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the (translucent) status bar: a view of the status bar's height laid over the top of
 * the window's decor; where the system reports its window insets (API 21+), the view is as tall as the top inset.
 */
public class SystemBarTintManager {
    private final View tint;

    public SystemBarTintManager(Activity activity) {
        // The system's status bar height is looked up by name; if it is missing the tint starts at
        // height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        tint = new View(activity);
        tint.setVisibility(View.GONE);
        // Added last to the decor, so it is drawn over the window content.
        final View decor = activity.getWindow().getDecorView();
        ((ViewGroup) decor).addView(tint,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        ViewCompat.setOnApplyWindowInsetsListener(decor, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The reported top inset replaces the resource height; an inset of 0 gives a
                // zero-height tint.
                tint.getLayoutParams().height = insets.getSystemWindowInsetTop();
                tint.requestLayout();
                // The insets still go to the decor's default handling.
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
        });
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // The tint stays hidden until this is called with true.
        tint.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        tint.setBackgroundResource(res);
    }
}
