/*
 * Shows a captcha prompt on top of the current activity and forwards the user's answer to the
 * VKError that asked for it. show() builds the dialog, attaches listener objects from another
 * package that call back through the static *Of accessors, and starts loading the captcha image.
 * The view fields are set only inside show(), so the accessors and answerCaptcha need show() to
 * have run first.
 */
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vk.sdk.R;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.httpClient.VKHttpClient;
import com.vk.sdk.api.httpClient.VKImageOperation;

import unnamed.CaptchaButtonListener;
import unnamed.CaptchaCancelListener;
import unnamed.CaptchaEditorActionListener;
import unnamed.CaptchaFocusListener;
import unnamed.CaptchaImageListener;

public class VKCaptchaDialog {

    private final VKError error;
    private EditText captchaInput;
    private ImageView captchaImage;
    private ProgressBar progressBar;
    /**
     * Screen density is passed to the image operation.
     */
    private float imageDensity;

    /**
     * Create captcha dialog to retry wrong request.
     *
     * @param error Request error with reason for wrong
     */
    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    /**
     * Show captcha dialog in active activity.
     * If VK SDK doesn't have active activity, it will do nothing
     */
    public void show() {
        // Returns before any view is created when no activity is on top, so the fields stay null.
        Context activity = VKUIHelper.getTopActivity();
        if (activity == null)
            return;
        LayoutInflater inflated = LayoutInflater.from(activity);
        View captchaViewRoot = inflated.inflate(R.layout.vk_captcha_dialog, null);
        assert captchaViewRoot != null;
        captchaInput = (EditText) captchaViewRoot.findViewById(R.id.captchaAnswer);
        captchaImage = (ImageView) captchaViewRoot.findViewById(R.id.imageView);
        progressBar = (ProgressBar) captchaViewRoot.findViewById(R.id.progressBar);
        // Density is read before loadCaptchaImage, which copies it into the image operation.
        imageDensity = activity.getResources().getDisplayMetrics().density;
        final AlertDialog captchaDialog = new AlertDialog.Builder(activity).setView(captchaViewRoot).create();
        captchaInput.setOnFocusChangeListener(new CaptchaFocusListener(this, captchaDialog));

        captchaInput.setOnEditorActionListener(new CaptchaEditorActionListener(this, captchaDialog));
        captchaDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.ok), new CaptchaButtonListener(this));
        captchaDialog.setOnCancelListener(new CaptchaCancelListener(this, captchaDialog));
        // The image load is queued before the dialog shows, and the progress bar and image view
        // are handed to CaptchaImageListener through the accessors below.
        loadCaptchaImage();
        captchaDialog.show();
    }

    private void answerCaptcha() {
        // An empty string is sent when the field's text is null, so the error always receives a
        // non-null answer.
        this.error.answerCaptcha(captchaInput.getText() != null ? captchaInput.getText().toString() : "");
    }

    private void loadCaptchaImage() {
        // Fetches the image from the error's captchaImg, runs the operation on VKHttpClient's
        // queue and reports back to CaptchaImageListener.
        VKImageOperation operation = new VKImageOperation(error.captchaImg);
        operation.imageDensity = imageDensity;
        operation.setImageOperationListener(new CaptchaImageListener(this));
        VKHttpClient.enqueueOperation(operation);
    }

    /**
     * Static accessors let the listener classes reach private members of a given dialog.
     */
    public static void answerCaptchaOf(VKCaptchaDialog dialog) {
        dialog.answerCaptcha();
    }

    public static void loadCaptchaImageOf(VKCaptchaDialog dialog) {
        dialog.loadCaptchaImage();
    }

    public static ImageView captchaImageOf(VKCaptchaDialog dialog) {
        return dialog.captchaImage;
    }

    public static ProgressBar progressBarOf(VKCaptchaDialog dialog) {
        return dialog.progressBar;
    }
}
