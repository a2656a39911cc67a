package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;

import com.ralvafen.android.utils.reminder.OnReminderChangeListener;
import com.ralvafen.android.utils.reminder.ReminderUtils;

/**
 * Deletes a programme's reminder event and cancels its alarm, then tells the listener on the main
 * thread.
 */
public class RemoveReminderTask extends AsyncTask<Void, Void, Void> {

    final Context context;
    final long id;
    final OnReminderChangeListener changeListener;

    public RemoveReminderTask(Context context, long id, OnReminderChangeListener changeListener) {
        this.context = context;
        this.id = id;
        this.changeListener = changeListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ReminderUtils.removeEvent(context, id);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, (int) id,
                ReminderUtils.createAlarmIntent(context, id), 0));
        // Cancelling the pending intent itself makes ProgramAdapter's FLAG_NO_CREATE lookup
        // report no reminder.
        ReminderUtils.clearIntent(context, id);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (changeListener != null) {
            changeListener.onReminderRemoved(id);
        }
    }
}
