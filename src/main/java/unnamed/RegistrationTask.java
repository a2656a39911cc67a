package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.calrario.geowave.Geowave;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the handset for push with the project id as sender and sends the id to the ad
 * server. The id is stored only after the server has it, so a failure is retried at the next
 * start.
 */
public class RegistrationTask extends AsyncTask<Void, Void, String> {
	final Geowave geowave;

	public RegistrationTask(Geowave geowave) {
		super();
		this.geowave = geowave;
	}

	@Override
	protected String doInBackground(Void... params) {
		Activity activity = Geowave.activityOf(geowave);
		try {
			Geowave.setRegistrationIdOf(geowave,
					GoogleCloudMessaging.getInstance(activity).register(Geowave.projectIdOf(geowave)));
			StartupWorker.get(StartupWorker.adServer() + "/api/register.aspx?platformID=android&appID="
					+ Uri.encode(Geowave.appIdOf(geowave))
					+ "&handsetID=" + Uri.encode(Geowave.handsetIdOf(geowave))
					+ "&registrationID=" + Uri.encode(Geowave.registrationIdOf(geowave))
					+ "&sdkVersion=" + Geowave.sdkVersion);
			Geowave.storeRegistrationIdOf(geowave, activity, Geowave.registrationIdOf(geowave));
			return "Device registered, registration ID=" + Geowave.registrationIdOf(geowave);
		} catch (IOException e) {
			return "Error :" + e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("Geowave", result);
	}
}
