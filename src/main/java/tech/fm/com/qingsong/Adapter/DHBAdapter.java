/*
 * Binds a list of DHBZbean records to rows inflated from layout_dhb_item, each showing a
 * base64-decoded image and two text fields. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag. onResponse receives Xutils replies keyed by request code and only logs them.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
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

import org.json.JSONObject;

import tech.fm.com.qingsong.BEAN.DHBZbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

public class DHBAdapter extends BaseAdapter implements Xutils.XCallBack {
    private List<DHBZbean> mydhblst;
    private Context context;
    /**
     * Request key matched in onResponse; it is the only key handled there, and its reply is just
     * logged.
     */
    public final int DELETE_CODE = 2;
    public DHBAdapter(List<DHBZbean> mydhblst, Context context) {
        this.mydhblst = mydhblst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mydhblst.size();
    }

    @Override
    public DHBZbean getItem(int position) {
        return mydhblst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as the tag, so the three
        // findViewById lookups run only when a new row is inflated.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_dhb_item, null);
            holder.dhb_tx = convertView.findViewById(R.id.dhb_tx);
            holder.edt_xm = convertView.findViewById(R.id.edt_xm);
            holder.edt_hm = convertView.findViewById(R.id.edt_hm);
            convertView.setTag(holder);
        }
            // The image is set in both branches, so a recycled row never keeps the previous item's
            // picture. A null or empty DHB_TX skips decoding and passes a null bitmap to
            // imageUtil.
            if (getItem(position).getDHB_TX() != null && !getItem(position).getDHB_TX().equals("")) {
                Bitmap bitmap = base64ToBitmap(getItem(position).getDHB_TX());
                imageUtil.getInstance().glidetoimagewithBitmap(context, holder.dhb_tx, context.getResources(), true, bitmap);
            } else {
                imageUtil.getInstance().glidetoimagewithBitmap(context, holder.dhb_tx, context.getResources(), true, null);
            }
        holder.edt_xm.setText(getItem(position).getDHB_XM());
        holder.edt_hm.setText(getItem(position).getDHB_HM());
            return convertView;
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case DELETE_CODE:
                Log.e("LIST_CODE====", "" + result.toString());
                break;
            default:
                break;
        }
    }

    /**
     * 把base64位字符串转换成图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException. Bytes that are not
        // a decodable image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    /**
     * Caches one row's views so that rebinding a recycled row needs no further lookups.
     */
    class ViewHolder{
        ImageView dhb_tx;
        TextView edt_xm, edt_hm;
    }
}
