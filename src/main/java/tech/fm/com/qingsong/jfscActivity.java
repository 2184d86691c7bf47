/*
 * Shows a product page with two tabs, 商品 and 详情, which swap an sp2fragment and an spxq3fragment
 * inside custom_frag. init reads the "ID" extra, which getId exposes, and starts a post request.
 * onResponse writes the JSON reply to ssx.txt through WidgetUtils. init also shows the first tab's
 * fragment. ghfragment keeps each fragment in the manager after its first use and switches by
 * hiding lastfrag and then adding or showing the new one, so lastfrag must be updated after every
 * call.
 */
package tech.fm.com.qingsong;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.fragment.sp2fragment;
import tech.fm.com.qingsong.fragment.spinter;
import tech.fm.com.qingsong.fragment.spxq3fragment;
import tech.fm.com.qingsong.utils.WidgetUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_sc)
public class jfscActivity extends ActivityDirector implements spinter, Xutils.XCallBack {

    @ViewInject(R.id.custom_tabs)
    TabLayout custom_tabs;

    @ViewInject(R.id.custom_frag)
    FrameLayout custom_frag;
    /**
     * The fragment currently shown in custom_frag. It is null until init first calls ghfragment.
     */
    private Fragment lastfrag;
    public final int GET_DATA=1;
    sp2fragment mysp = null;
    spxq3fragment myspxq = null;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // init makes the goods pages anew, so none is restored over them
        initTitle("商品详情", R.drawable.back, -1);
        init();

    }

    public void init (){
        id=getIntent().getStringExtra("ID");
        Xutils.getInstance().post("http://www.shop.example:9002/api/Sale/GetProvinceList", null, this, GET_DATA, this);

        // Both fragments are created once here and reused on every tab switch.
        mysp = new sp2fragment(this);
        myspxq = new spxq3fragment();
        custom_tabs.addTab(custom_tabs.newTab().setText("商品"));
        custom_tabs.addTab(custom_tabs.newTab().setText("详情"));
        custom_tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        custom_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their label text, so these case strings must stay equal to
                // the texts given to addTab.
                switch (tab.getText().toString()){
                    case "商品":
                        ghfragment(mysp);
                        lastfrag = mysp;
                        break;
                    case "详情":
                        ghfragment(myspxq);
                        lastfrag = myspxq;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached after the tabs are added, so the first tab's selection never
        // reaches it, and the goods fragment is shown here directly.
        ghfragment(mysp);
        lastfrag = mysp;

    }

    public void ghfragment(Fragment  nowfragment){
        // Choosing the fragment that is already showing does nothing.
        if (nowfragment!=lastfrag){
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();

            //当是第一次请求的时候 nowfragment是没有加载到manager管理里的
            if (!nowfragment.isAdded()) {
                //当fragment没有加载的时候 lastfrag是空的
                if (lastfrag != null) {
                    tran.hide(lastfrag).add(R.id.custom_frag, nowfragment).commit();
                } else {
                    tran.add(R.id.custom_frag, nowfragment).commit();
                }
            } else {
                // An added fragment was only hidden, not removed, so showing it again keeps its
                // view and state.
                tran.hide(lastfrag).show(nowfragment).commit();
            }
        }
    }

    @Override
    public void onResponse(JSONObject result,int key) {
        Log.e("=============",""+result.toString());
        // The whole reply is saved unchanged as ssx.txt, whatever the key is.
        WidgetUtils.saveToPhone(jfscActivity.this,"ssx.txt",result.toString());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
