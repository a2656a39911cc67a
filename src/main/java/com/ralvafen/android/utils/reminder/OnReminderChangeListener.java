/*
 * Callback pair reporting a created reminder event or the id of a removed one.
 */
package com.ralvafen.android.utils.reminder;

import com.tyczj.extendedcalendarview.Event;

public interface OnReminderChangeListener {

    public void onReminderCreated(Event event);

    public void onReminderRemoved(long id);
}
