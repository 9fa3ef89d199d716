/*
 * Shows the bundled terms-of-use page in the WebView from the webview_terms layout.
 */
package com.lorvono.cheetahmobile.app.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorvono.cheetahmobile.R;

public class wv_terms extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_terms);
        WebView mWebView = findViewById(R.id.webview);
        // The android_asset path reads from the APK's assets folder, so no network is needed.
        mWebView.loadUrl("file:///android_asset/terms_of_uses.html");

    }
}
