/*
 * Turns toggles of a program row's reminder checkbox into ReminderUtils calls for the item held by
 * ReminderCheckRunnable. Checking creates a reminder from the item's id, name and publication
 * date, and unchecking removes it by id. The adapter is passed to both calls.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralvafen.android.utils.reminder.ReminderUtils;

class ReminderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderCheckRunnable outer;

    ReminderCheckedChangeListener(ReminderCheckRunnable outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ReminderUtils.createReminder(outer.context, outer.item.getId(), outer.item.getName(), outer.item.getPublDate(), outer.adapter);
        } else {
            ReminderUtils.removeReminder(outer.context, outer.item.getId(), outer.adapter);
        }
    }
}
