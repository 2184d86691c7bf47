/*
 * Feedback screen with one text box and a title bar whose left text cancels and whose right text
 * submits. Submitting requires a network connection and non-empty text. It then posts the stored
 * account under HM together with the text as ADVISE. onResponse reports the outcome in a snackbar
 * and, on state "0" with non-null data, closes the screen about a second later.
 */
package tech.fm.com.qingsong.My;

import android.os.Bundle;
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

//意见反馈
@ContentView(R.layout.activity_yjfk)
public class yjfkActivity extends ActivityDirector implements Xutils.XCallBack{
    /**
     * Key 3 ties the reply in onResponse to this submission.
     */
    public final int UPDATE_CODE=3;
    @ViewInject(R.id.edt_yj)
    EditText edt_yj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("意见建议", -1, -1, "取消", "提交");
    }
    public String getStringData(int id){
        return getResources().getString(id);
    }
    @Override
    public void rightclick() {
        if (!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no),getResources().getColor(R.color.white));
        }else if (!edt_yj.getText().toString().equals("")){
            saveyjjyinfo();
            // The base handler runs only on the submit path, after the request has been queued.
            super.rightclick();
        }else {
            SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),"请输入意见",getResources().getColor(R.color.white));
        }

    }
    public void saveyjjyinfo(){
        JSONObject Obj = new JSONObject();
        try {
            String sjhm= SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM","");
            Obj.put("HM", sjhm);
            Obj.put("ADVISE", edt_yj.getText().toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/Insertadvise", Obj, this, UPDATE_CODE, this);
    }

    @Override
    public void leftTextClick() {
        // Cancel closes the screen first and then lets the base handler run.
        finish();
        super.leftTextClick();
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key){
            case UPDATE_CODE:
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")){
                    // State "0" alone is not taken as success. When data is missing or JSON null,
                    // isNull is true, so the fwqyc message is shown and the screen stays open.
                    if (result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                    }else {
                        SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                        // The delay on a separate thread keeps the server's message visible for
                        // about a second before the screen closes.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }).start();
                    }
                }else {
                    // Any other state shows the server's msg, which optString returns as an empty
                    // string when the field is absent.
                    SnackbarUtils.getInstance().setonesnackbar(edt_yj,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                }
                break;
        }
    }
}
