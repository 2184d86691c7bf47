/*
 * Adds pull-to-refresh to a ListView through a header TextView that is hidden by giving it a
 * negative top padding. Touch handling anchors a pull only while the first row is visible, reveals
 * the header by half the drag distance and switches its hint text once the drag passes the
 * header's height. Releasing past that point shows the refreshing hint and calls the listener; the
 * header stays open until onRefreshComplete hides it again.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import tech.fm.com.qingsong.R;

/**
 * A ListView with pull-down refresh. Its header (the pull hint) is row 0, so item callbacks get
 * positions one higher than the adapter's.
 */
public class MyListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int headerHeight;
    private OnRefreshListener listener;
    /**
     * -1 means no pull is in progress; any value of 0 or more is the y where the current pull
     * started.
     */
    private float startY = -1;
    private int pulled;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        header.setText(R.string.ui_pull_refresh);
        // Measured unconstrained before layout so headerHeight is the header's natural height
        // including its padding.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        showHeader(0);
        // Added as non-selectable, and because it is row 0 every adapter position appears one
        // higher in item callbacks.
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        showHeader(0);
    }

    /** Shows the top `visible` pixels of the header (0 hides it). */
    private void showHeader(int visible) {
        // Example: header height 60 with bottom padding 12 and visible 0 gives top padding -48, so
        // the view's height shrinks to 0; visible 60 gives top padding 12 and the full header.
        header.setPadding(0, visible - headerHeight + header.getPaddingBottom(), 0, header.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The anchor is set on the first move while row 0 is on screen, so a pull that
                // begins lower down in the list only starts once the list reaches its top.
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    // The distance is halved and negative drags clamp to 0: a 200 px drag reveals
                    // 100 px of header.
                    pulled = Math.max(0, (int) (ev.getY() - startY) / 2);
                    header.setText(pulled > headerHeight ? R.string.ui_release_refresh : R.string.ui_pull_refresh);
                    showHeader(pulled);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A refresh needs an active pull, a reveal strictly taller than the header and a
                // listener; otherwise the header simply closes.
                if (startY >= 0 && pulled > headerHeight && listener != null) {
                    header.setText(R.string.ui_refreshing);
                    showHeader(headerHeight);
                    listener.onRefresh();
                } else {
                    showHeader(0);
                }
                startY = -1;
                pulled = 0;
                break;
        }
        // The event always reaches ListView as well, so the list keeps scrolling during a pull.
        return super.onTouchEvent(ev);
    }
}
