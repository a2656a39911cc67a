package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrario.geowave.Geowave;
import com.calrario.geowave.SliderWebView;

import java.io.IOException;

/**
 * Tells the ad server that the slider advert was shown (isLaunch false) or tapped (isLaunch true).
 * A tap then opens the pending url in the browser, whether or not the report got through.
 */
public class AdvertTracker implements Runnable {
	final SliderWebView activity;
	final boolean isLaunch;
	final String placement;

	public AdvertTracker(SliderWebView activity, boolean isLaunch, String placement) {
		this.activity = activity;
		this.isLaunch = isLaunch;
		this.placement = placement;
	}

	@Override
	public void run() {
		try {
			StartupWorker.get(StartupWorker.adServer() + "/api/adformat/track.aspx?platformID=android&handsetID="
					+ Uri.encode(SliderWebView.handsetIdOf(activity))
					+ "&advertID=" + Uri.encode(SliderWebView.advertIdOf(activity))
					+ "&partnerID=" + Uri.encode(Geowave.getInstance().getAppID())
					+ "&placement=" + Uri.encode(placement)
					+ "&launch=" + (isLaunch ? "1" : "0"));
		} catch (IOException e) {
			Log.d("Geowave", "Advert tracking failed: " + e.getMessage());
		}
		if (isLaunch)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SliderWebView.getPendingUrlOf(activity))));
	}
}
