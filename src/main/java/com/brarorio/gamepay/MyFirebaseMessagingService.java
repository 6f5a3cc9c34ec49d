/*
 * Turns each incoming Firebase message that has a notification payload into a system notification
 * showing its body under the title "GamePay", with a custom sound, the round app icon and a tap
 * action that opens Dashboard. On Android 8.0 and later it first registers notification channels
 * and posts on channel "3000"; older versions use a builder without a channel.
 */
package com.brarorio.gamepay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brarorio.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and are dropped here, which also keeps
        // getBody() below from being called on null.
        if (remoteMessage.getNotification() == null) return;
        // Raw resource in this app's package, used both as the channel sound on newer versions and
        // as the builder sound for older ones.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify);
        Intent intent = new Intent(this, Dashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the tap intent usable once; CLEAR_TOP brings an
        // existing Dashboard forward by closing the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel classes exist only from API 26. Registering an id that already exists keeps the
        // sound and importance it was first created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                NotificationChannel channel = new NotificationChannel(channelId,
                        "GamePay",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("GamePay");
                channel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("3000", "GamePay", importance);
            mChannel.setDescription("GamePay");
            mChannel.setName("GamePay");
            mChannel.enableLights(true);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            mChannel.setLightColor(Color.BLUE);
            notificationBuilder.setSmallIcon(R.drawable.gm_round);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.gm_round));
            notificationManager.createNotificationChannel(mChannel);

            // From here on the notification is posted on channel "3000"; the lines below set
            // title, icons, sound and priority on this builder.
            notificationBuilder = new NotificationCompat.Builder(this, "3000");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setContentTitle("GamePay");
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.drawable.gm_round);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.gm_round));
            notificationBuilder.setCategory("GamePay");
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

        // Fixed id 1, so a new message replaces any earlier one still on screen.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }
}
