// Stand-in for the AMap map SDK (com.amap.api.maps.AMap): the state of a map (camera, markers, lines, listeners) behind
// the stand-in MapView. Camera changes reach OnCameraChangeListener through the main looper, as a renderer's would.
// Pixels follow the Web Mercator projection, 256 px for the whole world at zoom 0, the camera target at the centre.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraListener;
    OnMarkerClickListener markerListener;
    boolean mapText;

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * The flag is only kept, since this map draws no text labels; AMap's showMapText shows or
     * hides its base map's labels.
     */
    public void showMapText(boolean show) {
        mapText = show;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom), true);
    }

    /** Sets the camera; the listener hears of it on the main looper (both calls when finished, else onCameraChange). */
    void setCamera(final CameraPosition position, final boolean finished) {
        camera = position;
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener == null) return;
                cameraListener.onCameraChange(position);
                if (finished) cameraListener.onCameraChangeFinish(position);
            }
        });
    }

    CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    Point toScreen(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude) - worldX(camera.target.longitude) + view.getWidth() / 2.0),
                (int) Math.round(worldY(p.latitude) - worldY(camera.target.latitude) + view.getHeight() / 2.0));
    }

    /** The map point that shows at the view's centre after the map content moves by (dx, dy) pixels. */
    LatLng centreAfterDrag(float dx, float dy) {
        double x = worldX(camera.target.longitude) - dx, y = worldY(camera.target.latitude) - dy;
        double lng = ((x / worldSize() * 360) % 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))));
        return new LatLng(lat, lng);
    }
}
