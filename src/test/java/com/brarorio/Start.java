package com.brarorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brarorio.gamepay.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app in its host against the server stand-in. A returning user (system property
 * gamepay.user, default the seeded verified account) opens the app from the launcher; every activity the app starts
 * is followed, printed and saved as a screenshot under target/screens/. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        signedIn(System.getProperty("gamepay.user", USER));
        System.out.println("Server stand-in at " + server.baseUrl());
        Activity screen = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class));
        for (int n = 1; screen != null && n <= 5; n++) {
            screen = show(n, screen);
        }
    }

    private Activity show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Intent[] next = new Intent[1];
        long now = System.currentTimeMillis(), end = now + 5000, loaded = now + 1500;
        while ((next[0] == null && now < end) || now < loaded) { // the next screen, and the image loaders' time
            root.draw(new Canvas(bitmap)); // a frame, as the display draws one: Ion loads an image only when its view is drawn
            idle();
            if (next[0] == null) next[0] = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
            now = System.currentTimeMillis();
        }
        System.out.println("Screen " + n + ": " + screen.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // lets fade-ins and animations finish
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + png);
        return next[0] == null || next[0].getComponent() == null ? null : launch(next[0]);
    }
}
