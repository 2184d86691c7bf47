/*
 * Shows the devices linked to the logged-in account: it fetches the device list, draws the
 * selected device as a marker on an AMap map, and shows its status in a popup near the bottom of
 * the screen. Control runs from initData to init, then showztInfo, then getsblist; the LIST_CODE
 * reply in onResponse fills mysblst, clamps nowpostion and calls getsbsbinfo, and the INFO_CODE
 * reply stores gzsbinfo, then calls showGzlocation and shownowsbinfo. The menu actions, sharing
 * and navigation read gzsbinfo and mysblst[nowpostion], so they expect at least one successful
 * info reply first. Navigation asks for location permission, then waits for a single location fix,
 * and the listener opens NaviActivity.
 */
package tech.fm.com.qingsong.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.BEAN.GZSBINFO;
import tech.fm.com.qingsong.BEAN.GZSBLIST;
import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.My.MyActivity;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.fxDialog;
import tech.fm.com.qingsong.UI.zsyListView;
import tech.fm.com.qingsong.about.Activity_About;
import tech.fm.com.qingsong.main.Activity_jjtx;
import tech.fm.com.qingsong.main.Activity_tjsb;
import tech.fm.com.qingsong.main.Activity_yyfw;
import tech.fm.com.qingsong.main.NaviActivity;
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.main.presenler.MapMainPresenler;
import tech.fm.com.qingsong.main.presenler.iMapMainPresenler;
import tech.fm.com.qingsong.main.view.iMapMainActivity;
import tech.fm.com.qingsong.main.wlActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.utils.DensityUtil;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

/**
 * 设备展示Fragment
 */
@SuppressLint("ValidFragment")
public class SbFragment extends BasetabFragment implements iMapMainActivity, View.OnClickListener, Xutils.XCallBack {

