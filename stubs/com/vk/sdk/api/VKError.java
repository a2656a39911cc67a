// Stand-in for the VK Android SDK's com.vk.sdk.api.VKError, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api;

/** Why a VK call failed. A captcha error carries the captcha image and takes the user's answer. */
public class VKError {

    public String errorMessage;
    /** Address of the captcha image, for a captcha error. */
    public String captchaImg;
    /** The user's answer to the captcha, once given. */
    public String captchaAnswer;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void answerCaptcha(String answer) {
        captchaAnswer = answer;
    }
}
