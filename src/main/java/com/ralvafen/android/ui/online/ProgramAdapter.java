/*
 * Lists TV program entries, each row showing the time, an on-air mark, the name and a reminder
 * checkbox. For programs starting more than 16 minutes from now, Holder checks whether an alarm
 * broadcast already exists for the item and hands that state to a runnable posted on the checkbox.
 * The adapter itself listens for reminder changes: it refreshes its rows on each one and forwards
 * the event to an optional outer listener. getClosestToTime scans the items for the one to treat
 * as current relative to a given date.
 */
package com.ralvafen.android.ui.online;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.reminder.OnReminderChangeListener;
import com.ralvafen.android.utils.reminder.ReminderUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ProgramEmptyHolder;
import unnamed.ReminderCheckRunnable;

public class ProgramAdapter extends ListOfFooAdapter<TVProgramItem> implements OnReminderChangeListener {
    /**
     * Optional; while null, reminder events only refresh this list.
     */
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
        return viewType == 1 ? new ProgramEmptyHolder(this) : new ProgramAdapter.Holder();
    }

    /**
     * Refreshing redraws the rows, so their checkboxes are recomputed in updateView; the outer
     * listener, if any, is told afterwards.
     */
    @Override
    public void onReminderCreated(Event event) {
        notifyDataSetChanged();
        if (reminderChangeListener != null) reminderChangeListener.onReminderCreated(event);
    }

    @Override
    public void onReminderRemoved(long eventId) {
        notifyDataSetChanged();
        if (reminderChangeListener != null) reminderChangeListener.onReminderRemoved(eventId);
    }

    public void setOnReminderChangeListener(OnReminderChangeListener reminderChangeListener) {
        this.reminderChangeListener = reminderChangeListener;
    }

    /**
     * Returns null for a null or empty list. The first item becomes the initial pick. A later item
     * with a date replaces the pick only when its seconds from currentDate are fewer than the
     * pick's and it began before currentDate. So with a single item, that item is returned even if
     * it starts after currentDate.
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

    public static class Holder extends AbsListViewHolder<ProgramAdapter> {

        @Override
        public View createView(ProgramAdapter adapter, ViewGroup parent) {
            return this.inflate(R.layout.list_item_program, parent);
        }

        @Override
        public boolean isHolderRecyclable() {
            return true;
        }

        public TextView name;

        public CheckBox reminder;
        public TextView time;
        public TextView on_air;

        @Override
        public void bindView(ProgramAdapter object) {
            time = (TextView) findViewById(R.id.text_online_program_time);
            on_air = (TextView) findViewById(R.id.text_online_program_on_air);
            name = (TextView) findViewById(R.id.text_online_program_name);
            reminder = (CheckBox) findViewById(R.id.check_box_reminder);
        }

        @Override
        public void updateView(ProgramAdapter adapter, int position) {
            TVProgramItem item = adapter.getItem(position);
            final Context context = getRecycledView().getContext();
            time.setText(item.getPablDatePrintable());
            // INVISIBLE keeps the on-air mark's space, so the row layout is the same whether or
            // not the program is live.
            if (item.getEfir()) on_air.setVisibility(View.VISIBLE);
            else on_air.setVisibility(View.INVISIBLE);
            // A null name is shown as empty text, so the reminder section below still runs for this
            // row.
            try {
                name.setText(item.getName() != null ? Html.fromHtml(item.getName()) : "");
            } catch (NullPointerException npex) {
                //FIXME: quick and dirty workaround
                return;
            }

            //reminder checkbox - if we pass time of broadcast we just hide it
            Calendar currentDate = Calendar.getInstance();
            // Shifting now by 16 minutes means the checkbox shows only for programs starting more
            // than 16 minutes ahead. For example, at 19:50 a program at 20:10 is compared with
            // 20:06 and the checkbox shows; at 19:55 the threshold becomes 20:11 and it is hidden.
            currentDate.add(Calendar.MINUTE, 16);
            if (item.getPublDate() != null && item.getPublDate().after(currentDate.getTime())) {
                reminder.setVisibility(View.VISIBLE);
                updateReminderCheckbox(adapter, item, context);
            } else {
                // Also covers items without a date; GONE removes the checkbox's space instead of
                // leaving a gap.
                reminder.setVisibility(View.GONE);
            }
        }

        private void updateReminderCheckbox(ProgramAdapter adapter, TVProgramItem item, Context context) {
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching pending intent
            // exists, so isSet tells whether an alarm for this item is already registered. A match
            // needs the same request code, here the item id narrowed to int, and an equal intent.
            Intent intent = ReminderUtils.createAlarmIntent(context, item.getId());
            boolean isSet = (PendingIntent.getBroadcast(context, (int) item.getId(), intent,
                    PendingIntent.FLAG_NO_CREATE)) != null;
            // The checkbox state is applied later through the view's message queue, with this
            // holder, the item and the adapter passed along.
            reminder.post(new ReminderCheckRunnable(this, isSet, context, item, adapter));
        }
    }
}
