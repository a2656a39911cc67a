/*
 * Holds one int constant, app_tracker, and an empty public constructor.
 */
package com.sybenix.android.ralvafen;

public final class R$xml {
    public static final int app_tracker = 2131034112;

    public R$xml() {
    }
}
