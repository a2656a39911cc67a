/*
 * Lazily obtains the ORMLite DatabaseHelper for the application context on the first getHelper
 * call and releases it in onDestroy. Each acquisition is paired with exactly one release. The
 * application context is stored instead of the one passed in, so the extension does not hold on to
 * an activity.
 */
package com.ralvafen.android.ui.base.extensions;

import android.content.Context;

import com.zaldano.android.base.ui.interfaces.LifecycleExtension;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.ralvafen.android.data.database.DatabaseHelper;

@Deprecated
public class OrmLiteExtension extends LifecycleExtension {

    private Context context;

    public OrmLiteExtension(Context context) {
        this.context = context.getApplicationContext();
    }

    private DatabaseHelper helper = null;

    public DatabaseHelper getHelper() {
        if (helper == null) {
            // OpenHelperManager counts getHelper and releaseHelper calls. Caching the helper here
            // keeps this extension at one acquisition, which the single release in onDestroy
            // balances.
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return helper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            // Clearing the field lets a later getHelper acquire a fresh helper instead of
            // returning a released one.
            helper = null;
        }
    }
}
