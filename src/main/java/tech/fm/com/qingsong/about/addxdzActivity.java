/*
 * Collects a new address for the caller. Tapping rl_dz opens dzxzActivity, whose result supplies
 * the city, a location text shown on tv_right, and coordinates; the user types a detail line and
 * toggles swdqjzd. The title's right button checks the input and posts a Yhczdz JSON object
 * through Xutils. On state "0" with non-null data, onResponse returns sf_sx=1 with RESULT_OK and
 * closes the screen, while the left button closes it without setting a result.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;

/**
 * 添加新地点
 */
@ContentView(R.layout.activity_addxdz)
public class addxdzActivity extends ActivityDirector implements Xutils.XCallBack{
    /*标识码*/
    public final int ADD_CODE = 1 ;
    private static final int DATACOMEBACK=9;
    //控件
    @ViewInject(R.id.swdqjzd)
    SelectorImageView swdqjzd;       //设为当前地址
    @ViewInject(R.id.edt_dz)
    EditText edt_dz;                //详细地址
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.rl_dz)
    RelativeLayout rl_dz;

    String sf_zjhr,xlh;
    String city,xxdz;               //城市,详细地址
    /**
     * Coordinates from the picker result, sent as WX_JD and WX_WD. They stay 0.0 until a result
     * arrives, and getDoubleExtra also gives 0 when an extra is absent.
     */
    double pt_jd,pt_wd;
    /**
     * Becomes 1 only after a successful add, and is returned to the caller as the sf_sx extra.
     */
    int sf_sx=0;
    @Override
    protected void onCreate(Bundle savedInstanceState){         //系统加载方法
        super.onCreate(savedInstanceState);
        initTitle2("新地址",-1,-1,"取消","添加");
        Intent intent = getIntent();
        sf_zjhr =intent.getStringExtra("sf_zjhr");
        xlh  = intent.getStringExtra("xlh");
    }

    //校验并提交新地址
    public void ADDCZDZlist(){
        String edt_dzStr=edt_dz.getText().toString();
        // A picked location is required first, since xxdz is set only by the picker result, and
        // then a non-empty detail line. If either is missing, a snackbar is shown and nothing is
        // sent.
        if(StringUtils.StrisNullorEmpty(xxdz)){
            SnackbarUtils.getInstance().setonesnackbar(rl_dz,getResources().getColor(R.color.cusmucolor), "请选择位置", getResources().getColor(R.color.white));
        }else if(StringUtils.StrisNullorEmpty(edt_dzStr)){
            SnackbarUtils.getInstance().setonesnackbar(rl_dz,getResources().getColor(R.color.cusmucolor), "请填写详细地址", getResources().getColor(R.color.white));
        }else{
            JSONObject submitObj = new JSONObject();
            JSONObject Obj = new JSONObject();
            SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
            try {
                Obj.put("SB_XLH",xlh);
                // A checked selector is sent as 0 and an unchecked one as 1.
                Obj.put("SF_DQDZ",swdqjzd.isChecked()?0:1);
                Obj.put("WZ_SF","");
                Obj.put("WZ_CS",city);
                Obj.put("WZ_QX","");
                // Joins the picked location and the typed detail with one space: "A Road" plus
                // "Unit 3" gives "A Road Unit 3".
                Obj.put("WZ_SM",xxdz+" "+edt_dzStr);
                Obj.put("WX_JD",pt_jd);
                Obj.put("WX_WD",pt_wd);
                submitObj.put("Yhczdz",Obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Xutils.getInstance().postJson("http://www.service-host.example:9002/api/Business/AddBDotz",submitObj,this,ADD_CODE,this);
        }
    }

    public String getStringData(int tag){
        return getResources().getString(tag);
    }

    @Override
    public void onResponse(JSONObject result, int key) {

        String state= result.optString("state");
        switch (key){
            case ADD_CODE:
                // State "3", and state "0" with null data, both show the fwqyc message; any other
                // state shows a fixed failure text.
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(rl_dz,getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                    return;
                }else if(state.equals("0")){
                    // isNull is true both when "data" is missing and when it is JSON null.
                    if(result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(rl_dz,getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                        return;
                    } else{
                        sf_sx = 1;          //表示添加成功
                        Intent resultData = new Intent();
                        resultData.putExtra("sf_sx",sf_sx);
                        setResult(RESULT_OK,resultData);        //回调
                        finish();
                    }

                }else{
                    SnackbarUtils.getInstance().setonesnackbar(rl_dz,getResources().getColor(R.color.cusmucolor), "添加失败，请重试", getResources().getColor(R.color.white));
                }
        }
        Log.i("BASE64====","result:" +result);
    }

    @Event({R.id.swdqjzd,R.id.rl_dz})
    private void onClick(View view){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(swdqjzd,getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else {
            switch(view.getId()){
                case R.id.swdqjzd:
                    swdqjzd.toggle(!swdqjzd.isChecked());
                    break;
                case R.id.rl_dz:
                    Intent intent=new Intent(this,dzxzActivity.class);
                    // The chosen location comes back through onActivityResult under DATACOMEBACK.
                    startActivityForResult(intent,DATACOMEBACK);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void leftTextClick() {
        super.leftTextClick();      //左键点击
        finish();
    }

    @Override
    public void rightclick() {
        super.rightclick();     //右键点击
        // The add request is sent only while connected; otherwise only the no-network snackbar
        // appears.
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(swdqjzd,getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else {
            ADDCZDZlist(); //保存
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only RESULT_OK results are read, so a cancelled picker leaves the earlier location and
        // coordinates as they were.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case DATACOMEBACK:
                    city = data.getStringExtra("city");
                    xxdz = data.getStringExtra("xxdz");
                    pt_jd=data.getDoubleExtra("pt_jd",0);
                    pt_wd=data.getDoubleExtra("pt_wd",0);
                    Log.e("DATACOMEBACK===",city+";;;"+xxdz+";;;"+pt_jd+";;;"+pt_wd);
                    tv_right.setText(xxdz);
                    break;
                default:
                    break;
            }
        }
    }
}
