/*
 * Runs the main screen as five bottom tabs that swap fragments inside custom_frag. Each tab's
 * fragment is made on its first tap and kept in a field. ghfragment hides the visible one and adds
 * or shows the chosen one, so visited fragments keep their state. lastfrag records which fragment
 * is visible: ghfragment reads it before the caller overwrites it. The ll_sh tab needs a stored
 * login value, and its SbFragment popup is shown on entry and hidden when another tab is chosen.
 */
package tech.fm.com.qingsong.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.My.MyActivity;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.fragment.FXFragment;
import tech.fm.com.qingsong.main.fragment.MainFragment;
import tech.fm.com.qingsong.main.fragment.MyFragment;
import tech.fm.com.qingsong.main.fragment.SCParentFragment;
import tech.fm.com.qingsong.main.fragment.SbFragment;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.utils.ActivityUtils;
import tech.fm.com.qingsong.utils.SharedpreUtils;

/**
 * 首页中心
 */
@ContentView(R.layout.activity_map_main)
public class MapMainActivity extends ActivityDirector {
    /**
     * Every created MapMainActivity is added here in onCreate and removed in onDestroy, so the list
     * holds the instances that are alive.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * The fragment now on screen; ghfragment compares against it and hides it, so callers must set
     * it only after ghfragment returns.
     */
    private Fragment lastfrag;
    /**
     * One cached fragment per tab, null until first used; reusing the instance lets ghfragment
     * find it already added and just show it.
     */
    SbFragment mysb=null;
    MainFragment mysy=null;
    MyFragment myfrg=null;
    SCParentFragment qssc=null;
    FXFragment qsfx=null;
    //获取控件
    @ViewInject(R.id.ll_sy)LinearLayout ll_sy;
    @ViewInject(R.id.iv_sy)ImageView iv_sy;
    @ViewInject(R.id.ll_sc)LinearLayout ll_sc;
    @ViewInject(R.id.iv_sc)ImageView iv_sc;
    @ViewInject(R.id.ll_sh)LinearLayout ll_sh;
    @ViewInject(R.id.iv_sh)ImageView iv_sh;
    @ViewInject(R.id.ll_fx)LinearLayout ll_fx;
    @ViewInject(R.id.iv_fx)ImageView iv_fx;
    @ViewInject(R.id.ll_wd)LinearLayout ll_wd;
    @ViewInject(R.id.iv_wd)ImageView iv_wd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // inittab makes the tabs anew, so none is restored over them
        activityList.add(this);
        inittab();
    }

    /**
     * Each case creates its fragment if needed, switches to it, records it as lastfrag, and sets
     * at most one of the four icons to its hover image; the home tab sets all four to normal.
     */
    @Event({R.id.ll_sc,R.id.ll_sh,R.id.ll_sy,R.id.ll_fx,R.id.ll_wd})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_sc:
                if (qssc==null){
                    qssc= new SCParentFragment();
                }
                // Closes the popup that the ll_sh case opens with showPop; mysb is still null if
                // that tab was never entered.
                if (mysb!=null){
                    mysb.hidePop();
                }
                ghfragment(qssc);
                lastfrag=qssc;
                iv_sc.setImageResource(R.mipmap.icon_11_hover);
                iv_sh.setImageResource(R.mipmap.icon_12);
                iv_fx.setImageResource(R.mipmap.icon_13);
                iv_wd.setImageResource(R.mipmap.icon_14);
                break;
            case R.id.ll_sh:
                // The ll_sh tab opens only when the LOGIN preferences hold a non-empty SJHM;
                // otherwise a toast is shown and lastfrag, the visible fragment and the icons stay
                // unchanged.
                String sjhm = SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
                if (!TextUtils.isEmpty(sjhm)){
                    if (mysb==null){
                    mysb = new SbFragment();
                    }
                    ghfragment(mysb);
                    lastfrag=mysb;
                    // showPop runs each time this tab is chosen, even when it was already current
                    // and ghfragment did nothing.
                    if (mysb!=null){
                        mysb.showPop();
                    }
                    iv_sc.setImageResource(R.mipmap.icon_11);
                    iv_sh.setImageResource(R.mipmap.icon_12_hover);
                    iv_fx.setImageResource(R.mipmap.icon_13);
                    iv_wd.setImageResource(R.mipmap.icon_14);
                }else {
                    Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_sy:
                // mysy is normally already set by inittab, so the home tab returns to that same
                // instance.
                if (mysy==null){
                    mysy=new MainFragment();
                }
                ghfragment(mysy);
                lastfrag=mysy;
                if (mysb!=null){
                    mysb.hidePop();
                }
                iv_sc.setImageResource(R.mipmap.icon_11);
                iv_sh.setImageResource(R.mipmap.icon_12);
                iv_fx.setImageResource(R.mipmap.icon_13);
                iv_wd.setImageResource(R.mipmap.icon_14);
                break;
            case R.id.ll_fx:
                if (qsfx==null){
                    qsfx = new FXFragment();
                }
                ghfragment(qsfx);
                lastfrag = qsfx;
                if (mysb!=null){
                    mysb.hidePop();
                }
                iv_sc.setImageResource(R.mipmap.icon_11);
                iv_sh.setImageResource(R.mipmap.icon_12);
                iv_fx.setImageResource(R.mipmap.icon_13_hover);
                iv_wd.setImageResource(R.mipmap.icon_14);
                break;
            case R.id.ll_wd:
                if (myfrg==null){
                    myfrg=new MyFragment();
                }
                ghfragment(myfrg);
                lastfrag=myfrg;
                if (mysb!=null){
                    mysb.hidePop();
                }
                iv_sc.setImageResource(R.mipmap.icon_11);
                iv_sh.setImageResource(R.mipmap.icon_12);
                iv_fx.setImageResource(R.mipmap.icon_13);
                iv_wd.setImageResource(R.mipmap.icon_14_hover);
                break;
        }
    }

    /**
     * Runs from onCreate while lastfrag is still null, so ghfragment takes its add-only branch and
     * the home fragment becomes the first one shown.
     */
    public void inittab(){
        mysy=new MainFragment();
        ghfragment(mysy);
        lastfrag=mysy;
    }

    /**
     * Nothing happens when asked for the fragment already shown. A fragment not yet added is added
     * to custom_frag with lastfrag hidden, or added alone if nothing is shown yet; an added one is
     * shown with lastfrag hidden. Hiding instead of replacing keeps each visited tab alive.
     */
    public void ghfragment(Fragment nowfragment){
        if (nowfragment!=lastfrag){
            FragmentTransaction fragmentTransaction=this.getSupportFragmentManager().beginTransaction();
            if (!nowfragment.isAdded()){
                if (lastfrag!=null){
                    fragmentTransaction.hide(lastfrag).add(R.id.custom_frag,nowfragment).commit();
                }else {
                    fragmentTransaction.add(R.id.custom_frag,nowfragment).commit();
                }
            }else {
                fragmentTransaction.hide(lastfrag).show(nowfragment).commit();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so activityList drops the instance as it is destroyed.
        activityList.remove(this);
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this screen and its
        // tab fragments survive; returning true consumes the key. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(false);
            return true;
        }
        return false;
    }

    /**
     * ActivityDirector hook that opens MyActivity through ActivityUtils with no extra data.
     */
    @Override
    public void rightImgClick() {
        ActivityUtils.getInstance().intonextactivity(this, MyActivity.class, null);
    }

    /**
     * ActivityDirector hook that opens MessageActivity through ActivityUtils with no extra data.
     */
    @Override
    public void leftImgClick() {
        ActivityUtils.getInstance().intonextactivity(this, MessageActivity.class, null);
    }

}
