// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not served by any registry).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Google Cloud Messaging client. register() hands out this app's registration id, the same one
 * for the life of the process; messages reach the app's own receiver as broadcasts.
 */
public class GoogleCloudMessaging {

    /** Message type of a plain data message, the one a message intent carries when it names none. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private final Context context;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }

    /** The "message_type" extra of a received message intent, or MESSAGE_TYPE_MESSAGE when it has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
