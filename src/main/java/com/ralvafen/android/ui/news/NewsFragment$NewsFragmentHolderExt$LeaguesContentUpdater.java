package com.ralvafen.android.ui.news;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent$LeaguesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Reloads the league list of the filter popover by requesting leagues from the server.
 */
public class NewsFragment$NewsFragmentHolderExt$LeaguesContentUpdater 
	extends ListContentUpdater{
	
	final NewsFragment$NewsFragmentHolderExt holderExtension;

	public NewsFragment$NewsFragmentHolderExt$LeaguesContentUpdater(final NewsFragment$NewsFragmentHolderExt holderExtension, 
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
			NewsFragment.getEventsExtension(holderExtension.fragment).sendEvent(new RequestLeaguesEvent(holderExtension.fragment.getActivity(), 
					new RequestLeaguesEvent$LeaguesParams( NetworkUtils.generateMD5Nonce() ),
					NewsFragment.getEventsExtension(holderExtension.fragment).getIdentity(),
					"leagues for the filter popup"));
			
			requestSent = true;
		}
		
		return requestSent;
	}

	@Override
	protected void actualOnUpdateRequestResponse() {
	}
}
