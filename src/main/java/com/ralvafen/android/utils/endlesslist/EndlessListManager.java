/*
 * Drives an endless ListView or ExpandableListView. It wraps the caller's adapter in a decorator
 * and watches drags and scrolling so it can request the next batch once the end is reached. It
 * shows loading views or a refresh button through ListViewIndicatorHelper. A request sets the
 * loading flag and goes through the decorator; onServiceCallback takes the reply, clears the flag,
 * counts the loaded items, tracks consecutive failures and picks indicators or a retry. A receiver
 * registered between onHostingComponentResume and onHostingComponentPause refreshes the
 * connectivity flags that gate the indicators, and the saved state carries the loading and footer
 * flags.
 */
package com.ralvafen.android.utils.endlesslist;

import com.ralvafen.android.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ResetableObject;
import com.ralvafen.android.utils.connectivity.ConnectivityResolver;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;

import interfaces.events.ResponseEvent;

import java.io.Serializable;
import java.net.HttpURLConnection;

import unnamed.EndlessListSavedStateCreator;
import unnamed.RefreshClickListener;

public abstract class EndlessListManager<T, P extends Serializable, RP extends ResponseEvent<T>>
        implements View.OnTouchListener, AbsListView.OnScrollListener, ConnectivityResolver, LoadingCallbacks<T> {

    private final String logTag = "EndlessListManager";
    /**
     * Sentinel count: when calculateLoadedCount returns it, onItemsLoaded is skipped; the receiver
     * and setOfflineMode pass it to updateIndicators when no count is known.
     */
    private final int noCountValue = -123;

    // This value defines how many times in row server should not respond before we decide to stop requesting
    private final long errorLimit = 15L;

    private EndlessAbstractDecorator decorator;

    private BroadcastReceiver connectivityReceiver = new EndlessListManager.ConnectivityChangeReceiver(this);

    /**
     * Consecutive failed replies; reset on any success or reset call, and onScroll stops
     * requesting once it reaches errorLimit.
     */
    private long failedAttempts = 0;
    /**
     * True from updateFirstBatch until a reply settles the first batch; while it is true, failed
     * replies may trigger 404 retries.
     */
    private boolean firstBatchPending = false;

    private boolean mobileConnected = false;
    private boolean nonMobileConnected = false;
    private boolean loading = false;
    private boolean footerButtonShown = false;
    private int initialLoadCount = 7;
    /**
     * Set by a drag (ACTION_MOVE) and cleared on ACTION_UP or when onScroll sends a request, so
     * only user drags load more, not programmatic scrolls.
     */
    private boolean touchScrolling = false;

    private DataFetcher<P> dataFetcher;

    private ListViewIndicatorHelper indicatorHelper;

    private Context context;
    private View bottomLoadingView;
    private View topLoadingView;

    private AbsListView listView;

    public static EndlessAbstractDecorator getDecorator(EndlessListManager manager) {
        return manager.decorator;
    }

    /**
     * Plain ListView setup. context must be set before setupViews, which uses it to inflate, and
     * the helper needs the inflated views. The adapter is set between the helper's placeholder
     * calls so loading headers and footers can be added later. An ExpandableListView is rejected
     * with IllegalArgumentException. With a null listView nothing is set up.
     */
    @SuppressWarnings("unchecked")
    public EndlessListManager(ListView listView, DataFetcher<P> fetcher, BaseAdapter adapter,
                              P initialDataStart, int initialLoadCount, int decoratingValue) {

        if(listView != null) {
            this.listView = listView;

            dataFetcher = fetcher;
            context = this.listView.getContext();

            setupViews();

            indicatorHelper = new ListViewIndicatorHelper(listView, topLoadingView, bottomLoadingView);

            decorator = new EndlessListDecorator<P>(context, adapter, dataFetcher, this,
                    initialDataStart, initialLoadCount, decoratingValue);

            indicatorHelper.beforeSetAdapter();

            if(listView instanceof ExpandableListView) {
                throw new IllegalArgumentException();
            }

            if(listView instanceof ListView) {
                listView.setAdapter((EndlessListDecorator<P>)decorator);
            } else {
                throw new IllegalArgumentException();
            }

            indicatorHelper.afterSetAdapter();

            listView.setOnScrollListener(this);
            listView.setOnTouchListener(this);
        }
    }

    /**
     * Same setup for expandable adapters, but the list must be an ExpandableListView, because the
     * decorator goes through its setAdapter(ExpandableListAdapter); any other list throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public EndlessListManager(ListView listView, DataFetcher<P> fetcher, BaseExpandableListAdapter adapter,
                              P initialDataStart, int initialLoadCount, int decoratingValue) {

        if(listView != null) {
            this.listView = listView;

            dataFetcher = fetcher;
            context = this.listView.getContext();

            setupViews();

            indicatorHelper = new ListViewIndicatorHelper(listView, topLoadingView, bottomLoadingView);

            decorator = new EndlessExpandableListDecorator<P>(context, adapter, dataFetcher, this,
                    initialDataStart, initialLoadCount, decoratingValue);

            indicatorHelper.beforeSetAdapter();

            if(listView instanceof ExpandableListView) {
                ((ExpandableListView)listView).setAdapter((EndlessExpandableListDecorator<P>)decorator);
            } else {
                throw new IllegalArgumentException();
            }


            indicatorHelper.afterSetAdapter();

            listView.setOnScrollListener(this);
            listView.setOnTouchListener(this);
        }
    }

    /**
     * Reads connectivity and requests the first batch with a bottom indicator. With skipFirstBatch
     * true it does nothing at all, including the connectivity read.
     */
    public void init(boolean skipFirstBatch) {
        if(!skipFirstBatch) {
            updateConnectivity(null);
            updateFirstBatch();
        }
    }

    /**
     * As above, but the first batch starts from scrollPosition and the top loading view is shown.
     */
    public void init(int scrollPosition, boolean skipFirstBatch) {
        if(!skipFirstBatch) {
            updateConnectivity(null);
            updateFirstBatch(scrollPosition);
        }
    }

    public void updateInitialDataStart(P initialDataStart) {
        decorator.setInitialDataStart(initialDataStart);
    }

    public void setOfflineMode(boolean mode) {
        decorator.setOfflineMode(mode);
        // Entering offline mode hides both indicators unless a load is running; leaving it
        // triggers no indicator update.
        if(mode) updateIndicators(noCountValue);
    }

    public boolean getOfflineMode() {
        return decorator.mOfflineMode;
    }

    /**
     * Marks the first batch pending and loading before asking the decorator; when the decorator
     * returns true, the bottom loading view is shown.
     */
    protected void updateFirstBatch() {
        firstBatchPending = true;
        setLoadingState(true);
        if(decorator.updateFirstBatch()) {
            indicatorHelper.showBottomLoadingView();
        }
    }

    protected void updateFirstBatch(int scrollPosition) {
        firstBatchPending = true;
        setLoadingState(true);
        if(decorator.updateFirstBatch(scrollPosition)) {
            indicatorHelper.showTopLoadingView();
        }
    }

    /**
     * Skipped while a load is running, so this path never starts a second request.
     */
    public void updateCurrent() {
        if(!loading) {
            setLoadingState(true);
            decorator.updateCurrent();
        }
    }

    public Serializable getLastRequestedStartRow() {
        return decorator.mLastRequestedStartRow;
    }

    /**
     * Order matters here. The subclass hook runs first. Then the flags and the failure count are
     * cleared, so requests are allowed again. The decorator resets its paging state, and only then
     * is the first batch requested. performReset runs last, for decorators that also implement
     * ResetableObject.
     */
    public void resetEndlessListLoadingState() {
        onResetLoadingState();

        loading = false;
        firstBatchPending = false;
        failedAttempts = 0;

        decorator.resetState();

        updateFirstBatch();

        if(decorator instanceof ResetableObject) {
            ((ResetableObject)decorator).performReset();
        }
    }

    /**
     * Same reset sequence, but the new first batch starts at scrollPosition and uses the top
     * indicator.
     */
    public void updateListBeginning(int scrollPosition) {
        onResetLoadingState();

        loading = false;
        firstBatchPending = false;
        failedAttempts = 0;

        decorator.resetState();

        updateFirstBatch(scrollPosition);

        if(decorator instanceof ResetableObject) {
            ((ResetableObject)decorator).performReset();
        }
    }

    public boolean getLoadingState() {
        return loading;
    }

    public void setLoadingState(boolean state) {
        loading = state;
    }

    public void flipLoadingState() {
        loading = !loading;
    }
    /** List view state **/

    public Parcelable onSaveInstanceState() {

        LogHelper.debug(logTag, "Endless state saved");
        Parcelable systemState = decorator.onSaveInstanceState();
        // This flag is restored as footerButtonShown; it is true only when isConnectedMobile()
        // reports true, the footer is visible and no load is running.
        boolean isTopIndicatorShown = isConnectedMobile() && indicatorHelper.isFooterVisible() && !loading;
        EndlessListManager.EndlessSavedState savedState =
                new EndlessListManager.EndlessSavedState(systemState, loading, isTopIndicatorShown);

        return savedState;
    }

    /**
     * The state must be the EndlessSavedState from onSaveInstanceState. The whole object goes to
     * the decorator, and then the cast here requires that type. A saved loading flag shows the
     * bottom indicator again, and a saved footer flag shows the refresh button again.
     */
    public void onRestoreInstanceState(Parcelable state) {

        LogHelper.debug(logTag, "Endless state restored");
        decorator.onRestoreInstanceState(state);
        EndlessListManager.EndlessSavedState savedState = (EndlessListManager.EndlessSavedState) state;

        loading = savedState.loadingState;
        footerButtonShown = savedState.footerButtonShown;

        if (loading) {
            indicatorHelper.showBottomLoadingView();

            indicatorHelper.showBottomLoadingView();
        }

        if (footerButtonShown) {
            indicatorHelper.showLoadingButton();
        }
    }

    /** Lifecycle methods **/

    public void onHostingComponentResume() {
        // Connectivity is read again first because broadcasts sent while paused were not received.
        // Each resume needs a matching pause, because the receiver is registered here and
        // unregistered there.
        updateConnectivity(null);
        context.registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void onHostingComponentPause() {
        // Unregistering a receiver that is not registered makes the framework throw
        // IllegalArgumentException.
        context.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Clears loading, records the loaded count and calls onFinishLoad, then updates the failure
     * count. Outside the first batch, or on success, it just updates the indicators. A failed
     * first batch gives up once failures reach errorLimit. On a 404 it retries with a load count
     * one higher, e.g. a first batch of 7 is asked again for 8. Any other failure code leaves
     * firstBatchPending set and does nothing more.
     */
    public void onServiceCallback(RP result) {
        LogHelper.debug(logTag, "RESPONSE RECEIVED");
        setLoadingState(false);

        int loadedCount = updateLoadedCount(result.getEventData());

        onFinishLoad(result.getEventData());

        if (!result.getResult().isSuccessful()) {
            failedAttempts++;
        } else {
            failedAttempts = 0;
        }

        if (!firstBatchPending || result.isSuccessful()) {
            if (firstBatchPending) {
                firstBatchPending = false;
                // Retries may have raised the count, so the normal load count is restored once the
                // first batch settles.
                decorator.setLoadCount(decorator.getInitialLoadCount());
            }

            updateIndicators(loadedCount);
        } else {
            if (failedAttempts >= errorLimit) {
                if (firstBatchPending) {
                    firstBatchPending = false;
                    decorator.setLoadCount(decorator.getInitialLoadCount());
                }

                updateIndicators(loadedCount);
            } else {
                if (result.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // send another request data
                    decorator.setLoadCount(decorator.getLoadCount() + 1);
                    // If no request went out, because a load was already running or the decorator
                    // returned false, the first batch is settled as if the error limit had been
                    // reached.
                    if (!requestData(false)) {
                        firstBatchPending = false;
                        decorator.setLoadCount(decorator.getInitialLoadCount());
                        updateIndicators(loadedCount);
                    }
                }
            }
        }
    }

    /**
     * The subclass turns the reply into an item count measured against the last requested count;
     * the decorator hears of it unless it is the sentinel.
     */
    private int updateLoadedCount(T result) {
        int requestedCount = decorator.getLastRequestedCount();
        int loadedCount = calculateLoadedCount(requestedCount, result);
        LogHelper.debug(logTag, "LOADED COUNT " + loadedCount);
        if (loadedCount != noCountValue) decorator.onItemsLoaded(loadedCount);
        return loadedCount;
    }

    /**
     * Runs only when no load is active. With no connection, both indicators are hidden. Offline
     * mode or a non-mobile connection also hides both, while a mobile-only connection shows the
     * refresh button footer. loadedCount is only logged.
     */
    void updateIndicators(int loadedCount) {

        if(!loading) {
            if(!isConnectedMobile() && !isConnectedNonMobile()) {
                indicatorHelper.hideBottomLoadingView();
                indicatorHelper.hideTopLoadingView();
            }

            if((decorator != null && decorator.mOfflineMode) || nonMobileConnected) {
                indicatorHelper.hideBottomLoadingView();
                indicatorHelper.hideTopLoadingView();
            } else if (mobileConnected) {
                LogHelper.debug(logTag, loadedCount + " AS LOADED COUNT");
                if(decorator != null) LogHelper.debug(logTag, decorator.getLastRequestedCount() + " AS REQUESTED COUNT");

                indicatorHelper.showLoadingButton();
            }
        }
    }

    /** Listener methods **/

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_MOVE) {
            touchScrolling = true;

            if (decorator instanceof EndlessListDecorator) {
                int count = ((EndlessListDecorator<?>) decorator).getCount();

                // When the last item is already visible, call onScroll directly
                // so the next batch gets requested
                if (listView.getLastVisiblePosition() + 1 == count) {
                    // Mimics a scroll at the end: first visible 0, last visible 4 and count 5 give
                    // visibleItemCount 5, and 0 + 5 == 5 passes onScroll's end check now that
                    // touchScrolling is set.
                    onScroll(listView, listView.getFirstVisiblePosition(),
                            listView.getLastVisiblePosition()
                                    - listView.getFirstVisiblePosition()
                                    + 1, count);
                }
            }
        }

        if (action == MotionEvent.ACTION_UP) {
            touchScrolling = false;
        }

        // Not consuming the event lets the list handle the drag normally.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The end is reached when, e.g., first visible 10 plus 5 visible equals 15 total.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && touchScrolling) {

            boolean notOffline = !decorator.mOfflineMode;
            // True while consecutive failures are below errorLimit; from 15 on, scrolling sends no
            // request until a success or a reset clears the count.
            boolean failedAttemptsExceeded = failedAttempts < errorLimit;

            if (notOffline && failedAttemptsExceeded) {
                touchScrolling = false;

                if(requestData(true)) {
                    indicatorHelper.showBottomLoadingView();
                }
            }
        }
    }

    /**
     * The flag is set before the decorator call, so while a load runs, further calls return false
     * without requesting.
     */
    private boolean requestData(boolean forwardScrolling) {
        if (!loading) {
            setLoadingState(true);
            return decorator.loadMore(forwardScrolling);
        } else {
            return false;
        }
    }

    /**
     * Inflates the header loading view and the footer holding the refresh button without a parent;
     * a click on the button goes to a RefreshClickListener holding this manager.
     */
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        topLoadingView = inflater.inflate(R.layout.header_endless_loading,
                null);
        // layout holding the refresh button
        bottomLoadingView = inflater.inflate(R.layout.bottom_list_bottom_indicator,
                null);

        Button footerButton =(Button)bottomLoadingView.findViewById(
                R.id.refresh_button);
        footerButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * mobileConnected is read again only when no non-mobile connection exists; otherwise it keeps
     * its last value, which affects neither updateIndicators nor isConnectedNonMobile while
     * nonMobileConnected is true. The intent is not read, so callers pass null.
     */
    void updateConnectivity(Intent intent) {
        boolean nonMobileConnectionAvailable = ConnectivityUtils.isConnectedStandardNonMobile(context.getApplicationContext());

        if (nonMobileConnectionAvailable) {
            nonMobileConnected = true;
        } else {
            nonMobileConnected = false;

            if(ConnectivityUtils.isConnectedMobile(context.getApplicationContext())) {
                mobileConnected = true;
            } else {
                mobileConnected = false;
            }
        }

        LogHelper.debug(logTag, "CONNECTED NON-MOBILE: " + (nonMobileConnected ? "YES" : "NO"));
        LogHelper.debug(logTag, "CONNECTED MOBILE: " + (mobileConnected ? "YES" : "NO"));
        LogHelper.debug(logTag, "CONNECTED: " + (ConnectivityUtils.isConnected(context.getApplicationContext()) ? "YES" : "NO"));
        LogHelper.debug(logTag, "TYPE: " + ConnectivityUtils.connectionType(context.getApplicationContext()));
    }

    @Override
    public boolean isConnectedNonMobile() {
        // True for either kind of connection, so updateIndicators' first check hides everything
        // only when both flags are false.
        return nonMobileConnected || mobileConnected;
    }

    @Override
    public boolean isConnectedMobile() {
        return false;
    }

    /**
     * Subclass hook run first in both reset paths, before any flag is cleared.
     */
    protected abstract void onResetLoadingState();

    /**
     * Returns how many items the reply holds, or noCountValue to skip onItemsLoaded.
     */
    protected abstract int calculateLoadedCount(int requestedCount, T result);

    /**
     * Static, so it holds only the given manager. On each connectivity broadcast it refreshes the
     * flags, then redraws the indicators with no loaded count.
     */
    public static class ConnectivityChangeReceiver extends BroadcastReceiver {

        final EndlessListManager    manager;

        public ConnectivityChangeReceiver(EndlessListManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            manager.updateConnectivity(intent);
            manager.updateIndicators(manager.noCountValue);
        }
    }

    /**
     * Adds two flags after the decorator's SavedState fields; the Parcel constructor must read
     * them in the same order writeToParcel writes them.
     */
    public static class EndlessSavedState extends EndlessAbstractDecorator.SavedState
            implements Parcelable {

        boolean loadingState;
        boolean footerButtonShown;

        public static final Parcelable.Creator<EndlessListManager.EndlessSavedState> CREATOR = new EndlessListSavedStateCreator();

        public EndlessSavedState(Parcelable listState, boolean loadingState,
                                                    boolean footerButtonShown) {
            super(listState);

            this.loadingState = loadingState;
            this.footerButtonShown = footerButtonShown;
        }

        public EndlessSavedState(Parcel in) {
            super(in);
            loadingState = (in.readByte() == (byte) 1);
            footerButtonShown = (in.readByte() == (byte) 1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (loadingState ? 1 : 0));
            dest.writeByte((byte) (footerButtonShown ? 1 : 0));
        }
    }
}
