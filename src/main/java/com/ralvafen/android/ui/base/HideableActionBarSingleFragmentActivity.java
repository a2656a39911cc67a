/*
 * A SingleFragmentActivity that creates and registers a HideableActionBarExtension in its
 * constructor, exposes it through the extension interface, and requests an action bar that
 * overlays the content.
 */
package com.ralvafen.android.ui.base;

import android.os.Bundle;
import android.view.Window;

import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension;

public class HideableActionBarSingleFragmentActivity extends SingleFragmentActivity implements HideableActionBarExtension.HideableActionBarEnabledActivity {
	private HideableActionBarExtension actionBarExtension;
	
	public HideableActionBarSingleFragmentActivity() {
		actionBarExtension = new HideableActionBarExtension(this);
		registerExtension(actionBarExtension);
	}
	
	@Override
	public HideableActionBarExtension getHideableActionBarExtension() {
		return actionBarExtension;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features must be requested before content
		// is set; the parent's progress features follow it.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
	}
	
}
