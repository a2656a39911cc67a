package com.ralvafen.android.ui.online;

import android.view.ViewGroup;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.reminder.OnReminderChangeListener;

import java.util.Date;
import java.util.List;

import unnamed.ProgramEmptyHolder;

public class ProgramAdapter extends ListOfFooAdapter<TVProgramItem> implements OnReminderChangeListener {
    private OnReminderChangeListener reminderChangeListener;

    public ProgramAdapter(List<TVProgramItem> items) {
        super(items);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isEmpty();
    }

    @Override
    public long getActualItemId(TVProgramItem item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        // view type 1 gets the empty holder
        return viewType == 1 ? new ProgramEmptyHolder(this) : new ProgramAdapter$Holder();
    }

    @Override
    public void onReminderCreated(Event event) {
        // Redraw first so the reminder checkboxes reflect the change, then forward to the outer
        // listener if one is set.
        notifyDataSetChanged();
        if (reminderChangeListener != null) reminderChangeListener.onReminderCreated(event);
    }

    @Override
    public void onReminderRemoved(long eventId) {
        notifyDataSetChanged();
        if (reminderChangeListener != null) reminderChangeListener.onReminderRemoved(eventId);
    }

    /**
     * Only one outer listener is kept; a new call replaces the previous one.
     */
    public void setOnReminderChangeListener(OnReminderChangeListener reminderChangeListener) {
        this.reminderChangeListener = reminderChangeListener;
    }

    /**
     * Returns null for a null or empty list. The first item is the starting candidate even if it
     * lies in the future or has no date. A later item replaces it only if that item has a date,
     * started before currentDate, and is closer to currentDate as measured by
     * secondsBetweenSimple.
     */
    public TVProgramItem getClosestToTime(Date currentDate) {
        TVProgramItem result = null;
        if (mItems != null && !mItems.isEmpty()) {
            for (TVProgramItem program : mItems) {
                if (result == null) result = program;
                else if (program.getPublDate() != null) {
                    long newDifference = MDateUtils.secondsBetweenSimple(program.getPublDate(), currentDate);
                    long oldDifference = MDateUtils.secondsBetweenSimple(result.getPublDate(), currentDate);
                    if (oldDifference > newDifference && program.getPublDate().before(currentDate)) result = program;
                }
            }
        }
        return result;
    }
}
