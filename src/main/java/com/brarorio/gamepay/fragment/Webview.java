/*
 * Opens a WebView on a page bundled in the app's assets, chosen by the "count" intent extra: "0"
 * loads imagepage.html and any other value loads imagepage2.html.
 */
package com.brarorio.gamepay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.brarorio.R;
import com.brarorio.gamepay.BaseActivity;

public class Webview extends BaseActivity {

    WebView web;
    String Count = "";
    String GetCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        Count = getIntent().getStringExtra("count");

        web = (WebView) findViewById(R.id.web);
        // JavaScript is turned on so scripts in the bundled pages can run.
        web.getSettings().setJavaScriptEnabled(true);
        web.setVisibility(View.VISIBLE);
        String CurrentUrl = "file:android_asset/" + "imagepage.html";

        // Count holds the extra as passed, so a value such as "00" is not equal to "0" and loads
        // the second page.
        if (Count.equals("0")){
            web.loadUrl(CurrentUrl);
        } else{
            CurrentUrl = "file:android_asset/" + "imagepage2.html";
            web.loadUrl(CurrentUrl);
        }
    }

    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Double val = new Double(display.getWidth()) / new Double(10);
        val = val * 100d;
        return val.intValue();
    }
}
