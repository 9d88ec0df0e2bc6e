/*
 * Shows an ad's landing page in a WebView kept in a static field, so a page loaded into it earlier
 * is shown without reloading. onCreate reuses that view after detaching it from any old parent,
 * and onDestroy detaches it again so the next activity can take it.
 */
package com.selvotro.www.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvotro.www.utils.LogUtil;

/**
 * The ad's landing page, opened when no store app can. It shows the WebView that the ad's
 * display preloaded (mWebView), or a new one.
 */
public class WebViewActivity extends Activity {
    public static WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        LogUtil.print("WebViewActivity posId=" + getIntent().getStringExtra("posId") + " bid=" + getIntent().getStringExtra("bid")
                + " adid=" + getIntent().getStringExtra("adid") + " url=" + url);
        if (mWebView == null) {
            // Built on the application context, so the view held in the static field does not keep
            // a destroyed activity alive.
            mWebView = new WebView(getApplicationContext());
        } else if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        // Setting a plain WebViewClient keeps links loading inside this view instead of handing
        // them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        // Skips the load when the view already shows this url, so a preloaded page is not fetched
        // twice.
        if (url != null && !url.equals(mWebView.getUrl())) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A view that still has a parent cannot be added elsewhere, so it is detached for reuse.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        super.onDestroy();
    }
}
