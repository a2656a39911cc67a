/*
 * Stores reminders as rows in the calendar content provider and builds the broadcast intents that
 * fire them. Reads, inserts and deletes go through the ContentResolver and are keyed by the _id
 * column. The same id serves as the EVENT_ID extra and as the PendingIntent request code, so
 * createAlarmIntent and clearIntent must build matching intents for cancellation to hit. Full
 * reminder creation and removal are handed to CreateReminderTask and RemoveReminderTask together
 * with the listener, and AlarmReceiver reads the event back through getEvent when the alarm fires.
 */
package com.ralvafen.android.utils.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

import com.tyczj.extendedcalendarview.CalendarProvider;
import com.tyczj.extendedcalendarview.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.CreateReminderTask;
import unnamed.RemoveReminderTask;

public final class ReminderUtils {

    /**
     * Extra key that carries the event id from createAlarmIntent to AlarmReceiver.
     */
    public static final String EVENT_ID = "REMINDER_EVENT_ID";

    private ReminderUtils() {

    }

    public static boolean existsEvent(Context context, long id) {
        // The selection binds the id as a string argument; only the presence of a first row
        // matters, no columns are read.
        Cursor cursor = context.getContentResolver().query(CalendarProvider.CONTENT_URI, new String[]{"_id"}, "? = _id", new String[]{String.valueOf(id)}, null);
        try {

            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }

        } finally {
            // Closing in finally releases the cursor on both the early return and the fall-through
            // path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns null when no row matches or the resolver gives no cursor.
     */
    public static Event getEvent(Context context, long id) {
        Event event = null;
        Cursor cursor = context.getContentResolver().query(
                CalendarProvider.CONTENT_URI,
                new String[]{
                        "_id",
                        "event",
                        "description",
                        "location",
                        "start",
                        "end",
                        "color"
                },
                "? = _id",
                new String[]{String.valueOf(id)},
                null
        );
        try {

            if (cursor != null && cursor.moveToFirst()) {

                // Indices follow the projection order: 0 id, 4 start and 5 end go to the
                // constructor, then 1 name, 2 description, 3 location and 6 color.
                event = new Event(cursor.getLong(0), cursor.getLong(4), cursor.getLong(5));
                event.setName(cursor.getString(1));
                event.setDescription(cursor.getString(2));
                event.setLocation(cursor.getString(3));
                event.setColor(cursor.getInt(6));
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * Same column mapping as the id overload, but it reads the first row at a given URI, such as
     * the one returned by createEvent, without a selection.
     */
    public static Event getEvent(Context context, Uri uri) {
        Event event;
        Cursor cursor = context.getContentResolver().query(
                uri,
                new String[]{
                        "_id",
                        "event",
                        "description",
                        "location",
                        "start",
                        "end",
                        "color"
                },
                null,
                null,
                null
        );
        try {

            if (cursor != null && cursor.moveToFirst()) {
                event = new Event(cursor.getLong(0), cursor.getLong(4), cursor.getLong(5));
                event.setName(cursor.getString(1));
                event.setDescription(cursor.getString(2));
                event.setLocation(cursor.getString(3));
                event.setColor(cursor.getInt(6));
                return event;
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }

    public static boolean removeEvent(Context context, long id) {
        // True only when the provider reports at least one deleted row.
        return context.getContentResolver().delete(CalendarProvider.CONTENT_URI, "? = _id", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Inserts a reminder row with fixed color, description and location values and returns the URI
     * the provider's insert gives back.
     */
    public static Uri createEvent(Context context, long id, String name, Date date) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("color", 1);
        values.put("description", "reminder");
        values.put("location", "ralvafen");
        values.put("event", name);

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        calendar.setTime(date);
        // the event starts 15 minutes before the given date and lasts one minute past it
        calendar.add(Calendar.MINUTE, -15);

        // The day number uses the zone offset at that exact instant, converted to seconds, so it
        // follows local time including daylight saving. For example, a date of 00:10 starts at
        // 23:55 on the previous day, so start_day and end_day differ by one.
        int julianDay = Time.getJulianDay(calendar.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendar.getTimeInMillis())));
        values.put("start", calendar.getTimeInMillis());
        values.put("start_day", julianDay);
        // Adding 16 minutes to the start, which is 15 minutes early, gives one minute after the
        // original date.
        calendar.add(Calendar.MINUTE, 16);
        julianDay = Time.getJulianDay(calendar.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendar.getTimeInMillis())));

        values.put("end", calendar.getTimeInMillis());
        values.put("end_day", julianDay);

        uri = context.getContentResolver().insert(CalendarProvider.CONTENT_URI, values);

        return uri;
    }

    public static void clearIntent(Context context, long id) {
        // PendingIntent matching ignores extras, so the request code is what tells reminders
        // apart. Ids that agree in their low 32 bits give the same code after the int cast. A
        // PendingIntent built this way matches one created with the same id and intent, and
        // cancel() invalidates it.
        PendingIntent.getBroadcast(context, (int) id, createAlarmIntent(context, id), 0).cancel();
    }

    public static void createReminder(Context context, long id, String name, Date date, OnReminderChangeListener changeListener) {
        // Hands the work and the listener to the task; this method itself returns right away.
        new CreateReminderTask(context, id, name, date, changeListener).execute();
    }

    public static void removeReminder(Context context, long id, OnReminderChangeListener changeListener) {
        new RemoveReminderTask(context, id, changeListener).execute();
    }

    public static void testCreateEvent(Context context) {
        // Schedules a one-off alarm for id 1337, three seconds from now, using RTC_WAKEUP, which
        // wakes the device at that wall-clock time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1337, createAlarmIntent(context, 1337), 0);
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.SECOND, 3);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
    }

    public static void testCancelEvent(Context context) {
        // Rebuilds the PendingIntent for id 1337 with the same code and intent, so
        // AlarmManager.cancel removes the alarm set by testCreateEvent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1337, createAlarmIntent(context, 1337), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static Intent createAlarmIntent(Context context, long id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Every alarm intent shares this action and the AlarmReceiver component, so only the
        // request code and the extra differ between reminders.
        intent.setAction("com.sybenix.android.ralvafen.START_ALARM");
        intent.putExtra(EVENT_ID, id);
        return intent;
    }

}
