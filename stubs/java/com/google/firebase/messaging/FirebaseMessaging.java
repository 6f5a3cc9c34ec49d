/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging).
 * Why: the real client needs Google Play services on the device and Google's servers to issue a token,
 * which no machine here has. getToken() completes with a token made on this install: a random UUID made
 * once and kept in the app's SharedPreferences, so it stays the same until the app's data is cleared.
 * The Task is the real one from play-services-tasks.
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<String>();
        try {
            source.setResult(installToken(currentApplication()));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static synchronized String installToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    private static Application currentApplication() throws Exception {
        Application application = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (application == null) {
            throw new IllegalStateException("FirebaseMessaging: no application in this process");
        }
        return application;
    }
}
