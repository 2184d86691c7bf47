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
 * An on/off switch drawn as a track with a knob. It does not flip itself on click: callers set
 * the state with setcurrState and redraw with flushState.
 */
public class MyToggleButton extends View {
    private boolean currState;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setcurrState(boolean currState) {
        // This does not redraw; call flushState afterwards.
        this.currState = currState;
    }

    public boolean getcurrState() {
        return currState;
    }

    public void flushState() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        track.set(0, 0, w, h);
        paint.setColor(currState ? getResources().getColor(R.color.cusmucolor) : Color.LTGRAY);
        // A corner radius of h / 2 gives fully round ends.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 3 px inside the track's ends; w 100, h 40 gives centre x 80 when on, 20 when
        // off, radius 17.
        canvas.drawCircle(currState ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
