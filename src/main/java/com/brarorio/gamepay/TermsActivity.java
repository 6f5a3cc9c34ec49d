/*
 * Shows the server's terms page inside a WebView with a spinner over it. The spinner stays up
 * until the page finishes loading or fails, and a failure also shows a toast with the WebView's
 * error text.
 */
package com.brarorio.gamepay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;

/**
 * The server's terms and conditions page (Utility.termsPage()) in a WebView. Registration opens
 * it only when online. Back, on screen or the key, returns to Registration.
 */
public class TermsActivity extends BaseActivity {

    WebView terms_web;
    TextView txt_terms_back;
    ProgressBar terms_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        terms_progress = findViewById(R.id.terms_progress);
        txt_terms_back = findViewById(R.id.txt_terms_back);
        txt_terms_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The page is loaded only after the client below is attached, so the first page and every
        // link tapped inside it go through that client.
        terms_web = findViewById(R.id.terms_web);
        WebSettings settings = terms_web.getSettings();
        settings.setLoadsImagesAutomatically(true);
        terms_web.setWebViewClient(new WebViewClient() {
            // Links on the page stay inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This hides the spinner once the first page is done; later pages opened from
                // links load without a spinner.
                terms_progress.setVisibility(View.GONE);
            }

            // A load error hides the spinner too, so the screen never stays blocked, and the toast
            // shows the WebView's own description of the error.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                terms_progress.setVisibility(View.GONE);
                Toast.makeText(TermsActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        terms_web.loadUrl(Utility.termsPage());
    }

    @Override
    public void onBackPressed() {
        // Finishing this screen, rather than starting a new one, returns to whatever screen opened
        // it.
        finish();
    }
}
