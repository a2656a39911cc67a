package com.ralvafen.android.utils.endlesslist;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EndlessListSavedStateCreator;

/**
 * Adds the loading and footer-button flags to the decorator's saved list state.
 */
public class EndlessListManager$EndlessSavedState extends EndlessAbstractDecorator$SavedState
        implements Parcelable {

    boolean loadingState;
    boolean footerButtonShown;

    public static final Parcelable.Creator<EndlessListManager$EndlessSavedState> CREATOR = new EndlessListSavedStateCreator();

    public EndlessListManager$EndlessSavedState(Parcelable listState, boolean loadingState,
                                                boolean footerButtonShown) {
        super(listState);

        this.loadingState = loadingState;
        this.footerButtonShown = footerButtonShown;
    }

    /**
     * Must read in the order writeToParcel writes: superclass data, then loadingState, then
     * footerButtonShown.
     */
    public EndlessListManager$EndlessSavedState(Parcel in) {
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
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (loadingState ? 1 : 0));
        dest.writeByte((byte) (footerButtonShown ? 1 : 0));
    }
}
