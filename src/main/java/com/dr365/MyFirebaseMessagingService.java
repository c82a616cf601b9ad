/*
 * Turns each incoming message into a high-importance notification whose title and text come from
 * the "title" and "message" keys of the data payload, and a tap on it opens MainActivity. On
 * Android O and later, setupChannels creates the channel before notify is called, because a
 * notification posted to a channel that does not exist is not shown. Each message gets a random id
 * below 3000, used both as the notification id and as the PendingIntent request code.
 */
package com.dr365;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String ADMIN_CHANNEL_ID ="admin_channel";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Intent notificationIntent =new Intent(this, MainActivity.class);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Random random = new Random();
        // The range is 0 to 2999, and a new id posts the message as its own notification instead
        // of updating an earlier one.
        int notificationId = random.nextInt(3000);

        // This runs on every message. Creating a channel with an id that already exists does not
        // reset the importance or sound the user has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels(mNotificationManager);
        }
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
        // stacking them beneath a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id as request code gives each message its own one-shot PendingIntent,
        // so tapping one notification leaves the others working.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        Uri notificationsound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A missing "title" or "message" key leaves that text null. BigTextStyle shows the full
        // message when the notification is expanded, and setAutoCancel removes it once it is
        // tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.logo)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message.getData().get("message"))
                        .setBigContentTitle(message.getData().get("title"))
                        .setSummaryText(message.getData().get("message")))
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("message"))
                .setAutoCancel(true).setSound(notificationsound)
                .setContentIntent(pendingIntent);



        // The accent color is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setColor(getResources().getColor(R.color.genel));
        mNotificationManager.notify(notificationId, notificationBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels(NotificationManager notificationManager) {
        // IMPORTANCE_HIGH lets the notification appear as a heads-up. The channel's importance is
        // fixed once the channel exists, so later changes to this value do not reach installs that
        // already have it.
        @SuppressLint("WrongConstant") NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID,
                "New notification",NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setDescription("Device to devie notification");
        adminChannel.enableLights(true);

        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }


    }
}
