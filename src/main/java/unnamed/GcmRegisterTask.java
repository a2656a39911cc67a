/*
 * Registers the device for GCM on a background thread and logs the result string on the main
 * thread. On success the registration id is stored in DataSingleton, saved through HomeActivity
 * and sent to the server. An IOException instead schedules a GcmRegisterRetryTask after a random
 * back-off, and that task calls back into HomeActivity to register again.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.utils.LogHelper;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GcmRegisterTask extends AsyncTask<Void, Integer, String> {
	final HomeActivity activity;
	final Context context;

	public GcmRegisterTask(HomeActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(String result) {
		logResult(result);
	}

	protected String register(Void... params) {
		String result;
		try {
			// The GoogleCloudMessaging instance is kept on the activity, so it is created once and
			// reused by later retries.
			if (activity.gcm == null) {
				activity.gcm = GoogleCloudMessaging.getInstance(context);
			}
			String regid = activity.gcm.register("YOUR_GCM_SENDER_ID");

			DataSingleton.INSTANCE.setGCMRegistrationId(regid);

			// Persist the regID.
			result = "Device registered, registration ID=" + regid;
			HomeActivity.saveRegistrationId(activity, context, regid);
			HomeActivity.sendRegistrationToServerFor(activity);
		} catch (IOException exception) {
			result = "Error :" + exception.getMessage();
			// Retries the register task with an exponential back-off.
			GcmRegisterRetryTask task = new GcmRegisterRetryTask(this);
			// The delay is a random multiple of 200 ms below 200·2^counter. A counter of 3 gives
			// max 8, so nextInt returns 0–7 and next is 0–1400 ms. A counter of 0 gives max 1, so
			// next is always 0 ms.
			final int max = (int) Math.pow(
					2,
					HomeActivity.getGcmRetryCounter(activity));
			final long next = new Random().nextInt(max) * 200;
			HomeActivity.getExecutor().schedule(
					task,
					next, TimeUnit.MILLISECONDS);
		}
		return result;
	}

	protected void logResult(String result) {
		LogHelper.debug(HomeActivity.getTag(), result);
	}
}
