package com.ralvafen.android.utils.endlesslist;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.connectivity.ConnectivityResolver;

import java.io.Serializable;

import unnamed.EndlessSavedStateCreator;

/**
 * Paging state shared by the list and expandable decorators. Data is requested in batches through
 * the fetcher: a batch starts at a P marker and spans a record count. The first batch starts at the
 * initial data start, every later one where the last loaded batch ended.
 */
public abstract class EndlessAbstractDecorator<P extends Serializable> {

    private final String logTag = "EndlessAbstractDecorator";

    protected Context mContext;
    protected DataFetcher<P> mFetcher;
    protected ConnectivityResolver mConnectivityResolver;

    protected P mInitialDataStart;
    /**
     * Where the next forward batch starts; null until a batch has loaded, then the first batch
     * starts at mInitialDataStart.
     */
    protected P mNextDataStart;
    protected P mLastRequestedStartRow;
    protected int mLastRequestedCount;

    protected int mInitialLoadCount;
    protected int mLoadCount;
    /**
     * Rows loaded ahead of a position: a batch for a position covers it plus this many rows.
     */
    protected int mDecoratingValue;
    /**
     * Items loaded since the first batch.
     */
    protected int mLoadedCount;

    /**
     * The last row the wrapped adapter was asked to draw.
     */
    protected int mCurrentPosition;

    /**
     * While set, no batch is requested.
     */
    protected boolean mOfflineMode;

    public EndlessAbstractDecorator(Context context, DataFetcher<P> fetcher,
                                    ConnectivityResolver helper, P initialDataStart,
                                    int initialLoadCount, int decoratingValue) {
        mContext = context;
        mFetcher = fetcher;
        mConnectivityResolver = helper;
        mInitialDataStart = initialDataStart;
        mInitialLoadCount = initialLoadCount;
        mLoadCount = initialLoadCount;
        mDecoratingValue = decoratingValue;
    }

    public void setInitialDataStart(P initialDataStart) {
        mInitialDataStart = initialDataStart;
    }

    public void setOfflineMode(boolean mode) {
        mOfflineMode = mode;
    }

    public int getInitialLoadCount() {
        return mInitialLoadCount;
    }

    public int getLoadCount() {
        return mLoadCount;
    }

    public void setLoadCount(int loadCount) {
        mLoadCount = loadCount;
    }

    public int getLastRequestedCount() {
        return mLastRequestedCount;
    }

    /**
     * Requests the first batch from the initial data start. Returns whether a request went out.
     */
    public boolean updateFirstBatch() {
        mLoadCount = mInitialLoadCount;
        return requestData(mInitialDataStart, mLoadCount);
    }

    /**
     * Requests a first batch large enough to reach scrollPosition. A 404 retry widens this count.
     */
    public boolean updateFirstBatch(int scrollPosition) {
        mLoadCount = Math.max(mInitialLoadCount, scrollPosition + 1 + mDecoratingValue);
        return requestData(mInitialDataStart, mLoadCount);
    }

    /**
     * Reloads from the initial data start everything loaded so far, at least up to the current
     * position.
     */
    public void updateCurrent() {
        requestData(mInitialDataStart,
                Math.max(mLoadedCount, Math.max(mInitialLoadCount, mCurrentPosition + 1 + mDecoratingValue)));
    }

    /**
     * Forward scrolling requests the next batch; otherwise the last request is sent again with the
     * current load count. Nothing is requested offline or without a connection.
     */
    public boolean loadMore(boolean forwardScrolling) {
        if (mOfflineMode || !mConnectivityResolver.isConnectedNonMobile()) {
            return false;
        }
        P start = forwardScrolling ? getNextDataStart() : mLastRequestedStartRow;
        return requestData(start, mLoadCount);
    }

    /**
     * The next batch on the user's request. With force set it is requested in offline mode too.
     */
    public boolean refresh(boolean force) {
        if (mOfflineMode && !force) {
            return false;
        }
        return requestData(getNextDataStart(), mLoadCount);
    }

    /**
     * Called with each response's item count. The next batch starts where the requested one ends;
     * a batch from the initial data start replaces the loaded count instead of adding to it.
     */
    public void onItemsLoaded(int loadedCount) {
        if (mLastRequestedStartRow == null) {
            return;
        }
        if (mLastRequestedStartRow.equals(mInitialDataStart)) {
            mLoadedCount = 0;
        }
        mLoadedCount += loadedCount;
        mNextDataStart = mFetcher.calculateOtherRequestParameter(mLastRequestedStartRow, mLastRequestedCount);
    }

    /**
     * Back to the state before the first batch. The initial data start and offline mode are kept.
     */
    public void resetState() {
        mNextDataStart = null;
        mLastRequestedStartRow = null;
        mLastRequestedCount = 0;
        mLoadCount = mInitialLoadCount;
        mLoadedCount = 0;
        mCurrentPosition = 0;
    }

    private P getNextDataStart() {
        return mNextDataStart != null ? mNextDataStart : mInitialDataStart;
    }

    private boolean requestData(P start, int count) {
        if (start == null) {
            return false;
        }
        mLastRequestedStartRow = start;
        mLastRequestedCount = count;
        LogHelper.debug(logTag, "REQUEST " + count + " FROM " + start);
        return mFetcher.fetchMoreData(start, count);
    }

    /** State **/

    /**
     * The paging state as a Bundle, to be kept as the listState of a SavedState.
     */
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putSerializable("initialDataStart", mInitialDataStart);
        state.putSerializable("nextDataStart", mNextDataStart);
        state.putSerializable("lastRequestedStartRow", mLastRequestedStartRow);
        state.putInt("lastRequestedCount", mLastRequestedCount);
        state.putInt("loadCount", mLoadCount);
        state.putInt("loadedCount", mLoadedCount);
        state.putInt("currentPosition", mCurrentPosition);
        state.putBoolean("offlineMode", mOfflineMode);
        return state;
    }

    /**
     * state must be a SavedState whose listState came from onSaveInstanceState.
     */
    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) ((SavedState) state).listState;
        if (bundle != null) {
            mInitialDataStart = (P) bundle.getSerializable("initialDataStart");
            mNextDataStart = (P) bundle.getSerializable("nextDataStart");
            mLastRequestedStartRow = (P) bundle.getSerializable("lastRequestedStartRow");
            mLastRequestedCount = bundle.getInt("lastRequestedCount");
            mLoadCount = bundle.getInt("loadCount");
            mLoadedCount = bundle.getInt("loadedCount");
            mCurrentPosition = bundle.getInt("currentPosition");
            mOfflineMode = bundle.getBoolean("offlineMode");
        }
    }

    /**
     * Saved state holding the decorator's paging state; subclasses add their own fields after it.
     */
    public static class SavedState implements Parcelable {

        Parcelable listState;

        public static final Parcelable.Creator<SavedState> CREATOR = new EndlessSavedStateCreator();

        public SavedState(Parcelable listState) {
            this.listState = listState;
        }

        public SavedState(Parcel in) {
            listState = in.readParcelable(SavedState.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(listState, flags);
        }
    }
}
