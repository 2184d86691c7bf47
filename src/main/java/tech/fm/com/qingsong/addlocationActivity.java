/*
 * Edits or creates a delivery address. onCreate reads an "ID" extra; when it is not "0" it fills
 * the form from the other extras, and otherwise it starts with the default switch on. Tapping the
 * region text opens ChangeAddressPopwindow, which writes the chosen province, city and area back
 * into tv_szdq as one space-separated string. The submit button checks the four inputs in order,
 * builds a JSONObject and posts it through Xutils with key ADD_ADDRESS. onResponse then reacts to
 * the reply's "state" field, and on "0" returns RESULT_OK to the caller after a one-second pause.
 */
package tech.fm.com.qingsong;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.UI.ChangeAddressPopwindow;
import tech.fm.com.qingsong.UI.SelectorImageView;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;

@ContentView(R.layout.activity_addlocation)
public class addlocationActivity extends ActivityDirector implements Xutils.XCallBack{

    /**
     * Request key passed to postJson and matched again in onResponse, so the reply can be told
     * apart from other requests.
     */
    private final  int ADD_ADDRESS=1;

    @ViewInject(R.id.edt_shr)
    EditText edt_shr;

    @ViewInject(R.id.edt_lxfs)
    EditText edt_lxfs;

    @ViewInject(R.id.edt_xxdz)
    EditText edt_xxdz;

    @ViewInject(R.id.tv_szdq)
    TextView tv_szdq;

    @ViewInject(R.id.swdqjzd)
    SelectorImageView swdqjzd;

    @ViewInject(R.id.add_xdz)
    Button add_xdz;

    /**
     * Address parts taken from the launching Intent. PROVINCE, CITY and AREA are also parsed again
     * from tv_szdq before the picker opens. An ID of "0" means a new address.
     */
    String PROVINCE,CITY,AREA,FULL_ADDRESS,RECEIVER,TEL,APP_ACCOUNT,ID;

