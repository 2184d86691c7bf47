// Stand-in for the XWPullToRefresh library (com.xw.repo.refresh.Pullable): the view inside a PullToRefreshLayout
// says whether it is at its top (may be pulled down) or at its bottom (may be pulled up).
package com.xw.repo.refresh;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
