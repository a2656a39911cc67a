package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrario.geowave.SliderWebView;

/**
 * A loaded slider page hides the spinner and counts as shown. A tapped link is not loaded here: it
 * is kept as the pending url and tracked as a launch, and the tracker then opens it.
 */
public class SliderWebViewClient extends WebViewClient {
	final SliderWebView activity;

	public SliderWebViewClient(SliderWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.overlayLayout.setVisibility(View.GONE);
		SliderWebView.trackAdvertOf(activity, false, "slider");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		SliderWebView.setPendingUrlOf(activity, url);
		SliderWebView.trackAdvertOf(activity, true, "slider");
		return true;
	}
}
