package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * Opens the soft keyboard when the captcha answer field gets focus.
 */
public class CaptchaFocusListener implements View.OnFocusChangeListener {

    final VKCaptchaDialog captchaDialog;
    final AlertDialog dialog;

    public CaptchaFocusListener(VKCaptchaDialog captchaDialog, AlertDialog dialog) {
        this.captchaDialog = captchaDialog;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
