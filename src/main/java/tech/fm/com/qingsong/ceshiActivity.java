/*
 * Shows an SOS call screen: a text line taken from the "wz" Intent extra above a map with two
 * fixed markers. The first marker is drawn from the overlayands layout and the second is a default
 * pin just north of it, with the camera centred on the first. initBDDT("1") must run before the
 * markers are added, because it sets aMap. The lifecycle overrides pass onCreate, onResume,
 * onPause and onDestroy on to the MapView.
 */
package tech.fm.com.qingsong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ceshi)
public class ceshiActivity extends ActivityDirector {


    @ViewInject(R.id.tv_wzxx)
    TextView tv_wzxx;

    @ViewInject(R.id.map)
    MapView   mapView ;

    private AMap aMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initTitle("SOS紧急呼叫", R.drawable.back, -1);
        // Shows the "wz" extra exactly as received. The markers below do not use it and stay at
        // fixed coordinates.
        tv_wzxx.setText(getIntent().getStringExtra("wz"));
        initBDDT("1");
        mapView .onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.overlayands, null);

        // fromView renders the inflated overlay layout into the marker's bitmap.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(31.145381,121.365772  );
        aMap.addMarker(new MarkerOptions().
                icon(icon).position(latLng).draggable(false));


        BitmapDescriptor icon1 = BitmapDescriptorFactory.
                defaultMarker();
        // Same longitude with a slightly larger latitude, so this pin is placed just north of the
        // first.
        LatLng latLng1 = new LatLng(31.147502,121.365772  );
        aMap.addMarker(new MarkerOptions().
                icon(icon1).position(latLng1).draggable(false));

        // Recentres on the first marker and keeps the zoom level of 16 set in initBDDT.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

    }

    /**
     * Acts only for "1". The null check makes the map setup run once per activity.
     */
    public void initBDDT(String str){

        switch (str){
            case "1":

                if (aMap == null) {
                    //获取地图对象
                    aMap = mapView.getMap();
                    //显示地图的文字
                    aMap.showMapText(true);
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

                }
                break;
            default:

                break;
        }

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

}
