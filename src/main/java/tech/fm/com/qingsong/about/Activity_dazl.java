/*
 * Shows the archive-data menu screen and routes a tap on each of its four rows to another screen.
 * onCreate reads the sf_zjhr and xlh extras from the launching intent, and every screen opened
 * from here gets both passed on. The dazl_cysj row shows a value read from SAVESBSZ.sbsz. When
 * isNetWorkConnected is false, a tap only shows a snackbar.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.about.model.SAVESBSZ;
import tech.fm.com.qingsong.utils.SnackbarUtils;

/**
 * 档案资料
 */
@ContentView(R.layout.activity_dazl)
public class Activity_dazl extends ActivityDirector {
    @ViewInject(R.id.dazl_cysj)
    ivleftrightivitem dazl_cysj;
    @ViewInject(R.id.dazl_jhrzf)
    ivleftrightivitem dazl_jhrzf;
    @ViewInject(R.id.dazl_bs)
    ivleftrightivitem dazl_bs;
    @ViewInject(R.id.dazl_czdz)
    ivleftrightivitem dazl_czdz;
    /**
     * Both are copied from the launching intent in onCreate and passed on unchanged by pageTo and
     * EnterDdActivity.
     */
    String sf_zjhr,xlh;
    @Override
    protected void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initTitle("档案资料",R.drawable.back,-1);
        Intent intent = getIntent();
        sf_zjhr =intent.getStringExtra("sf_zjhr");
        xlh=intent.getStringExtra("xlh");
        dazl_cysj.setRightText(SAVESBSZ.sbsz.getSB_YH_CYSJ());
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The value is read again on every resume, so the row shows whatever SAVESBSZ.sbsz holds
        // when the user comes back to this screen.
        dazl_cysj.setRightText(SAVESBSZ.sbsz.getSB_YH_CYSJ());
    }
    public String getStringData(int data) {
        return getResources().getString(data);
    }
    @Event({R.id.dazl_cysj,R.id.dazl_bs,R.id.dazl_jhrzf,R.id.dazl_czdz})
    private void onClick(View view){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(dazl_jhrzf,getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else {
        switch(view.getId()){
            case R.id.dazl_czdz:
                // Only this row goes through EnterDdActivity, which adds the extra type "2" to the
                // two forwarded extras.
                EnterDdActivity(czdzActivity.class);
                break;
            case R.id.dazl_cysj:
                // The dazl_cysj row opens cysjActivity only when sf_zjhr is exactly the string
                // "1"; for any other value the tap does nothing.
                if(sf_zjhr.equals("1")){
                    pageTo(cysjActivity.class);
                }
                break;
            case R.id.dazl_bs:
                pageTo(dzbsActivity.class);
                break;
            case R.id.dazl_jhrzf:
                pageTo(jhrzfActivity.class);
                break;
            default:
                break;
        }}
    }
    //传递值并跳转
    public void pageTo(Class toclass){
        Intent intent=new Intent(this,toclass);
        intent.putExtra("sf_zjhr",sf_zjhr);
        intent.putExtra("xlh",xlh);
        startActivity(intent);
    }

    //传递type为2及其它值并跳转
    public void EnterDdActivity(Class toclass){
        Intent intent=new Intent(this,toclass);
        intent.putExtra("type","2");
        intent.putExtra("sf_zjhr",sf_zjhr);
        intent.putExtra("xlh",xlh);
        startActivity(intent);
    }
}
