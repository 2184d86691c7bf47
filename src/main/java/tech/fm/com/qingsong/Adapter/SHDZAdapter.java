/*
 * Shows delivery-address records (shdzBean) as list rows with receiver and phone,
 * province/city/area, and full address. A marker is visible only when ISDEFAULT is 1. Delete and
 * edit views forward the row position to the shdzbj given in the constructor, through fundel and
 * funbj. Rows reuse a tagged ViewHolder, and XCallBack responses under DELETE_CODE are only
 * logged.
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

import tech.fm.com.qingsong.BEAN.shdzBean;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.view.shdzbj;

public class SHDZAdapter extends BaseAdapter implements Xutils.XCallBack {
    private Context context;
    private List<shdzBean> myshdzlst;
    shdzbj mshdzbj;

    public SHDZAdapter(List<shdzBean> myshdzlst, Context context, shdzbj mshdzbj) {
        this.myshdzlst = myshdzlst;
        this.context = context;
        this.mshdzbj = mshdzbj;
    }

    @Override
    public int getCount() {
        return myshdzlst.size();
    }

    @Override
    public shdzBean getItem(int position) {
        // Throws if the position is outside the list, so the list must not shrink without the view
        // being refreshed.
        return myshdzlst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A reused row keeps its ViewHolder in the tag, so lookups happen only on first
            // inflation.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_shdz_item, null);
            holder.tv_ssq = convertView.findViewById(R.id.tv_ssq);
            holder.tv_xxdz = convertView.findViewById(R.id.tv_xxdz);
            holder.tv_nmandtel = convertView.findViewById(R.id.tv_nmandtel);
            holder.tv_bs = convertView.findViewById(R.id.tv_bs);
            holder.tv_bj = convertView.findViewById(R.id.tv_bj);
            holder.tv_del = convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        }
        holder.tv_nmandtel.setText(getItem(position).getRECEIVER() + "   " + getItem(position).getTEL());
        holder.tv_ssq.setText(getItem(position).getPROVINCE() + " " + getItem(position).getCITY() + " " + getItem(position).getAREA());
        holder.tv_xxdz.setText(getItem(position).getFULL_ADDRESS());
        // The other branch uses INVISIBLE rather than GONE, so the marker keeps its space and rows
        // line up whether or not they are the default.
        if (getItem(position).getISDEFAULT() == 1) {
            holder.tv_bs.setVisibility(View.VISIBLE);
        } else {
            holder.tv_bs.setVisibility(View.INVISIBLE);
        }
        // Both click listeners are rebound on each call so the position they capture belongs to
        // the row currently shown, not to the row the view held before.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mshdzbj.fundel(position);
            }
        });
        holder.tv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mshdzbj.funbj(position);
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tv_ssq;
        TextView tv_xxdz;
        TextView tv_nmandtel;
        TextView tv_bs;
        TextView tv_bj;
        TextView tv_del;


    }

    //删除
    public final int DELETE_CODE = 2;

    //回调
    @Override
    public void onResponse(JSONObject result, int key) {
        // Logs the JSON only for DELETE_CODE; other keys do nothing.
        switch (key) {
            case DELETE_CODE:
                Log.e("LIST_CODE====", "" + result.toString());
                break;
        }
    }
}
