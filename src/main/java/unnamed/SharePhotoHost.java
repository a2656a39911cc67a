package unnamed;

import android.app.Activity;

/**
 * Holds the activity of a VK photo share. VkPhotoShareListener hands it back to VKShareDialog when
 * the photo upload ends.
 */
class SharePhotoHost {

    final Activity activity;

    SharePhotoHost(final Activity activity) {
        this.activity = activity;
    }
}
