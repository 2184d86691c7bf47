/*
 * Draws adapter item views straight onto its canvas rather than as child views, caching each
 * item's view by index after measuring it to the view's width and one item's height. The state is
 * the current index and a pixel offset from dragging. Each half item the drag crosses steps the
 * current index through setCurrentItem, which notifies the change listeners; on release the offset
 * returns to 0. A release with no drag maps its y to an item index and notifies the click
 * listeners.
 */
package tech.fm.com.qingsong.UI.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import tech.fm.com.qingsong.UI.wheelview.adapter.WheelViewAdapter;

/**
 * A vertical picker wheel showing VISIBLE items of a WheelViewAdapter, the current one between
 * two lines in the middle. Dragging moves the current item (OnWheelChangedListener), a tap on an
 * item is reported to OnWheelClickedListener.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    /**
     * 40 dp in pixels; at density 2 an item is 80 px and the preferred height is 400 px.
     */
    private final int itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    /**
     * Movement within this distance of the down point still counts as a tap.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final Paint line = new Paint();
    /**
     * Cleared when the adapter or size changes, since cached views were measured for the old
     * width.
     */
    private final SparseArray<View> items = new SparseArray<View>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private WheelViewAdapter adapter;
    private int current;
    /**
     * offset is how far the current item is drawn from the centre slot; downY is where the gesture
     * began and lastY the last y applied to offset.
     */
    private float offset, downY, lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.LTGRAY);
    }

    /**
     * Restarts at item 0 without notifying change listeners.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        current = 0;
        offset = 0;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Clamps into range: with 10 items, 12 becomes 9 and -3 becomes 0. With no items the clamp
        // yields 0 and the count check below ignores the call.
        index = Math.max(0, Math.min(count - 1, index));
        // Listeners run only when the index actually changes, and they get the old and new index.
        if (count > 0 && index != current) {
            int old = current;
            current = index;
            invalidate();
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, current);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener l) {
        changingListeners.add(l);
    }

    public void addClickingListener(OnWheelClickedListener l) {
        clickingListeners.add(l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a height of five items; resolveSize keeps it within the parent's limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        items.clear();
    }

    private View item(int index) {
        View v = items.get(index);
        if (v == null) {
            // Asked with a null convertView and parent, so each index is built once and then
            // reused from the cache.
            v = adapter.getItem(index, null, null);
            v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            v.layout(0, 0, getWidth(), itemHeight);
            items.put(index, v);
        }
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Y of the centre slot's top: height 400 and item 80 give 160.
        int top = (getHeight() - itemHeight) / 2;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // One extra row is drawn above and below the five visible ones so rows sliding in during a
        // drag are present: current 5 draws indices 2 to 8, trimmed at both ends of the list.
        for (int i = Math.max(0, current - VISIBLE / 2 - 1); i < Math.min(count, current + VISIBLE / 2 + 2); i++) {
            canvas.save();
            // Example: top 160, item 80, offset -20 puts the row after the current one at y 220.
            canvas.translate(0, top + (i - current) * itemHeight + offset);
            item(i).draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, line);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items it returns false and does not take the gesture.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    offset += event.getY() - lastY;
                    lastY = event.getY();
                    // Example with item 80: offset 50 passes 40, becomes -30, and the previous
                    // item becomes current. The loops cover fast moves across several items; at
                    // either end offset is not reduced, so the wheel can be dragged past the first
                    // or last item.
                    while (offset > itemHeight / 2f && current > 0) {
                        offset -= itemHeight;
                        setCurrentItem(current - 1);
                    }
                    while (offset < -itemHeight / 2f && current < adapter.getItemsCount() - 1) {
                        offset += itemHeight;
                        setCurrentItem(current + 1);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at once: with offset 0 the current item sits exactly in the centre slot.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Floor rather than an int cast so taps above the centre slot round down: y
                    // 100 with top 160 and item 80 gives floor(-0.75) = -1, the item before the
                    // current one.
                    int index = current + (int) Math.floor((event.getY() - (getHeight() - itemHeight) / 2f) / itemHeight);
                    if (index >= 0 && index < adapter.getItemsCount()) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
