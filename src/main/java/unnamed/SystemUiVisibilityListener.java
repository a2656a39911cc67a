package unnamed;

import android.view.View;

import com.ralvafen.android.utils.uihider.SystemUiHiderHoneycomb;

/**
 * Tracks whether the system UI is shown. When the system brings its bars back (for example after
 * a touch), the hider's show flags are applied again so the layout stays consistent.
 */
public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final SystemUiHiderHoneycomb hider;

	public SystemUiVisibilityListener(SystemUiHiderHoneycomb hider) {
		this.hider = hider;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Any of the hider's layout flags still set means the system UI is hidden.
		if ((visibility & SystemUiHiderHoneycomb.getLayoutFlags(hider)) != 0) {
			SystemUiHiderHoneycomb.setVisible(hider, false);
		} else {
			// show() sets the hider's show flags on its anchor view.
			hider.show();
			SystemUiHiderHoneycomb.setVisible(hider, true);
		}
	}
}
