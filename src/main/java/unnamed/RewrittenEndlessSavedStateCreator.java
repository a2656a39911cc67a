/*
 * Parcelable.Creator for EndlessListManager.EndlessSavedState from the rewritten package.
 * createFromParcel rebuilds a state through its Parcel constructor, and newArray allocates an
 * array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

public final class RewrittenEndlessSavedStateCreator implements Parcelable.Creator<EndlessListManager.EndlessSavedState> {
    @Override
    public EndlessListManager.EndlessSavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public EndlessListManager.EndlessSavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public EndlessListManager.EndlessSavedState readSavedState(Parcel source) {
        // The constructor must read values in the same order they were written to the Parcel.
        return new EndlessListManager.EndlessSavedState(source);
    }

    public EndlessListManager.EndlessSavedState[] newSavedStateArray(int size) {
        // The array's slots start out null.
        return new EndlessListManager.EndlessSavedState[size];
    }
}
