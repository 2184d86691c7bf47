/*
 * Shows SBbean devices, each row with an avatar, the SBNC name and four action texts. gl and bj
 * open glActivity and bjActivity for the row's XLH. sc confirms and posts a delete, and yq shows
 * an ewmDialog built from JM_XLH. The delete reply returns through onResponse under DELETE_CODE
 * and is reported in a Snackbar on msxlist.getview(). On success, onResponse sets
 * peopleBean.qj_sf_sx to 1 and calls msxlist.sxlist().
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fm.com.qingsong.BEAN.SBbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.main.bjActivity;
import tech.fm.com.qingsong.main.glActivity;
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.main.view.Isxlist;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.ewmDialog;
import tech.fm.com.qingsong.utils.imageUtil;

public class LvAdapter extends BaseAdapter implements Xutils.XCallBack {
    private List<SBbean> mysblst;
    private Context context;
    /**
     * Provides the Snackbar anchor view and the sxlist call run after a successful delete.
     */
    private Isxlist msxlist;
    /**
     * Request key given to postJson for the delete and matched in onResponse.
     */
    public final int DELETE_CODE = 2;

    public LvAdapter(List<SBbean> mysblst, Context context, Isxlist msxlist) {
        this.mysblst = mysblst;
        this.context = context;
        this.msxlist = msxlist;
    }

    @Override
    public int getCount() {
        return mysblst.size();
    }

    @Override
    public SBbean getItem(int position) {
        return mysblst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView carries its ViewHolder as the tag, so the six lookups happen only
        // for newly inflated rows.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_sb_item, null);
            holder.iv_sbtx = convertView.findViewById(R.id.iv_sbtx);
            holder.tv_nc = convertView.findViewById(R.id.tv_nc);
            holder.tv_gl = convertView.findViewById(R.id.tv_gl);
            holder.tv_bj = convertView.findViewById(R.id.tv_bj);
            holder.tv_sc = convertView.findViewById(R.id.tv_sc);
            holder.tv_yq = convertView.findViewById(R.id.tv_yq);

            convertView.setTag(holder);
        }
        // A non-null SB_YH_TX is decoded from base64. An empty string yields a null bitmap, which
        // is passed on to imageUtil as is.
        if (getItem(position).getSB_YH_TX() != null) {
            Bitmap bitmap = base64ToBitmap(getItem(position).getSB_YH_TX());
            imageUtil.getInstance().glidetoimagewithBitmap(context, holder.iv_sbtx, context.getResources(), true, bitmap);
        } else {
            // holder is reassigned above, so it is not effectively final and cannot be captured by
            // the anonymous target. This final copy can.
            ViewHolder finalHolder = holder;
            // Without an avatar string, the defaulttx drawable is loaded as a centre-cropped
            // bitmap. setResource then wraps that bitmap in a circular RoundedBitmapDrawable
            // before setting it on the row's image.
            Glide.with(context).load(R.drawable.defaulttx).asBitmap().centerCrop().into(new BitmapImageViewTarget(finalHolder.iv_sbtx) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    finalHolder.iv_sbtx.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        holder.tv_nc.setText(getItem(position).getSBNC());
        // SF_ZJHR "1" is the only value that shows gl, while bj, sc and yq are visible in both
        // branches. Visibility is set on every bind because a recycled row keeps its previous
        // state.
        if (getItem(position).getSF_ZJHR().equals("1")) {
            holder.tv_gl.setVisibility(View.VISIBLE);
            holder.tv_bj.setVisibility(View.VISIBLE);
            holder.tv_sc.setVisibility(View.VISIBLE);
            holder.tv_yq.setVisibility(View.VISIBLE);
        } else {
            holder.tv_gl.setVisibility(View.GONE);
            holder.tv_bj.setVisibility(View.VISIBLE);
            holder.tv_sc.setVisibility(View.VISIBLE);
            holder.tv_yq.setVisibility(View.VISIBLE);
        }
        // Listeners are reattached on every bind so a recycled row acts on its current position.
        holder.tv_gl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, glActivity.class);
                intent.putExtra("xlh", getItem(position).getXLH());
                context.startActivity(intent);
            }
        });
        holder.tv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes six of the row's fields as extras, including the raw base64 SB_YH_TX
                // string.
                Intent intent = new Intent(context, bjActivity.class);
                intent.putExtra("xlh", getItem(position).getXLH());
                intent.putExtra("ZJHR", getItem(position).getSF_ZJHR());
                intent.putExtra("SBNC", getItem(position).getSBNC());
                intent.putExtra("XM", getItem(position).getXM());
                intent.putExtra("SB_YH_TX", getItem(position).getSB_YH_TX());
                intent.putExtra("SFZ", getItem(position).getSFZ());
                context.startActivity(intent);
            }
        });
        holder.tv_sc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.delete_s));
                builder.setTitle(context.getResources().getString(R.string.system_ts));
                builder.setPositiveButton(context.getResources().getString(R.string.yes),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The delete sends the SJHM from the "LOGIN" preferences (empty if
                                // absent) as ACCOUNT and the row's XLH. A JSONException is only
                                // printed, and the post still goes out.
                                JSONObject Obj = new JSONObject();
                                try {
                                    String sjhm = SharedpreUtils.getSpf(context,
                                            "LOGIN").getString("SJHM", "");
                                    Obj.put("ACCOUNT", sjhm);
                                    Obj.put("XLH", getItem(position).getXLH());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The dialog closes right after posting; the outcome is shown
                                // later by onResponse.
                                Xutils.getInstance().postJson("http://www.service.example:9002/api/Business/DelDeviceJhr", Obj, LvAdapter.this, DELETE_CODE, context);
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
            }
        });
        holder.tv_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dialog with the CustomAlertDialogBackground style, lets a back press
                // dismiss it, and sets JM_XLH before showing it.
                ewmDialog ewmdialog = new ewmDialog(context, R.style.CustomAlertDialogBackground);
                ewmdialog.setCancelable(true);
                ewmdialog.setEwm(getItem(position).getJM_XLH());
                ewmdialog.showDialog();
            }
        });
        return convertView;
    }

    public String getStringData(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        // Every reply is logged before dispatch on the key, whatever its key.
        Log.e("=============", "" + result);
        switch (key) {
            case DELETE_CODE:
                // optString gives "" for a missing state, which falls to the fixed failure
                // message.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc), context.getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    SnackbarUtils.getInstance().setonesnackbar(msxlist.getview(), context.getResources().getColor(R.color.cusmucolor),
                            result.optString("data"), context.getResources().getColor(R.color.white));
                    // Only the exact "删除成功" (delete succeeded) text counts as success. The static
                    // peopleBean.qj_sf_sx is set to 1 before sxlist runs.
                    if (result.optString("data").equals("删除成功")) {
                        peopleBean.qj_sf_sx = 1;
                        msxlist.sxlist();
                    }
                } else {
                    // Any state other than "0" or "3" shows "删除失败，请重试" (delete failed, retry) and
                    // leaves the list unchanged.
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
        // Malformed base64 makes decode throw IllegalArgumentException, and bytes that are not an
        // image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Caches one row's avatar and five texts for reuse across binds.
     */
    class ViewHolder {
        TextView tv_nc, tv_gl, tv_bj, tv_sc, tv_yq;
        ImageView iv_sbtx;
    }
}
