// Stand-in for the XWPullToRefresh library (com.xw.repo.refresh.PullToRefreshLayout): holds one Pullable view and
// adds a head (layout_xw_ptr_refresh_head) above it and a foot (layout_xw_ptr_load_foot) below it. Pulling the
// view down past the head's height and letting go calls onRefresh, pulling it up past the foot's height calls
// onLoadMore; the head or foot stays in sight until refreshFinish / loadMoreFinish shows the outcome and, a second
// later, hides it. Resources: the app's com.xw.repo.pulltorefresh.R (pinned in res/values/public.xml).
package com.xw.repo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.repo.pulltorefresh.R;

public class PullToRefreshLayout extends RelativeLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int IDLE = 0, PULL = 1, RELEASE = 2, WORKING = 3, DONE = 4;
    private static final int HEAD = 0, FOOT = 1;

    private final ImageView[] arrow = new ImageView[2], progress = new ImageView[2];
    private final TextView[] hint = new TextView[2];
    private View content, head, foot;
    private OnRefreshListener listener;
    private int state = IDLE, end = HEAD;
    private float offset, lastY;  // offset > 0: content moved down (head in sight); < 0: moved up (foot in sight)

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(boolean isSuccess) {
        finish(HEAD, isSuccess ? R.string.xw_ptr_refresh_succeeded : R.string.xw_ptr_refresh_failed,
                isSuccess ? R.mipmap.icon_xw_ptr_refresh_succeeded : R.mipmap.icon_xw_ptr_refresh_failed);
    }

    public void loadMoreFinish(boolean isSuccess) {
        finish(FOOT, isSuccess ? R.string.xw_ptr_load_succeeded : R.string.xw_ptr_load_failed,
                isSuccess ? R.mipmap.icon_xw_ptr_load_succeeded : R.mipmap.icon_xw_ptr_load_failed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        head = inflater.inflate(R.layout.layout_xw_ptr_refresh_head, this, false);
        foot = inflater.inflate(R.layout.layout_xw_ptr_load_foot, this, false);
        addView(head);
        addView(foot);
        arrow[HEAD] = head.findViewById(R.id.head_xw_ptr_arrow_img);
        progress[HEAD] = head.findViewById(R.id.head_xw_ptr_progress_bar);
        hint[HEAD] = head.findViewById(R.id.head_xw_ptr_hint_text);
        arrow[FOOT] = foot.findViewById(R.id.foot_xw_ptr_arrow_img);
        progress[FOOT] = foot.findViewById(R.id.foot_xw_ptr_progress_bar);
        hint[FOOT] = foot.findViewById(R.id.foot_xw_ptr_hint_text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) offset, bottom = top + content.getMeasuredHeight();
        content.layout(0, top, r - l, bottom);
        head.layout(0, top - head.getMeasuredHeight(), r - l, top);
        foot.layout(0, bottom, r - l, bottom + foot.getMeasuredHeight());
    }

    /** How far the content must be pulled for a refresh (the head's bar) or a load (the foot). */
    private int distance(int end) {
        return end == HEAD ? head.findViewById(R.id.head_layout).getHeight() : foot.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / 2;  // the content follows the finger at half speed
                lastY = ev.getY();
                if (state != IDLE && state != PULL && state != RELEASE) break;
                Pullable pullable = (Pullable) content;
                if (offset > 0 || offset == 0 && dy > 0 && pullable.canPullDown()) {
                    offset = Math.max(0, offset + dy);
                    end = HEAD;
                } else if (offset < 0 || offset == 0 && dy < 0 && pullable.canPullUp()) {
                    offset = Math.min(0, offset + dy);
                    end = FOOT;
                }
                if (offset != 0) {
                    show(Math.abs(offset) >= distance(end) ? RELEASE : PULL);
                    ev.setAction(MotionEvent.ACTION_CANCEL);  // while pulled, the list neither scrolls nor clicks
                } else {
                    state = IDLE;
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE) {
                    offset = end == HEAD ? distance(HEAD) : -distance(FOOT);
                    show(WORKING);
                    if (listener != null) {
                        if (end == HEAD) listener.onRefresh(this);
                        else listener.onLoadMore(this);
                    }
                } else if (state == PULL) {
                    offset = 0;
                    state = IDLE;
                }
                requestLayout();
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void show(int newState) {
        state = newState;
        boolean working = newState == WORKING;
        arrow[end].setVisibility(working ? GONE : VISIBLE);
        progress[end].setVisibility(working ? VISIBLE : GONE);
        if (working) progress[end].startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_xw_ptr_refresh_loading));
        else progress[end].clearAnimation();
        hint[end].setText(end == HEAD
                ? (newState == PULL ? R.string.xw_ptr_pull_to_refresh : newState == RELEASE ? R.string.xw_ptr_release_to_refresh : R.string.xw_ptr_refreshing)
                : (newState == PULL ? R.string.xw_ptr_pull_up_to_load : newState == RELEASE ? R.string.xw_ptr_release_to_load : R.string.xw_ptr_loading));
    }

    private void finish(final int which, int text, int icon) {
        if (state != WORKING || end != which) return;
        state = DONE;
        progress[which].clearAnimation();
        progress[which].setVisibility(GONE);
        arrow[which].setImageResource(icon);
        arrow[which].setVisibility(VISIBLE);
        hint[which].setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                arrow[which].setImageResource(R.mipmap.icon_xw_ptr_arrow);
                offset = 0;
                state = IDLE;
                requestLayout();
            }
        }, 1000);
    }
}
