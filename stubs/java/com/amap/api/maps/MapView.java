// Stand-in for the AMap map SDK (com.amap.api.maps.MapView): no map tiles can be had here, so a plain view that
// draws its lines and markers where the camera puts them, pans on a drag (the camera follows, its listener hears) and hands
// a tap on a marker to OnMarkerClickListener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Draws lines and markers over a plain background instead of map tiles and handles only one-finger
 * drags and taps, so unlike AMap's MapView a pinch does not zoom.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9EFE3);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /**
     * Empty in this stub, whereas AMap's MapView pauses and resumes its map rendering in these
     * calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops the camera callbacks still waiting on the main looper. */
    public void onDestroy() {
        getMap().handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polyline line : getMap().polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng point : line.getPoints()) {
                Point p = map.toScreen(point);
                if (last != null) canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                last = p;
            }
        }
        for (Marker m : getMap().markers) {
            Bitmap icon = m.getIcon();
            Point p = map.toScreen(m.getPosition());
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        AMap map = getMap();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) dragging = true;
                if (dragging) {
                    CameraPosition c = map.getCameraPosition();
                    map.setCamera(new CameraPosition(map.centreAfterDrag(e.getX() - lastX, e.getY() - lastY), c.zoom), false);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.setCamera(map.getCameraPosition(), true);
                } else if (map.markerListener != null) {
                    for (int i = map.markers.size() - 1; i >= 0; i--) {
                        Marker m = map.markers.get(i);
                        Point p = map.toScreen(m.getPosition());
                        Bitmap icon = m.getIcon();
                        if (Math.abs(e.getX() - p.x) <= icon.getWidth() / 2f && e.getY() <= p.y && e.getY() >= p.y - icon.getHeight()) {
                            // The returned boolean is ignored here; AMap runs its default marker
                            // handling when the listener returns false.
                            map.markerListener.onMarkerClick(m);
                            break;
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
