/*
 * Loads one page in a transparent WebView, keeps every followed link inside that WebView, hides
 * the spinner when a page finishes, and reports load errors with a toast and a dialog.
 */
package com.brarorio.gamepay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brarorio.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the page passed in the "url" extra (or "attach_url") inside a WebView with JavaScript enabled, with a
 * spinner until loading finishes.
 */
public class ResultsWeb extends BaseActivity {

    String urllink;
    WebView results_web;
    AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_web);
        // The "url" extra wins whenever it is present; "attach_url" is read only when "url" is
        // absent.
        urllink = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : getIntent().getStringExtra("attach_url");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        results_web = (WebView) findViewById(R.id.results_web );
        results_web.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = results_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        results_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // One dialog is created up front and reused, so each later error just replaces its title
        // and message.
        final AlertDialog alertDialog = new AlertDialog.Builder(ResultsWeb.this).create();

        results_web.setWebViewClient(new WebViewClient() {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView rather than handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden after every finished page, including redirects and
                // followed links.
                stopAnim();
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(ResultsWeb.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only closes the dialog; the WebView keeps showing whatever
                        // was loaded.
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        // The first load starts here, after the client is attached, so its callbacks apply to this
        // page too.
        results_web.loadUrl(urllink);
    }

    void startAnim() {
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }
}
