/*
 * Parcelable creator that rebuilds VKShareDialog.UploadingLink objects from a parcel and allocates
 * typed arrays of them. The untyped Creator methods delegate to typed helpers, so callers receive
 * UploadingLink instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.vk.sdk.dialogs.VKShareDialog;

public final class UploadingLinkCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createUploadingLink(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUploadingLinkArray(size);
    }

    public VKShareDialog.UploadingLink createUploadingLink(Parcel source) {
        return new VKShareDialog.UploadingLink(source);
    }

    public VKShareDialog.UploadingLink[] newUploadingLinkArray(int size) {
        // The array holds nulls at the requested size, which the parcel reader then fills.
        return new VKShareDialog.UploadingLink[size];
    }
}
