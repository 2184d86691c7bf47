/*
 * Shows the medical-orders layout with a title bar set through initTitle2, passing the labels "取消"
 * and "完成" and -1 for both numeric arguments.
 */
package tech.fm.com.qingsong.about;

import android.os.Bundle;

import org.xutils.view.annotation.ContentView;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

@ContentView(R.layout.activity_dzyz)
public class dzyzActivity extends ActivityDirector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("医嘱",-1,-1,"取消","完成");
    }
}
