/*
 * Requests the list of blog authors for the author filter popover. ListContentUpdater, given the
 * list view and adapter, calls actualSendUpdateRequest. Only while the device is connected, that
 * method sends a RequestBlogAuthorsEvent through the fragment's events extension, with a fresh MD5
 * nonce and the extension's identity as sender.
 */
package com.ralvafen.android.ui.blogs;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestBlogAuthorsEvent;
import com.ralvafen.android.events.requests.RequestBlogAuthorsEvent.BlogAuthorsParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

public class AuthorsContentUpdater extends ListContentUpdater {
    
    /**
     * Lets the updater reach the fragment, its activity and its events extension when a request is
     * made.
     */
    final BlogsFragmentHolderExt holder;

    public AuthorsContentUpdater(final BlogsFragmentHolderExt holder,
                                 final ListView listView, final BaseAdapter adapter) {
        super(listView, adapter);
        this.holder = holder;
    }

    @Override
    protected boolean actualSendUpdateRequest() {
        // Stays false when offline so the caller can tell nothing was sent; true only means the
        // event was dispatched, not that authors have arrived.
        boolean result = false;
        if (ConnectivityUtils.isConnected(holder.fragment.getActivity())) {
            BlogsFragment.getEventsExtension(holder.fragment).sendEvent(new RequestBlogAuthorsEvent(holder.fragment.getActivity(),
                    new BlogAuthorsParams(NetworkUtils.generateMD5Nonce())
                    , BlogsFragment.getEventsExtension(holder.fragment).getIdentity(), "authors for the filter popup"));
            result = true;
        }
        return result;
    }

    @Override
    protected void actualOnUpdateRequestResponse() {
        
    }
}
