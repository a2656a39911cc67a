/*
 * Runs the initial load of an EndlessListManager as an AsyncTask. onPreExecute tells the manager
 * that init is starting on the UI thread, then the background step chooses between a partial and a
 * full fetch. onPostExecute hands the list to the manager, reports init end, shows the external
 * refresh indicator if needed and restores the saved scroll state.
 */
package unnamed;

import android.os.AsyncTask;

import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.List;

/**
 * Task that starts whole process of loading data into adapter
 */
public class EndlessListLoadTask extends AsyncTask<Void, Void, List> {

    final EndlessListManager manager;
    
    public EndlessListLoadTask(EndlessListManager manager) {
        this.manager = manager;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(List result) {
        applyLoadedData(result);
    }

    @Override
    protected void onPreExecute() {
        manager.onInitStart();
    }

    /**
     * A partial fetch from the current marker with the current data size happens only when the
     * manager is connected and has end-of-list updates; every other case, including offline, falls
     * back to getFullData.
     */
    protected List loadData(Void... params) {
        if (EndlessListManager.isConnected(manager)) {
            if (EndlessListManager.hasEndOfListUpdates(manager)) {
                return manager.getData(manager.getCurrentEnvironmentMarker(), EndlessListManager.getCurrentDataSize(manager));
            } else {
                return manager.getFullData();
            }
        } else {
            return manager.getFullData();
        }
    }

    protected void applyLoadedData(List result) {
        EndlessListManager.applyContent(manager, result);
        manager.onInitEnd();                                // Manual notification of init end

        // if refresh has been started by user - show indicator
        if (EndlessListManager.isLoadingRequest(manager)
                && EndlessListManager.isFromTop(manager)
                && EndlessListManager.isRefreshIndicatorMode(manager)) {
            // The indicator is switched on only when the request is a loading request from the top
            // in refresh-indicator mode, and an external handler exists.
            if (EndlessListManager.getExternalRefreshHandler(manager) != null) {
                EndlessListManager.getExternalRefreshHandler(manager).setRefreshing(true);
            }
        }

        // Scroll state is restored after applyContent and onInitEnd, so it is applied to the list
        // holding the newly loaded content.
        if (EndlessListManager.getSavedListState(manager) != null) {
            //try to restore last scroll position
            EndlessListManager.getListView(manager).onRestoreInstanceState(EndlessListManager.getSavedListState(manager));
        }
    }
}
