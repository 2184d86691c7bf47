package tech.fm.com.qingsong.login;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

/**
 * A web page under the title bar: String extras "title" and "dz" (the address), as the agreement links put them.
 * webviews.WebviewActivity and webviews.cyysWebviewActivity are this screen with their own extras.
 */
@ContentView(R.layout.activity_webview)
public class webviewActivity extends ActivityDirector {
    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override pageTitle and pageUrl to read other extras. Both are read once,
        // here.
        initTitle(pageTitle(), R.drawable.back, -1);
        WebSettings sets = webview.getSettings();
        // A wide viewport with overview mode lays the page out at its own width, then zooms out to
        // fit the screen.
        sets.setLoadWithOverviewMode(true);
        sets.setUseWideViewPort(true);
        sets.setSupportZoom(true);
        sets.setJavaScriptEnabled(true);
        webview.loadUrl(pageUrl());
        // Returning false keeps tapped links inside this WebView instead of handing them to a
        // browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("dz");
    }
}
