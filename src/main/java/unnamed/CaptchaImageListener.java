package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.httpClient.VKImageOperation;
import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * Shows the loaded captcha picture in place of the spinner. A failed load is queued again.
 */
public class CaptchaImageListener extends VKImageOperation.VKImageOperationListener {

    final VKCaptchaDialog captchaDialog;

    public CaptchaImageListener(VKCaptchaDialog captchaDialog) {
        this.captchaDialog = captchaDialog;
    }

    @Override
    public void onComplete(VKImageOperation operation, Bitmap image) {
        VKCaptchaDialog.captchaImageOf(captchaDialog).setImageBitmap(image);
        VKCaptchaDialog.captchaImageOf(captchaDialog).setVisibility(View.VISIBLE);
        VKCaptchaDialog.progressBarOf(captchaDialog).setVisibility(View.GONE);
    }

    @Override
    public void onError(VKImageOperation operation, VKError error) {
        VKCaptchaDialog.loadCaptchaImageOf(captchaDialog);
    }
}
