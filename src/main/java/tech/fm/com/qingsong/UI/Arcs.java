/*
 * Draws a step-goal gauge as two arcs on one paint. A fixed light-grey track is drawn first, and a
 * filled arc in cusmucolor goes over it in proportion to current / max. Each setter stores its
 * value and calls invalidate, so the gauge redraws after either changes.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tech.fm.com.qingsong.R;

/**
 * The step-goal arc: a 270° grey track, filled in the primary colour by current / max.
 */
public class Arcs extends View {
    /**
     * The paint is shared by both arcs, and onDraw switches its colour between them.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max, current;

    public Arcs(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 10dp stroke converted to pixels with the screen density.
        paint.setStrokeWidth(10 * getResources().getDisplayMetrics().density);
    }

    public void setMaxValues(int max) {
        this.max = max;
        invalidate();
    }

    public void setCurrentValues(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width from half the shorter side keeps the round-capped stroke
        // inside the view's bounds.
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setColor(Color.LTGRAY);
        // Angles run clockwise from three o'clock, so starting at 135° and sweeping 270° leaves a
        // 90° gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(getResources().getColor(R.color.cusmucolor));
        // For example, max 10000 and current 2500 give 270 × 0.25 = 67.5°. A current above max is
        // clamped to the full 270°, and max 0 draws no fill.
        canvas.drawArc(oval, 135, max > 0 ? 270 * Math.min(1f, current / (float) max) : 0, false, paint);
    }
}
