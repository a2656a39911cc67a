package com.ralvafen.android.utils.endlesslist.rewritten;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.RewrittenEndlessSavedStateCreator;

/**
 * Parcelable snapshot of the manager's paging state. writeToParcel and the Parcel constructor must
 * use the same field order.
 */
public class EndlessListManager$EndlessSavedState<P extends Serializable> implements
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
    public EndlessListManager$EndlessSavedState(boolean loading, boolean retrying,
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
    public EndlessListManager$EndlessSavedState(Parcel in) {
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
    public static final Parcelable.Creator<EndlessListManager$EndlessSavedState> CREATOR = new RewrittenEndlessSavedStateCreator();
}
