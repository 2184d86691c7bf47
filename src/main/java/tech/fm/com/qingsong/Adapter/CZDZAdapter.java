/*
 * Binds CZDZbean addresses to rows of layout_czdz_item, reusing recycled rows. Each row shows the
 * address text, a region line built from three nullable parts, and a marker that is visible only
 * for the current address.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.BEAN.CZDZbean;
import tech.fm.com.qingsong.R;

/**
 * 常驻地址列表 (czdzActivity): the address, its province/city/district, and a mark on the current one (SF_DQDZ 0, as addxdzActivity writes it).
 */
public class CZDZAdapter extends BaseAdapter {
    private Context context;
    private List<CZDZbean> myczdzlst;

    public CZDZAdapter(List<CZDZbean> myczdzlst, Context context) {
        this.myczdzlst = myczdzlst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return myczdzlst.size();
    }

    @Override
    public CZDZbean getItem(int position) {
        return myczdzlst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each bind, including the marker's
        // visibility.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_czdz_item, null);
        }
        // The region line joins province, city and district with no separator, and a null part
        // becomes empty: province "P", city null and district "D" give "PD".
        CZDZbean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_wzsm)).setText(bean.getWZ_SM());
        ((TextView) convertView.findViewById(R.id.tv_wzqy)).setText(
                (bean.getWZ_SF() == null ? "" : bean.getWZ_SF()) + (bean.getWZ_CS() == null ? "" : bean.getWZ_CS())
                        + (bean.getWZ_QX() == null ? "" : bean.getWZ_QX()));
        // Visibility is set both ways because a recycled row may still show the marker of an
        // earlier address; any SF_DQDZ other than 0 hides it.
        convertView.findViewById(R.id.tv_dqdz).setVisibility(bean.getSF_DQDZ() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
