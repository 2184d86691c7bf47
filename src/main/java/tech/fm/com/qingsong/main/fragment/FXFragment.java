/*
 * Shows a tab page with a titled bar, a visible add icon and a WebView that loads a remote page
 * with JavaScript on. The add icon opens the message screen only when a phone number is stored
 * under the login preferences, and the back icon steps back through the WebView's history. The
 * view fields and the click handler are bound in onCreateView, so initData relies on that binding
 * having run.
 */
package tech.fm.com.qingsong.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.message.MessageActivity;
import tech.fm.com.qingsong.utils.SharedpreUtils;

public class FXFragment extends BasetabFragment {
    @ViewInject(R.id.titlebarid)
    TextView titlebarid;
    @ViewInject(R.id.addid)
    ImageView addid;
    @ViewInject(R.id.backid)
    ImageView backid;
    @ViewInject(R.id.lefttext)
    TextView lefttext;
    @ViewInject(R.id.webview)
     WebView webview;
    @Override
    public View initView(LayoutInflater inflater) {

        // With a null parent, the layout attributes on the inflated root element are not applied.
        return inflater.inflate(R.layout.layout_fx_fragment, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titlebarid.setText("发现");
        addid.setVisibility(View.VISIBLE);

        WebSettings sets = webview.getSettings();
        sets.setLoadWithOverviewMode(true);
        sets.setUseWideViewPort(true);
        sets.setSupportZoom(true);
        sets.setJavaScriptEnabled(true);
        webview.loadUrl("http://www.site.example:9002/HTML/ACTIVITY.html");
        // Returning false lets this WebView load clicked links itself rather than handing them to
        // another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler to views inside rootView; without
        // this the fields stay null.
        x.view().inject(this,rootView);

        return rootView;
    }
    @Event({R.id.addid,R.id.backid})
    private void MyClick(View view){
        switch (view.getId()) {
            case R.id.addid:
                // A missing or empty stored number counts as not logged in, so a toast is shown
                // instead.
                String phine = SharedpreUtils.getSpf(getActivity(), "LOGIN").getString("SJHM", "");
                if (TextUtils.isEmpty(phine)) {
                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.backid:
                // When there is no earlier page, the click does nothing.
                if (webview.canGoBack()) {
                    webview.goBack(); // goBack()表示返回WebView的上一页面
                }
                break;
        }
    }
}
