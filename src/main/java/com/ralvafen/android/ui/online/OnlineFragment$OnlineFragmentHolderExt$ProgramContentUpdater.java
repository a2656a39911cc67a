package com.ralvafen.android.ui.online;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.requests.RequestTVProgramEvent;
import com.ralvafen.android.events.requests.RequestTVProgramEvent$TVProgramParams;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

/**
 * Reloads the program for the selected stream. For ONLINE_1 it requests the TV program from
 * programDate to the following day, both dates formatted with requestFormat, so programDate must
 * be set first. Other streams request their stream details with silent set to false. Returns false
 * and sends nothing when there is no connection.
 */
public class OnlineFragment$OnlineFragmentHolderExt$ProgramContentUpdater extends ListContentUpdater {
    final OnlineFragment$OnlineFragmentHolderExt holderExtension;

    public OnlineFragment$OnlineFragmentHolderExt$ProgramContentUpdater(final OnlineFragment$OnlineFragmentHolderExt extension,
        ListView view, BaseAdapter adapter) {
        super(view, adapter);
        holderExtension = extension;

    }

    @Override
    protected boolean actualSendUpdateRequest() {
        if(ConnectivityUtils.isConnected(holderExtension.fragment.getActivity())) {
            if(OnlineFragment.getSelectedStream(holderExtension.fragment) == OnlineStream.ONLINE_1) {
                final RequestTVProgramEvent$TVProgramParams params
                        = new RequestTVProgramEvent$TVProgramParams(
                        NetworkUtils.generateMD5Nonce(),
                        RalvaFenApi.requestFormat.format(holderExtension.fragment.programDate),
                        RalvaFenApi.requestFormat.format(MDateUtils.getNextDay(holderExtension.fragment.programDate)));
                final RequestTVProgramEvent event = new RequestTVProgramEvent(
                        holderExtension.fragment.getActivity(),
                        params,
                        holderExtension.fragment.getObjectTag(), "get tv program");
                holderExtension.fragment.eventsExtension.sendEvent(event);
            }
            else {
                OnlineFragment.sendStreamDetailsRequest(holderExtension.fragment,
                        OnlineFragment.getSelectedStream(holderExtension.fragment), false);
            }
            return true;
        }
        return false;
    }

    /**
     * The refresh spinner is stopped only when this updater serves the fragment's current program
     * adapter.
     */
    @Override
    protected void actualOnUpdateRequestResponse() {
        if (getAdapter() == OnlineFragment.getProgramAdapter(holderExtension.fragment) && holderExtension.fragment.holderExtension != null && holderExtension.fragment.holderExtension.getViewHolder().refreshToday != null) {
            holderExtension.fragment.holderExtension.getViewHolder().refreshToday.setRefreshing(false);
        }
    }
}
