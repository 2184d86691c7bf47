/*
 * Binds a list of BSbean records to rows of layout_bs_item, one row per list entry, and reuses
 * recycled rows.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.BEAN.BSbean;
import tech.fm.com.qingsong.R;

/**
 * 病史列表 (dzbsActivity): disease name, diagnosis date and whether it is cured (SF_ZY 1) or in treatment.
 */
public class BSAdapter extends BaseAdapter {
    private Context context;
    private List<BSbean> mybslst;

    public BSAdapter(List<BSbean> mybslst, Context context) {
        this.mybslst = mybslst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mybslst.size();
    }

    @Override
    public BSbean getItem(int position) {
        return mybslst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when ListView offers no recycled one; otherwise the old row
            // is rebound, which is why every TextView is set again on each call.
            convertView = View.inflate(context, R.layout.layout_bs_item, null);
        }
        // SF_ZY picks a string resource rather than text: 1 shows about_yzy, and any other value,
        // such as 0 or 2, shows about_zlz.
        BSbean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_blmc)).setText(bean.getBL_MC());
        ((TextView) convertView.findViewById(R.id.tv_qzrq)).setText(bean.getQZRQ());
        ((TextView) convertView.findViewById(R.id.tv_sfzy)).setText(bean.getSF_ZY() == 1 ? R.string.about_yzy : R.string.about_zlz);
        return convertView;
    }
}
