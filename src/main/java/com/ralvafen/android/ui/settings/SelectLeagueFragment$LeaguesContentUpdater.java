package com.ralvafen.android.ui.settings;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent$LeaguesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Asks the network for leagues on behalf of SelectLeagueFragment.
 */
public class SelectLeagueFragment$LeaguesContentUpdater extends ListContentUpdater
{
  final SelectLeagueFragment fragment;

  public SelectLeagueFragment$LeaguesContentUpdater(SelectLeagueFragment paramSelectLeagueFragment, ListView paramListView, BaseAdapter paramBaseAdapter)
  {
    super(paramListView, paramBaseAdapter);
    this.fragment = paramSelectLeagueFragment;
  }

  @Override
  protected boolean actualSendUpdateRequest()
  {
    boolean ret = false;
    // When offline, no event is sent and false is returned.
    if (ConnectivityUtils.isConnected(this.fragment.getActivity()))
    {
      // Each request gets a new nonce and carries the fragment's events identity.
      RequestLeaguesEvent localRequestLeaguesEvent = new RequestLeaguesEvent(this.fragment.getActivity(), new RequestLeaguesEvent$LeaguesParams(NetworkUtils.generateMD5Nonce()), this.fragment.eventsExtension.getIdentity(), "leagues for settings filter");
      this.fragment.eventsExtension.sendEvent(localRequestLeaguesEvent);
      ret = true;
    }
    return ret;
  }

  /**
   * No extra work is done on a response.
   */
  @Override
  protected void actualOnUpdateRequestResponse()
  {
  }
}
