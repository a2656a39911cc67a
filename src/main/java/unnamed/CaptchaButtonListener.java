package unnamed;

import android.content.DialogInterface;

import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * The dialog's OK button answers the captcha; the button itself closes the dialog.
 */
public class CaptchaButtonListener implements DialogInterface.OnClickListener {

    final VKCaptchaDialog captchaDialog;

    public CaptchaButtonListener(VKCaptchaDialog captchaDialog) {
        this.captchaDialog = captchaDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VKCaptchaDialog.answerCaptchaOf(captchaDialog);
    }
}
