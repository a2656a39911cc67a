package com.ralvafen.android.ui.base;

/**
 * 
 * Everywhere, where its implementation used there should be class name as tag
 *
 */
public interface Tagged {
	public String getObjectTag();
}
