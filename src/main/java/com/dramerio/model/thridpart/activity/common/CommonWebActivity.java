/*
 * Opens the URL from "h5_url" in a WebView with JavaScript and DOM storage turned on, and uses
 * "h5_title" as the title bar text. The WebView is destroyed when the activity is destroyed.
 */
package com.dramerio.model.thridpart.activity.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/** Shows the page of the "h5_url" extra under the title of the "h5_title" extra. */
public class CommonWebActivity extends BaseTitleBarActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notopen_new);
        mWebView = findViewById(R.id.wv_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("h5_url"));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleTv, TextView subTitleTv, TextView rightTv) {
        titleTv.setText(getIntent().getStringExtra("h5_title"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources. mWebView is set in onCreate, which always runs before
        // this.
        mWebView.destroy();
    }
}
