package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.utils.reminder.OnReminderChangeListener;
import com.ralvafen.android.utils.reminder.ReminderUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stores a reminder event for a programme and sets the alarm that shows it 15 minutes before the
 * programme starts. The listener hears of the stored event on the main thread.
 */
public class CreateReminderTask extends AsyncTask<Void, Void, Event> {

    final Context context;
    final long id;
    final String name;
    final Date date;
    final OnReminderChangeListener changeListener;

    public CreateReminderTask(Context context, long id, String name, Date date, OnReminderChangeListener changeListener) {
        this.context = context;
        this.id = id;
        this.name = name;
        this.date = date;
        this.changeListener = changeListener;
    }

    @Override
    protected Event doInBackground(Void... params) {
        Uri uri = ReminderUtils.createEvent(context, id, name, date);
        // Without a stored event the alarm would find nothing to show, so none is set.
        if (uri == null) {
            return null;
        }

        // Request code and intent match those that ProgramAdapter looks up and clearIntent
        // cancels. The alarm fires at the event's start, 15 minutes before the programme.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id,
                ReminderUtils.createAlarmIntent(context, id), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime() - TimeUnit.MINUTES.toMillis(15), pendingIntent);

        return ReminderUtils.getEvent(context, uri);
    }

    @Override
    protected void onPostExecute(Event event) {
        if (event != null && changeListener != null) {
            changeListener.onReminderCreated(event);
        }
    }
}
