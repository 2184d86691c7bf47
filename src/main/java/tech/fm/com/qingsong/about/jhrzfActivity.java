/*
 * Shows and edits the guardian's note for one device. onCreate locks the text box and fetches the
 * note by the logged-in account (SJHM in the LOGIN preferences) and the xlh extra. The right title
 * button works as a two-step switch whose label is its state: "编辑" unlocks the box and turns into
 * "完成", and "完成" posts the text. Only a "0" reply to that post brings back "编辑" and locks the box
 * again. Both replies come back to onResponse.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_jhrzf)
public class jhrzfActivity extends ActivityDirector implements Xutils.XCallBack{
    @ViewInject(R.id.jhrzf)
    EditText jhrzf;

    /**
     * Both come from the launching Intent; xlh goes into both request bodies.
     */
    String sf_zjhr,xlh;
    /**
     * Codes that tell the two replies apart in onResponse.
     */
    public final int GET_JHR_ZF = 1;
    public final int UPDATE_JHR_ZF = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");

        initTitle2("监护人嘱咐",-1,-1,"取消","编辑");
        // Locked until the user presses "编辑", so the fetched note cannot be changed by accident.
        jhrzf.setEnabled(false);

        getjhrzf();
    }

    public void getjhrzf(){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else{
            JSONObject Obj=new JSONObject();
            try {
                // A device with no stored login number sends an empty ACCOUNT.
                String sjhm=SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
                Obj.put("ACCOUNT",sjhm);
                Obj.put("XLH",xlh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/GetJHRzf",Obj,jhrzfActivity.this,GET_JHR_ZF,jhrzfActivity.this);
        }
    }

    public void savejhrzf(){
        JSONObject Obj=new JSONObject();
        try {
            String sjhm=SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
            Obj.put("ACCOUNT",sjhm);
            Obj.put("JHRZF",jhrzf.getText().toString());
            Obj.put("XLH",xlh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/UpdateJHRzf",Obj,jhrzfActivity.this,UPDATE_JHR_ZF,jhrzfActivity.this);
    }

    public String getStringData(int id){
        return getResources().getString(id);
    }
    @Override
    public void onResponse(JSONObject result, int requestcode) {
        String state=result.optString("state");
        switch (requestcode){
            case GET_JHR_ZF:
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                }
                if(state.equals("0")){
                   // A data value that comes back as the text "null" shows as an empty box rather
                   // than that word.
                   String datas= result.optString("data").equals("null")?"":result.optString("data");
                    jhrzf.setText(datas);
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),"请求失败，请重试",getResources().getColor(R.color.white));
                }
                break;
            case UPDATE_JHR_ZF:
                // A state of "3" returns before the final log call, so that reply is not logged.
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    return;
                }
                // On failure the box stays unlocked and the label stays "完成", so pressing it again
                // retries the save.
                if(!state.equals("0")){
                    SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),"保存失败，请重试",getResources().getColor(R.color.white));
                }else{
                    setrighttext("编辑");
                    jhrzf.setEnabled(false);
                }
                break;
        }
        Log.e("result=====",result+"");
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();
        finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();
        // Offline, neither the label nor the box changes.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(jhrzf,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
        }else{
            if(getrighttext().equals("编辑")){
                setrighttext("完成");
                jhrzf.setEnabled(true);
            }else if(getrighttext().equals("完成")){
                savejhrzf();
            }
        }
    }
}
