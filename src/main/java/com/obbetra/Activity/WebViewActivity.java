/*
 * Shows a web page whose toolbar title and URL come from the "title" and "link" intent extras.
 * JavaScript is enabled, links open inside the view, and a progress dialog shows while the page
 * loads. Back steps through the page history and closes the screen only when there is no page left
 * to return to.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppUtils;

import com.obbetra.R;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;
    public Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        activity = this;

        // Both extras must be supplied; getExtras() returns null for an intent without extras, and
        // that would throw here.
        String title = getIntent().getExtras().getString("title");
        String url = getIntent().getExtras().getString("link");

        AppUtils.setupToolbar(activity, title);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every update below 100 calls showProgressDialog, and reaching 100 dismisses it.
                if (newProgress == 100)
                    AppUtils.dismissProgressDialog();
                else
                    AppUtils.showProgressDialog(activity);

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only a back key-down is consumed: it goes back a page or closes the screen, and true
        // stops default handling. Every other key falls through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Same history-first rule for back presses that reach this callback.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

}
