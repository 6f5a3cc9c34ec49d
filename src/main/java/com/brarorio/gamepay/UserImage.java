/*
 * Shows one picture full screen. The "mock" extra, a picture URL sent by TopEarners, is loaded
 * with Picasso using gm_round as placeholder and error image, and touches on it go to
 * ImageMatrixTouchHandler.
 */
package com.brarorio.gamepay;

import android.os.Bundle;
import android.widget.ImageView;

import com.brarorio.R;
import com.brarorio.gamepay.handlr.ImageMatrixTouchHandler;
import com.squareup.picasso.Picasso;

public class UserImage extends BaseActivity {

    ImageView I_mock;
    String imock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_image);
        imock=getIntent().getStringExtra("mock");
        I_mock=(ImageView) findViewById(R.id.I_mock);
        Picasso.with(getApplicationContext()).load(imock).placeholder(R.drawable.gm_round).error(R.drawable.gm_round).into(I_mock);
        I_mock.setOnTouchListener(new ImageMatrixTouchHandler(I_mock.getContext()));
    }

}
