/*
 * Shows XLbean records as four-column rows: XLXX, XLSX, YCXL and the YC_RQ date. YCXL is colored
 * red whenever XLLX is non-zero. Column widths come from the width passed in and are set only when
 * a row is first inflated. As an Xutils.XCallBack it logs responses received under DELETE_CODE.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import tech.fm.com.qingsong.BEAN.XLbean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.Xutils;

public class XLAdapter extends BaseAdapter implements Xutils.XCallBack {
    private Context context;
    private List<XLbean> myxllst;
    /**
     * Total row width used to split the four columns.
     */
    private int width;

    public XLAdapter(List<XLbean> myxllst, Context context, int width) {
        this.myxllst = myxllst;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return myxllst.size();
    }

    @Override
    public XLbean getItem(int position) {
        return myxllst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_xl_item, null);
            holder.tv_xlxx = convertView.findViewById(R.id.tv_xlxx);
            holder.tv_xlsx = convertView.findViewById(R.id.tv_xlsx);
            holder.tv_xlz = convertView.findViewById(R.id.tv_xlz);
            holder.tv_xlrq = convertView.findViewById(R.id.tv_xlrq);

            // With integer division and width 1080, the first three columns get 250 each and the
            // date column 330, which adds back to 1080. These widths are fixed when the row is
            // inflated, so reused rows keep them.
            holder.tv_xlxx.setWidth(width / 4 - 20);
            holder.tv_xlsx.setWidth(width / 4 - 20);
            holder.tv_xlz.setWidth(width / 4 - 20);
            holder.tv_xlrq.setWidth(width / 4 + 60);
            convertView.setTag(holder);
        }
        holder.tv_xlxx.setText(String.valueOf(getItem(position).getXLXX()));
        holder.tv_xlsx.setText(String.valueOf(getItem(position).getXLSX()));
        holder.tv_xlz.setText(String.valueOf(getItem(position).getYCXL()));
        // Any XLLX other than 0 turns the value red; both branches set a color so a recycled row
        // does not carry red over.
        if (getItem(position).getXLLX() == 0) {//正常范围内
            holder.tv_xlz.setTextColor(context.getResources().getColor(R.color.fondcolor));

        } else {

            holder.tv_xlz.setTextColor(context.getResources().getColor(R.color.red));
        }
        // Every space becomes a line break, so a "date time" value shows as two lines in the
        // narrow date column.
        holder.tv_xlrq.setText(getItem(position).getYC_RQ().replace(" ", "\n"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_xlxx;
        TextView tv_xlsx;
        TextView tv_xlz;
        TextView tv_xlrq;

    }

    //删除
    public final int DELETE_CODE = 2;

    //回调
    @Override
    public void onResponse(JSONObject result, int key) {
        // Only the DELETE_CODE key is logged; any other key falls through untouched.
        switch (key) {
            case DELETE_CODE:
                Log.e("LIST_CODE====", "" + result.toString());
                break;
        }
    }
}
