/*
 * Parcelable.Creator for EndlessAbstractDecorator.SavedState. createFromParcel rebuilds a state
 * through its Parcel constructor, and newArray allocates an array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvafen.android.utils.endlesslist.EndlessAbstractDecorator;

public final class EndlessSavedStateCreator implements Parcelable.Creator<EndlessAbstractDecorator.SavedState> {

    @Override
    public EndlessAbstractDecorator.SavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public EndlessAbstractDecorator.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public EndlessAbstractDecorator.SavedState readSavedState(Parcel source) {
        // The constructor must read values in the same order they were written to the Parcel.
        return new EndlessAbstractDecorator.SavedState(source);
    }

    public EndlessAbstractDecorator.SavedState[] newSavedStateArray(int size) {
        // The array's slots start out null.
        return new EndlessAbstractDecorator.SavedState[size];
    }
}
