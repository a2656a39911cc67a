/*
 * Requests the sports types for the sports filter popover, in the same way as the authors updater.
 * ListContentUpdater calls actualSendUpdateRequest. Only while connected, that method sends a
 * RequestSportsTypesEvent through the fragment's events extension, with a new MD5 nonce and the
 * extension's identity as sender.
 */
package com.ralvafen.android.ui.blogs;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent.SportsTypesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

public class BlogSportsContentUpdater extends ListContentUpdater {
    
    /**
     * Gives access to the fragment, its activity and events extension at the moment a request is
     * built.
     */
    final BlogsFragmentHolderExt holder;

    public BlogSportsContentUpdater(final BlogsFragmentHolderExt holder,
                                    final ListView listView, final BaseAdapter adapter) {
        super(listView, adapter);
        this.holder = holder;
    }

    @Override
    protected boolean actualSendUpdateRequest() {
        // False when offline means no event went out; true does not mean a response has come back
        // yet.
        boolean result = false;
        if (ConnectivityUtils.isConnected(holder.fragment.getActivity())) {
            BlogsFragment.getEventsExtension(holder.fragment).sendEvent(new RequestSportsTypesEvent(holder.fragment.getActivity(),
                    new SportsTypesParams(NetworkUtils.generateMD5Nonce())
                    , BlogsFragment.getEventsExtension(holder.fragment).getIdentity(), "sports types for the filter popup"));
            result = true;
        }
        return result;
    }

    @Override
    protected void actualOnUpdateRequestResponse() {
        
    }
}
