package com.ralvafen.android.ui.online;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.utils.reminder.ReminderUtils;

import java.util.Calendar;

import unnamed.ReminderCheckRunnable;

public class ProgramAdapter$Holder extends AbsListViewHolder<ProgramAdapter> {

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
        // INVISIBLE keeps the label's space, so the rest of the row does not shift.
        if (item.getEfir()) on_air.setVisibility(View.VISIBLE);
        else on_air.setVisibility(View.INVISIBLE);
        // A NullPointerException while setting the name ends the update early, so the reminder
        // section below is skipped for this row.
        try {
            name.setText(Html.fromHtml(item.getName()));
        } catch (NullPointerException npex) {
            //FIXME: quick and dirty workaround
            return;
        }

        //reminder checkbox - if we pass time of broadcast we just hide it
        Calendar currentDate = Calendar.getInstance();
        // The 16-minute shift hides the checkbox for programs that start within the next 16
        // minutes. For example, at 20:00 a program at 20:15 gets no checkbox, and one at 20:17
        // does.
        currentDate.add(Calendar.MINUTE, 16);
        if (item.getPublDate().after(currentDate.getTime())) {
            reminder.setVisibility(View.VISIBLE);
            updateReminderCheckbox(adapter, item, context);
        } else {
            reminder.setVisibility(View.GONE);
        }
    }

    private void updateReminderCheckbox(ProgramAdapter adapter, TVProgramItem item, Context context) {
        Intent intent = ReminderUtils.createAlarmIntent(context, item.getId());
        // FLAG_NO_CREATE only looks up an existing broadcast, so a non-null result means a
        // matching alarm is already pending. The request code is the item id cast to int, and the
        // alarm must have been created with the same code and intent.
        boolean isSet = (PendingIntent.getBroadcast(context, (int) item.getId(), intent,
                PendingIntent.FLAG_NO_CREATE)) != null;
        // The checkbox state is applied later, from the view's message queue, after this update
        // returns.
        reminder.post(new ReminderCheckRunnable(this, isSet, context, item, adapter));
    }
}
