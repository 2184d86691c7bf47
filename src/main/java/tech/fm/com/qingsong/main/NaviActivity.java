/*
 * Shows two positions from the intent's double extras as labelled markers joined by a straight
 * line, and fits the camera to them. Its static helpers are shared with lsgjActivity, which uses
 * them for a day's track: label renders a text as a marker picture, and fitCamera computes centre
 * and zoom from the points' bounds.
 */
package tech.fm.com.qingsong.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

/**
 * 导航: the guardian's position (latitude, lontitude) and the watch's (mblatitude, mblontitude) on the map, the camera
 * fitted to both. No route is computed.
 */
@ContentView(R.layout.activity_navi)
public class NaviActivity extends ActivityDirector {
    @ViewInject(R.id.map)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("导航", R.drawable.back, -1);
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0, which places that marker at latitude 0, longitude 0.
        LatLng my = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("lontitude", 0));
        LatLng sb = new LatLng(intent.getDoubleExtra("mblatitude", 0), intent.getDoubleExtra("mblontitude", 0));
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().icon(label(this, "我的位置")).position(my));
        aMap.addMarker(new MarkerOptions().icon(label(this, "设备位置")).position(sb));
        aMap.addPolyline(new PolylineOptions().add(my, sb).width(6).color(getResources().getColor(R.color.cusmucolor)));
        fitCamera(mapView, Arrays.asList(my, sb));
    }

    /** A marker picture showing the text. */
    public static BitmapDescriptor label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackgroundColor(context.getResources().getColor(R.color.cusmucolor));
        tv.setPadding(8, 4, 8, 4);
        return BitmapDescriptorFactory.fromView(tv);
    }

    /** Centres the camera on the points and zooms so that all of them show, once the map view has its size. */
    public static void fitCamera(final MapView mapView, final List<LatLng> points) {
        // Posted to the view so that its width and height are laid out before the zoom is
        // computed.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                // The bounds start inverted so that the first point sets all four.
                double n = -90, s = 90, e = -180, w = 180;
                for (LatLng p : points) {
                    n = Math.max(n, p.latitude);
                    s = Math.min(s, p.latitude);
                    e = Math.max(e, p.longitude);
                    w = Math.min(w, p.longitude);
                }
                // dx is the box's share of the world's width; abs is needed because mercatorY
                // falls as latitude rises.
                double dx = (e - w) / 360, dy = Math.abs(mercatorY(n) - mercatorY(s));
                // At zoom z the world is 256·2^z pixels across, so this is the zoom at which the
                // box fills 70% of the view on its tighter axis. For example, a view 1080 px wide
                // with dx 0.01 gives log2(756/2.56) ≈ 8.2. A single point makes dx and dy 0 and
                // the zoom infinite, so the clamp below gives 17.
                double zoom = Math.min(Math.log(0.7 * mapView.getWidth() / (256 * dx)), Math.log(0.7 * mapView.getHeight() / (256 * dy))) / Math.log(2);
                AMap aMap = mapView.getMap();
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((n + s) / 2, (e + w) / 2)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo((float) Math.max(3, Math.min(17, zoom))));
            }
        });
    }

    /** Web Mercator y of a latitude, as a fraction of the world's height. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // The result is 0.5 at the equator and smaller toward the north: at latitude 0, sin is 0
        // and the log term is 0.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
