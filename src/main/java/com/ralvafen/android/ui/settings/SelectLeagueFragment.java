/*
 * Shows the locally stored leagues for the application's current sports type and returns the
 * picked league id through finishWithID. setupAdapter fills the list from the database, and
 * postInitView then builds a LeaguesContentUpdater around the list and adapter. On a first
 * creation only, that updater sends a RequestLeaguesEvent through this fragment's events
 * extension, and only while the device is online. The updater's state is saved to and restored
 * from the instance bundle, so a recreated fragment does not send the request again.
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
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.common.SelectIDFragment;
import com.ralvafen.android.ui.news.filters.LeaguesAdapter;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.List;

import unnamed.SelectLeagueEventsExtension;

public class SelectLeagueFragment extends SelectIDFragment<LeaguesAdapter> implements ActionBarTitleSetter {
    /**
     * Package-visible so the nested LeaguesContentUpdater can send events and read this
     * extension's identity.
     */
    EventsExtension eventsExtension = new SelectLeagueEventsExtension(this, this);
    /**
     * Stays null until postInitView runs, which is why both state callbacks check it before use.
     */
    public SelectLeagueFragment.LeaguesContentUpdater leaguesUpdater;

    public SelectLeagueFragment() {
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.ga_league_selector));
    }

    @Override
    public LeaguesAdapter setupAdapter() {
        RalvaFenApplication application = RalvaFenApplication.from(getActivity());
        // Leagues are read for the sports type stored in the application, so a different sport
        // gives a different list; SettingsFragment clears the stored league when the sport
        // changes.
        List<League> leagues = RalvaFenDBUtils.getLeagues(getActivity(), application.getSportsType());
        return new LeaguesAdapter(leagues);
    }

    @Override
    protected void onResetSelectedId() {
        // -1 marks "no league"; SettingsFragment also falls back to -1 when the result extra is
        // missing.
        finishWithID(-1L);
    }

    @Override
    public String getObjectTag() {
        // The suffix keeps this picker's tag distinct from the base tag and from other
        // SelectIDFragment subclasses.
        return super.getObjectTag() + "leagues";
    }

    @Override
    protected void postInitView(ListView listView, Bundle savedInstanceState) {
        leaguesUpdater = new SelectLeagueFragment.LeaguesContentUpdater(this, listView, mAdapter);
        // A null bundle means a first creation, so the network is asked for leagues; after
        // recreation the saved updater state is restored in onViewStateRestored instead.
        if (savedInstanceState == null) leaguesUpdater.sendUpdateRequest(true);
    }


    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(View view, T adapter, int position) {
        // The adapter's row id is returned, not the list position.
        finishWithID(adapter.getItemId(position));
    }

    @Override
    public TextResource getActionBarTitle(Context context) {
        return new TextResource(R.string.settings_select_league);
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        return null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null until postInitView has run, so saving is skipped if the view was never set up.
        if (leaguesUpdater != null) leaguesUpdater.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (leaguesUpdater != null) leaguesUpdater.restoreState(savedInstanceState);
    }

    public static class LeaguesContentUpdater extends ListContentUpdater
    {
      final SelectLeagueFragment fragment;

      public LeaguesContentUpdater(SelectLeagueFragment paramSelectLeagueFragment, ListView paramListView, BaseAdapter paramBaseAdapter)
      {
        super(paramListView, paramBaseAdapter);
        this.fragment = paramSelectLeagueFragment;
      }

      @Override
      protected boolean actualSendUpdateRequest()
      {
        // Returns true only when a request was actually sent; offline, nothing is sent and false
        // is returned.
        boolean ret = false;
        if (ConnectivityUtils.isConnected(this.fragment.getActivity()))
        {
          // Each request carries a freshly generated MD5 nonce, the extension's identity so the
          // response can be routed back, and a descriptive label.
          RequestLeaguesEvent localRequestLeaguesEvent = new RequestLeaguesEvent(this.fragment.getActivity(), new RequestLeaguesEvent.LeaguesParams(NetworkUtils.generateMD5Nonce()), this.fragment.eventsExtension.getIdentity(), "leagues for settings filter");
          this.fragment.eventsExtension.sendEvent(localRequestLeaguesEvent);
          ret = true;
        }
        return ret;
      }

      /**
       * Responses need no extra handling here, so the hook is empty.
       */
      @Override
      protected void actualOnUpdateRequestResponse()
      {
      }
    }
}
