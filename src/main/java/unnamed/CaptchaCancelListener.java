package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * A cancelled dialog is dismissed without an answer, so the error's request gets no retry.
 */
public class CaptchaCancelListener implements DialogInterface.OnCancelListener {

    final VKCaptchaDialog captchaDialog;
    final AlertDialog dialog;

    public CaptchaCancelListener(VKCaptchaDialog captchaDialog, AlertDialog dialog) {
        this.captchaDialog = captchaDialog;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
