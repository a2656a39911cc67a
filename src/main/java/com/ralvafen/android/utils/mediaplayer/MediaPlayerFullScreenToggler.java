package com.ralvafen.android.utils.mediaplayer;

/**
 * Interface for activities that hold media player instance where the user can
 * toggle between full screen and non full screen modes.
 */
public interface MediaPlayerFullScreenToggler {
	/**
	 * Toggles full screen mode.
	 * @param fullScreen the current full screen state
	 * @return true if the full screen mode was toggled.
	 */
	boolean toggleFullScreen(boolean fullScreen);
}
