package tech.fm.com.qingsong.webviews;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.login.webviewActivity;

/**
 * 春雨约诊: the consultation page whose address /api/Message/CHUNYuYISHEN returned, in the String extra "location".
 */
public class cyysWebviewActivity extends webviewActivity {
    @Override
    protected String pageTitle() {
        // The title is fixed, whatever the page shows.
        return getString(R.string.my_cyyz);
    }

    @Override
    protected String pageUrl() {
        // This is null if the caller put no "location" extra.
        return getIntent().getStringExtra("location");
    }
}
