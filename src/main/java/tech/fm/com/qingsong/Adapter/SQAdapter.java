/*
 * Shows SQBean records as simple list rows, binding JSGX and SB_XLH into two text views. Inflated
 * rows are reused through a ViewHolder kept in the view's tag, so only the first display of a row
 * pays for the lookups.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.BEAN.SQBean;
import tech.fm.com.qingsong.R;

public class SQAdapter extends BaseAdapter {
    private Context context;
    private List<SQBean> mysblst;

    public SQAdapter(List<SQBean> mysblst, Context context) {
        this.mysblst = mysblst;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows; the list is the caller's, held by reference.
        return mysblst.size();
    }

    @Override
    public SQBean getItem(int position) {
        return mysblst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view carries its holder as its tag, so it is read back instead of searching
        // the layout again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_sq_item, null);
            holder.tv_jsgx = convertView.findViewById(R.id.tv_jsgx);
            holder.tv_sbid = convertView.findViewById(R.id.tv_sbid);
            holder.tv_zt = convertView.findViewById(R.id.tv_zt);
            convertView.setTag(holder);
        }
        // Both texts are set on every call so recycled rows never keep a previous record's values.
        holder.tv_jsgx.setText(getItem(position).getJSGX());
        holder.tv_sbid.setText(getItem(position).getSB_XLH());
        return convertView;
    }

    class ViewHolder {
        TextView tv_jsgx;
        TextView tv_sbid;
        TextView tv_zt;

    }

}
