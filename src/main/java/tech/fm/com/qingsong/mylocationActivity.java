/*
 * Lists the delivery addresses saved for the logged-in phone (SJHM from LOGIN prefs) and lets the
 * user pick, add, edit or delete one. Picking returns the address fields through setResult and
 * closes the screen. Adding and editing both open addlocationActivity under EDIT_CODE, and a
 * RESULT_OK back triggers a reload. Deleting asks for confirmation and then posts the ID. Both
 * requests reply through onResponse, which checks state once and then branches on the key; a
 * successful delete triggers a fresh list request.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.Adapter.SHDZAdapter;
import tech.fm.com.qingsong.BEAN.shdzBean;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.UI.MyListView;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.view.shdzbj;

/**
 * 收货地址: the shop's delivery addresses; a tap returns the address (spfragment / sp2fragment), 编辑 and 添加 open
 * addlocationActivity, 删除 deletes.
 */
@ContentView(R.layout.activity_mylocation)
public class mylocationActivity extends ActivityDirector implements Xutils.XCallBack, shdzbj {
    @ViewInject(R.id.shdz_list)
    MyListView shdz_list;
    @ViewInject(R.id.add_xdz)
    Button add_xdz;
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;

    private SHDZAdapter adapter;
    /**
     * Shared with SHDZAdapter and changed in place, so notifyDataSetChanged is enough to refresh
     * the list.
     */
    List<shdzBean> myshdzlst;
    /**
     * The logged-in phone, or "" if there is none; it is sent as APP_ACCOUNT when the list is
     * requested.
     */
    String sjhm;

    /**
     * EDIT_CODE is the activity request code for both adding and editing; LIST_CODE and
     * DELETE_CODE key the Xutils replies.
     */
    public final int EDIT_CODE = 3;
    public final int LIST_CODE = 1;
    public final int DELETE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("收货地址", R.drawable.back, -1);
        sjhm = SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
        myshdzlst = new ArrayList<>();
        // The activity is given to the adapter as the shdzbj that receives funbj and fundel.
        adapter = new SHDZAdapter(myshdzlst, this, this);
        shdz_list.setAdapter(adapter);
        shdz_list.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                getSHDZlist();
                // The refresh is marked complete right after the request is issued.
                shdz_list.onRefreshComplete();
            }
        });
        shdz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one past the index in myshdzlst, so position 1 picks the
                // first address.
                resultback(myshdzlst.get(position - 1));
            }
        });
        getSHDZlist();
    }

    /**
     * Returns the address fields except ID and ISDEFAULT, then closes the screen.
     */
    public void resultback(shdzBean dz) {
        Intent data = new Intent();
        data.putExtra("APP_ACCOUNT", dz.getAPP_ACCOUNT());
        data.putExtra("PROVINCE", dz.getPROVINCE());
        data.putExtra("CITY", dz.getCITY());
        data.putExtra("AREA", dz.getAREA());
        data.putExtra("FULL_ADDRESS", dz.getFULL_ADDRESS());
        data.putExtra("RECEIVER", dz.getRECEIVER());
        data.putExtra("TEL", dz.getTEL());
        setResult(RESULT_OK, data);
        finish();
    }

    //编辑
    @Override
    public void funbj(int position) {
        // Edit mode is seeded with every field of the address, including its ID and ISDEFAULT.
        shdzBean dz = myshdzlst.get(position);
        Intent intent = new Intent(this, addlocationActivity.class);
        intent.putExtra("ID", dz.getID());
        intent.putExtra("APP_ACCOUNT", dz.getAPP_ACCOUNT());
        intent.putExtra("PROVINCE", dz.getPROVINCE());
        intent.putExtra("CITY", dz.getCITY());
        intent.putExtra("AREA", dz.getAREA());
        intent.putExtra("FULL_ADDRESS", dz.getFULL_ADDRESS());
        intent.putExtra("RECEIVER", dz.getRECEIVER());
        intent.putExtra("TEL", dz.getTEL());
        intent.putExtra("ISDEFAULT", dz.getISDEFAULT());
        startActivityForResult(intent, EDIT_CODE);
    }

    //删除
    @Override
    public void fundel(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确认删除？");
        builder.setTitle("删除收货地址");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JSONObject Obj = new JSONObject();
                try {
                    // The ID is read when 确定 is pressed, using the position captured when the
                    // dialog was built.
                    Obj.put("ID", myshdzlst.get(position).getID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Xutils.getInstance().postJson("http://www.shop.example:9002/api/Sale/DelGodsAddress", Obj,
                        mylocationActivity.this, DELETE_CODE, mylocationActivity.this);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void getSHDZlist() {
        // isNetWorkConnected comes from ActivityDirector; when it is false, only a snackbar is
        // shown and no request is sent.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(add_xdz, getResources().getColor(R.color.cusmucolor),
                    getResources().getString(R.string.network_no_ag), getResources().getColor(R.color.white));
            return;
        }
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("APP_ACCOUNT", sjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.shop.example:9002/api/Sale/GetGodsAddressList", submitObj, this, LIST_CODE, this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // Error handling is shared: state "3" shows the server-error text, and any other non-"0"
        // state shows the reply's msg; neither branch runs the key switch.
        String state = result.optString("state");
        if (state.equals("3")) {
            SnackbarUtils.getInstance().setonesnackbar(shdz_list, getResources().getColor(R.color.cusmucolor),
                    getResources().getString(R.string.fwqyc), getResources().getColor(R.color.white));
            return;
        }
        if (!state.equals("0")) {
            SnackbarUtils.getInstance().setonesnackbar(shdz_list, getResources().getColor(R.color.cusmucolor),
                    result.optString("msg"), getResources().getColor(R.color.white));
            return;
        }
        switch (key) {
            case DELETE_CODE:
                // After a delete succeeds, the whole list is fetched again rather than removing
                // the row locally.
                getSHDZlist();
                break;
            case LIST_CODE:
                JSONArray data = result.optJSONArray("data");
                // The list is cleared first so the reply replaces the old addresses rather than
                // adding to them.
                myshdzlst.clear();
                Gson gson = new Gson();
                for (int i = 0; i < data.length(); i++) {
                    // Each array element is turned back into a string and parsed by Gson into an
                    // shdzBean.
                    myshdzlst.add(gson.fromJson(data.optJSONObject(i).toString(), shdzBean.class));
                }
                adapter.notifyDataSetChanged();
                // The empty-list hint tv_ts is shown only when the reply holds no addresses.
                tv_ts.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    //添加
    @Event(R.id.add_xdz)
    private void onClick(View view) {
        Intent intent = new Intent(this, addlocationActivity.class);
        // ID "0" with no other extras opens the add form, while editing passes the address's real
        // ID and fields.
        intent.putExtra("ID", "0");
        startActivityForResult(intent, EDIT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add or edit screen reloads the list; cancelling leaves it
        // unchanged.
        if (requestCode == EDIT_CODE && resultCode == Activity.RESULT_OK) {
            getSHDZlist();
        }
    }
}
