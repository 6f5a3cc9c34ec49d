/*
 * Plays an animated logo on a splash screen and then opens MyWallet. onCreate starts a thread that
 * waits, launches MyWallet without a transition animation and finishes this activity. Meanwhile
 * startAnim loads the image into the logo view through Ion, falling back to gm_round on error.
 * onDestroy interrupts the thread, so leaving early cancels the launch.
 */
package com.brarorio.gamepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.brarorio.R;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

public class GifPlay extends Activity {
    Thread splashTread;
    ImageView img_mainlogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_play);
        img_mainlogo=findViewById(R.id.logo);



        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Each pass sleeps 500 ms but adds only 100, so the loop runs 10 times and the
                    // total wait is about 5 seconds.
                    while (waited < 1000){
                        sleep(500);
                        waited += 100;
                    }
                    Intent intent = new Intent(GifPlay.this,
                            MyWallet.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // finish runs on every exit path, including an interrupt, so the splash always
                    // closes; after a normal launch it is simply called a second time.
                    finish();
                }
            }
        };
        splashTread.start();
        startAnim();

    }

    @Override
    protected void onDestroy() {
        // Interrupting the wait stops the thread, so a splash already left does not open
        // MyWallet afterwards.
        splashTread.interrupt();
        super.onDestroy();
    }
    public void startAnim (){
        Ion.with(img_mainlogo).error(R.drawable.gm_round).animateGif(AnimateGifMode.ANIMATE).load("android.resource://com.brarorio/2131231027").withBitmapInfo();
    }

    }
