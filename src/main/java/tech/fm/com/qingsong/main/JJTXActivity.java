/*
 * Lets the user pick a location on an AMap map and submit a service request for it. The map first
 * centres on coordinates from the intent. Each camera change sets pt to the map centre and starts
 * a reverse geocode, whose callback fills city and key and shows them. Typing in the search box
 * runs a POI keyword search in the shown city. Picking a result overwrites city, key and pt and
 * moves the map there. pt, city and key are shared state: the geocode callback, a POI pick and the
 * location listener each write them, and whichever writes last is what gets submitted. The apply
 * button asks for confirmation, checks the agreement box, then posts these values with the saved
 * phone number and name. onResponse reacts to the reply's state.
 */
package tech.fm.com.qingsong.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.Adapter.SuggestAddressAdapter;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 探寻服务申请页面
 */

@ContentView(R.layout.activity_jjtx2)
public class JJTXActivity extends ActivityDirector implements AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, Xutils.XCallBack {
    /**
     * Taken from mapView in initBDDT, so every camera call and setOnCameraChangeListener must come
     * after that.
     */
    private AMap aMap;
    @ViewInject(R.id.address_MapView)
    MapView mapView;
    @ViewInject(R.id.tv_xxdz)
    EditText tv_xxdz;

    @ViewInject(R.id.tv_cs)
    TextView tv_cs;
    @ViewInject(R.id.tv_weizhi)
    TextView tv_weizhi;
    @ViewInject(R.id.marker)
    ImageView marker;

    private String currentCity;//当前城市
    /**
     * Written by the reverse-geocode callback and by a POI pick, then sent as WZ_CS.
     */
    String city;//用户确认的城市
    /**
     * Formatted address from reverse geocoding, or the snippet of a picked POI; sent as WZ_SM.
     */
    String key;//用户确认的位置
    private GeocodeSearch geoCoder;//地址解析
    @ViewInject(R.id.location_name)
    EditText location_name;// 搜索地址栏
    @ViewInject(R.id.edit_search_poi)
    LinearLayout edit_search_poi;//搜索栏
    @ViewInject(R.id.edit_search_poi_list)
    ListView edit_search_poi_list;
    /**
     * Entries for the suggestion list, indexed by row position when a row is tapped.
     */
    private ArrayList<PoiItem> keyWordPoiData;//搜索地址关键字
    private SuggestAddressAdapter suggestAdapter;

    /**
     * Tracks whether the search box has focus, so onKeyDown can decide whether Back closes the
     * search panel or goes to the default handling.
     */
    private boolean isFocus;

    private PoiSearch poiSearch;
    @ViewInject(R.id.address_title_layout)
    LinearLayout address_title_layout;
    private LatLng point;

