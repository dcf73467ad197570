/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the sender and passes only the notification body to showNotification. showNotification
 * builds an expandable notification that opens Dashboard when tapped. Every notification is posted
 * under the same id, so a new one replaces the one before it.
 */
package com.dalvavio.hindikeyboard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void showNotification(String messageBody)
    {
        // The millisecond clock, cut to an int, serves as both the request code and an extra, so
        // each call gets its own PendingIntent rather than reusing an earlier one;
        // FLAG_CANCEL_CURRENT first drops any existing match with the same code.
        int pidFlag = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("pidflag", pidFlag);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pidFlag, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This channel id must equal the id given to NotificationChannel further down, or Android
        // 8 and later will not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "hindi_keyboard");
        builder.setSmallIcon(R.drawable.hindilogo_dash);
        builder.setContentTitle("Hindi Keyboard");
        builder.setAutoCancel(true);
        builder.setColor(getResources().getColor(R.color.colorAccent));
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.hindilogo_dash));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // BigTextStyle lets the whole body show when the notification is expanded, while
        // setContentText supplies the single collapsed line.
        style.bigText(messageBody);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setSound(defaultSoundUri);
        builder.setContentText(messageBody);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only in a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every message; creating a channel again with the same id keeps the
            // existing channel, so the user's settings for it stay.
            notificationManager.createNotificationChannel(new NotificationChannel("hindi_keyboard", "Hindi Keyboard", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the id is always 0, a new message replaces the shown notification instead of
        // stacking beside it.
        notificationManager.notify(0, builder.build());
    }
}
