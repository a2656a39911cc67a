/*
 * Lists the sports types stored in the local database and returns the picked sport's id through
 * finishWithID. setupAdapter builds the SportsAdapter from the database, and postInitView wraps
 * the list in a SportsContentUpdater. On a first creation only, the updater sends a
 * RequestSportsTypesEvent through this fragment's events extension, provided the device is
 * connected. Saving and restoring the updater's state keeps a recreated fragment from sending the
 * request again.
 */
package com.ralvafen.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.common.SelectIDFragment;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.List;

import unnamed.SelectSportsEventsExtension;

public class SelectSportsFragment extends SelectIDFragment<SportsAdapter> implements ActionBarTitleSetter {
    /**
     * Package-visible because the nested updater sends its request through this extension and uses
     * its identity.
     */
    EventsExtension eventsExtension = new SelectSportsEventsExtension(this,this);
    /**
     * Assigned in postInitView; the null checks in the state callbacks cover the time before the
     * view exists.
     */
    public SelectSportsFragment.SportsContentUpdater sportsUpdater;

    public SelectSportsFragment() {
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.ga_sport));
    }

    @Override
    public SportsAdapter setupAdapter() {
        // The sports list comes from the database, with false passed as the second argument.
        List<SportsType> sports = RalvaFenDBUtils.getSports(getActivity(), false);
        return new SportsAdapter(sports);
    }

    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(View view, T adapter, int position) {
        // Returns the adapter's item id for the tapped row rather than its position.
        finishWithID(adapter.getItemId(position));
    }

    @Override
    protected void onResetSelectedId() {
        // Finishing with -1 signals that no sport is selected.
        finishWithID(-1L);
    }


    @Override
    public String getObjectTag() {
        // Suffixing the base tag separates this picker's tag from other SelectIDFragment
        // subclasses.
        return super.getObjectTag() + "sports";
    }

    @Override
    public TextResource getActionBarTitle(Context context) {
        return new TextResource(R.string.settings_select_sports);
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        return null;
    }

    @Override
    protected void postInitView(ListView listView, Bundle savedInstanceState) {
        sportsUpdater = new SelectSportsFragment.SportsContentUpdater(this, listView, mAdapter);
        // Only a fresh creation asks the network for sports; a recreated fragment gets its updater
        // state back in onViewStateRestored.
        if (savedInstanceState == null) {
            sportsUpdater.sendUpdateRequest(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sportsUpdater != null) sportsUpdater.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the updater state written in onSaveInstanceState, if the updater exists yet.
        if (sportsUpdater != null) sportsUpdater.restoreState(savedInstanceState);
    }

    public static class SportsContentUpdater extends ListContentUpdater
    {
      final SelectSportsFragment fragment;

      public SportsContentUpdater(SelectSportsFragment paramSelectSportsFragment, ListView paramListView, BaseAdapter paramBaseAdapter)
      {
        super(paramListView, paramBaseAdapter);
        this.fragment = paramSelectSportsFragment;
      }

      @Override
      protected boolean actualSendUpdateRequest()
      {
        // True is returned only when an event was sent; with no connection nothing is sent and
        // false comes back.
        boolean ret = false;
        if (ConnectivityUtils.isConnected(this.fragment.getActivity()))
        {
          // A new MD5 nonce is made for each request, and the extension's identity lets the
          // response find its way back to this fragment.
          RequestSportsTypesEvent localRequestSportsTypesEvent = new RequestSportsTypesEvent(this.fragment.getActivity(), new RequestSportsTypesEvent.SportsTypesParams(NetworkUtils.generateMD5Nonce()), this.fragment.eventsExtension.getIdentity(), "sports types for settings filter");
          this.fragment.eventsExtension.sendEvent(localRequestSportsTypesEvent);
          ret = true;
        }
        return ret;
      }

      /**
       * Left empty: responses need no handling specific to this fragment.
       */
      @Override
      protected void actualOnUpdateRequestResponse()
      {
      }
    }
}
