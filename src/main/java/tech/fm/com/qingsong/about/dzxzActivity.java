/*
 * Lets the user pick an address on a map and returns it to the caller. On start the map is zoomed
 * to level 20 and a one-shot location fix centers the camera. Every camera move then
 * reverse-geocodes the map center, and the geocoder callback writes the city and formatted address
 * into city, key and the two labels. Typing in location_name runs a keyword place search limited
 * to the city shown in tv_cs; tapping a suggestion sets city, key and pt from that place and moves
 * the camera there. The confirm button returns the city, the address and pt's latitude and
 * longitude with RESULT_OK.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.SuggestAddressAdapter;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.SnackbarUtils;

@ContentView(R.layout.activity_dzxz)
public class dzxzActivity extends ActivityDirector implements AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {

    @ViewInject(R.id.address_MapView)
    MapView mapView;
    @ViewInject(R.id.marker)
    ImageView marker;
    @ViewInject(R.id.btn_qd)
    Button btn_qd;
    @ViewInject(R.id.tv_weizhi)
    TextView tv_weizhi;
    @ViewInject(R.id.tv_cs)
    TextView tv_cs;
    @ViewInject(R.id.address_title_layout)
    LinearLayout address_title_layout;

    private AMap aMap;
    private boolean IsFirstLoc = false;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    private LatLng point;
    /**
     * pt is the point returned on confirm. It is overwritten by whichever happened last: a camera
     * move, a location fix or a tapped suggestion.
     */
    LatLonPoint pt;

    @ViewInject(R.id.location_name)
    EditText location_name;
    @ViewInject(R.id.edit_search_poi)
    LinearLayout edit_search_poi;
    @ViewInject(R.id.edit_search_poi_list)
    ListView edit_search_poi_list;

    /**
     * isFocus mirrors whether location_name has focus, which is when the suggestion panel is
     * visible; onKeyDown uses it to decide whether Back closes the panel or the screen.
     */
    private boolean isFocus;
    private String currentCity;
    /**
     * city and key are returned as "city" and "xxdz". They are set both by the reverse-geocode
     * callback and by a tapped suggestion.
     */
    String city;
    String key;

    private SuggestAddressAdapter suggestAdapter;
    private ArrayList<PoiItem> keyWordPoiData;
    private PoiSearch poiSearch;
    private GeocodeSearch geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择地址", R.drawable.back, -1);
        // The MapView receives onCreate with the saved state before initBDDT calls getMap; the
        // lifecycle overrides below forward the remaining callbacks to it.
        mapView.onCreate(savedInstanceState);

        // initBDDT assigns aMap, so it has to run before the camera listener is registered on the
        // next line.
        initBDDT("1");
        aMap.setOnCameraChangeListener(this);
        // The listener is created before getUserLocation, which hands the current
        // mLocationListener field to the location client.
        mLocationListener = new MyLocationListener();
        getUserLocation();

        keyWordPoiData = new ArrayList<>();
        init();
    }

    public void init() {
        geoCoder = new GeocodeSearch(this);
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A null result or a null address yields empty strings, so city and key become ""
                // rather than null; rCode is not inspected.
                String formatAddress = result == null || result.getRegeocodeAddress() == null ? "" : result.getRegeocodeAddress().getFormatAddress();
                String citys = result == null || result.getRegeocodeAddress() == null ? "" : result.getRegeocodeAddress().getCity();
                tv_cs.setText(citys);
                tv_weizhi.setText(formatAddress);
                city=citys;
                key=formatAddress;
            }
        });

        isFocus = false;
        location_name.addTextChangedListener(watcher);
        location_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_search_poi.setVisibility(View.VISIBLE);
                } else {
                    edit_search_poi.setVisibility(View.GONE);
                }
                isFocus = hasFocus;
            }
        });

        edit_search_poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes keyWordPoiData directly; this is the list given to the current
                // SuggestAddressAdapter.
                city = keyWordPoiData.get(position).getCityName();
                key = keyWordPoiData.get(position).getSnippet();
                pt= keyWordPoiData.get(position).getLatLonPoint();
                tv_weizhi.setText(key);
                tv_cs.setText(city);

                LatLng ll= new LatLng(pt.getLatitude(),pt.getLongitude());
                showNowIntoMapLocation(ll );

                edit_search_poi.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, but its empty-text check stops a new
                // search from starting.
                location_name.setText("");
                location_name.clearFocus();
                // Focus is moved to the title layout so that location_name loses it; the focus
                // listener then hides the panel and resets isFocus too.
                address_title_layout .setFocusable(true);
                address_title_layout .setFocusableInTouchMode(true);
                address_title_layout .requestFocus();
                isFocus=false;
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search box has focus, Back closes the suggestion panel and clears the query
        // instead of leaving the screen. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocus) {
            edit_search_poi.setVisibility(View.GONE);
            location_name.setText("");
            location_name.clearFocus();
            address_title_layout .setFocusable(true);
            address_title_layout .setFocusableInTouchMode(true);
            address_title_layout .requestFocus();
            isFocus=false;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Only type "1" is handled; any other value leaves aMap unassigned.
     */
    public void initBDDT(String type) {
        switch (type) {
            case "1":
                //初始化地图
                aMap = mapView.getMap();
                //再设置地图缩放的级别
                aMap.showMapText(true);
                // Any later camera moves through showNowIntoMapLocation change only the center, so
                // this zoom level is kept.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
                break;
        }
    }

    public void showNowIntoMapLocation(LatLng nowlalng) {
        //显示当前位置
        LatLng ll = new LatLng(nowlalng.latitude, nowlalng.longitude);
        //显示定点放在下面大头针的位置
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
    }

    @Event(R.id.btn_qd)
    private void onClick(View view){
        Intent data =new Intent();
        data.putExtra("city",city);
        data.putExtra("xxdz",key);
        // The coordinates are sent as two doubles: latitude under "pt_wd" and longitude under
        // "pt_jd".
        data.putExtra("pt_wd",pt.getLatitude());
        data.putExtra("pt_jd",pt.getLongitude());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Each camera move stores the new center in pt and requests the address within a 200-metre
        // radius of it; the reply arrives asynchronously in onRegeocodeSearched.
        LatLng target = cameraPosition.target;
        LatLonPoint cenpt = new LatLonPoint(target.latitude, target.longitude);
        pt=cenpt;
        RegeocodeQuery query = new RegeocodeQuery(cenpt, 200, GeocodeSearch.AMAP);
        geoCoder.getFromLocationAsyn(query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mapView.onPause();

        // The client is created in onCreate, so it exists here. Stopping it on pause ends any fix
        // still in progress.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    //关键字搜索
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //当在输入框添加内容调用
            Log.e("=====================", "1");
            // Empty text starts no search, so clearing the box leaves the last results in place.
            if (!location_name.getText().toString().equals("")) {
                suggestAdapter = null;

                // The search uses an empty category and is restricted to the city text currently
                // in tv_cs, which reverse geocoding fills; at most 20 results per page are
                // requested.
                PoiSearch.Query query = new PoiSearch.Query(location_name.getText().toString(), "", tv_cs.getText().toString());

                query.setPageSize(20);
                poiSearch = new PoiSearch(dzxzActivity.this, query);

                poiSearch.setOnPoiSearchListener(dzxzActivity.this);
                poiSearch.searchPOIAsyn();
            }
        }
    };

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Log.e("=====================", "2" + (poiResult == null || poiResult.getPois() == null ? 0 : poiResult.getPois().size()));
        // keyWordPoiData is cleared first. When there are results, it is replaced by the result's
        // own list and a fresh adapter is built around it.
        keyWordPoiData.clear();
        if (poiResult == null || poiResult.getPois() == null) {
            Toast.makeText(getApplicationContext(), "暂无数据信息", Toast.LENGTH_LONG).show();
        }else{
            keyWordPoiData = poiResult.getPois();
            suggestAdapter = new SuggestAddressAdapter(getApplicationContext(), keyWordPoiData);
            edit_search_poi_list.setAdapter(suggestAdapter);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        Log.e("=====================", "3");
    }

    //高德地图
    /**
     * 获取用户当前位子的经纬度
     */
    public void getUserLocation() {
        // Uses the application context for the location client. The initLocation call below both
        // configures and starts locating.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        initLocation();
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        //初始化mLocationOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        // The settings must be complete before setLocationOption is applied, since startLocation
        // follows straight after.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocationLatest(true);
        // 设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 接收定位结果通知的接口
     */
    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means the fix succeeded; any other code shows the
                // location-failed snackbar instead.
                if (amapLocation.getErrorCode() == 0) {
                    //解析amapLocation获取相应内容
                    double latitude = amapLocation.getLatitude();//获取纬度
                    double lontitude = amapLocation.getLongitude();//获取经度

                    // A fix with a zero latitude or longitude updates nothing, and stopLocation is
                    // not called for it.
                    if (latitude != 0 && lontitude != 0) {
                        pt = new LatLonPoint(latitude, lontitude);
                        RegeocodeQuery query = new RegeocodeQuery(pt, 200, GeocodeSearch.AMAP);
                        geoCoder.getFromLocationAsyn(query);

                        //显示定位到当前位置
                        LatLng ll = new LatLng(pt.getLatitude(), pt.getLongitude());
                        showNowIntoMapLocation(ll);

                        // Locating is stopped after the first usable fix, so later fixes do not
                        // pull the camera away from where the user drags it.
                        mLocationClient.stopLocation();
                    }

                } else {
                    SnackbarUtils.getInstance().setonesnackbar(location_name, getResources().getColor(R.color.cusmucolor), "定位失败，请重试", getResources().getColor(R.color.white));

                }
            }
        }
    }

}
