/*
 * Handles VK SDK events for the VK sign-in helper activity and ends the activity with the access
 * token as its "token" result extra once a token arrives. Captcha and expired-token events keep
 * the sign-in going instead of finishing. A denied authorization only shows the error message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.ralvafen.android.ui.socialauth.AuthVKHelperActivity;

public class AuthVKListener extends VKSdkListener {

    final AuthVKHelperActivity activity;

    public AuthVKListener(AuthVKHelperActivity authVKHelperActivity) {
        activity = authVKHelperActivity;
    }

    @Override
    public void onCaptchaError(VKError captchaError) {
        new VKCaptchaDialog(captchaError).show();
    }

    @Override
    public void onTokenExpired(VKAccessToken expiredToken) {
        // Re-authorizes with the scope the helper activity exposes, so the renewed token is
        // requested with the same permissions.
        VKSdk.authorize(AuthVKHelperActivity.getScope());
    }

    @Override
    public void onAccessDenied(VKError authorizationError) {
        // The activity stays open after a denial and no result is set.
        new AlertDialog.Builder(activity).setMessage(
                authorizationError.errorMessage).show();
    }

    @Override
    public void onReceiveNewToken(VKAccessToken newToken) {
        // Only a newly issued token is saved to shared preferences under the helper's key; a token
        // accepted in onAcceptUserToken is returned without saving.
        newToken.saveTokenToSharedPreferences(activity, AuthVKHelperActivity.getTokenKey());
        Intent intent = new Intent();
        intent.putExtra("token", newToken.accessToken);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onAcceptUserToken(VKAccessToken token) {
        Intent intent = new Intent();
        intent.putExtra("token", token.accessToken);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
