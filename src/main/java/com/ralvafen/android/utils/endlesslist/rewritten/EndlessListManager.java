package com.ralvafen.android.utils.endlesslist.rewritten;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.ListViewIndicatorHelper;

import interfaces.codes.EventResult;
import interfaces.events.ResponseEvent;

import java.io.Serializable;
import java.util.List;

import unnamed.EndlessListLoadTask;
import unnamed.ReloadDataRunnable;
import unnamed.RewrittenEndlessSavedStateCreator;

/**
 * Endless list is maintaining endless (waterfall) loading of data, attaching a listener to a list
 * view, and implementing endless loading events (scrolling etc.)
 * <p/>
 * Usage: Activity should instantiate this class once only, and call its init method, which
 * starts initial loading.
 * <p/>
 * To plug class into list, call onHostResume AND onHostPause according to lifecycle of initial
 * activity.
 * 
 * @param <T>
 *            List item type
 * @param <P>
 *            Parameter/marker used to load list of data
 */
public abstract class EndlessListManager<T, P extends Serializable, RP extends ResponseEvent<List<T>>>
        implements View.OnTouchListener, AbsListView.OnScrollListener, ListOfFooAdapter.IsDataUpdatingNotifier {

    /**
     * Tag passed with debug messages from lifecycle and state save or restore.
     */
    private final String logTag = "EndlessListManager";

    // Default update top size in case when initial size is not set
    public static final int DEFAULT_TOP_UPDATE_SIZE = 1;

    /**
     * Starting value of retryLoadSize, restored on every reset and on SUCCESS_PLAIN. The
     * five-argument constructor also uses it as the initial load size.
     */
    public static final int INITIAL_RETRYING_LOAD_SIZE = 1;

    private Context context;

    private DataFetcher<P> dataFetcher;

    private ListView listView;

    private ListViewIndicatorHelper indicatorHelper;

    private View indicatorView;

    private ListOfFooAdapter<T> adapter;

    private EndlessNoNewDataListener<P> noNewDataListener;

    private ExternalRefreshIndicationHandler externalRefreshHandler;

    private Parcelable listState;

    /**
     * Indicates if adapter is tracking end of list and appends data incrementally
     */
    private boolean endOfListUpdates = true;

    /**
     * Counts consecutive SUCCESS_BUT_NO_DATA responses. Retries stop once it reaches 20, and it
     * goes back to 0 on SUCCESS_PLAIN or on reset.
     */
    private int retryCount = 0;

    /**
     * Indicates that we are in retrying state and tries to populate adapter with data
     */
    private boolean retrying = false;

    /**
     * Indicates that activity is visible
     */
    private boolean hostActive = false;

    /**
     * Indicates if there is a pending request
     */
    private boolean loading = false;

    /**
     * True after the last setLoadingStateInt call cleared loading. onRestoreInstanceState uses it
     * so a saved loading flag does not override a load that has already finished in this instance.
     */
    private boolean wasNotLoading = false;

    /**
     * Indicates that there is service response received
     */
    private boolean responseReceived = false;

    /**
     * Indicates that there is data response received
     */
    private boolean dataResponseReceived = false;

    /**
     * Indicates if network service responded
     */
    private boolean serviceResponded = false;

    /**
     * Indicates if data response was received
     */
    private boolean dataResponded = false;

    /**
     * Indicates that top loading view was not yet shown for initial loading
     */
    private boolean initialTopLoadingPending = true;

    // true if must show "refreshing" indicator instead of subview
    private boolean refreshIndicatorMode = false;

    /**
     * Direction of the current request. It decides whether the data response reloads from the
     * environment marker or appends the incremental range.
     */
    private boolean loadingFromTop;

    /**
     * Initial size to increment in each load request
     */
    private int initialLoadSize = 1;

    /**
     * Quantity asked for on each bottom load. It is added to currentDataSize after a successful
     * response when not retrying.
     */
    private int loadSize = 1;

    /**
     * Grows by one on every no-data response, so retries from the same marker ask for a wider
     * range: 2, 3, 4 and so on.
     */
    private int retryLoadSize = 1;

    /**
     * Initial size of displayed data
     */
    private int initialSize = DEFAULT_TOP_UPDATE_SIZE;

    /**
     * Number of items reloadData asks getData for in ranged mode. Example: preload 1 and loadSize
     * 10 give 21 after two successful bottom loads; the resume increment is added on top.
     */
    private int currentDataSize = DEFAULT_TOP_UPDATE_SIZE;

    /**
     * This is true when list is being scrolled by user (by touch until scrolling stops)
     */
    private boolean touchScrolling = false;

    /**
     * Always the from marker of the latest request; retries restart from it.
     */
    private P lastRequestMarker;

    /**
     * With toMarker, the range of the latest request, passed to getDataIncremental and to the
     * no-new-data listener.
     */
    private P fromMarker;

    private P toMarker;

    /**
     * Environment marker at the last top request, passed to the resume hooks. It stays null until
     * the first top request.
     */
    private P lastTopMarker;

    /**
     * Indicates if network connection is currently available
     */
    private boolean connected;

    /**
     * Static accessors give outside code read access to private state. The raw types skip generic
     * checks, so callers must pass lists of the adapter's item type.
     */
    public static void applyContent(EndlessListManager manager, List list) {
        // The load task read the database before the request's responses were applied; a newer
        // reload is not overwritten by that older snapshot.
        if (!(manager.serviceResponded && manager.dataResponded)) {
            manager.setAdapterContent(list);
        }
    }

    public static boolean isConnected(EndlessListManager manager) {
        return manager.connected;
    }

    public static boolean hasEndOfListUpdates(EndlessListManager manager) {
        return manager.endOfListUpdates;
    }

    public static int getCurrentDataSize(EndlessListManager manager) {
        return manager.currentDataSize;
    }

    public static boolean isLoadingRequest(EndlessListManager manager) {
        return manager.loading;
    }

    public static boolean isFromTop(EndlessListManager manager) {
        return manager.loadingFromTop;
    }

    public static boolean isRefreshIndicatorMode(EndlessListManager manager) {
        return manager.refreshIndicatorMode;
    }

    public static ExternalRefreshIndicationHandler getExternalRefreshHandler(EndlessListManager manager) {
        return manager.externalRefreshHandler;
    }

    public static Parcelable getSavedListState(EndlessListManager manager) {
        return manager.listState;
    }

    public static ListView getListView(EndlessListManager manager) {
        return manager.listView;
    }

    /**
     * Constructor
     * 
     * @param view List view where endless list gets updated
     * @param dataFetcher Data fetcher to use to load data
     * @param adapter Adapter to use, where returned data is supposed to be displayed
     */
    public EndlessListManager(ListView view, DataFetcher<P> dataFetcher,
            ListOfFooAdapter<T> adapter, boolean withEndOfListUpdates,
            int applicationDataAvailablePreload, int initialLoadSize) {
        // The view must be non-null. Otherwise nothing is set up, hostActive stays false and every
        // later call that touches the list or adapter has no target.
        if (view != null) {
            this.listView = view;
            this.dataFetcher = dataFetcher;

            this.context = view.getContext();
            // The context is needed for inflation, and the indicator view must exist before the
            // helper is built around it.
            inflateIndicatorView();
            indicatorHelper = new ListViewIndicatorHelper(view, indicatorView, null);

            this.adapter = adapter;
            if (this.adapter instanceof ListOfFooAdapter) {
                this.adapter.setIsDataUpdatingNotifier(this);
            }

            // The helper calls must bracket setAdapter in this order.
            indicatorHelper.beforeSetAdapter();
            this.listView.setAdapter(this.adapter);
            indicatorHelper.afterSetAdapter();

            // The manager gets both scroll and touch events. onTouch returns false so the list
            // still handles the touch itself.
            this.listView.setOnScrollListener(this);
            this.listView.setOnTouchListener(this);

            this.endOfListUpdates = withEndOfListUpdates;

            this.initialLoadSize = initialLoadSize;
            // loadSize starts at initialLoadSize and returns to it on every reset.
            this.loadSize = this.initialLoadSize;
            this.retryLoadSize = INITIAL_RETRYING_LOAD_SIZE;

            // initialSize is kept so a reset can restore currentDataSize to the preload value.
            this.initialSize = applicationDataAvailablePreload;
            this.currentDataSize = applicationDataAvailablePreload;

            // Active from construction, so init can fetch before the first onHostResume.
            // Connectivity is sampled here and refreshed later, on resume and in
            // updateListBeginning.
            hostActive = true;
            connected = isNetworkConnected();
        }
    }

    public EndlessListManager(ListView view, DataFetcher<P> dataFetcher,
            ListOfFooAdapter<T> adapter, boolean withEndOfListUpdates,
            int applicationDataAvailablePreload) {
        this(view, dataFetcher, adapter, withEndOfListUpdates, applicationDataAvailablePreload,
                INITIAL_RETRYING_LOAD_SIZE);
    }

    public EndlessListManager(ListView view, DataFetcher<P> dataFetcher,
            ListOfFooAdapter<T> adapter, boolean withEndOfListUpdates) {
        this(view, dataFetcher, adapter, withEndOfListUpdates, DEFAULT_TOP_UPDATE_SIZE);
    }

    /**
     * Initializes data loading, starting associated tasks.
     */
    public void init(boolean restoredState) {
        // A fresh start runs the load task and then asks for the first page from the top. A
        // restored start only runs the task and suppresses the one-time top loading view.
        if (!restoredState) {
            startLoadTask();

            updateListBeginning(false);
        }
        else {
            initialTopLoadingPending = false;
            startLoadTask();
        }
    }

    public abstract void onInitStart();

    private void startLoadTask() {
        new EndlessListLoadTask(this).execute();
    }

    public abstract void onInitEnd();

    private void setAdapterContent(List<T> list) {
        adapter.setContent(list);
    }

    /**
     * An empty or null batch still forces the list to redraw.
     */
    private void addAdapterContent(List<T> list) {
        adapter.addContent(list);
        // invalidate list on empty data
        if (list == null || list.isEmpty()) {
            listView.invalidate();
        }
    }

    public void setNoNewDataListener(EndlessNoNewDataListener<P> listener) {
        this.noNewDataListener = listener;
    }

    public void setExternalRefreshIndicationHandler(ExternalRefreshIndicationHandler handler) {
        externalRefreshHandler = handler;
    }

    /**
     * @return true if loading state is set
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Resets all loading flags and values.
     * 
     * @param reloadData if must reload data on the next refresh
     */
    public void resetEndlessListLoadingState(boolean reloadData) {
        resetEndlessListLoadingState(reloadData, initialLoadSize);
    }

    /**
     * resetDataSize is not read; currentDataSize always returns to initialSize. reloadData is
     * posted to the list's message queue rather than run inline, so it runs on the UI thread after
     * this call returns.
     */
    public void resetEndlessListLoadingState(boolean reloadData, int resetDataSize) {
        // reset values
        loading = false;
        loadSize = initialLoadSize;
        retryLoadSize = INITIAL_RETRYING_LOAD_SIZE;
        retryCount = 0;
        currentDataSize = initialSize;
        retrying = false;
        retryCount = 0;

        responseReceived = false;
        dataResponseReceived = false;
        serviceResponded = false;
        dataResponded = false;

        if (listView != null) {
            listView.post(new ReloadDataRunnable(this, reloadData));
        }
    }

    /**
     * Resets top loading mechanism by updating first page
     * 
     * @param getDataFromService if false, external refresh indicator is started
     */
    public void updateListBeginning(boolean getDataFromService) {
        // When connectivity has just come back, the paging state is reset and reloaded instead.
        // The return skips the top request and the external indicator.
        if (!connected) {
            connected = isNetworkConnected();
            if (connected) {
                // need to setup paging params before reloading data in adapter
                resetEndlessListLoadingState(true);
                return;
            }
        }

        // Ignored while a request is pending.
        loadMoreIfIdle(true);

        if (!getDataFromService && externalRefreshHandler != null) {
            externalRefreshHandler.setRefreshing(true);
        }
    }

    /**
     * Gets more data in the direction and quantity specified (UI will be visually updated)
     * 
     * @param timeMarker marker determining start of data range
     * @param quantity quantity of data
     * @param fromTop if update is done from top
     */
    protected void getMoreDataWithIndicator(P timeMarker, int quantity, boolean fromTop) {
        // No request is made while the host is paused or the marker is null, for example a bottom
        // load on an empty adapter. Nothing changes if the fetcher returns false.
        if (timeMarker != null && hostActive) {
            if (dataFetcher.fetchMoreData(timeMarker, quantity)) {
                // marker is set as from marker unless fetcher is reversed, then it is the to marker
                if (!dataFetcher.isReversed()) {
                    fromMarker = timeMarker;
                    toMarker = dataFetcher.calculateOtherRequestParameter(timeMarker, quantity);
                }
                else {
                    fromMarker = dataFetcher.calculateOtherRequestParameter(timeMarker, quantity);
                    toMarker = timeMarker;
                }
                // For a reversed fetcher this is the computed marker, not the passed one.
                lastRequestMarker = fromMarker;

                // Cleared so the service and data responses of this request can be paired in
                // either order.
                responseReceived = false;
                dataResponseReceived = false;
                serviceResponded = false;
                dataResponded = false;
                loadingFromTop = fromTop;

                if (loadingFromTop) {
                    // save current environment marker of the last top update
                    lastTopMarker = getCurrentEnvironmentMarker();
                }

                setLoadingStateInt(true, fromTop);
            }
        }
    }

    public boolean getLoadingState() {
        return loading;
    }

    public void setLoadingStateInt(boolean isLoading, boolean fromTop) {
        // Only showing happens here; hideLoadingViews does the hiding after the responses arrive.
        wasNotLoading = !isLoading;
        loading = isLoading;

        if (isLoading) {
            showLoadingViews(fromTop);
        }
    }

    private void showLoadingViews(boolean fromTop) {
        if (loading) {
            if (fromTop) {
                // In subview mode the top view is shown for every top load. In refresh-indicator
                // mode the external handler is used, and the top view appears only once.
                if (!refreshIndicatorMode) {
                    indicatorHelper.showTopLoadingView();
                }
                else {
                    if (externalRefreshHandler != null) {
                        externalRefreshHandler.setRefreshing(true);
                    }
                    // top loading view is shown only on initial loading
                    if (initialTopLoadingPending) {
                        indicatorHelper.showTopLoadingView();
                        initialTopLoadingPending = false;
                    }
                }
            }
            else {
                indicatorHelper.showBottomLoadingView();
            }
        }
    }

    private void hideLoadingViews() {
        // Does nothing while a request is pending, so indicators for a newer load stay visible.
        if (!loading) {
            if (refreshIndicatorMode && externalRefreshHandler != null) {
                externalRefreshHandler.setRefreshing(false);
            }

            indicatorHelper.hideTopLoadingView();
            indicatorHelper.hideBottomLoadingView();
        }
    }

    public void setWithEndOfListUpdates(boolean enabled) {
        this.endOfListUpdates = enabled;
    }

    /**
     * @return get data marker of first item in the list
     */
    protected P getFirstDataMarker() {
        // Null on an empty adapter; calculateInitialDataSizeToLoad then returns 1.
        if (adapter != null && adapter.getCount() != 0) {
            return getDataMarker(adapter.getItem(0));
        }
        else {
            return null;
        }
    }

    /**
     * @return get data marker of last item in the list
     */
    protected P getLastDataMarker() {
        if (adapter != null && adapter.getCount() != 0) {
            return getDataMarker(adapter.getItem(adapter.getCount() - 1));
        }
        else {
            return null;
        }
    }

    /**
     * Get subclass to indicate data marker for data item
     * 
     * @param dataItem Data item to retrieve marker from
     * @return Data item marker
     */
    public abstract P getDataMarker(T dataItem);

    /**
     * Get current environment marker which is reference point for data range
     * 
     * @return Data marker for current environment marker reference point
     */
    public abstract P getCurrentEnvironmentMarker();

    /**
     * Gets marker which is "before" reference marker in data set and is spaced back by specific
     * size.
     * 
     * @param environmentMarker Reference marker from current environment
     * @param elementsBack Number of elements to go back
     */
    public abstract P getMarkerBefore(P environmentMarker, int elementsBack);

    /**
     * @return Size of initial data (for which marker is reference marker) to load
     */
    public abstract int doCalculateInitialDataSizeToLoad(P environmentMarker, P firstDataMarker);

    /**
     * Size of a top load: 1 when the list is empty, otherwise computed by the subclass from the
     * environment marker and the first item's marker.
     */
    protected int calculateInitialDataSizeToLoad() {
        P environmentMarker = getCurrentEnvironmentMarker();
        P firstDataMarker = getFirstDataMarker();

        if (firstDataMarker == null) {
            return 1;
        }

        return doCalculateInitialDataSizeToLoad(environmentMarker,
                firstDataMarker);
    }

    /**
     * @return Full list of data
     */
    public abstract List<T> getFullData();

    /**
     * @return Incremental list of data
     */
    public abstract List<T> getDataIncremental(P fromMarker, P toMarker);

    /**
     * @param fromMarker marker for "from" range query cursor
     * @param quantity amount of data
     * @return Data in range, containing quantity number of items
     */
    public abstract List<T> getData(P fromMarker, int quantity);

    /**
     * Retrieves reference data for current environment and refreshes view data
     */
    public void reloadData() {
        // load ranged data when connected, otherwise full data
        List<T> content = connected ? (endOfListUpdates ? getData(
                getCurrentEnvironmentMarker(), currentDataSize) : getFullData()) : getFullData();
        // Ranged data is used only when connected and doing end-of-list updates; offline always
        // shows full data.
        setAdapterContent(content);
        hideLoadingViews();
    }

    /**
     * Triggers when service response is received
     * 
     * @param response Response event from data service
     */
    public void onServiceResponse(RP response) {
        // Loading is cleared before the checks below so hideLoadingViews can act, unless a retry
        // starts a new request.
        responseReceived = true;
        serviceResponded = true;

        setLoadingStateInt(false, false);

        // Bottom loads grow by loadSize, or by retryLoadSize while retrying. Example: retrying
        // with retryLoadSize 3 adds 3.
        if (response.isSuccessful() && !loadingFromTop) {
            if (!retrying) {
                currentDataSize += loadSize;
            }
            else {
                currentDataSize += retryLoadSize;
            }
        }

        // Scroll load top after succesful retrying
        if (response.isSuccessful() && loadingFromTop) {
            // A successful top load grows the displayed size only while retrying.
            if (retrying) {
                currentDataSize += retryLoadSize;
            }
        }

        if (response.getResult() == EventResult.SUCCESS_BUT_NO_DATA) {
            // on no data, retrieve more data
            retryCount++;
            retrying = true;
            // Incremented before the retry, so with the default of 1 the first retry asks for 2
            // items.
            retryLoadSize++;

            // make additional limited retries, or force adapter response
            if (retryCount < 20) {
                // retry from last request marker with increased load size
                getMoreDataWithIndicator(lastRequestMarker, retryLoadSize, loadingFromTop);
                // The retry runs in the same direction as the empty response and starts from
                // lastRequestMarker.
                LogHelper.debug("mRetryingFirstRequestPeriodStart " + lastRequestMarker);
                LogHelper.debug("mRetryingLoadSize " + retryLoadSize);
            }
            else {
                // After 20 empty responses no further request is made; the adapter is only
                // notified.
                adapter.notifyDataSetChanged();
            }

        }
        else if (response.getResult() == EventResult.SUCCESS_PLAIN) {
            retrying = false;
            retryCount = 0;
            retryLoadSize = INITIAL_RETRYING_LOAD_SIZE;
        }

        if (response.getResult() == EventResult.SUCCESS_BUT_NO_DATA || !response.isSuccessful()) {
            // If a retry just started, loading is true again and this hide does nothing.
            hideLoadingViews();
        }

        // if data response was already received - set data
        if (dataResponseReceived) {
            // Completes the pair when the data response arrived first.
            onDataResponse();
        }
    }

    /**
     * Supposed to be called when task of loading data is completed
     */
    public void onDataResponse() {
        // Data is applied only once the service response for the same request has arrived;
        // otherwise it waits for onServiceResponse.
        dataResponseReceived = true;
        dataResponded = true;

        // data response from local storage could be executed before service response
        if (responseReceived) {
            if (endOfListUpdates) {
                if (!loadingFromTop) {
                    // Bottom loads append only the requested range. An empty range notifies the
                    // listener but is still passed to the adapter.
                    final List<T> incrementalData = getDataIncremental(fromMarker, toMarker);
                    if (incrementalData.size() == 0 && noNewDataListener != null && !loadingFromTop) {
                        noNewDataListener.onNoNewData(fromMarker, toMarker);
                    }
                    addAdapterContent(incrementalData);
                    hideLoadingViews();
                }
                else {
                    // Top loads rebuild the whole ranged list from the environment marker.
                    reloadData();
                }
            }
            else {
                // Without end-of-list updates the full data replaces the content.
                setAdapterContent(getFullData());
                hideLoadingViews();
            }
        }
    }

    // Triggers end of list loading when the user drags at the end of the list
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (endOfListUpdates) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // While dragging at the very end, onScroll is called directly, so a drag triggers
                // a load even without a scroll event. Example: 30 items with last visible position
                // 29 gives 29 + 1 == 30.
                touchScrolling = true;

                final int currentCount = adapter.getCount();
                if (listView.getLastVisiblePosition() + 1 == currentCount) {
                    onScroll(listView, listView.getFirstVisiblePosition(), listView.getLastVisiblePosition()
                            - listView.getFirstVisiblePosition() + 1, currentCount);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchScrolling = false;
            }
        }

        // False leaves the event to the list.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (endOfListUpdates && connected) {
            // Loads only during a touch drag, and the flag is cleared so one drag triggers at most
            // one bottom load.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && touchScrolling) {
                touchScrolling = false;
                loadMoreIfIdle(false);
            }
        }
    }

    /**
     * Loads more data if there's no data loading
     * 
     * @param isFromTop
     */
    private void loadMoreIfIdle(boolean isFromTop) {
        if (!loading) {
            loadMore(isFromTop);
        }
    }

    /**
     * Loads more data attached to the list
     * 
     * @param isFromTop
     */
    private void loadMore(boolean isFromTop) {
        // Top loads start from the environment marker with the calculated size. Bottom loads start
        // from the last item's marker with loadSize.
        if (isFromTop) {
            getMoreDataWithIndicator(getCurrentEnvironmentMarker(), calculateInitialDataSizeToLoad(),
                    true);
        }
        else {
            getMoreDataWithIndicator(getLastDataMarker(), loadSize, false);
        }
    }

    /**
     * @param lastCheckedMarker
     * @return Size to add to displayed data on resume
     */
    public abstract int incrementDisplayOnResume(P lastCheckedMarker);

    /**
     * Determines if data start on user enter should be updated.
     * 
     * @param lastCheckedMarker
     * @return Whether data on resume should be updated
     */
    public abstract boolean shouldUpdateDataOnResume(P lastCheckedMarker);

    /**
     * Call me on Host resumed
     */
    public void onHostResume() {
        hostActive = true;

        connected = isNetworkConnected();

        LogHelper.debug(logTag, "last top update: " + lastTopMarker);
        LogHelper.debug(logTag, "connected: " + connected);
        
        // When online and the subclass asks for it, the displayed size grows by the resume
        // increment before the top reload. Offline, the paging state is reset without asking for
        // reload.
        if (connected) {
            if (shouldUpdateDataOnResume(lastTopMarker)) {
                currentDataSize += incrementDisplayOnResume(lastTopMarker);
                updateListBeginning(false);
            }
        }
        else {
            resetEndlessListLoadingState(false); 
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives null; connecting counts as connected.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Call me on Host pause
     */
    public void onHostPause() {
        hostActive = false;
    }

    /**
     * Saves state of end of this list (call from calling activity onSaveState)
     * 
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            LogHelper.debug(logTag,
                    "Endless state saved");

            // The keys must match onRestoreInstanceState, and P markers are written as
            // Serializable.
            outState.putParcelable("ENDLESS_STATE", new EndlessListManager.EndlessSavedState<P>(loading, retrying,
                    endOfListUpdates, loadingFromTop, responseReceived, dataResponseReceived,
                    retryCount, initialLoadSize, loadSize, retryLoadSize, initialSize,
                    currentDataSize, lastRequestMarker, fromMarker, toMarker, lastTopMarker));
            // Requires a configured list view.
            outState.putParcelable("LIST_STATE", listView.onSaveInstanceState());
        }
    }

    /**
     * Restores state of end of list view from Bundle (call from calling activity
     * onRestoreInstanceState)
     * 
     * @param inState
     */
    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(Bundle inState) {
        LogHelper.debug(logTag,
                "Endless state restored");

        if (inState != null) {
            final EndlessListManager.EndlessSavedState<P> state = inState.getParcelable("ENDLESS_STATE");
            final Parcelable listState = inState.getParcelable("LIST_STATE");

            // Kept only for getListState; it is not applied to the list here.
            this.listState = listState;

            // The saved loading flag is kept only if no load has finished since the last request.
            // The response flags are OR'd with flags set in this instance, so a response that has
            // already arrived is not lost.
            this.loading = state.loading && !wasNotLoading ? true : false;
            this.retrying = state.retrying;
            this.endOfListUpdates = state.endOfListUpdates;
            this.loadingFromTop = state.loadingFromTop;
            this.responseReceived = state.responseReceived ? true : serviceResponded ? true : false;
            this.dataResponseReceived = state.dataResponseReceived ? true : dataResponded ? true
                    : false;

            this.retryCount = state.retryCount;

            this.initialLoadSize = state.initialLoadSize;
            this.loadSize = state.loadSize;
            this.retryLoadSize = state.retryLoadSize;

            this.initialSize = state.initialSize;
            this.currentDataSize = state.currentDataSize;

            this.lastRequestMarker = state.lastRequestMarker;
            this.fromMarker = state.fromMarker;
            this.toMarker = state.toMarker;
            this.lastTopMarker = state.lastTopMarker;

            // Indicators are shown again for the restored direction.
            if (loading) {
                showLoadingViews(loadingFromTop);
            }
        }
    }

    private void inflateIndicatorView() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the indicator helper places it.
        indicatorView = layoutInflater.inflate(R.layout.virtual_list_loading_indicator, null);
    }

    /**
     * Sets new top loading view mode between subview and refresh indicator.
     * 
     * @param showListSubview true if you want subview, otherwise refresh indicator is used
     */
    public void setShowTopLoadingView(boolean showListSubview) {
        // The flag is the inverse of the parameter.
        this.refreshIndicatorMode = !showListSubview;
    }

    /**
     * Outputs true if data is being updated or loaded
     */
    @Override
    public boolean isDataUpdating() {
        // Lets the adapter see whether a request is pending.
        return loading;
    }

    /**
     * Parcelable snapshot of the manager's paging state. writeToParcel and the Parcel constructor must
     * use the same field order.
     */
    public static class EndlessSavedState<P extends Serializable> implements
            Parcelable {

        boolean loading;

        boolean retrying;

        boolean endOfListUpdates;

        boolean loadingFromTop;

        boolean responseReceived;

        boolean dataResponseReceived;

        int retryCount;

        int initialLoadSize;

        int loadSize;

        int retryLoadSize;

        int initialSize;

        int currentDataSize;

        P lastRequestMarker;

        P fromMarker;

        P toMarker;

        P lastTopMarker;

        /**
         * Creates end of list state from the given properties
         */
        public EndlessSavedState(boolean loading, boolean retrying,
                boolean endOfListUpdates,
                boolean loadingFromTop, boolean responseReceived, boolean dataResponseReceived,
                int retryCount, int initialLoadSize, int loadSize, int retryLoadSize,
                int initialSize, int currentDataSize, P lastRequestMarker, P fromMarker, P toMarker,
                P lastTopMarker) {
            // primitives
            this.loading = loading;
            this.retrying = retrying;
            this.endOfListUpdates = endOfListUpdates;
            this.loadingFromTop = loadingFromTop;
            this.responseReceived = responseReceived;
            this.dataResponseReceived = dataResponseReceived;

            this.retryCount = retryCount;

            this.initialLoadSize = initialLoadSize;
            this.loadSize = loadSize;
            this.retryLoadSize = retryLoadSize;

            this.initialSize = initialSize;
            this.currentDataSize = currentDataSize;

            // markers
            this.lastRequestMarker = lastRequestMarker;
            this.fromMarker = fromMarker;
            this.toMarker = toMarker;
            this.lastTopMarker = lastTopMarker;
        }

        /**
         * Creates a new end of list state from the given Parcel
         * 
         * @param in Input parcel
         */
        @SuppressWarnings("unchecked")
        public EndlessSavedState(Parcel in) {
            // primitives
            this.loading = in.readByte() == 1 ? true : false;
            // Each boolean is one byte, and any value other than 1 reads as false.
            this.retrying = in.readByte() == 1 ? true : false;
            this.endOfListUpdates = in.readByte() == 1 ? true : false;
            this.loadingFromTop = in.readByte() == 1 ? true : false;
            this.responseReceived = in.readByte() == 1 ? true : false;
            this.dataResponseReceived = in.readByte() == 1 ? true : false;

            this.retryCount = in.readInt();

            this.initialLoadSize = in.readInt();
            this.loadSize = in.readInt();
            this.retryLoadSize = in.readInt();

            this.initialSize = in.readInt();
            this.currentDataSize = in.readInt();

            // markers saved as serializables
            this.lastRequestMarker = (P) in.readSerializable();
            this.fromMarker = (P) in.readSerializable();
            this.toMarker = (P) in.readSerializable();
            this.lastTopMarker = (P) in.readSerializable();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written.
            return 0;
        }

        /**
         * Writes this end of list state to the given parcel
         * 
         * @param out Output parcel
         * @param flags Flags to write
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            // primitives
            out.writeByte((byte) (loading ? 1 : 0));
            // The order here must mirror the Parcel constructor: six bytes, six ints, then four
            // markers.
            out.writeByte((byte) (retrying ? 1 : 0));
            out.writeByte((byte) (endOfListUpdates ? 1 : 0));
            out.writeByte((byte) (loadingFromTop ? 1 : 0));
            out.writeByte((byte) (responseReceived ? 1 : 0));
            out.writeByte((byte) (dataResponseReceived ? 1 : 0));

            out.writeInt(retryCount);

            out.writeInt(initialLoadSize);
            out.writeInt(loadSize);
            out.writeInt(retryLoadSize);

            out.writeInt(initialSize);
            out.writeInt(currentDataSize);

            // markers saved as serializables
            out.writeSerializable(lastRequestMarker);
            out.writeSerializable(fromMarker);
            out.writeSerializable(toMarker);
            out.writeSerializable(lastTopMarker);
        }

        /**
         * CREATOR is required for getParcelable to rebuild the state.
         */
        public static final Parcelable.Creator<EndlessListManager.EndlessSavedState> CREATOR = new RewrittenEndlessSavedStateCreator();
    }
}
