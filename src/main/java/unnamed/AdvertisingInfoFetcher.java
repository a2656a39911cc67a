package unnamed;

import android.util.Log;

import com.calrario.geowave.Geowave;

import java.io.IOException;

/**
 * Fetches this handset's slider advert ahead of the taps, the same request that
 * Geowave.incrementGeoWaveCounter makes.
 */
public class AdvertisingInfoFetcher implements Runnable {
	final Geowave geowave;

	public AdvertisingInfoFetcher(Geowave geowave) {
		this.geowave = geowave;
	}

	@Override
	public void run() {
		try {
			SliderAdTask.storeAdvert(geowave, StartupWorker.get(StartupWorker.adServer()
					+ "/api/adformat/slider.aspx?platformID=android&handsetID=" + geowave.getHandsetID()
					+ "&advertID=0&partnerID=" + geowave.getAppID()));
		} catch (IOException e) {
			Log.d("Geowave", "Advertising information fetch failed: " + e.getMessage());
		}
	}
}
