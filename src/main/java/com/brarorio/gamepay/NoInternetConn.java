/*
 * Shows a full-screen no-connection page using the no-internet dialog layout, with an animated
 * image. Its try-again view opens Dashboard only when the checkInternetConnection inherited from
 * BaseActivity returns true; otherwise it shows a "No Internet" toast and stays.
 */
package com.brarorio.gamepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

public class NoInternetConn extends BaseActivity {

    TextView btn_tryagain;
    ImageView img_mainlogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nointernet_dialog);

        img_mainlogo = findViewById(R.id.nointernet_image);
        startAnim();

        btn_tryagain = findViewById(R.id.tryagain);
        btn_tryagain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing stops this screen when Dashboard starts, so it stays on the back stack
                // beneath it.
                if (checkInternetConnection()) {
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"No Internet",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Loads an animated GIF with Ion from a fixed android.resource URI and shows the gamepay
     * drawable if loading fails; the returned future is not kept, so nothing reacts when loading
     * finishes.
     */
    public void startAnim(){
        Ion.with(img_mainlogo)
                .error(R.drawable.gamepay)
                .animateGif(AnimateGifMode.ANIMATE)
                .load("android.resource://com.brarorio/2131231035")
                .withBitmapInfo();
    }


}
