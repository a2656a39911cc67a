package com.ralvafen.android.ui.news;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent$SportsTypesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Reloads the sports type list of the filter popover by requesting sports types from the server.
 */
public class NewsFragment$NewsFragmentHolderExt$SportsContentUpdater 
	extends ListContentUpdater{
	
	final NewsFragment$NewsFragmentHolderExt holderExtension;

	public NewsFragment$NewsFragmentHolderExt$SportsContentUpdater(final NewsFragment$NewsFragmentHolderExt holderExtension, 
			final ListView listView, 
			final BaseAdapter adapter) {
		super(listView, adapter);
		this.holderExtension = holderExtension;
	}

	@Override
	protected boolean actualSendUpdateRequest() {
		boolean requestSent = false;
		
		if( ConnectivityUtils.isConnected(holderExtension.fragment.getActivity()) )
		{
			NewsFragment.getEventsExtension(holderExtension.fragment).sendEvent(new RequestSportsTypesEvent(holderExtension.fragment.getActivity(), 
					new RequestSportsTypesEvent$SportsTypesParams( NetworkUtils.generateMD5Nonce() ),
					NewsFragment.getEventsExtension(holderExtension.fragment).getIdentity(),
					"sports types for the filter popup"));
			
			requestSent = true;
		}
		
		return requestSent;
	}

	@Override
	protected void actualOnUpdateRequestResponse() {
	}	
}
