/*
 * Home tab that locates the user once, turns the fix into a city name, and loads the page for that
 * city. initData sets up a one-shot AMap client and either starts it or first asks for location
 * permission. A good fix is reverse-geocoded: the city is shown in lefttext and kept in city. Then
 * sendhttp posts the city as AREA, or an empty AREA if the fix failed. A state "0" reply fills the
 * shared field data, which setLB, setTT and setLV then read in that order to build the carousel,
 * the category grid and the article list.
 */
package tech.fm.com.qingsong.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.Adapter.ListViewAdapter;
import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.zsyListView;
import tech.fm.com.qingsong.main.HomeListActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.utils.DensityUtil;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.WidgetUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.webviews.WebviewActivity;

/**
 * 首页: carousel, category icons (→ HomeListActivity) and recommended articles (→ WebviewActivity) of the user's city.
 */
public class MainFragment extends BasetabFragment implements Xutils.XCallBack, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * These annotated views are bound only by the x.view().inject call in onCreateView, so they
     * stay null until that has run.
     */
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.lefttext)
    TextView lefttext;//城市
    @ViewInject(R.id.backid)
    ImageView backid;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.vp)
    ViewPager vp;//广告栏
    @ViewInject(R.id.ll_dot)
    LinearLayout ll_dot;
    @ViewInject(R.id.gv_tt)
    GridView gv_tt;//分类
    @ViewInject(R.id.lv)
    zsyListView lv;//推荐文章

    /**
     * Key passed with the home-page request and matched in onResponse to route its reply.
     */
    public final int GET_DATA = 1;
    /**
     * Request code for the location permission prompt, checked in onRequestPermissionsResult.
     */
    private final int DW_CODE = 2;
    /**
     * Stays empty until a reverse geocode succeeds; it is sent as AREA and passed on to
     * HomeListActivity.
     */
    private String city = "";
    private AMapLocationClient mLocationClient;
    /**
     * Payload of the latest state "0" reply; setLB, setTT and setLV all read from it.
     */
    private mainBean.DataBean data;
    /**
     * One dot per carousel page, at the same index as its page, so onPageSelected can index it by
     * position.
     */
    private List<ImageView> mDots = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_main_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Besides the @ViewInject fields, this call also binds the @Event handler MyClick to
        // addid.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titlebarid.setText("首页");
        backid.setVisibility(View.GONE);
        addid.setVisibility(View.VISIBLE);
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        // A once-only option gives one fix per startLocation, so onLocationChanged runs once per
        // start.
        mLocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        // Only fine location is checked, but both coarse and fine are requested when it is
        // missing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, DW_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DW_CODE) {
            // Any reply to the DW_CODE request starts the fix; grantResults are not read here.
            mLocationClient.startLocation();
        }
    }

    //定位结果：成功则查城市，失败则不分城市加载
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An AMap error code of 0 means the fix succeeded; any other code skips the geocode and
        // loads the page with city still empty.
        if (amapLocation.getErrorCode() == 0) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);
            // Looks up the address within 200 metres of the fix, with the point given in AMap
            // coordinates; the answer arrives in onRegeocodeSearched.
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(),
                    amapLocation.getLongitude()), 200, GeocodeSearch.AMAP));
        } else {
            sendhttp();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The city feeds both the title bar and the AREA that sendhttp sends next.
        city = result.getRegeocodeAddress().getCity();
        lefttext.setText(city);
        sendhttp();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    private void sendhttp() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("AREA", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postsyJson("http://www.service.example:9002/api/Business/GetMainPage", obj, this, GET_DATA, getActivity());
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case GET_DATA:
                // optString yields "" when state is absent, so a reply without it goes to the last
                // branch and shows its msg.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(lv, getResources().getColor(R.color.cusmucolor),
                            getString(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // The whole reply is parsed as mainBean and only its data part is kept,
                    // replacing any earlier page.
                    data = new Gson().fromJson(result.toString(), mainBean.class).getData();
                    setLB();
                    setTT();
                    setLV();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(lv, getResources().getColor(R.color.cusmucolor),
                            result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /***** 广告栏 ******/
    private void setLB() {
        final List<mainBean.DataBean.CarouselPictureBean> lBlist = data.getCarouselPicture();
        final List<ImageView> imagelist = new ArrayList<>();
        // Dots and their views are cleared so that a reload replaces the indicator instead of
        // adding to the old one.
        mDots.clear();
        ll_dot.removeAllViews();
        for (int i = 0; i < lBlist.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(lBlist.get(i).getPicSrc()).into(view);
            // Each page captures its own link; when the link is empty, a tap does nothing.
            final String url = lBlist.get(i).getPicUrl();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "首页");
                        startActivity(intent);
                    }
                }
            });
            imagelist.add(view);
            ImageView dot = new ImageView(getContext());
            // Dot size and margin are in dp: at density 2.0, 10dp gives (int)(20+0.5) = 20 px and
            // the 5dp margin gives 10 px.
            int size = DensityUtil.dip2px(getContext(), 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            int margin = DensityUtil.dip2px(getContext(), 5);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            // Only the first dot starts focused, matching the first page the pager shows.
            dot.setImageResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
            ll_dot.addView(dot);
            mDots.add(dot);
        }
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagelist.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the ImageViews built above; the view itself is the page object, which
                // is why isViewFromObject compares by identity.
                container.addView(imagelist.get(position));
                return imagelist.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imagelist.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Removing old listeners keeps repeated loads from stacking listeners that index an older
        // mDots.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is focused, so exactly one dot stays
                // highlighted.
                for (ImageView dot : mDots) {
                    dot.setImageResource(R.drawable.dot_normal);
                }
                mDots.get(position).setImageResource(R.drawable.dot_focused);
            }
        });
    }

    /***** 分类 ******/
    private void setTT() {
        final List<mainBean.DataBean.TtPicturebean> ttlist = data.getTtPicture();
        gv_tt.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ttlist.size();
            }

            @Override
            public Object getItem(int i) {
                return ttlist.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View inflate = View.inflate(getContext(), R.layout.main_tt_item, null);
                // If an icon fails to load, the error drawable is shown instead.
                Glide.with(getContext()).load(ttlist.get(i).getTT_SRC()).error(R.drawable.error).into((ImageView) inflate.findViewById(R.id.iv));
                ((TextView) inflate.findViewById(R.id.tv_name)).setText(ttlist.get(i).getTT_NAME());
                return inflate;
            }
        });
        WidgetUtils.setGridHeightBasedOnChildren(gv_tt, 4);
        gv_tt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), HomeListActivity.class);
                // The category's type, the located city (possibly empty) and its name as the title
                // go to HomeListActivity.
                intent.putExtra("type", ttlist.get(i).getTT_TYPE());
                intent.putExtra("city", city);
                intent.putExtra("title", ttlist.get(i).getTT_NAME());
                startActivity(intent);
            }
        });
    }

    /***** 推荐文章 ******/
    private void setLV() {
        final List<mainBean.DataBean.TJArticleBean> lvlist = data.getTJArticle();
        lv.setAdapter(new ListViewAdapter(getContext(), lvlist));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The phone number is read at tap time from LOGIN prefs, so it is "" if nobody is
                // logged in; it becomes the ACCOUNT query value.
                String sjhm = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The article page address carries the article ID as id, its CAT_CODE as CTcode
                // and the phone as ACCOUNT.
                intent.putExtra("url", "http://news.example:9002/News/News.html?id=" + lvlist.get(position).getID() + "&CTcode=" + lvlist.get(position).getCAT_CODE() + "&ACCOUNT=" + sjhm);
                intent.putExtra("id", lvlist.get(position).getID());
                intent.putExtra("type", lvlist.get(position).getCAT_CODE());
                intent.putExtra("title", lvlist.get(position).getCAT_NAME());
                startActivity(intent);
            }
        });
    }

    @Event(R.id.addid)
    private void MyClick(View view) {
        String phone = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    }
}
