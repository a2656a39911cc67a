package com.zaldano.android.events;

public final class R
{
}
