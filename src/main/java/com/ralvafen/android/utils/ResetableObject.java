package com.ralvafen.android.utils;

/**
 * For objects that can be cleared and reused instead of recreated.
 */
public interface ResetableObject {
	/**
	 * Resets all internal state for the object.
	 */
	void performReset();
}
