package com.zaldano.android.base;

public final class R$id
{
	public static final int tabs_strip = 0x7f0b016f;
	public static final int tabs_pager = 0x7f0b0170;
}
