/*
 * Single callback for code that reacts to system UI visibility changes.
 */
package com.ralvafen.android.utils.uihider;

public interface SystemUIHandler {
	
	public void handleUIVisibility();
}
