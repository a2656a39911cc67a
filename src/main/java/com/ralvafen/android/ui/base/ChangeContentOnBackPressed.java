/*
 * Returning true consumes a back press; false lets the hosting activity handle it.
 */
package com.ralvafen.android.ui.base;

public interface ChangeContentOnBackPressed {	
	public boolean changeContent();
}
