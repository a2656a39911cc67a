package com.ralvafen.android.ui.settings;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent$SportsTypesParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Asks the network for sports types on behalf of SelectSportsFragment.
 */
public class SelectSportsFragment$SportsContentUpdater extends ListContentUpdater
{
  final SelectSportsFragment fragment;

  public SelectSportsFragment$SportsContentUpdater(SelectSportsFragment paramSelectSportsFragment, ListView paramListView, BaseAdapter paramBaseAdapter)
  {
    super(paramListView, paramBaseAdapter);
    this.fragment = paramSelectSportsFragment;
  }

  @Override
  protected boolean actualSendUpdateRequest()
  {
    boolean ret = false;
    // When offline, no event is sent and false is returned.
    if (ConnectivityUtils.isConnected(this.fragment.getActivity()))
    {
      // Each request gets a new nonce and carries the fragment's events identity.
      RequestSportsTypesEvent localRequestSportsTypesEvent = new RequestSportsTypesEvent(this.fragment.getActivity(), new RequestSportsTypesEvent$SportsTypesParams(NetworkUtils.generateMD5Nonce()), this.fragment.eventsExtension.getIdentity(), "sports types for settings filter");
      this.fragment.eventsExtension.sendEvent(localRequestSportsTypesEvent);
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
