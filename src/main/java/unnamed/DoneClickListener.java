package unnamed;

import android.view.View;

import com.calrario.geowave.SliderWebView;

/**
 * The slider's close text ends the slider screen.
 */
public class DoneClickListener implements View.OnClickListener {
	final SliderWebView activity;

	public DoneClickListener(SliderWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
