/*
 * Builds the shop home screen. On view creation it binds the layout's widgets, wires the search
 * and message buttons, and posts one request whose reply arrives in onResponse. That reply is
 * parsed with Gson into a newscbean, and its three lists feed a banner ViewPager with a row of
 * indicator dots (setLB) and two GridViews of goods (setGV). Pages, dots and list rows are kept
 * index-aligned, so a banner or grid tap looks up the goods ID at the same position and opens
 * scActivity with it under the "ID" extra.
 */
package tech.fm.com.qingsong.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.BEAN.newscbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.SearchActivity;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.scActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.WidgetUtils;
import tech.fm.com.qingsong.utils.Xutils;

//商城父类
public class SCParentFragment extends Fragment implements View.OnClickListener, Xutils.XCallBack {
    @ViewInject(R.id.vp)
    ViewPager vp;//广告栏
    @ViewInject(R.id.tv_search)
    TextView tv_search;//搜索
    @ViewInject(R.id.gv1)
    GridView gv1;//新人秒杀
    @ViewInject(R.id.gv2)
    GridView gv2;//精品推荐
    @ViewInject(R.id.local)
    TextView local;//定位
    @ViewInject(R.id.iv_local)
    ImageView iv_local;//定位指针
    /**
     * Container for the banner indicator dots; setLB empties it and then adds one dot per banner
     * picture.
     */
    @ViewInject(R.id.ll_dot)
    LinearLayout llDot;//指示器的ll
    @ViewInject(R.id.addid)
    ImageView addid;

    /**
     * Banner page views, built in setLB in the same order as lBlist, so page i shows picture i and
     * its tap opens lBlist.get(i)'s goods.
     */
    private List<ImageView> imagelist;

    private List<newscbean.DataBean.ListXsmsBean> list_xsms;//新人秒杀集合
    private List<newscbean.DataBean.ListXsmsBean> list_jptj;//精品推荐集合
    private List<newscbean.DataBean.ListMallPictureBean> lBlist;//轮播图集合

