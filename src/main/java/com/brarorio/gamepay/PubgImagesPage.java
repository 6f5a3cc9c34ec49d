/*
 * Shows the PUBG images screen; onCreate only calls the superclass and inflates the
 * activity_pubg_images_page layout, so everything on screen comes from that layout.
 */
package com.brarorio.gamepay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarorio.R;

public class PubgImagesPage extends Activity {

    WebView web;
    LinearLayout linearLayout;
    ImageView img2,i_img1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubg_images_page);
    }
}