    /**
     * Request code for the phone-call permission; onRequestPermissionsResult compares against it
     * to decide whether to dial.
     */
    private static final int CALL_PHONE = 6;
    /**
     * Request code for the coarse-plus-fine location permission request; a grant starts the single
     * location fix used for navigation.
     */
    private static final int KQDW_LOACTION = 7;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Set to true in onResume and false in onPause, so it tells other code whether this fragment
     * is currently resumed.
     */
    public static boolean isForeground = false;
    public static List<Activity> activityList = new LinkedList<Activity>();
    View view;
    @ViewInject(R.id.backid)
    ImageView backid;
    @ViewInject(R.id.lefttext)
    TextView lefttext;
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.webview)
    WebView webview;
    /**
     * LIST_CODE and INFO_CODE are passed as the key to postsyJson and come back as the key
     * argument of onResponse, which uses them to choose how to parse the reply.
     */
    public final int LIST_CODE = 1;
    public final int INFO_CODE = 2;
    /**
     * Request code for the add-device screen opened by EntersbActivity; onActivityResult refetches
     * the list only for this code.
     */
    public final int RESULT_CODE = 9;
    @ViewInject(R.id.map)
    MapView mapView;//地图控件

    @ViewInject(R.id.personlist)
    zsyListView personlist;//人员列表
    iMapMainPresenler mapMainPresenler;
    @ViewInject(R.id.personcaozuo)
    ImageView personcaozuo;//人员操作
    @ViewInject(R.id.sxsb)
    ImageView sxsb;//刷新设备
    @ViewInject(R.id.addsb)
    ImageView addsb;//添加设备
    @ViewInject(R.id.dhkj)
    RelativeLayout dhkj;
    private MyDapter adapter;
    public TextView call_phone;//拨打急救电话
    public TextView jjtx;//急救通信
    public TextView dhfw;//导航服务
    public TextView fsxx;//发送信息
    public TextView gy;//关于
    public TextView fx;//分享
    public TextView yyfw;
    private IWXAPI api;
    /**
     * Toggled by the marker click listener so that a second tap while the marker popup is showing
     * does nothing and a third tap shows it again.
     */
    Boolean markerxxshow = false;
    PopupWindow popWin;
    PopupWindow ztpopWin;
    List<Marker> markers;
    private String sf_zjhr = "0";
    /**
     * Index into mysblst of the selected device. The adapter highlights this row, onResponse
     * clamps it when the list shrinks, and pageTo and pagejjtxTo read the device name at this
     * index.
     */
    private int nowpostion = 0;//现在选中的位置
    List<GZSBLIST> mysblst;
    private AMap aMap;
    private UiSettings mUiSettings;
    private String currentCity;//当前定位城市

    @ViewInject(R.id.tv_yc)
    TextView tv_yc;//异常
    @ViewInject(R.id.zongdianlocation)
    TextView zongdianlocation;//总定位
    @ViewInject(R.id.mylocation)
    TextView mylocation;//我的定位
    @ViewInject(R.id.btn_dh)
    Button btn_dh;//导航
    TextView dz;//地址
    TextView tv_sfzx;//是否在线
    TextView tv_dwrq;//定位日期
    TextView tv_dwfs;//定位方式
    TextView tv_dqdl;//当前电量
    ImageView iv_dl;//电量图片
    /**
     * Device detail from the most recent successful INFO_CODE reply. It is null until that first
     * reply, and it is replaced on each later one.
     */
    GZSBINFO gzsbinfo;
    public double latitude; // 当前的纬度
    public double lontitude; // 当前的经度
    public String nowname;

    public SbFragment() {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The layout is inflated without a parent, so its root layout params are not taken from a
        // container.
        view = inflater.inflate(R.layout.layout_sb_fragment, null);
        return view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @ViewInject field from rootView. This must run before the next line, because
        // mapView is one of those injected fields.
        x.view().inject(this, rootView);
        // MapView needs its onCreate with the saved state before getMap is used in initBDDT; the
        // later lifecycle callbacks forward onResume, onPause, onSaveInstanceState and onDestroy
        // in the same way.
        mapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titlebarid.setText("设备");
        addid.setVisibility(View.VISIBLE);
        backid.setVisibility(View.GONE);
        init();
    }

    /**
     * The order matters. initBDDT sets aMap before the marker listener is attached, mysblst and
     * markers exist before any reply arrives, and showztInfo runs last because it ends by
     * requesting the device list.
     */
    public void init() {
        mapMainPresenler = new MapMainPresenler(this, getActivity());
        initBDDT("1");
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        boolean b = api.registerApp("YOUR_WECHAT_APP_ID");
        Log.e("api=========", b + "");
        mysblst = new ArrayList<>();
        markers = new ArrayList<Marker>();
        // The listener must exist before getUserLocation, because that method registers the
        // current value of mLocationListener with the new client.
        mLocationListener = new MyLocationListener();
        getUserLocation();
        personlist.setAdapter(adapter = new MyDapter());
        personlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected only recentres the camera, and only
                // once detail is loaded and its latitude is not 0.0. For example, with row 2
                // selected and latitude 30.5 loaded, tapping row 2 moves the camera; tapping row 3
                // sets nowpostion to 3, redraws the highlight and requests detail for that row's
                // serial.
                if (nowpostion == (position)&&gzsbinfo!=null&&gzsbinfo.getDW_WD()!=0.0) {
                    LatLng point = new LatLng(gzsbinfo.getDW_WD(), gzsbinfo.getDW_JD());
                    showNowIntoMapLocation(point);
                } else {
                    nowpostion = position;
                    adapter.notifyDataSetChanged();
                    getsbsbinfo(mysblst.get(nowpostion).getSB_XLH());
                }
            }
        });
        popWin = new PopupWindow(getActivity());
        popWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.peopleitem));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // First tap: the flag is false, so the popup is shown and the flag becomes true.
                // Second tap while it is showing: the flag is cleared and nothing else happens.
                // Third tap: the flag is false again, so the popup is shown again. Returning true
                // marks the click as consumed, so AMap's default marker handling does not run.
                if (markerxxshow) {
                    markerxxshow = false;
                    if (popWin.isShowing()) {
                    } else {
                        //如果弹窗没显示，则显示弹窗
                        markerxxshow = true;
                        mapMainPresenler.showMarkerInfo(popWin, marker);
                        Log.e("=============","2");
                    }
                } else {
                    markerxxshow = true;
                    mapMainPresenler.showMarkerInfo(popWin, marker);
                    Log.e("=============","3");
                }
                return true;
            }
        });
        ztpopWin = new PopupWindow(getActivity());
        ztpopWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tmbg));
        showztInfo(ztpopWin);
    }

    @SuppressLint("NewApi")
    public void showztInfo(PopupWindow popWin1) {
        // The popup width is three quarters of the screen width minus 30 px; on a 1080 px screen
        // that is 780 px. It drops down from tv_yc, shifted right by width/8 + 15 (150 px in that
        // example) and down by 50 dp.
        WindowManager wm = getActivity().getWindowManager();
        int width_pm = wm.getDefaultDisplay().getWidth();
        popWin1.setWidth(width_pm * 3 / 4 - 30);
        popWin1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view1 = getinflater().inflate(R.layout.ztpoplayout, null);
        dz = view1.findViewById(R.id.tv_dz);
        tv_sfzx = view1.findViewById(R.id.tv_sfzx);
        tv_dwrq = view1.findViewById(R.id.tv_dwrq);
        tv_dwfs = view1.findViewById(R.id.tv_dwfs);
        tv_dqdl = view1.findViewById(R.id.tv_dqdl);
        iv_dl = view1.findViewById(R.id.iv_dl);
        popWin1.setContentView(view1);
        popWin1.setOutsideTouchable(false);//不可使用外部触摸
        // With touch disabled, the status popup does not take touch events. The method then ends
        // by calling getsblist, so every showPop also refreshes the device list.
        popWin1.setTouchable(false);
        //展示弹窗
        popWin1.showAsDropDown(tv_yc, width_pm / 8 + 15, DensityUtil.dip2px(getActivity(), 50), Gravity.CENTER_HORIZONTAL);
        //判断网络是否连上
        getsblist();

    }

    public void showPop() {
        // Both helpers do nothing when ztpopWin is null, which is the case before init has run.
        if (ztpopWin != null) {
            showztInfo(ztpopWin);
        }
    }

    public void hidePop() {
        if (ztpopWin != null) {
            ztpopWin.dismiss();
        }
    }

    //获取设备列表
    public void getsblist() {
        // When offline, only a snackbar is shown and no request is sent, so the list and map keep
        // their previous contents.
        if (!ActivityDirector.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            //拿到用户的手机号码，刷新设备时是和这个手机号码绑定的
            try {
                // The account is the phone number saved under SJHM in the LOGIN preferences, or an
                // empty string if none is stored. A JSONException here is only printed, and the
                // request is still posted.
                String sjhm = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
                Obj.put("ACCOUNT", sjhm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This fragment is the callback; the reply arrives in onResponse with key LIST_CODE.
            Xutils.getInstance().postsyJson("http://www.device-service.example:9002/api/Business/GetJHRSBList", Obj, this, LIST_CODE, getActivity());
        }
    }

    //获取设备信息
    public void getsbsbinfo(String dqxlh) {
        // Sends the account together with the serial of one device; the reply arrives in
        // onResponse with key INFO_CODE.
        if (!ActivityDirector.isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                    getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        } else {
            JSONObject Obj = new JSONObject();
            //拿到用户的手机号码，刷新设备时是和这个手机号码绑定的
            try {
                String sjhm = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
                Obj.put("ACCOUNT", sjhm);
                Obj.put("XLH", dqxlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postsyJson("http://www.device-service.example:9002/api/Business/GetJHRSBInfo", Obj, this, INFO_CODE, getActivity());
        }
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // The state value "3" shows the server-error string and leaves the map untouched. "0" is
        // success. Any other value clears the markers and map, and hides the status popup.
        String state = result.optString("state");
        Log.e("result========", result + "");
        switch (key) {
            case LIST_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // Resetting the shared flag to 0 stops onResume from refetching; onResume
                    // requests the list again only while the flag is 1.
                    peopleBean.qj_sf_sx = 0;
                    JSONArray data = result.optJSONArray("data");
                    mysblst.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        GZSBLIST sBbean = gson.fromJson(data.optJSONObject(i).toString(), GZSBLIST.class);
                        mysblst.add(sBbean);
                    }
                    adapter.notifyDataSetChanged();
                    if (mysblst.size() != 0) {
                        // Keeps the selection in range when the list shrinks. For example, with
                        // index 4 selected and a new list of 3 devices, nowpostion becomes 2, and
                        // that device's detail is requested.
                        if (mysblst.size() - 1 < nowpostion) {
                            nowpostion = mysblst.size() - 1;
                        }
                        getsbsbinfo(mysblst.get(nowpostion).getSB_XLH());
                    } else {
                        // An empty list removes every marker and the status popup, and prompts the
                        // user to add a device to follow.
                        markers.clear();
                        aMap.clear();
                        ztpopWin.dismiss();
                        SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                                "暂无关注对象，请先添加您想关注的设备", getResources().getColor(R.color.white));
                    }
                } else {
                    markers.clear();
                    aMap.clear();
                    ztpopWin.dismiss();
                    SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                            "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            case INFO_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    peopleBean.qj_sf_sx = 0;
                    JSONObject data = result.optJSONObject("data");
                    Gson gson = new Gson();
                    gzsbinfo = gson.fromJson(data.toString(), GZSBINFO.class);
                    // A missing or JSON-null SF_ZJHR is treated as a failed query, so the map and
                    // popup are not updated. gzsbinfo has already been replaced above, though, so
                    // later actions read the new object.
                    if (!data.isNull("SF_ZJHR")) {
                        sf_zjhr = gzsbinfo.getSF_ZJHR();
                        showGzlocation();
                        shownowsbinfo();
                    } else {
                        SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                                "查询失败，请重试", getResources().getColor(R.color.white));
                    }
                } else {
                    markers.clear();
                    aMap.clear();
                    ztpopWin.dismiss();
                    SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                            "查询失败，请重试", getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    public void shownowsbinfo() {
        // Shows the status popup at the bottom centre, 20 px above the edge, on the window that
        // addsb belongs to.
        ztpopWin.showAtLocation(addsb, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
        String sbxx = "离线";
        // SFZX codes 0 to 3 map to offline, online, charging and off-hand. Any other value keeps
        // the initial offline label.
        if (gzsbinfo.getSFZX() == 0) {
            sbxx = "离线";
        } else if (gzsbinfo.getSFZX() == 1) {
            sbxx = "在线";
        } else if (gzsbinfo.getSFZX() == 2) {
            sbxx = "充电中";
        } else if (gzsbinfo.getSFZX() == 3) {
            sbxx = "离手";
        }
        tv_sfzx.setText(sbxx);
        tv_dwrq.setText("定位日期：" + gzsbinfo.getDW_RQ());
        tv_dwfs.setText("定位类型：" + gzsbinfo.getDWFS());
        // SB_DL must be a decimal integer string. A value of 20 or less picks dlone, 80 or more
        // picks dlthree, and anything between picks dltwo; for example, 50 gives dltwo and 80
        // gives dlthree.
        int sb_dl = Integer.parseInt(gzsbinfo.getSB_DL());
        tv_dqdl.setText(sb_dl + "%");
        if (sb_dl <= 20) {
            imageUtil.getInstance().glidetoimage(getActivity(), iv_dl, getResources(), false, R.drawable.dlone);
        } else if (sb_dl >= 80) {
            imageUtil.getInstance().glidetoimage(getActivity(), iv_dl, getResources(), false, R.drawable.dlthree);
        } else {
            imageUtil.getInstance().glidetoimage(getActivity(), iv_dl, getResources(), false, R.drawable.dltwo);
        }
        dz.setText("位置:" + gzsbinfo.getDWDZ());
    }

    /**
     * Replaces whatever was drawn with a single marker for the current device. The marker icon is
     * rendered from an inflated view, and the camera then centres on the device coordinates.
     */
    public void showGzlocation() {
        markers.clear();
        aMap.clear();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.overlayandimage, null);
        CircularImageView sbtx = view.findViewById(R.id.sbtx);
        // The avatar is decoded from Base64 only when SB_YH_TX is non-empty; otherwise the image
        // from the layout stays as the icon.
        if (gzsbinfo.getSB_YH_TX() != null && !gzsbinfo.getSB_YH_TX().equals("")) {
            sbtx.setImageBitmap(base64ToBitmap(gzsbinfo.getSB_YH_TX()));
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        LatLng point = new LatLng(gzsbinfo.getDW_WD(), gzsbinfo.getDW_JD());
        MarkerOptions markerOption = new MarkerOptions().icon(bitmap).position(point).draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        Log.e("=============", "aaa");
        showNowIntoMapLocation(point);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("=============", "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        Log.e("=============", "onDestroy");
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
        mapView.onResume();
        // The list is refetched on resume only while the shared flag is 1; a successful reply sets
        // it back to 0.
        if (peopleBean.qj_sf_sx == 1) {
            getsblist();
        }
        Log.e("=============", "onResume");
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
        // The marker popup is dismissed, and a location request still running is stopped before
        // the map is paused.
        personlist.clearAnimation();
        popWin.dismiss();
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mapView.onPause();
        Log.e("=============", "onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public LayoutInflater getinflater() {
        return getActivity().getLayoutInflater();
    }

    @Override
    public ListView getlvPerson() {
        return personlist;
    }

    @Override
    public ImageView getpersoncaozuo() {
        return personcaozuo;
    }

    @Override
    public ImageView getsxsb() {
        return sxsb;
    }

    /**
     * Returns sxsb, the same view that getsxsb returns.
     */
    @Override
    public View getview() {
        return sxsb;
    }

    @Override
    public void setcaozuoview(View view) {
        call_phone = view.findViewById(R.id.call_phone);
        jjtx = view.findViewById(R.id.jjtx);
        dhfw = view.findViewById(R.id.dhfw);
        fsxx = view.findViewById(R.id.fsxx);
        gy = view.findViewById(R.id.gy);
        yyfw = view.findViewById(R.id.yyfw);
        fx = view.findViewById(R.id.fx);
        call_phone.setOnClickListener(this);
        jjtx.setOnClickListener(this);
        dhfw.setOnClickListener(this);
        fsxx.setOnClickListener(this);
        gy.setOnClickListener(this);
        yyfw.setOnClickListener(this);
        fx.setOnClickListener(this);
    }

    @Override
    public RelativeLayout getdhkj() {
        return dhkj;
    }

    @Override
    public Activity getMainActivity() {
        return getActivity();
    }

    public void callPhone() {
        // When the permission is missing, it is requested and dialling continues in
        // onRequestPermissionsResult after a grant. When it is already held, the call intent
        // starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
        } else {
            call_jj_phone("120");
        }
    }

    //请求权限——精准定位
    public void kqdw() {
        // The location request starts only when both coarse and fine location are granted;
        // otherwise both are requested. The fix is handled by MyLocationListener, which opens
        // navigation.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, KQDW_LOACTION);
        }
    }

    /**
     * 申请危险权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_PHONE) {
            // Only the first grant result is checked. For the location request that entry is the
            // coarse permission, because of the order in the request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call_jj_phone("120");
            }
        }
        if (requestCode == KQDW_LOACTION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启精确定位
                mLocationClient.startLocation();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:
                callPhone();
                break;
            case R.id.jjtx:
                EnterjjtxActivity();
                break;
            case R.id.dhfw:
                kqdw();
                break;
            case R.id.fsxx:
                EnterfsxxActivity();
                break;
            case R.id.gy:
                EnterAboutActivity();
                break;
            case R.id.yyfw:
                EnteryyfwActivity();
                break;
            case R.id.fx:
                //判断是否安装了微信
                if (!api.isWXAppInstalled()) {
                    SnackbarUtils.getInstance().setonesnackbar(sxsb, getResources().getColor(R.color.cusmucolor),
                            "您还未安装微信客户端", getResources().getColor(R.color.white));
                } else {
                    fxDialog.Builder builder = new fxDialog.Builder(getActivity());
                    builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds a web-page message whose link carries the device latitude and
                            // longitude joined by a comma. Title and description come from the
                            // dialog fields, the thumbnail is the launcher icon scaled to 120 by
                            // 120 px, and the message goes to a chat session.
                            String title = builder.getTitle();
                            String meaasge = builder.getmeaasge();
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "http://mo.amap.com/?q=" + gzsbinfo.getDW_WD() + "," + gzsbinfo.getDW_JD() + "&dev=1";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = meaasge;
                            final int WX_THUMB_SIZE = 120;
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
                            msg.thumbData = bmpToByteArray(scaledBitmap, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            api.sendReq(req);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
                break;
            case R.id.addid:
                EntermyActivity();
                break;
            case R.id.backid:
                EnterxxActivity();
                break;
            default:
                break;
        }
    }

    private String buildTransaction(final String type) {
        // Yields the type followed by the current time in milliseconds, or the time alone when the
        // type is null; this tags each request with its own transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 图片转换
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. When needRecycle is true,
        // the bitmap is recycled after compression and the caller must not use it again.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 双击不能过快的保护
     */
    private static long lastClickTime;
    private long DELAY_TIME = 700;

    /**
     * Returns true when the click may proceed, and only accepted clicks update lastClickTime. For
     * example, with an accepted click at time t, a click at t+500 ms returns false and one at
     * t+800 ms returns true. A zero or negative gap is also accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("time=====", time + ";;;" + timeD);
        if (0 < timeD && timeD < DELAY_TIME) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * xUtils binds these four views to this handler through the annotation, separately from the
     * onClick listener.
     */
    @Event(value = {R.id.addid, R.id.addsb, R.id.sxsb, R.id.personcaozuo})
    private void MyClick(View view) {
        switch (view.getId()) {
            case R.id.addid:
                // The message screen opens only when a login phone number is stored; otherwise a
                // login toast is shown.
                SharedPreferences spf = SharedpreUtils.getSpf(getActivity(), "LOGIN");
                String sjhm = spf.getString("SJHM", "");
                // 判断用户名是否为空
                if (TextUtils.isEmpty(sjhm)) {
                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.sxsb:
                if (isFastDoubleClick()) {
                    getsblist();
                }
                break;
            case R.id.addsb:
                if (isFastDoubleClick()) {
                    EntersbActivity();
                }
                break;
            case R.id.personcaozuo:
                // The icon is chosen from the list visibility before the presenter toggles it, so
                // a list that is hidden now gets the second icon.
                Boolean result = personlist.getVisibility() == View.GONE ? true : false;
                if (result) {
                    personcaozuo.setImageDrawable(getResources().getDrawable(R.drawable.people_caozuo_two));
                } else {
                    personcaozuo.setImageDrawable(getResources().getDrawable(R.drawable.people_caozuo));
                }
                mapMainPresenler.showPersonItem();
                break;
            default:
                break;
        }
    }

    public void call_jj_phone(String num) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + num));
        startActivity(intent);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public void EnterxxActivity() {
        pageTo(MessageActivity.class);
    }

    public void EntermyActivity() {
        pageTo(MyActivity.class);
    }

    public void EntersbActivity() {
        Intent intent = new Intent(getActivity(), Activity_tjsb.class);
        // Opened for a result so that onActivityResult can refetch the list after a device is
        // added.
        startActivityForResult(intent, RESULT_CODE);
    }

    public void EnterAboutActivity() {
        pageTo(Activity_About.class);
    }

    public void EnterjjtxActivity() {
        pagejjtxTo(Activity_jjtx.class);
    }

    public void EnteryyfwActivity() {
        pageTo(Activity_yyfw.class);
    }

    public void EnterfsxxActivity() {
        pageTo(wlActivity.class);
    }

    /**
     * Passes SF_ZJHR and XLH from gzsbinfo and the name of the selected list entry, so it expects
     * gzsbinfo to be loaded and nowpostion to be valid in mysblst. The local sf_zjhr shadows the
     * field.
     */
    public void pageTo(Class toclass) {
        Intent intent = new Intent(getActivity(), toclass);
        String sf_zjhr = gzsbinfo.getSF_ZJHR();
        String xlh = gzsbinfo.getXLH();
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        intent.putExtra("cbnc", mysblst.get(nowpostion).getSBNC());
        startActivity(intent);
    }

    /**
     * Same extras as pageTo, plus the device longitude and latitude read from gzsbinfo.
     */
    public void pagejjtxTo(Class toclass) {
        Intent intent = new Intent(getActivity(), toclass);
        String sf_zjhr = gzsbinfo.getSF_ZJHR();
        String xlh = gzsbinfo.getXLH();
        double dw_jd = gzsbinfo.getDW_JD();
        double dw_wd = gzsbinfo.getDW_WD();
        intent.putExtra("sf_zjhr", sf_zjhr);
        intent.putExtra("xlh", xlh);
        intent.putExtra("dw_jd", dw_jd);
        intent.putExtra("dw_wd", dw_wd);
        intent.putExtra("cbnc", mysblst.get(nowpostion).getSBNC());
        startActivity(intent);
    }

    /**
     * Rows mirror mysblst. getItem returns null and getItemId returns 0, so clicks are resolved
     * through the position and mysblst instead.
     */
    class MyDapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mysblst.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, so each view is looked up only
            // once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gz_person_item1, null, true);
                holder.personid = convertView.findViewById(R.id.personid);
                holder.rl_bg = convertView.findViewById(R.id.rl_bg);
                holder.sb_click = convertView.findViewById(R.id.sb_click);
                convertView.setTag(holder);
            }
            // The selected row shows its check mark and the accent colour. Every other row is
            // reset explicitly, because recycled rows may still carry the highlight.
            if (nowpostion == (position)) {
                holder.sb_click.setVisibility(View.VISIBLE);
                holder.personid.setTextColor(getResources().getColor(R.color.cusmucolor));
            } else {
                holder.sb_click.setVisibility(View.INVISIBLE);
                holder.personid.setTextColor(getResources().getColor(R.color.dark));
            }
            holder.personid.setText(mysblst.get(position).getSBNC());
            return convertView;
        }
    }

    class ViewHolder {
        TextView personid;
        RelativeLayout rl_bg;
        ImageView sb_click;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add-device screen with a nonzero sf_sb resets the
        // selection to the first row and refetches the list.
        if (requestCode == RESULT_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int sf_sb = data.getIntExtra("sf_sb", 0);
                Log.e("=============", "" + sf_sb);
                if (sf_sb != 0) {
                    nowpostion = 0;
                    getsblist();
                }
            }
        }
    }

    //初始化地图设置
    public void initBDDT(String type) {
        // Only type "1" does anything. The null check makes repeated calls leave the existing map,
        // zoom level 16 and UI settings untouched.
        switch (type) {
            case "1":
                if (aMap == null) {
                    aMap = mapView.getMap();
                    aMap.showMapText(true);//显示地图文字
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//缩放级别
                    mUiSettings = aMap.getUiSettings();
                    mUiSettings.setZoomControlsEnabled(true);//显示放大缩小按钮
                    mUiSettings.setCompassEnabled(false);//不显示指南针
                    mUiSettings.setScaleControlsEnabled(true);//显示比例尺
                    mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
                }
                break;
            default:
                break;
        }
    }

    //移动到当前定位位置
    public void showNowIntoMapLocation(LatLng point) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
    }

    /**
     * base64转图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 定位客户端
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Created in init and registered with the client by getUserLocation; it stays null until init
     * runs.
     */
    public AMapLocationListener mLocationListener =null;

    /**
     * On error code 0 with nonzero coordinates, the listener opens NaviActivity with the user's
     * own position and the device position from gzsbinfo, then stops the client. A nonzero error
     * code only shows a failure snackbar.
     */
    public class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude(); // 当前的纬度
                    lontitude = amapLocation.getLongitude(); // 当前的经度
                    Log.e("ceshi====", latitude + ";;;" + lontitude + ";;;" + nowname);
                    if (latitude != 0.0 && lontitude != 0.0) {
                        SnackbarUtils.getInstance().setonesnackbar(sxsb, getResources().getColor(R.color.cusmucolor),
                                "正在开启导航...", getResources().getColor(R.color.white));
                        Log.e("ceshi====", latitude + ";;;" + lontitude + ";;;" + gzsbinfo.getDW_JD());
                        Intent intent = new Intent(getActivity(), NaviActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("lontitude", lontitude);
                        intent.putExtra("mblatitude", gzsbinfo.getDW_WD());
                        intent.putExtra("mblontitude", gzsbinfo.getDW_JD());
                        startActivity(intent);
                        // 定位成功后关闭定位
                        mLocationClient.stopLocation();
                    }
                } else {
                    //定位失败
                    SnackbarUtils.getInstance().setonesnackbar(addsb, getResources().getColor(R.color.cusmucolor),
                            "定位失败，请重试", getResources().getColor(R.color.white));
                }
            }
        }
    }
    //初始化定位
    public void getUserLocation(){
        // Uses the application context and attaches the listener, but does not start locating;
        // kqdw or the permission callback starts it.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.setLocationListener(mLocationListener);
        // 注册监听函数
        initLocation();
    }

    public AMapLocationClientOption mLocationOption = null;

    private void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
        mLocationOption.setHttpTimeOut(20 * 1000);
        // Together with setOnceLocation(true), a single fix is requested and the most recent one
        // is returned. With the 20 s network timeout, each start yields at most one callback to
        // the listener.
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }
}
