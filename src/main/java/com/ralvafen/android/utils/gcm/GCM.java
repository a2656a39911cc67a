/*
 * Holds the messaging sender id and the upstream address built from it.
 */
package com.ralvafen.android.utils.gcm;

public interface GCM {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String ADDRESS = SENDER_ID + "@gcm.googleapis.com";
}
