/*
 * Plots Data values as one path: setData, setBezierLine and setStepSpace each store their value
 * and request a redraw. Each onDraw finds the largest value, then rebuilds the shared Path point
 * by point, joining points with lines or cubic curves.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tech.fm.com.qingsong.R;

/**
 * The sleep line: one point per Data, stepSpace apart, scaled so the largest value reaches the
 * top; straight or smoothed (bezier) segments.
 */
public class LineChartView extends View {
    public static class Data {
        final int value;

        public Data(int value) {
            this.value = value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Data> data = new ArrayList<Data>();
    private boolean bezier;
    /**
     * Pixel distance between points; it stays 0 until setStepSpace runs, which puts every point at
     * x 0.
     */
    private float stepSpace;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.cusmucolor));
    }

    public void setData(List<Data> data) {
        this.data = data;
        invalidate();
    }

    public void setBezierLine(boolean bezier) {
        this.bezier = bezier;
        invalidate();
    }

    public void setStepSpace(int dp) {
        stepSpace = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 keeps the divisor positive for an empty or all-zero list.
        int max = 1;
        for (Data d : data) {
            max = Math.max(max, d.value);
        }
        // The stroke width is kept as a margin above and below so the thick line is not clipped at
        // the top or bottom edge.
        float pad = paint.getStrokeWidth(), h = getHeight() - 2 * pad, px = 0, py = 0;
        path.reset();
        for (int i = 0; i < data.size(); i++) {
            // Each point sits in the middle of its step. Example: height 106 and pad 3 give h 100;
            // value 5 with max 10 gives y = 3 + 100 - 50 = 53.
            float x = stepSpace / 2 + i * stepSpace, y = pad + h - h * data.get(i).value / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else if (bezier) {
                // Both control points sit at the horizontal midpoint, one at the previous height
                // and one at the new height, so the curve runs flat through every point.
                path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            px = x;
            py = y;
        }
        canvas.drawPath(path, paint);
    }
}
