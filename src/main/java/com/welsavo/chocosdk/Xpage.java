/*
 * Shows a full-screen web page whose address comes from the launching intent's "Url" extra.
 * onCreate drops the title bar, inflates the layout and passes the address to addWebView.
 * addWebView sets up the WebView kept in wv and loads the page. onKeyDown later uses the same wv
 * to walk back through its history.
 */
package com.welsavo.chocosdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class Xpage extends Activity {
    String fanUrl;
    String fid;
    LinearLayout llout;
    LinearLayout llup;
    WebView wv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xpage);
        Intent intent = getIntent();
        // Callers must put a "Url" extra in the intent. When the intent has no extras at all,
        // getExtras() returns null and this line throws.
        this.fanUrl = intent.getExtras().getString("Url");
        addWebView(this.fanUrl);
    }

    public void addWebView(String url) {
        this.wv = (WebView) findViewById(R.id.wv_fanpage);
        this.wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Store links are handed to the system instead of the WebView
                if (url == null || !url.startsWith("market://")) {
                    // Returning false lets the WebView load every other address itself.
                    return false;
                }
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        this.wv.getSettings().setJavaScriptEnabled(true);
        this.wv.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is none left does the default
        // handling run, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.wv.canGoBack()) {
                this.wv.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
