/*
 * Stand-in for the maker's Cordova web container (cn.com.talletia.android.cordova), which is not
 * rebuilt: an Activity that shows one WebView and loads addresses into it.
 */
package cn.com.talletia.android.cordova.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ZTEWebViewActivity extends Activity {

    protected WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appView = new WebView(this);
        appView.getSettings().setJavaScriptEnabled(true);
        appView.setWebViewClient(new WebViewClient());
        setContentView(appView);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }
}
