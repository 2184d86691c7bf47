/*
 * Shows AMap PoiItem search results in rows of layout_poi_item, with each place's title above its
 * snippet, reusing recycled rows.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import tech.fm.com.qingsong.R;

/**
 * Places found by a keyword search (JJTXActivity, dzxzActivity): the place's name and its address.
 */
public class SuggestAddressAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> poiItems;

    public SuggestAddressAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one layout is used, so any recycled row can be rebound directly.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_poi_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(getItem(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_snippet)).setText(getItem(position).getSnippet());
        return convertView;
    }
}
