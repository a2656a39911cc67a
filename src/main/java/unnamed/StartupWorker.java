package unnamed;

import android.net.Uri;
import android.util.Log;

import com.calrario.geowave.Geowave;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the session on the ad server at each start. The session counts as started only once the
 * server has accepted it.
 */
public class StartupWorker implements Runnable {
	final Geowave geowave;

	public StartupWorker(Geowave geowave) {
		this.geowave = geowave;
	}

	@Override
	public void run() {
		try {
			get(adServer() + "/api/startup.aspx?platformID=android&appID=" + Uri.encode(Geowave.appIdOf(geowave))
					+ "&handsetID=" + Uri.encode(Geowave.handsetIdOf(geowave))
					+ "&sessionID=" + Uri.encode(Geowave.sessionIdOf(geowave))
					+ "&sdkVersion=" + Geowave.sdkVersion);
			Geowave.setStartedOf(geowave, true);
		} catch (IOException e) {
			Log.d("Geowave", "Startup failed: " + e.getMessage());
		}
	}

	/**
	 * The ad server's scheme and host, as Geowave reads them for the slider ad.
	 */
	static String adServer() {
		return System.getProperty("geowave.adserver", "http://www.adserver.example");
	}

	/**
	 * Plain GET; any answer but 200 counts as a failure. Returns the body.
	 */
	static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				builder.append(line);
			reader.close();
			return builder.toString();
		} finally {
			connection.disconnect();
		}
	}
}
