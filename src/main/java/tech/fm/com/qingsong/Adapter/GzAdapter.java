/*
 * Lists FSBbean entries, each row showing an image, the JSGX text, the JHR_HM account and an
 * action button. The button's label alone decides what a tap does. Rows whose SFSQ is 0 open an
 * agree/refuse dialog that posts under SQ_CODE, and other rows open a delete confirmation that
 * posts under DELETE_CODE. Both requests name this adapter as the Xutils callback, so replies
 * reach onResponse. onResponse reports them in a Snackbar anchored on msxlist.getview() and calls
 * msxlist.sxlist() when a reply counts as success.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fm.com.qingsong.BEAN.FSBbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.main.view.Isxlist;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

public class GzAdapter extends BaseAdapter implements Xutils.XCallBack {
    private List<FSBbean> mysblst;
    private Context context;
    /**
     * Supplies the Snackbar anchor view and the sxlist refresh that onResponse uses after a
     * successful request.
     */
    private Isxlist msxlist;
    /**
     * Request keys passed to postJson and switched on in onResponse; the two values must differ so
     * each reply reaches its own branch.
     */
    public final int SQ_CODE = 1;
    public final int DELETE_CODE = 2;

    public GzAdapter(List<FSBbean> mysblst, Context context, Isxlist msxlist) {
        this.mysblst = mysblst;
        this.context = context;
        this.msxlist = msxlist;
    }

    @Override
    public int getCount() {
        return mysblst.size();
    }

    @Override
    public FSBbean getItem(int position) {
        return mysblst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView already holds its ViewHolder as the tag, so views are looked up
        // only when a row is first inflated.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_sbgzr_item, null);
            holder.tv_gx = convertView.findViewById(R.id.tv_gx);
            holder.tv_zh = convertView.findViewById(R.id.tv_zh);
            holder.tv_caozuo = convertView.findViewById(R.id.tv_caozuo);
            holder.iv_sbtx = convertView.findViewById(R.id.iv_sbtx);
            convertView.setTag(holder);
        }
        // Only null is checked here, so an empty string still goes through base64ToBitmap. Zero
        // decoded bytes give a null bitmap, the same value the else branch passes.
        if (getItem(position).getJHR_TX() != null) {
            Bitmap bitmap = base64ToBitmap(getItem(position).getJHR_TX());
            imageUtil.getInstance().glidetoimagewithBitmap(context, holder.iv_sbtx, context.getResources(), true, bitmap);
        } else {
            imageUtil.getInstance().glidetoimagewithBitmap(context, holder.iv_sbtx, context.getResources(), true, null);
        }
        holder.tv_gx.setText(getItem(position).getJSGX());
        holder.tv_zh.setText(getItem(position).getJHR_HM());
        // The label is the only state the click handler reads. SFSQ 0 shows "操作" (action), and any
        // other value shows "删除" (delete).
        if (getItem(position).getSFSQ() == 0) {
            holder.tv_caozuo.setText("操作");
        } else {
            holder.tv_caozuo.setText("删除");
        }
        // A new listener is attached on every bind, so a recycled row's button captures the
        // current position rather than the one it was first built for.
        holder.tv_caozuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows labelled "删除" get the delete confirmation; any other label gets the
                // agree/refuse dialog.
                if (((TextView) v).getText().equals("删除")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.delete_s));
                    builder.setTitle(context.getResources().getString(R.string.system_ts));
                    builder.setPositiveButton(context.getResources().getString(R.string.yes),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The delete request sends the row's JHR_HM as ACCOUNT and its
                                    // SB_XLH as XLH. getItem(position) is read when the button is
                                    // pressed, not when the row was drawn. A JSONException from
                                    // put is only printed, and the request is still sent.
                                    JSONObject Obj = new JSONObject();
                                    try {
                                        Obj.put("ACCOUNT", getItem(position).getJHR_HM());
                                        Obj.put("XLH", getItem(position).getSB_XLH());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("LIST_CODE====", "" + getItem(position).getSB_XLH() + ";;;;" + Obj.toString());
                                    // The reply arrives in onResponse under DELETE_CODE. The
                                    // dialog closes right after posting and does not wait for the
                                    // reply.
                                    Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/DelDeviceJhr", Obj, GzAdapter.this, DELETE_CODE, context);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(context.getResources().getString(R.string.no),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    // The prompt text joins the requesting JHR_HM and the device SB_XLH into one
                    // question.
                    builder.setMessage("是否同意"+getItem(position).getJHR_HM()+"关注此设备"+getItem(position).getSB_XLH());
                    builder.setTitle(context.getResources().getString(R.string.system_ts));
                    // The positive button carries the noagree label and sends SFTY "拒绝" (refuse).
                    // The negative button below carries the agree label and sends "同意" (agree).
                    builder.setPositiveButton(context.getResources().getString(R.string.noagree),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    JSONObject Obj = new JSONObject();
                                    // ACCOUNT is the SJHM stored in the "LOGIN" preferences, or an
                                    // empty string when none is stored. HM and XLH come from the
                                    // tapped row.
                                    String sjhm = SharedpreUtils.getSpf(context,
                                            "LOGIN").getString("SJHM", "");
                                    try {
                                        Obj.put("ACCOUNT", sjhm);
                                        Obj.put("HM", getItem(position).getJHR_HM());
                                        Obj.put("XLH", getItem(position).getSB_XLH());
                                        Obj.put("SFTY", "拒绝");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Both answers post to the same URL under SQ_CODE and differ
                                    // only in SFTY.
                                    Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/UpdateSFSQ", Obj,
                                            GzAdapter.this, SQ_CODE, context);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(context.getResources().getString(R.string.agree),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    JSONObject Obj = new JSONObject();
                                    String sjhm = SharedpreUtils.getSpf(context,
                                            "LOGIN").getString("SJHM", "");
                                    try {
                                        Obj.put("ACCOUNT", sjhm);
                                        Obj.put("HM", getItem(position).getJHR_HM());
                                        Obj.put("XLH", getItem(position).getSB_XLH());
                                        Obj.put("SFTY", "同意");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Only the agree path logs its payload before posting.
                                    Log.e("LIST_CODE====", "" + getItem(position).getSB_XLH() + ";;;;" + Obj.toString());
                                    Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/UpdateSFSQ", Obj,
                                            GzAdapter.this, SQ_CODE, context);
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
        return convertView;
    }

    /**
     * Resolves a string resource through the held context; used for the fwqyc message.
     */
    public String getStringData(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // optString yields "" when state is absent, so such replies fall into the final else
        // branches below.
        String state = result.optString("state");
        switch (key) {
            case SQ_CODE:
                // State "3" shows the fwqyc resource string in both the SQ_CODE and DELETE_CODE
                // branches.
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), context.getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // For SQ_CODE, a "0" state with a null or missing data field is shown like
                    // state "3". Only a non-null data value is displayed and triggers the list
                    // refresh.
                    if (result.isNull("data")){
                        SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc), context.getResources().getColor(R.color.white));
                    }else {
                        SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                                result.optString("data"), context.getResources().getColor(R.color.white));
                        msxlist.sxlist();
                    }
                } else {
                    // Any other state, including a missing one, shows the fixed "操作失败，请重试"
                    // (operation failed, retry) text and leaves the list unchanged.
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            "操作失败，请重试", context.getResources().getColor(R.color.white));
                }
                break;
            case DELETE_CODE:
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), context.getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            result.optString("data"), context.getResources().getColor(R.color.white));
                    // Delete always shows whatever data holds, but refreshes only when data is
                    // exactly "删除成功" (delete succeeded). Any other "0" reply leaves the list as it
                    // is.
                    if (result.optString("data").equals("删除成功")) {
                        msxlist.sxlist();
                    }
                } else {
                    // Non-"0", non-"3" states, an absent state included, show "删除失败，请重试" (delete
                    // failed, retry).
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            "删除失败，请重试", context.getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 把base64位字符串转换成图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed base64 makes decode throw IllegalArgumentException, and undecodable image
        // bytes make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Caches one row's three texts and image so that rebinding needs no lookups.
     */
    class ViewHolder {
        TextView tv_gx, tv_zh, tv_caozuo;
        ImageView iv_sbtx;
    }
}