    /**
     * One dot per banner page, in the same order as imagelist; onPageSelected indexes it with the
     * pager position.
     */
    List<ImageView> mDots;
    private Gson gson;
    /**
     * Request key passed to Xutils with the home-page request and matched in onResponse to choose
     * the parsing branch.
     */
    public final int GET_DATA = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scparent_frag, null);
        // Binding must happen before toinit, which sets listeners on tv_search and addid, and
        // those fields stay null until injection runs.
        x.view().inject(this, view);
        toinit();
        return view;
    }

    private void toinit() {
        gson = new Gson();
        tv_search.setOnClickListener(this);
        addid.setOnClickListener(this);
        imagelist = new ArrayList<>();
        sendhttp();
    }

    private void sendhttp() {
        // Sends an empty JSON object as the body; nothing is drawn here, because the banner and
        // grids are only filled when onResponse is called with GET_DATA.
        Xutils.getInstance().postsyJson("http://api.shop.example:9002/api/Sale/GetHomePage", new JSONObject(), this, GET_DATA, getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.addid:
                // A missing SJHM entry yields the empty default, so an account that never stored a
                // phone number is treated as logged out and only gets the toast.
                String accout = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
                if (TextUtils.isEmpty(accout)) {
                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    // 将dip或dp值转换为px值，保证尺寸大小不变
    public int Dp2Px(Context context, float dpValue) {
        // Scales by screen density and adds 0.5 before the int cast to round to nearest: at
        // density 1.5, 10dp gives 15.5 and becomes 15, while 5dp gives 8.0 and becomes 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*****
     * 设置广告栏
     ******/
    private void setLB() {
        // Builds one full-size ImageView per banner picture and has Glide load its PIC_SRC; the
        // loop order sets the page order.
        for (int i = 0; i < lBlist.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(lBlist.get(i).getPIC_SRC()).into(view);
            imagelist.add(view);
        }
        // The adapter is attached only after imagelist is filled, because MypgAdapter takes its
        // page count from imagelist's size.
        vp.setAdapter(new MypgAdapter());
        mDots = new ArrayList<ImageView>();
        // Old dots are removed first so the row holds exactly one dot for each current banner.
        llDot.removeAllViews(); // 清除所有的引导点
        for (int i = 0; i < lBlist.size(); i++) {
            ImageView imageview = new ImageView(getContext());
            // Each dot is 10dp square with a 5dp margin on every side, converted with Dp2Px; at
            // density 2 that gives 20px dots with 20px between neighbours.
            int width = Dp2Px(getContext(), 10);
            int heigth = Dp2Px(getContext(), 10);
            int margin = Dp2Px(getContext(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heigth);
            params.setMargins(margin, margin, margin, margin); // 设置点点点的外边距
            imageview.setLayoutParams(params);
            imageview.setImageResource(R.drawable.dot_normal);
            llDot.addView(imageview); // 给ll添加引导点
            mDots.add(imageview);
        }
        // Guards an empty banner list, where there is no first dot to highlight.
        if (!mDots.isEmpty()) {
            mDots.get(0).setImageResource(R.drawable.dot_focused); // 高亮第一个点
        }
        // Only onPageSelected does work: it resets every dot to normal and then focuses the one at
        // the new position, so a single dot is highlighted at a time.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // 将所有的点变成暗色
                for (ImageView dot : mDots) {
                    dot.setImageResource(R.drawable.dot_normal);
                }
                // 将当前位置的点高亮
                mDots.get(position).setImageResource(R.drawable.dot_focused);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*****
     * 回调数据获取
     *********/
    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case GET_DATA:
                // The whole reply is parsed into a newscbean, and getData() then supplies one list
                // each for gv2, the banner and gv1.
                newscbean newscbean = gson.fromJson(result.toString(), newscbean.class);
                list_jptj = newscbean.getData().getList_Jptj();
                lBlist = newscbean.getData().getList_Mall_Picture();
                list_xsms = newscbean.getData().getList_Xsms();
                // setLB and setGV read the fields assigned just above, so the three assignments
                // must come first.
                setLB();
                setGV();
                break;
        }
    }

    private void setGV() {
        // Both grids use the Mygvadapter class; gv1 gets list_xsms and gv2 gets list_jptj.
        Mygvadapter adapter = new Mygvadapter(list_xsms);
        gv1.setAdapter(adapter);
        Mygvadapter adapter1 = new Mygvadapter(list_jptj);
        gv2.setAdapter(adapter1);
        WidgetUtils.setGridHeightBasedOnChildren(gv1, 3);
        WidgetUtils.setGridHeightBasedOnChildren(gv2, 3);
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        //gv的监听
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens scActivity with the tapped row's ID under "ID"; the adapter drew row i
                // from the same list, so the position and the data line up.
                Intent intent = new Intent(getContext(), scActivity.class);
                intent.putExtra("ID", list_xsms.get(i).getID());
                startActivity(intent);
            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), scActivity.class);
                intent.putExtra("ID", list_jptj.get(i).getID());
                startActivity(intent);
            }
        });
    }

    //gv适配器
    class Mygvadapter extends BaseAdapter {
        List<newscbean.DataBean.ListXsmsBean> list;

        public Mygvadapter(List<newscbean.DataBean.ListXsmsBean> list_xsms) {
            list = list_xsms;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh item view is inflated on every call, and the recycled view argument is not
            // used.
            View inflate = View.inflate(getContext(), R.layout.scgrid_item, null);
            TextView tv_price = inflate.findViewById(R.id.tv_price);
            TextView tv_yprice = inflate.findViewById(R.id.tv_yprice);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            // Strikes through the second price line, which is filled from getSALES while the first
            // line shows getPRICE.
            tv_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ImageView iv = inflate.findViewById(R.id.iv);
            // Glide loads SELL_PIC only when it is non-empty; otherwise the ImageView keeps
            // whatever the layout gives it.
            if (!TextUtils.isEmpty(list.get(i).getSELL_PIC())) {
                Glide.with(getContext()).load(list.get(i).getSELL_PIC()).into(iv);
            }
            // Both prices are the raw value with a ¥ prefix concatenated, e.g. PRICE 9.9 shows as
            // ¥9.9.
            tv_price.setText("¥" + list.get(i).getPRICE());
            tv_yprice.setText("¥" + list.get(i).getSALES());
            tv_name.setText(list.get(i).getNAME());
            return inflate;
        }
    }

    /*****适配器********/
    class MypgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes from imagelist, which has the same length as lBlist because
            // setLB fills it from lBlist in one loop.
            return imagelist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // No page view is created here: the prebuilt view at this position is reused, given a
            // click handler, added to the container and returned as its own page key.
            ImageView imageView = imagelist.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens scActivity with the banner's GODS_ID under "ID", looked up in
                    // lBlist at the same position as the page.
                    Log.e("==========", ";;;;" + lBlist.get(position).getGODS_ID() + ";;;;");
                    Intent intent = new Intent(getContext(), scActivity.class);
                    intent.putExtra("ID", lBlist.get(position).getGODS_ID());
                    startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added, leaving it in imagelist
            // so it can be added again when the page returns.
            container.removeView(imagelist.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }

}
