package tech.fm.com.qingsong.webviews;

import tech.fm.com.qingsong.login.webviewActivity;

/**
 * An article page (HomeListActivity, MyCollectActivity): String extras "url" and "title". The page address
 * already carries the article's id, category and account, so the extras "id" and "type" need no reading here.
 */
public class WebviewActivity extends webviewActivity {
    @Override
    protected String pageUrl() {
        // Only the address is overridden here. The title is left to webviewActivity.
        return getIntent().getStringExtra("url");
    }
}