    /**
     * When editing, a value of 1 turns the default switch on and any other value leaves it off.
     */
    int ISDEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("添加地址", R.drawable.back, -1);
       Intent intent= getIntent();
         ID=intent.getStringExtra("ID");
        // The caller must supply the ID extra, because equals is called on it directly. Any value
        // other than "0" is handled as an existing address to edit.
        if (!ID.equals("0")){
            APP_ACCOUNT=intent.getStringExtra("APP_ACCOUNT");
             PROVINCE=intent.getStringExtra("PROVINCE");
             CITY=intent.getStringExtra("CITY");
            AREA=intent.getStringExtra("AREA");
            FULL_ADDRESS=intent.getStringExtra("FULL_ADDRESS");
            RECEIVER=intent.getStringExtra("RECEIVER");
            TEL=intent.getStringExtra("TEL");
           ISDEFAULT=intent.getIntExtra("ISDEFAULT",0);
            edt_shr.setText(RECEIVER);
            edt_lxfs.setText(TEL);
            // Joins the three region parts with single spaces, which is the format the click
            // handler and the submit step later split on.
            tv_szdq.setText(PROVINCE+" "+CITY+" "+AREA);
            edt_xxdz.setText(FULL_ADDRESS);
            swdqjzd.toggle(ISDEFAULT==1);
        }else {
            // A new address starts out marked as the default.
            swdqjzd.toggle(true);
        }
        HintSet.sethint(edt_shr,"收货人");
        HintSet.sethint(edt_lxfs,"联系方式");
        HintSet.sethint(edt_xxdz,"详细地址");
    }

    @Event({R.id.tv_szdq,R.id.swdqjzd,R.id.add_xdz})
    private void  onClick(View view){
        switch (view.getId()){
            case R.id.tv_szdq:
                String  szdq=tv_szdq.getText().toString();
                // Seeds the picker with the current region. The text must hold three
                // space-separated parts: for example, "A B C" gives PROVINCE A, CITY B and AREA C.
                // When the text is empty the fields keep their earlier values, which are null for
                // a new address.
                if (!szdq.equals("")){
                    PROVINCE=szdq.split(" ")[0];
                    CITY=szdq.split(" ")[1];
                    AREA=szdq.split(" ")[2];
                }
                Log.e("=======","==="+PROVINCE+";;;"+CITY+";;;"+AREA);
                ChangeAddressPopwindow    mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
                mChangeAddressPopwindow.setAddress(PROVINCE, CITY, AREA);
                mChangeAddressPopwindow.showAtLocation(tv_szdq, Gravity.BOTTOM, 0, 0);


                // The listener only rewrites tv_szdq. The fields are refreshed from that text the
                // next time the picker opens, and the text is split again on submit.
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener(){
                    @Override
                    public void onClick(String province, String city, String area) {
                             tv_szdq.setText(province+" "+city+" "+area);
                    }
                });

                break;
            case R.id.swdqjzd:

                // Each tap flips the default switch.
                swdqjzd.toggle( ! swdqjzd.isChecked());
                break;
            case R.id.add_xdz:

                String shrstr=edt_shr.getText().toString();
                String lxfsstr=edt_lxfs.getText().toString();
                String xxdzstr=edt_xxdz.getText().toString();
                String szdqstr=tv_szdq.getText().toString();
                // The checks run in form order and stop at the first empty field, so each tap
                // shows only one hint snackbar.
                if ( shrstr.isEmpty()){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),"请填写收货人信息",getResources().getColor(R.color.white));
                    break;
                }if ( lxfsstr.isEmpty()){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),"请填写联系方式",getResources().getColor(R.color.white));
                    break;
                }if ( szdqstr.equals("")){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),"请选择所在地区",getResources().getColor(R.color.white));
                    break;
                }if ( xxdzstr.isEmpty()){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),"请填写详细地址",getResources().getColor(R.color.white));
                    break;
                }
            JSONObject Obj  = new JSONObject();
             // Account number stored under "SJHM" in the "LOGIN" preferences, or an empty string
             // if none is stored.
             String    sjhm=SharedpreUtils.getSpf(this,"LOGIN").getString("SJHM", "");
                try {
                        if (!ID.equals("0"))     Obj.put("ID", ID);//代表修改
                        Obj.put("APP_ACCOUNT", sjhm);
                        // The region is split on single spaces into province, city and area,
                        // matching how onCreate and the picker listener build the text.
                        Obj.put("PROVINCE", szdqstr.split(" ")[0]);
                        Obj.put("CITY", szdqstr.split(" ")[1]);
                        Obj.put("AREA", szdqstr.split(" ")[2]);
                        Obj.put("FULL_ADDRESS", xxdzstr);
                        Obj.put("RECEIVER", shrstr);
                        Obj.put("TEL",lxfsstr);
                        // The default flag is sent as the string "1" or "0", while the incoming
                        // extra is read as an int.
                        Obj.put("ISDEFAULT", swdqjzd.isChecked()?"1":"0");

                   } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                // The reply arrives in onResponse with key ADD_ADDRESS.
                Xutils.getInstance().postJson("http://www.shop.example:9002/api/Sale/AddGodsAddress", Obj, this, ADD_ADDRESS,this);



                break;
            default:

                break;
        }

    }

    public String  getStringData(int id){

    return  getResources().getString(id);

    }


    @Override
    public void onResponse(JSONObject result,int key) {

        Log.i("BASE64====", "result:"+result);
        // optString gives an empty string when "state" is missing. That case falls to the last
        // branch and shows msg.
        String state = result.optString("state");
        switch (key){
            case ADD_ADDRESS:
                // For "3" the snackbar shows the R.string.fwqyc text instead of the server's msg.
                if (state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),getStringData(R.string.fwqyc),getResources().getColor(R.color.white));
                }else if (state.equals("0")){
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));

                    // A background thread waits one second so the success snackbar can be seen. It
                    // then sets RESULT_OK with an empty Intent and finishes the activity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Intent data= new Intent();

                            setResult(RESULT_OK,data);
                            finish();
                        }
                    }).start();

                }else {
                    SnackbarUtils.getInstance().setonesnackbar(add_xdz,getResources().getColor(R.color.cusmucolor),result.optString("msg"),getResources().getColor(R.color.white));
                }


                break;
            default:
        }
    }

}
