package com.ralvafen.android.utils.connectivity;

/**
 * Connectivity split by kind: mobile links versus every other link.
 */
public interface ConnectivityResolver {
    /** is there any connection besides mobile? */
    boolean isConnectedNonMobile();

    /** is there mobile connection */
    boolean isConnectedMobile();
}
