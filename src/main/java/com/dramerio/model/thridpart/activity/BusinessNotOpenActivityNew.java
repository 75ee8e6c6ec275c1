/*
 * Shows a web page for a business feature that is not yet open, building its query string from
 * intent extras and loading it in a WebView. onCreate adds id from key_is_has_molule_code when
 * present, auth=1 when key_is_has_module is false and auth=0 otherwise, then a clientId parameter
 * unless either OtherConfigUtils check holds. The result is passed through LanguageUtils.getWebUrl
 * before loading. Page start and finish toggle the view-stub loading indicator, and onDestroy
 * clears and destroys the WebView.
 */
package com.dramerio.model.thridpart.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;

/**
 * 描述： 公共功能开通 h5.
 */
public class BusinessNotOpenActivityNew extends BaseTitleBarActivity {
    private WebView mWebView;
    private WebSettings mWebSettings;
    String url = "https://ms.service.example/pages/service/?";
    boolean isHasModule;
    boolean isHasModulePermission;
    public String widget_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notopen_new);
        isHasModule = getIntent().getBooleanExtra("key_is_has_module",false);
        isHasModulePermission = getIntent().getBooleanExtra("key_is_has_permission",false);
        widget_id = getIntent().getStringExtra("key_is_has_molule_code");
        // Each parameter ends with '&' so the next one can be appended directly. For example, id
        // 42 with no module gives id=42&auth=1&, followed by clientId when that part is added.
        if(!TextUtils.isEmpty(widget_id)){
            url+="id="+widget_id+"&";
        }
        if(!isHasModule){
            url+="auth=1&";
        }else{
            url+="auth=0&";
        }
        if(!OtherConfigUtils.isHuidian(NewBaseApplication.getAppContext())&&!OtherConfigUtils.isHuidianAnyan(NewBaseApplication.getAppContext())){
            url+="clientId=yunxundian";
        }
        PringLog.print("devlog111","url="+url);
        initViews();
        initWebView();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleTv, TextView subTitleTv, TextView rightTv) {
        super.onChangedTitleBarStyle(titleTv, subTitleTv, rightTv);
        titleTv.setText(R.string.businiessnotopentv1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is still used after super.onDestroy, so it must be non-null here; that holds
        // once initViews has found wv_view in the layout.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
    }

    private void initViews(){
        mWebView = (WebView) findViewById(R.id.wv_view);
    }
    private void initWebView(){
    	// JavaScript and DOM storage must be on for the loaded page to run its scripts and keep
    	// local storage.
    	mWebSettings = mWebView.getSettings();  
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);

        mWebView.setHapticFeedbackEnabled(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false); //不支持缩放
        mWebView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
                // These calls also fire for each redirect and in-page navigation, so the loading
                // indicator shows and hides once per page load.
                showViewStubLoading();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                hideViewStubLoading();
			}
			
        	@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
             	// mailto, geo, tel and smsto links are handed to another app through ACTION_VIEW.
             	// If no app can handle one, the error is only logged, and returning true still
             	// keeps the WebView from trying to load the link.
             	if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:") ) { // 调用系统内置的处理程序。  
                	Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url)); 
                	try {
                		startActivity(intent);
                	} catch (ActivityNotFoundException e) {
                		PringLog.print("devlog111", "no handler for url=" + url);
                	}
            	 } else { // 调用自己的应用处理程序。 
            		 // All other URLs return the default result, so the WebView loads them itself.
            		 return super.shouldOverrideUrlLoading(view, url);  
            	 }
                 return true;  
            }
        });
        // Runs after the client is set, so the first page load already triggers the loading
        // indicator.
        mWebView.loadUrl(LanguageUtils.getWebUrl(url));
    }
}
