/*
 * Writes one debug lifecycle log line for each activity callback it receives, always under the tag
 * given at construction. The host activity therefore gets a readable trace of its lifecycle. No
 * state is kept beyond that tag, and every override does nothing but call
 * LogHelper.debugLifecycle. Callbacks that carry an argument append it to a fixed label: the
 * onCreate Bundle goes through String.format, and the others go through Utils.toStringSafe joined
 * with TextUtils.concat. The remaining callbacks log only their label.
 */
package com.ralvafen.android.ui.base.extensions;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldano.android.base.ui.interfaces.ActivityExtension;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

public class ActivityLogExtension extends ActivityExtension {

    private final String tag;

    public ActivityLogExtension(final String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // String.format with %s renders a null Bundle as the text "null", so a first launch with
        // no saved state logs "ON_CREATE null".
        LogHelper.debugLifecycle(tag, String.format("ON_CREATE %s", savedInstanceState));
    }

    @Override
    public void onStart() {
        LogHelper.debugLifecycle(tag, "ON_START");
    }

    @Override
    public void onResume() {
        LogHelper.debugLifecycle(tag, "ON_RESUME");
    }

    @Override
    public void onRestart() {
        LogHelper.debugLifecycle(tag, "ON_RESTART");
    }

    @Override
    public void onPause() {
        LogHelper.debugLifecycle(tag, "ON_PAUSE");
    }

    @Override
    public void onStop() {
        LogHelper.debugLifecycle(tag, "ON_STOP");
    }

    @Override
    public void onDestroy() {
        LogHelper.debugLifecycle(tag, "ON_DESTROY");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TextUtils.concat returns a CharSequence rather than a String, which is why toString is
        // called before the text is handed to the logger.
        LogHelper.debugLifecycle(tag, TextUtils.concat("ON_SAVE_INSTANCE_STATE ", Utils.toStringSafe(outState)).toString());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogHelper.debugLifecycle(tag, TextUtils.concat("ON_RESTORE_INSTANCE_STATE ", Utils.toStringSafe(savedInstanceState)).toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code and the returned Intent are logged; requestCode is not part of the
        // message.
        LogHelper.debugLifecycle(tag, TextUtils.concat("ON_ACTIVITY_RESULT result:", Utils.toStringSafe(resultCode), " data:", Utils.toStringSafe(data)).toString());
    }

    @Override
    public void onBackPressed() {
        LogHelper.debugLifecycle(tag, "ON_BACK_PRESSED");
    }

    @Override
    public void onUserLeaveHint() {
        LogHelper.debugLifecycle(tag, "ON_USER_LEAVE_HINT");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        LogHelper.debugLifecycle(tag, TextUtils.concat("ON_ATTACH_FRAGMENT ", Utils.toStringSafe(fragment)).toString());
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogHelper.debugLifecycle(tag, TextUtils.concat("ON_NEW_INTENT ", Utils.toStringSafe(intent)).toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the label is logged; the new Configuration's contents are not written out.
        LogHelper.debugLifecycle(tag, "ON_CONFIGURATION_CHANGED");
    }

    @Override
    public void onLowMemory() {
        LogHelper.debugLifecycle(tag, "ON_LOW_MEMORY");
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level argument is not included in the log line, only the label.
        LogHelper.debugLifecycle(tag, "ON_TRIM_MEMORY");
    }
}
