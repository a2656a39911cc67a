package com.ralvafen.android.ui.common.comments;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.requests.RequestCommentsEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Requests comments for the fragment's entity, but only when the device is connected.
 */
public class CommentsFragment$CommentsContentUpdater extends ListContentUpdater{

    final CommentsFragment fragment;

    public CommentsFragment$CommentsContentUpdater(CommentsFragment activityInstance, ListView listView, BaseAdapter adapter) {
        super(listView, adapter);
        fragment = activityInstance;
    }

    @Override
    protected boolean actualSendUpdateRequest() {
        // Stays false while offline, so the caller knows no request was sent.
        boolean result = false;
        if(ConnectivityUtils.isConnected(fragment.getActivity())){
            // The date range runs from the epoch to the next day, so every comment up to now falls
            // inside it.
            fragment.mEvents.sendEvent(new RequestCommentsEvent(fragment.getActivity(),
                    new RequestCommentsEvent.CommentsParams(NetworkUtils.generateMD5Nonce(), "01-01-1970", RalvaFenApi.getNextDay(), CommentsFragment.entityIdOf(fragment), CommentsFragment.ownerTypeOf(fragment)),
                    fragment.mEvents.getIdentity(),
                    "comments for " + CommentsFragment.entityIdOf(fragment)));
            result = true;
        }
        return result;
    }

    @Override
    protected void actualOnUpdateRequestResponse() {

    }
}
