package unnamed;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * The keyboard's send action answers the captcha and closes the dialog. Other actions are left to
 * the field.
 */
public class CaptchaEditorActionListener implements TextView.OnEditorActionListener {

    final VKCaptchaDialog captchaDialog;
    final AlertDialog dialog;

    public CaptchaEditorActionListener(VKCaptchaDialog captchaDialog, AlertDialog dialog) {
        this.captchaDialog = captchaDialog;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            VKCaptchaDialog.answerCaptchaOf(captchaDialog);
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
