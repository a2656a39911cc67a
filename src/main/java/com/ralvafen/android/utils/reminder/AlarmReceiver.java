/*
 * Handles the broadcast fired for a reminder alarm. It loads the stored calendar event whose id is
 * carried in the intent and posts a notification that opens the home screen. It then deletes the
 * event, cancels the matching alarm intent through ReminderUtils, and posts the event as a sticky
 * EventBus message.
 */
package com.ralvafen.android.utils.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.home.HomeActivity;

import de.greenrobot.event.EventBus;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * All reminder notifications share this fixed id, so a newer reminder replaces one that is
     * still shown.
     */
    public static final int ALARM_NOTIFICATION_ID = 41372;

    /**
     * Shows a notification for the reminder event, then removes the event and its alarm intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // -1 is the default for a missing extra, so an intent without the id, or with id -1, does
        // nothing.
        if (intent.getLongExtra(ReminderUtils.EVENT_ID, -1) != -1) {
            Event event = ReminderUtils.getEvent(context, intent.getLongExtra(ReminderUtils.EVENT_ID, -1));

            // If the event row no longer exists, nothing is shown, deleted or posted.
            if (event != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent notificationIntent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity forward and finishes any activities
                // above it instead of stacking a new copy.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.stat_ic_notification)
                        .setContentIntent(PendingIntent.getActivity(context, 1, notificationIntent, 0))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.reminder_intro) + ' ' + event.getTitle());

                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                mBuilder.setAutoCancel(true);
                notificationManager.notify(ALARM_NOTIFICATION_ID, mBuilder.build());

                // Cleanup runs only after notify, so the row and the pending intent are gone once
                // the reminder has been shown.
                ReminderUtils.removeEvent(context, intent.getLongExtra(ReminderUtils.EVENT_ID, -1));
                ReminderUtils.clearIntent(context, intent.getLongExtra(ReminderUtils.EVENT_ID, -1));

                // A sticky post keeps the event available to subscribers that register after the
                // alarm fired.
                EventBus.getDefault().postSticky(event);
            }
        }
    }
}
