package unnamed;

import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.calrario.geowave.Geowave;

import java.io.IOException;

/**
 * Reports the first fix together with how the app was launched (by an ad or not, and which
 * campaign and pushdrop). The session has to be open on the server first, so a startup that has
 * not got through is run again here.
 */
public class FirstLocationReporter implements Runnable {
	final Geowave geowave;
	final Location location;

	public FirstLocationReporter(Geowave geowave, Location location) {
		this.geowave = geowave;
		this.location = location;
	}

	@Override
	public void run() {
		if (!Geowave.isStarted(geowave))
			new StartupWorker(geowave).run();
		try {
			StartupWorker.get(StartupWorker.adServer() + "/api/launch.aspx?platformID=android&appID="
					+ Uri.encode(Geowave.appIdOf(geowave))
					+ "&handsetID=" + Uri.encode(Geowave.handsetIdOf(geowave))
					+ "&sessionID=" + Uri.encode(Geowave.sessionIdOf(geowave))
					+ "&adLaunched=" + Uri.encode(Geowave.adLaunchedOf(geowave))
					+ "&campaignID=" + Uri.encode(Geowave.campaignIdOf(geowave))
					+ "&pushdropID=" + Uri.encode(Geowave.pushdropIdOf(geowave))
					+ "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude()
					+ "&sdkVersion=" + Geowave.sdkVersion);
		} catch (IOException e) {
			Log.d("Geowave", "First location report failed: " + e.getMessage());
		}
	}
}
