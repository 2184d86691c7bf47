/*
 * Search screen that keeps past terms in the history preferences under data, as one comma-joined
 * string with the newest first. toinit splits that string into list, builds the RecyclerView
 * adapter on its first call and later only notifies it; the clear icon blanks the stored string
 * and calls toinit again. Tapping a history entry or the search text saves the term through save,
 * opens SCActivity with the term as key and finishes this screen.
 */
package tech.fm.com.qingsong.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.fragment.SCActivity;
import tech.fm.com.qingsong.utils.ToastUtils;

@ContentView(R.layout.activity_search)
public class SearchActivity extends ActivityDirector implements View.OnClickListener {


    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.dele)
    ImageView dele;
    private ArrayList<String> list;
    private CommonAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once; toinit clears and refills this same instance, which the adapter holds, so
        // notifyDataSetChanged is enough to show the new entries.
        list=new ArrayList<>();
        toinit();

        dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(SearchActivity.this,"清除历史记录成功");
                SharedPreferences sp = getSharedPreferences("history",MODE_PRIVATE);
                // commit writes synchronously, so the toinit call below reads the emptied value.
                sp.edit().putString("data","").commit();
                toinit();
            }
        });
    }

    private void toinit() {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        SharedPreferences sp=getSharedPreferences("history",MODE_PRIVATE);
        String str="";
        str=sp.getString("data","");
        list.clear();
        String[] s=str.split(",");
        for (int i=0;i<s.length;i++){
            list.add(s[i]);
        }
    // Built only on the first call. Each entry's click saves its term, moving it to the front of
    // history, before opening the results screen.
    if (adapter==null){
        adapter = new CommonAdapter<String>(this,R.layout.text_item,list) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                holder.setText(R.id.tv_name,s);
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save(s);
                        Intent intent=new Intent(SearchActivity.this,SCActivity.class);
                        intent.putExtra("key",s);
                        startActivity(intent);
                        finish();

                    }
                });
            }
        };
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }else {
        adapter.notifyDataSetChanged();
    }

    }

    /**
     * Puts s at the front of the history and drops its earlier copy. Example: data a,b,c with s
     * equal to b; the loop appends a with a comma, skips b, then appends c as the last element,
     * giving a,c, so b,a,c is stored. With an empty history s is stored alone.
     */
    public void save(String s){
        SharedPreferences sp=getSharedPreferences("history",MODE_PRIVATE);
        String str="";
        str=sp.getString("data","");
        //去重
        if (!TextUtils.isEmpty(str)){
            String[] ss=str.split(",");
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<ss.length;i++){
                if (!s.equals(ss[i])){
                    if (i!=ss.length-1){
                    sb.append(ss[i]+",");
                    }else {
                        sb.append(ss[i]);
                    }
                }
            }
            str=sb.toString();
            sp.edit().putString("data",s+","+str).commit();
        }else {
            sp.edit().putString("data",s).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                String search=et_search.getText().toString();
                // An empty query is not saved to history, but SCActivity still opens with an empty
                // key.
                if (!TextUtils.isEmpty(search)){
                    save(search);
                }
                Intent intent=new Intent(SearchActivity.this,SCActivity.class);
                intent.putExtra("key",search);
                startActivity(intent);
                finish();
                break;
        }
    }
}
