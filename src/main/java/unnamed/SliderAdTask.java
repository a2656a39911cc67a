package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.calrario.geowave.Geowave;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the slider ad from the given URL and hands its page URL and advert id to Geowave, which
 * opens the slider once enough taps have been counted. The second constructor argument is not
 * used; the only caller passes null.
 */
public class SliderAdTask extends AsyncTask<String, Void, String> {
	final Geowave geowave;

	public SliderAdTask(Geowave geowave, Object unused) {
		super();
		this.geowave = geowave;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			return StartupWorker.get(urls[0]);
		} catch (IOException e) {
			Log.d("Geowave", "Slider ad fetch failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		if (response != null)
			storeAdvert(geowave, response);
	}

	/**
	 * The answer is a JSON object, e.g. {"url":"http://...","advertID":"12"}.
	 */
	static void storeAdvert(Geowave geowave, String response) {
		try {
			JSONObject advert = new JSONObject(response);
			Geowave.setUrlOf(geowave, advert.getString("url"));
			Geowave.setAdvertIdOf(geowave, advert.getString("advertID"));
		} catch (JSONException e) {
			Log.d("Geowave", "Slider ad not understood: " + e.getMessage());
		}
	}
}
