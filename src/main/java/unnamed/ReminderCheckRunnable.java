/*
 * Sets a program row's reminder checkbox to a given state without changing any reminder. It then
 * attaches a listener so that later toggles create or remove the reminder for that row's item.
 */
package unnamed;

import android.content.Context;

import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.ui.online.ProgramAdapter;

public class ReminderCheckRunnable implements Runnable {
    final ProgramAdapter.Holder holder;
    final boolean checked;
    final Context context;
    final TVProgramItem item;
    final ProgramAdapter adapter;

    public ReminderCheckRunnable(ProgramAdapter.Holder holder, boolean checked, Context context, TVProgramItem item, ProgramAdapter adapter) {
        super();
        this.holder = holder;
        this.checked = checked;
        this.context = context;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Detaching first keeps setChecked from firing a listener already attached, which would
        // otherwise change a reminder just because the checkbox shows the given state.
        holder.reminder.setOnCheckedChangeListener(null);
        holder.reminder.setChecked(checked);
        holder.reminder.setOnCheckedChangeListener(new ReminderCheckedChangeListener(this));
    }
}
