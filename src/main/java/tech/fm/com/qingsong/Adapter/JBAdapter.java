/*
 * Binds jbmxBean step records to rows of layout_jb_item, one per record, reusing recycled rows.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.fm.com.qingsong.BEAN.jbmxBean;
import tech.fm.com.qingsong.R;

/**
 * 计步信息 (jbmxActivity): one row per step record, its time span and the steps counted in it.
 */
public class JBAdapter extends BaseAdapter {
    private Context context;
    private List<jbmxBean> myjblst;

    public JBAdapter(List<jbmxBean> myjblst, Context context) {
        this.myjblst = myjblst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return myjblst.size();
    }

    @Override
    public jbmxBean getItem(int position) {
        return myjblst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when ListView has no recycled row to hand back.
            convertView = View.inflate(context, R.layout.layout_jb_item, null);
        }
        // The span is start and end joined by " - ", and the step count gets the 步 suffix: BS 1200
        // shows "1200步".
        jbmxBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_jbsj)).setText(bean.getStartTime() + " - " + bean.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_jbbs)).setText(bean.getBS() + "步");
        return convertView;
    }
}
