/*
 * Help screen that shows the activity_bz layout under a title bar with a back icon, with no other
 * behaviour.
 */
package tech.fm.com.qingsong.My;

import android.os.Bundle;

import org.xutils.view.annotation.ContentView;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

/**
 * 帮助
 */
@ContentView(R.layout.activity_bz)
public class bzActivity extends ActivityDirector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("帮助", R.drawable.back, -1);
    }


}
