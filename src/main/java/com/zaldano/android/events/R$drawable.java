/*
 * Holds the integer resource identifier of the launcher icon drawable.
 */
package com.zaldano.android.events;

public final class R$drawable
{
	public static final int ic_launcher = 0x7f0200dc;
}
