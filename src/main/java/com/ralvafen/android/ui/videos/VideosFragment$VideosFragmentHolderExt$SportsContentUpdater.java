package com.ralvafen.android.ui.videos;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent$SportsTypesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Refreshes the sports list in the filter popover by asking the server for sports types.
 */
public class VideosFragment$VideosFragmentHolderExt$SportsContentUpdater extends ListContentUpdater {
    final VideosFragment$VideosFragmentHolderExt extension;

    public VideosFragment$VideosFragmentHolderExt$SportsContentUpdater(VideosFragment$VideosFragmentHolderExt extension,ListView listToUpdate, BaseAdapter adapterToUpdate) {
        super(listToUpdate, adapterToUpdate);
        this.extension = extension;
    }

    @Override
    protected void actualOnUpdateRequestResponse() {
    }

    @Override
    protected boolean actualSendUpdateRequest() {
        boolean success = false;
        // A request is sent only when connected. If offline it returns false, meaning no request
        // went out.
        if (ConnectivityUtils.isConnected(extension.fragment.getActivity())) {
            // Each request carries a fresh nonce. The events extension's identity marks this
            // fragment as the receiver of the reply.
            VideosFragment.getEventsExtension(extension.fragment).sendEvent(
                    new RequestSportsTypesEvent(
                            extension.fragment.getActivity(),
                            new RequestSportsTypesEvent$SportsTypesParams(NetworkUtils.generateMD5Nonce()),
                            VideosFragment.getEventsExtension(extension.fragment).getIdentity(), "sports types for the filter popup"));
            success = true;
        }
        return success;
    }
}
