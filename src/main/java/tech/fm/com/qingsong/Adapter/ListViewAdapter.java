/*
 * Binds TJArticleBean articles to one of three row layouts chosen by how many image URLs each
 * article has. getItemViewType counts the non-empty images. getView uses that count both to pick
 * the layout for a new row and to decide which ImageViews to load through Glide, so ListView only
 * ever recycles rows of the same layout.
 */
package tech.fm.com.qingsong.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.R;

/**
 * Article rows (HomeListActivity, MyCollectActivity): the row layout follows how many of IMAGE1..IMAGE3 are set —
 * main_item_0 with none, main_item_1 with one (IMAGE1), main_item_3 with two or three.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * Indexed by the view type (0 to 3); types 2 and 3 share main_item_3, which has three
     * ImageViews.
     */
    private static final int[] LAYOUTS = {R.layout.main_item_0, R.layout.main_item_1, R.layout.main_item_3, R.layout.main_item_3};
    private Context context;
    private List<mainBean.DataBean.TJArticleBean> lvlist;

    public ListViewAdapter(Context context, List<mainBean.DataBean.TJArticleBean> lvlist) {
        this.context = context;
        this.lvlist = lvlist;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return, which is 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        mainBean.DataBean.TJArticleBean bean = lvlist.get(position);
        // Each non-empty URL adds one: IMAGE1 and IMAGE3 set with IMAGE2 empty gives 1 + 0 + 1 =
        // 2, so the row uses main_item_3.
        return (TextUtils.isEmpty(bean.getIMAGE1()) ? 0 : 1) + (TextUtils.isEmpty(bean.getIMAGE2()) ? 0 : 1)
                + (TextUtils.isEmpty(bean.getIMAGE3()) ? 0 : 1);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return lvlist == null ? 0 : lvlist.size();
    }

    @Override
    public mainBean.DataBean.TJArticleBean getItem(int position) {
        return lvlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back only a convertView of the same type, so a recycled row already has
        // the layout that this type needs.
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = View.inflate(context, LAYOUTS[type], null);
        }
        mainBean.DataBean.TJArticleBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTITLE());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getCONTENTS_SUMMARY());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getADD_DATE());
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(bean.getCAT_NAME());
        // Type 0 loads no image; type 1 fills the single iv, and Glide shows the error drawable if
        // the load fails.
        if (type == 1) {
            Glide.with(context).load(bean.getIMAGE1()).error(R.drawable.error).into((ImageView) convertView.findViewById(R.id.iv));
        } else if (type > 1) {
            // Types 2 and 3 fill all three ImageViews in order from IMAGE1, IMAGE2 and IMAGE3.
            Glide.with(context).load(bean.getIMAGE1()).error(R.drawable.error).into((ImageView) convertView.findViewById(R.id.img_1));
            Glide.with(context).load(bean.getIMAGE2()).error(R.drawable.error).into((ImageView) convertView.findViewById(R.id.img_2));
            Glide.with(context).load(bean.getIMAGE3()).error(R.drawable.error).into((ImageView) convertView.findViewById(R.id.img_3));
        }
        return convertView;
    }
}
