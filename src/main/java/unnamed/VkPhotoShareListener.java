/*
 * Handles the result of a VK photo upload for the share dialog. On success, the parsed photos are
 * wrapped as attachments and handed to the dialog through host.activity. On error, only the
 * uploading flag is cleared.
 */
package unnamed;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.dialogs.VKShareDialog;

class VkPhotoShareListener extends VKRequest.VKRequestListener {


    final SharePhotoHost host;

    VkPhotoShareListener(final SharePhotoHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onComplete(VKResponse response) {
        // Assumes the request parsed its response into a VKPhotoArray; any other model type throws
        // ClassCastException.
        final VKPhotoArray photoArray = (VKPhotoArray) response.parsedModel;
        final VKAttachments attachments = new VKAttachments(photoArray);
        VKShareDialog.onPhotosUploaded(host.activity, attachments);
    }

    @Override
    public void onError(final VKError error) {
        VKShareDialog.setUploading(host.activity, false);
    }


}
