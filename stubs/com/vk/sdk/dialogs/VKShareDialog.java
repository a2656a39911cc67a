// Stand-in for the VK Android SDK's com.vk.sdk.dialogs.VKShareDialog, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Parcel;
import android.os.Parcelable;

import com.vk.sdk.api.model.VKAttachments;

/**
 * The wall-post share dialog, shown in an activity under the tag TAG. It keeps the photos uploaded
 * for the post. The two static methods the app's upload listener calls, onPhotosUploaded and
 * setUploading, report the end of a photo upload to the dialog shown in the given activity.
 */
public class VKShareDialog extends DialogFragment {

    public static final String TAG = "VKShareDialog";

    private VKAttachments uploadedPhotos;
    private boolean uploadingPhotos;

    private static VKShareDialog shownIn(Activity activity) {
        return (VKShareDialog) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /** Photo upload finished: its photos become the post's attachments. */
    public static void onPhotosUploaded(Activity activity, VKAttachments attachments) {
        VKShareDialog dialog = shownIn(activity);
        if (dialog != null) {
            dialog.uploadedPhotos = attachments;
            dialog.uploadingPhotos = false;
        }
    }

    /** Photo upload started (true) or gave up (false). */
    public static void setUploading(Activity activity, boolean uploading) {
        VKShareDialog dialog = shownIn(activity);
        if (dialog != null) {
            dialog.uploadingPhotos = uploading;
        }
    }

    /** A link to share, with its title. */
    public static class UploadingLink implements Parcelable {
        public String linkTitle;
        public String linkUrl;

        public UploadingLink(Parcel in) {
            linkTitle = in.readString();
            linkUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkTitle);
            dest.writeString(linkUrl);
        }
    }
}
