package unnamed;

import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.calrario.geowave.Geowave;

import java.io.IOException;

/**
 * Reports one accepted fix with the stored push registration id, so the server can push to the
 * handset where it is.
 */
public class LocationReporter implements Runnable {
	final Geowave geowave;
	final Location location;

	public LocationReporter(Geowave geowave, Location location) {
		this.geowave = geowave;
		this.location = location;
	}

	@Override
	public void run() {
		try {
			StartupWorker.get(StartupWorker.adServer() + "/api/location.aspx?platformID=android&appID="
					+ Uri.encode(Geowave.appIdOf(geowave))
					+ "&handsetID=" + Uri.encode(Geowave.handsetIdOf(geowave))
					+ "&sessionID=" + Uri.encode(Geowave.sessionIdOf(geowave))
					+ "&registrationID=" + Uri.encode(geowave.getRegistrationId(Geowave.activityOf(geowave)))
					+ "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude()
					+ "&accuracy=" + location.getAccuracy()
					+ "&sdkVersion=" + Geowave.sdkVersion);
		} catch (IOException e) {
			Log.d("Geowave", "Location report failed: " + e.getMessage());
		}
	}
}
