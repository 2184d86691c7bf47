// Stand-in for the XWPullToRefresh library (com.xw.repo.refresh.PullListView): a ListView that is pullable when
// its first item shows in full (down) or its last item does (up); an empty list is both.
package com.xw.repo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView implements Pullable {
    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        return getChildCount() == 0
                || getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
    }
}
