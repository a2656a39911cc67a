/*
 * Holds the integer resource identifiers of the app's two themes.
 */
package com.zaldano.android.events;

public final class R$style
{
	public static final int AppBaseTheme = 0x7f0e0001;
	public static final int AppTheme = 0x7f0e0002;
}
