/*
 * Runs the splash screen cleanup on a background thread, then on the main thread opens the home
 * screen and finishes the splash activity. doInBackground and onPostExecute delegate to
 * initInBackground and openHomeScreen, which AsyncTask runs in that order.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.ralvafen.android.ui.SplashscreenActivity;
import com.ralvafen.android.ui.home.HomeActivity;

public class SplashLoadTask extends AsyncTask<Void, Void, Void> {

    final SplashscreenActivity splashActivity;

    public SplashLoadTask(final SplashscreenActivity splashActivity) {
        super();
        this.splashActivity = splashActivity;
    }


    @Override
    protected Void doInBackground(Void[] params) {
        return initInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        openHomeScreen(aVoid);
    }

    protected Void initInBackground(Void... params) {
        SplashscreenActivity.startCleanup(splashActivity);
        return null;
    }

    protected void openHomeScreen(Void result) {
        super.onPostExecute(result);
        final Intent intent = new Intent(splashActivity, HomeActivity.class);
        splashActivity.startActivity(intent);
        // Finishing after startActivity takes the splash screen off the back stack, so pressing
        // Back from home does not return to it.
        splashActivity.finish();
    }


}
