/*
 * Binds TXFWBEAN orders to rows of layout_dd_item and maps the numeric status to a label. The
 * cancel action is not handled here: clicking it passes the order's ID to the ddinter given to the
 * constructor. Rows are recycled, so visibility and click listeners are reset on every bind.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.BEAN.TXFWBEAN;
import tech.fm.com.qingsong.My.ddinter;
import tech.fm.com.qingsong.R;

/**
 * 服务订单 (Activity_dd): one 探寻服务 order per row. ZT 0 待处理, 1 处理中, 2 已完成, 3 已取消; while an order
 * waits (ZT 0) the row offers 取消订单, which hands its ID to ddinter.qxddhttp (UpdateTXFWZT).
 */
public class DDAdapter extends BaseAdapter {
    /**
     * The index is the ZT code, so the order of these labels must match the status numbers.
     */
    private static final String[] ZT = {"待处理", "处理中", "已完成", "已取消"};
    private Context context;
    private List<TXFWBEAN> myddlst;
    private ddinter mddinter;

    public DDAdapter(List<TXFWBEAN> myddlst, Context context, ddinter mddinter) {
        this.myddlst = myddlst;
        this.context = context;
        this.mddinter = mddinter;
    }

    @Override
    public int getCount() {
        return myddlst.size();
    }

    @Override
    public TXFWBEAN getItem(int position) {
        return myddlst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_dd_item, null);
        }
        final TXFWBEAN bean = getItem(position);
        // The bounds check keeps an unknown status from throwing: zt 2 shows "已完成", while -1 or 4
        // leaves the label empty.
        int zt = bean.getZT();
        ((TextView) convertView.findViewById(R.id.tv_dh)).setText("订单编号:" + bean.getDH());
        ((TextView) convertView.findViewById(R.id.tv_zt)).setText(zt >= 0 && zt < ZT.length ? ZT[zt] : "");
        ((TextView) convertView.findViewById(R.id.tv_sbnc)).setText("设备:" + bean.getSBNC());
        ((TextView) convertView.findViewById(R.id.tv_wzsm)).setText("探寻地址:" + bean.getWZ_SM());
        ((TextView) convertView.findViewById(R.id.tv_tjrq)).setText("提交时间:" + bean.getTJ_RQ());
        // The handler line is hidden while CLR_XM is null.
        TextView tv_clr = convertView.findViewById(R.id.tv_clr);
        tv_clr.setVisibility(bean.getCLR_XM() == null ? View.GONE : View.VISIBLE);
        tv_clr.setText("处理人:" + bean.getCLR_XM() + "  " + bean.getCLR_HM());
        TextView tv_qxdd = convertView.findViewById(R.id.tv_qxdd);
        // Only a waiting order (zt 0) shows the cancel text; the GONE branch clears it from a
        // recycled row that last showed a waiting order.
        tv_qxdd.setVisibility(zt == 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind and captures the final bean, so a recycled row
        // always cancels the order it currently shows.
        tv_qxdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mddinter.qxddhttp(bean.getID());
            }
        });
        return convertView;
    }
}
