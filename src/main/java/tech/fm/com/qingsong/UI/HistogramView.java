/*
 * Draws a bar chart from the arguments last given to startvalue, which stores them and requests a
 * redraw. Each onDraw splits the width into count equal slots and fills the middle half of each
 * slot with a bar from the bottom edge.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tech.fm.com.qingsong.R;

/**
 * Step bars: count bars side by side, each values[i] / max of the view's height.
 */
public class HistogramView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, max;
    private int[] values;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.cusmucolor));
    }

    public void startvalue(int count, int max, int[] values) {
        this.count = count;
        this.max = max;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max keeps the divisor at least 1 when count is 0. Example: width 400, count 4 gives
        // slots of 100, and bar 0 spans x 25 to 75.
        float w = getWidth() / (float) Math.max(count, 1);
        for (int i = 0; i < count; i++) {
            // Values above max are capped at full height: value 150 with max 100 draws the whole
            // view height.
            float h = getHeight() * Math.min(1f, values[i] / (float) max);
            canvas.drawRect(i * w + w / 4, getHeight() - h, i * w + w * 3 / 4, getHeight(), paint);
        }
    }
}
