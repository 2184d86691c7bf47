/*
 * Shows order records (myddBean) as list rows. Each row shows the order number, payment
 * transaction number, three timestamps, courier name and tracking number, goods picture, name,
 * price, quantity, address with receiver, a status label and a totals line. A row layout is
 * inflated once and then reused through a ViewHolder stored as the view's tag. The confirm view
 * appears only for status 3, and tapping it hands the row position to the ddlistview given in the
 * constructor. As an Xutils.XCallBack it only logs responses that arrive under DELETE_CODE.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

import tech.fm.com.qingsong.BEAN.myddBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.view.ddlistview;

public class MYDDAdapter extends BaseAdapter implements Xutils.XCallBack {
    private Context context;
    /**
     * Stored by reference as passed in, so later changes the caller makes to this list show up
     * once the list view is told to refresh.
     */
    private List<myddBean> myddlst;
    /**
     * Receives the confirm taps from getView, so it must be set before any status-3 row's confirm
     * view is tapped.
     */
    ddlistview mddlistview;

    public MYDDAdapter(List<myddBean> myddlst, Context context, ddlistview mddlistview) {
        this.myddlst = myddlst;
        this.context = context;
        this.mddlistview = mddlistview;
    }

    @Override
    public int getCount() {
        // The row count follows the list directly, so an empty list gives no rows.
        return myddlst.size();
    }

    @Override
    public myddBean getItem(int position) {
        return myddlst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to an order when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_mydd_item, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_bz = convertView.findViewById(R.id.tv_bz);
            holder.tv_sl = convertView.findViewById(R.id.tv_sl);
            holder.tv_shdz = convertView.findViewById(R.id.tv_shdz);
            holder.tv_zt = convertView.findViewById(R.id.tv_zt);
            holder.tv_spzj = convertView.findViewById(R.id.tv_spzj);
            holder.tv_qrsh = convertView.findViewById(R.id.tv_qrsh);
            holder.tv_ddbh = convertView.findViewById(R.id.tv_ddbh);
            holder.tv_zfbjyh = convertView.findViewById(R.id.tv_zfbjyh);
            holder.tv_cjsj = convertView.findViewById(R.id.tv_cjsj);
            holder.tv_fksj = convertView.findViewById(R.id.tv_fksj);
            holder.tv_fhsj = convertView.findViewById(R.id.tv_fhsj);
            holder.tv_kdmc = convertView.findViewById(R.id.tv_kdmc);
            holder.tv_kddh = convertView.findViewById(R.id.tv_kddh);
            holder.iv = convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }
        // Every field is set on each call because a recycled row still shows the previous order's
        // values.
        holder.tv_ddbh.setText("订单编号:" + getItem(position).getORDER_NUMBER());
        holder.tv_zfbjyh.setText("支付宝交易号:" + getItem(position).getZFBNUMBER());
        holder.tv_cjsj.setText("创建时间:" + getItem(position).getCREATEDATE());
        holder.tv_fksj.setText("付款时间:" + getItem(position).getPAYDATE());
        holder.tv_fhsj.setText("发货时间:" + getItem(position).getDeliverDATE());
        holder.tv_kdmc.setText("快递名称:" + getItem(position).getEXPRESSCOMPANY());
        holder.tv_kddh.setText("快递单号:" + getItem(position).getEXPRESSNO());
        // With an empty picture URL no load is started and the row's earlier picture is cleared.
        if (!TextUtils.isEmpty(getItem(position).getGODSPIC())) {
            Glide.with(context).load(getItem(position).getGODSPIC()).into(holder.iv);
        } else {
            Glide.clear(holder.iv);
        }
        holder.tv_name.setText(getItem(position).getGODSNAME());
        holder.tv_price.setText("￥" + getItem(position).getPRICE());
        holder.tv_bz.setText(getItem(position).getREMARKS());
        holder.tv_sl.setText("x" + getItem(position).getQUANTITY());
        // Province, city and area are joined with spaces, and the full address follows with no
        // separator. Receiver and phone go on a second line, for example "P C A" + "Street 1"
        // gives "P C AStreet 1".
        holder.tv_shdz.setText(getItem(position).getPROVINCE() + " " + getItem(position).getCITY() + " " + getItem(position).getAREA() + getItem(position).getFULL_ADDRESS() + "\n收货人信息：" + getItem(position).getRECEIVER() + "  " + getItem(position).getTEL());
        // Status codes 0 to 8 each pick a label; any other value leaves ddzt as the empty string,
        // so the status view is cleared.
        int zt = getItem(position).getZT();
        String ddzt = "";
        if (zt == 0) {
            ddzt = "下单";
        } else if (zt == 1) {
            ddzt = "已付款";
        } else if (zt == 2) {
            ddzt = "已出库";
        } else if (zt == 3) {
            ddzt = "已发货";
        } else if (zt == 4) {
            ddzt = "交易完成";
        } else if (zt == 5) {
            ddzt = "过期";
        } else if (zt == 6) {
            ddzt = "作废";
        } else if (zt == 7) {
            ddzt = "申请退款";
        } else if (zt == 8) {
            ddzt = "退款成功";
        }
        holder.tv_zt.setText(ddzt);
        // Both branches are needed: without the GONE branch, a recycled row that once showed
        // status 3 would keep its confirm view.
        if (zt == 3) {
            holder.tv_qrsh.setVisibility(View.VISIBLE);
        } else {
            holder.tv_qrsh.setVisibility(View.GONE);
        }
        holder.tv_spzj.setText("共" + getItem(position).getQUANTITY() + "件商品 合计：￥" + getItem(position).getTOTAL_PRICE() + "(含运费￥" + getItem(position).getFREIGHT() + ")");
        // The listener is replaced on every bind so that the captured final position always
        // matches the row now shown.
        holder.tv_qrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mddlistview.qrshfun(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding skips repeated lookups.
     */
    class ViewHolder {

        TextView tv_name;
        TextView tv_price;
        TextView tv_bz;
        TextView tv_sl;
        TextView tv_shdz;
        TextView tv_zt;
        TextView tv_spzj;
        TextView tv_qrsh;
        TextView tv_ddbh;
        TextView tv_zfbjyh;
        TextView tv_cjsj;
        TextView tv_fksj;
        TextView tv_fhsj;
        TextView tv_kdmc;
        TextView tv_kddh;
        ImageView iv;

    }

    //删除
    public final int DELETE_CODE = 2;

    //回调
    @Override
    public void onResponse(JSONObject result, int key) {
        // Only the DELETE_CODE key is handled, by logging the JSON; responses under any other key
        // are ignored.
        switch (key) {
            case DELETE_CODE:
                Log.e("LIST_CODE====", "" + result.toString());
                break;
        }
    }
}
