/*
 * Broadcast receiver that posts a status-bar notification for every intent it receives and ignores
 * the intent's contents. onReceive passes straight to buildNotification, which builds the
 * notification, adds default sound and the auto-cancel flag, then posts it.
 */
package com.symenix.pragapp.diary;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.symenix.pragapp.R;

public class TimeAlarm extends BroadcastReceiver{
    NotificationManager nm;

    public void onReceive(Context context, Intent intent) {
        buildNotification(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void buildNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);

        Intent intent = new Intent();
        // Wraps an empty Intent with request code 0 and no flags; tapping the notification fires
        // this pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Notification")
                .setContentText("New Entry Found.....").setContentInfo("ContentInfo")
                .setTicker("Twinsinthewomb").setLights(Color.RED, 500, 500)
                .setContentIntent(pendingIntent).setAutoCancel(true);

        Notification notification = builder.getNotification();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Runs after the builder, so the title, text and content intent are set again on the built
        // object.
        notification.setLatestEventInfo(context, "Notification", "New Entry Found.....", pendingIntent);

        // The drawable resource id is also the notification id, so each new broadcast replaces the
        // shown notification instead of adding another.
        manager.notify(R.drawable.ic_launcher, notification);
    }
}
