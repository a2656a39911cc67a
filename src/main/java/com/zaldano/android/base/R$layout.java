package com.zaldano.android.base;

public final class R$layout
{
	public static final int fragment_sliding_tabs = 0x7f030023;
	public static final int fragment_stub = 0x7f030024;
}
