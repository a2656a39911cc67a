// Stand-in for Google Play services' com.google.android.gms.plus.PlusShare (not served by any registry).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Builds the intent that hands a post to the Google+ app. */
public final class PlusShare {

    private static final String PLUS_APP_PACKAGE = "com.google.android.apps.plus";
    private static final String EXTRA_CONTENT_URL = PLUS_APP_PACKAGE + ".extra.CONTENT_URL";

    private PlusShare() {
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Activity activity) {
            // Only the Google+ app takes this intent; where it is not installed nothing resolves it.
            intent = new Intent(Intent.ACTION_SEND).setPackage(PLUS_APP_PACKAGE);
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(EXTRA_CONTENT_URL, uri.toString());
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
