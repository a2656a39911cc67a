package com.ralvafen.android.ui.online;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvafen.android.data.DataSingleton;

/**
 * Action-bar spinner rows for the online streams, labelled with each stream's display name. A
 * stream whose flag in DataSingleton.streamsEnabled is off cannot be picked; the fragment calls
 * notifyDataSetChanged when the flags change.
 */
public class StreamsSpinnerAdapter extends ArrayAdapter<OnlineStream> {

    public StreamsSpinnerAdapter(Context context, int resource, int textViewResourceId,
                                 OnlineStream[] streams) {
        super(context, resource, textViewResourceId, streams);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Flag i belongs to the stream at ordinal i, as in OnlineFragment.getAvailableStreams.
        return DataSingleton.INSTANCE.streamsEnabled[getItem(position).ordinal()];
    }
}
