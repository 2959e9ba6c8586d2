/*
 * Builds the notification a foreground service posts. On Android 8 and later it first registers
 * the channel, since a notification on an unregistered channel is not shown there.
 */
package com.miremex.automator.modules.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miremex.automator.R;
import com.miremex.automator.application.Automator;

public class ShowNotification {
    /**
     * Registering this id again only updates the channel's name; the importance set the first time
     * stays.
     */
    private static final String CHANNEL_ID = "automator_service";

    /**
     * Builds the notification a foreground service posts, on a low-importance channel named after
     * the app. Tapping it starts intent. An icon of -1 takes the system sync icon.
     */
    public Notification showForegroundNotification(String title, String message, Intent intent, int icon, boolean ongoing) {
        Context context = Automator.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a later intent that is equal by
        // filterEquals replaces the earlier extras. FLAG_IMMUTABLE is required once the app
        // targets Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon == -1 ? android.R.drawable.stat_notify_sync : icon)
                .setContentIntent(pendingIntent)
                .setOngoing(ongoing)
                .build();
    }
}
