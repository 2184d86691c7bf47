/*
 * Renders a string array as a single-choice list for a selectDialog. The entry at nowpostions gets
 * cusmucolor and all others get fondcolor. Tapping an entry calls the supplied
 * DialogInterface.OnClickListener with the dialog and that entry's index. nowpostions is fixed at
 * construction, so the highlight moves only if a new adapter is built with another index.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.selectDialog;

public class SelectAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private DialogInterface.OnClickListener SingleChoiceItems;
    private selectDialog dialog;
    /**
     * Index of the highlighted entry; a value outside 0 to length-1 highlights none.
     */
    private int nowpostions;

    public SelectAdapter(String[] items, Context context, DialogInterface.OnClickListener SingleChoiceItems, selectDialog dialog, int nowpostions) {
        this.items = items;
        this.context = context;
        this.SingleChoiceItems = SingleChoiceItems;
        this.dialog = dialog;
        this.nowpostions = nowpostions;
    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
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
            convertView = View.inflate(context, R.layout.layout_select_item, null);
            holder.tv_fwx = convertView.findViewById(R.id.tv_fwx);
            convertView.setTag(holder);
        }
        holder.tv_fwx.setText(getItem(position));
        // Both branches set a color because a recycled row keeps its old one. For example, with
        // nowpostions 2, only row 2 gets cusmucolor and rows 0, 1 and 3 get fondcolor.
        if (nowpostions == position) {
            holder.tv_fwx.setTextColor(context.getResources().getColor(R.color.cusmucolor));
        } else {
            holder.tv_fwx.setTextColor(context.getResources().getColor(R.color.fondcolor));
        }
        holder.tv_fwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed as the DialogInterface argument, so the listener receives
                // the same dialog and index that a standard single-choice callback would give.
                SingleChoiceItems.onClick(dialog, position);
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tv_fwx;
    }
}
