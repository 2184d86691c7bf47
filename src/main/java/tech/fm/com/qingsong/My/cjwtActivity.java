/*
 * Common-questions screen that only displays the activity_cjwt layout and sets a title bar with a
 * back icon.
 */
package tech.fm.com.qingsong.My;

import android.os.Bundle;

import org.xutils.view.annotation.ContentView;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

/**
 * 常见问题
 */
@ContentView(R.layout.activity_cjwt)
public class cjwtActivity extends ActivityDirector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("常见问题", R.drawable.back, -1);
    }
}