    String sf_zjhr;//上级介绍人
    /**
     * Read from the intent and sent as XLH.
     */
    String xlh;//群排号
    /**
     * Key sent with the submit request; onResponse handles every reply the same way, whatever the
     * key.
     */
    public final int ADD_CODE=1;
    @ViewInject(R.id.xieyi1)
    TextView xieyi1;
    @ViewInject(R.id.checkbox_xy)
    CheckBox checkbox_xy;
    @ViewInject(R.id.btn_sq)
    Button btn_sq;
    /**
     * Longitude (dw_jd) and latitude (dw_wd) from the intent, 0 if the extras are missing; init
     * builds LatLng(dw_wd, dw_jd) from them.
     */
    double dw_jd;
    double dw_wd;
    private boolean IsFirstLoc = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("探寻服务",R.drawable.back,-1);
        Intent intent = getIntent();
        sf_zjhr=intent.getStringExtra("sf_zjhr");
        xlh=intent.getStringExtra("xlh");
        // MapView needs its onCreate before initBDDT calls getMap.
        mapView.onCreate(savedInstanceState);
        initBDDT("1");
        // Set after initBDDT because aMap is only assigned there.
        aMap.setOnCameraChangeListener(this);
        keyWordPoiData = new ArrayList<>();
        // Read before init, which centres the map on them.
        dw_jd=intent.getDoubleExtra("dw_jd",0);
        dw_wd=intent.getDoubleExtra("dw_wd",0);
        init();
    }

    public void init(){
        HintSet.sethint(tv_xxdz,"备注：例    **小区39栋506   （位置信息的补充，可以有其它内容补充）");
        //定位
        LatLng ll = new LatLng(dw_wd,dw_jd);
        // Centres the map on the coordinates passed in, keeping the zoom level of 20 set in
        // initBDDT.
        showNowIntoMapLocation(ll);
        //地理解析
        geoCoder = new GeocodeSearch(this);
        // Only reverse geocoding is handled here. Its result sets both the text shown and the city
        // and key that get submitted, so the two always match.
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //逆地理编码回调
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result == null) { // the search failed: keep what shows
                    return;
                }
                String formatAddress = result.getRegeocodeAddress().getFormatAddress();//获得格式化地址
                String citys =result.getRegeocodeAddress().getCity();//市区
                tv_cs.setText(citys);
                tv_weizhi.setText(formatAddress);
                city=citys;
                key=formatAddress;
            }
            //地理编码回调
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        //搜索地址栏
        isFocus =false;
        // watcher is set where it is declared, so it already exists when init runs.
        location_name.addTextChangedListener(watcher);
        // Focus alone shows or hides the suggestion panel, and isFocus keeps a copy for onKeyDown.
        location_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==true){
                    edit_search_poi.setVisibility(View.VISIBLE);
                }else{
                    edit_search_poi.setVisibility(View.GONE);
                }
                isFocus =hasFocus;

            }
        });
        edit_search_poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onPoiSearched builds the adapter on the same list it stores in keyWordPoiData,
                // so the tapped position matches the entry.
                city = keyWordPoiData.get(position).getCityName();
                key = keyWordPoiData.get(position).getSnippet();
                // pt switches to the picked POI so the submission carries its coordinates.
                pt = keyWordPoiData.get(position).getLatLonPoint();  //选中的新的地址
                tv_weizhi.setText(key);
                tv_cs.setText(city);
                LatLng ll = new LatLng(pt.getLatitude(), pt.getLongitude());
                showNowIntoMapLocation(ll);
                edit_search_poi.setVisibility(View.GONE);
                // Clearing the text triggers afterTextChanged with empty text, which starts no new
                // search.
                location_name.setText("");
                location_name.clearFocus();
                // Focus moves to the title layout so the search box loses it and the keyboard
                // state resets along with isFocus.
                address_title_layout.setFocusable(true);
                address_title_layout.setFocusableInTouchMode(true);
                address_title_layout.requestFocus();
                isFocus =false;
            }
        });


    }

    /*************************************************************在线搜索地址**************************************************/
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("=====================","1");
            // Empty text, as after a pick or Back, starts no search. Any other edit starts a new
            // async search for that text in the city shown in tv_cs, up to 20 results per page.
            // Results come back in onPoiSearched.
            if(!location_name.getText().toString().equals("")){
                suggestAdapter =null;
                PoiSearch.Query query = new PoiSearch.Query(location_name.getText().toString(), "", tv_cs.getText().toString());
                //keyWord表示搜索字符串，
                //第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码，码表可以参考下方（而非文字）
                //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
                query.setPageSize(20);// 设置每页最多返回多少条poiitem
                // A new PoiSearch is made for every edit, and this activity is its listener.
                poiSearch = new PoiSearch(JJTXActivity.this, query);
                poiSearch.setOnPoiSearchListener(JJTXActivity.this);
                poiSearch.searchPOIAsyn();
            }

        }
    };
    //返回键的点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the search box has focus closes the panel, clears the text, moves focus away
        // and returns true to consume the key. Any other key, or Back without focus, goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocus ==true) {
            edit_search_poi.setVisibility(View.GONE);
            location_name.setText("");
            location_name.clearFocus();
            address_title_layout.setFocusable(true);
            address_title_layout.setFocusableInTouchMode(true);
            address_title_layout.requestFocus();
            isFocus =false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    /*************************************************************在线搜索地址结束**************************************************/

    /*************************************************************定位开始******************************/
    //初始化地图
    public void initBDDT(String type) {
        /*******加载地图*******/
        switch (type) {
            // Only type "1" assigns aMap; any other value leaves it unset.
            case "1":
                //普通
                aMap = mapView.getMap();
                aMap.showMapText(true);//地图的文字
                // Zoom level 20 is set once here, and later camera moves only change the centre.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
                break;
        }
    }

    /**
     * 显示当前位置
     *
     * @param nowlalng
     */
    public void showNowIntoMapLocation(LatLng nowlalng) {
        LatLng ll = new LatLng(nowlalng.latitude, nowlalng.longitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
    }

    //中心点的经纬度
    LatLonPoint pt;

    // 地图发生变化时触发此方法，获取中心点的经纬度
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called on every camera change, including while the map is dragged. Each call replaces pt
        // with the centre and starts a reverse geocode with a 200 m radius, handled in
        // onRegeocodeSearched.
        LatLng target = cameraPosition.target;
        //获取点坐标
        LatLonPoint cenpt = new LatLonPoint(target.latitude, target.longitude);
        pt = cenpt;
        RegeocodeQuery query = new RegeocodeQuery(cenpt, 200, "autonavi");
        geoCoder.getFromLocationAsyn(query);
    }

    // 地图停止移动
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /*************************************************************定位结束***********************/
    @Override
    protected void onDestroy() {
        // MapView needs the host's lifecycle calls forwarded to it; these four methods pass them
        // on after the activity's own.
        super.onDestroy();
        mapView.onDestroy();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /*************************************************************对点击事件的监听*************************/
    @Event(value = {R.id.btn_sq, R.id.checkbox_xy, R.id.xieyi1})
    private void onClick(View view) {
        // checkbox_xy has no case here; its checked state is only read in sqjjtxfw.
        switch (view.getId()) {
            case R.id.xieyi1:
                // Opens the agreement page, using the tapped link's text as the page title.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("title", xieyi1.getText().toString());
                maps.put("dz", "http://www.service.example:9002/HTML/JJTXService.html");
                ActivityUtils.getInstance().intonextactivity(this, webviewActivity.class, maps);
                break;
            case R.id.btn_sq:
                // The request is sent only when the user picks the positive button; the negative
                // button just closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("申请探寻服务?");
                builder.setTitle("提示");
                builder.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sqjjtxfw();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }
    /*************************************************************对点击事件的监听结束*************************/

    public void sqjjtxfw(){
        // If the agreement box is not checked, only a snackbar is shown and nothing is sent.
        if (!checkbox_xy.isChecked()) {
            SnackbarUtils.getInstance().setonesnackbar(tv_xxdz, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.agree_xy), getResources().getColor(R.color.white));
        } else {
            String xm_text = tv_xxdz.getText().toString();
            JSONObject submitObj = new JSONObject();
            JSONObject Obj = new JSONObject();
            // Phone number (SJHM) and name (XM) from the "LOGIN" preferences, each an empty string
            // if missing.
            SharedPreferences login = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN");
            String sjhm = login.getString("SJHM","");
            String xm = login.getString("XM","");
            try {
                // Body is {"Txfw": {...}}. WX_JD is the longitude and WX_WD the latitude of pt,
                // which was last set by the camera centre, a POI pick or a location fix.
                Obj.put("JHR_HM",sjhm);
                Obj.put("XLH",xlh);
                Obj.put("WZ_CS",city);
                Obj.put("WZ_SM",key);
                Obj.put("BZ",xm_text);
                Obj.put("WX_JD",pt.getLongitude());
                Obj.put("WX_WD",pt.getLatitude());
                Obj.put("TJR_XM",xm);
                submitObj.put("Txfw",Obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/Addtxfw",submitObj,this,ADD_CODE,this);
        }
    }

    /**
     * 获取xml里面的string
     */
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /*************************************************************数据加载完毕，提供回调*************************/
    @Override
    public void onResponse(JSONObject result, int key) {
        // optString returns "" if state is missing, which falls to the last branch. State "3", or
        // "0" with a null or missing data, shows the fwqyc string. State "0" with data shows the
        // server msg in a dialog that closes the activity when confirmed. Any other state shows
        // msg in a snackbar.
        String state=result.optString("state");
        Log.e("=====================", "2"+result);
        if (state.equals("3")) {
            SnackbarUtils.getInstance().setonesnackbar(btn_sq, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.fwqyc), getResources().getColor(R.color.white));

        } else if(state.equals("0")) {
            if(result.isNull("data")){
                SnackbarUtils.getInstance().setonesnackbar(btn_sq, getResources().getColor(R.color.cusmucolor),
                        getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
            }else{
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(result.optString("msg"));
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }
        }else{
            SnackbarUtils.getInstance().setonesnackbar(btn_sq, getResources().getColor(R.color.cusmucolor),
                    result.optString("msg"), getResources().getColor(R.color.white));
        }
    }

    /*************************************************************poi关键字搜索*************************/
    /**
     * POI 关键字搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Log.e("=====================", "2" + (poiResult == null || poiResult.getPois() == null ? 0 : poiResult.getPois().size()));
        // A null result or POI list leaves keyWordPoiData empty and shows a toast without changing
        // the adapter. Otherwise the field takes the result's list and a new adapter is built on
        // that same list.
        keyWordPoiData.clear();
        //获取结果信息，判断
        if (poiResult == null || poiResult.getPois() == null) {
            Toast.makeText(getApplicationContext(), "暂无数据信息", Toast.LENGTH_LONG).show();
        } else {
            keyWordPoiData = poiResult.getPois();
            suggestAdapter = new SuggestAddressAdapter(getApplicationContext(), keyWordPoiData);
            edit_search_poi_list.setAdapter(suggestAdapter);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        Log.e("=====================", "3" );

    }
    /*************************************************************poi关键字搜索结束*************************/




    /**
     * 通过定位客户端获取用户位置
     */
    public void getUserLocation() {
        // Creates a client with mLocationListener, then initLocation sets up and starts a single
        // high-accuracy fix that returns an address, with a 20 s timeout.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        /*****************设置定位的相关参数****************/
        initLocation();// 设置定位参数
    }


    //设置定位的精度相关信息
    private void initLocation() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //高精度定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位请求的超时时间
        mLocationOption.setHttpTimeOut(20 * 1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;


    /**
     * A fix with error code 0 and non-zero latitude and longitude becomes pt. It is then reverse
     * geocoded and the map centred on it, and the client is stopped. A fix at exactly 0 latitude
     * or longitude is ignored, a non-zero error code shows a retry snackbar, and a null fix does
     * nothing.
     */
    public class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    double latitude = amapLocation.getLatitude();
                    double lontitude = amapLocation.getLongitude();
                    if (latitude != 0 && lontitude != 0) {
                        pt = new LatLonPoint(latitude, lontitude);
                        RegeocodeQuery query = new RegeocodeQuery(pt, 200, "autonavi");
                        geoCoder.getFromLocationAsyn(query);
                        //定位当前位置转正
                        LatLng ll = new LatLng(pt.getLatitude(), pt.getLongitude());
                        showNowIntoMapLocation(ll);
                        mLocationClient.stopLocation();
                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(location_name, getResources().getColor(R.color.cusmucolor),
                            "定位失败，请重试", getResources().getColor(R.color.white));
                }
            }
        }
    }
}
