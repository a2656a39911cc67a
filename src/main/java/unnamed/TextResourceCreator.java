package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldano.android.base.utils.TextResource;

/**
 * Parcelable creator for TextResource. Reading delegates to TextResource's Parcel constructor.
 */
public final class TextResourceCreator implements Parcelable.Creator<TextResource> {
    @Override
    public TextResource createFromParcel(Parcel source) {
        return new TextResource(source);
    }

    @Override
    public TextResource[] newArray(int size) {
        return new TextResource[size];
    }
}
