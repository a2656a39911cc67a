/*
 * Singleton EventBus subscriber that logs exception events and turns failed responses into short
 * toasts. It receives nothing until register is called on the default EventBus. setContext must
 * have been called with a context that is still alive before a failure can be shown; otherwise the
 * failure is only logged. Only the application context is kept, through a weak reference, so the
 * handler never holds an activity.
 */
package com.ralvafen.android.eventhandlers;

import android.content.Context;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ToasterUtils;

import de.greenrobot.event.EventBus;

import interfaces.EventHandler;
import interfaces.events.ExceptionEvent;
import interfaces.events.ResponseEvent;

import java.lang.ref.WeakReference;

/**
 * Default handler of exceptions
 */
public enum DefaultExceptionEventsHandler implements EventHandler {

    /**
     * The single enum constant is the only instance, and getInstance returns it.
     */
    INSTANCE;

    public static final String EVENTS_TAG = "Logging event: ";
    public static final String TAG = DefaultExceptionEventsHandler.class.getSimpleName();
    private WeakReference<Context> applicationContextRef;

    public static DefaultExceptionEventsHandler getInstance() {
        return INSTANCE;
    }


    @Override
    public String getEventHandlerTag() {
        return TAG;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Calls getApplicationContext, so any context works, but a null argument throws a
     * NullPointerException.
     */
    public void setContext(Context context) {
        applicationContextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * EventBus delivers this on the main thread because of the method name. It logs the
     * exception's class name, then the exception under the location tag the event carries.
     */
    public void onEventMainThread(ExceptionEvent event) {
        LogHelper.debug(TAG, "Received exception: " + event.getException().getClass().getSimpleName());
        LogHelper.debugException(event.getWhere(), event.getException());
    }

    /**
     * Receives every ResponseEvent type and ignores successful results. For example, FAILURE_SSL
     * shows error_ssl_failure, while a failure result not listed in the switch falls to default
     * and shows nothing.
     */
    public void onEventMainThread(ResponseEvent<?> event) {
        if (!event.getResult().isSuccessful()) {
            // Reads the context once into a local, so the garbage collector cannot clear it
            // between the null check and the toast.
            Context context = applicationContextRef == null ? null : applicationContextRef.get();
            if (context == null) {
                LogHelper.debug(TAG, "CONTEXT WAS GARBAGE COLLECTED OR NEVER SET");
                return;
            }
            switch (event.getResult()) {
                case FAILURE_CONNECTION:
                    ToasterUtils.showToast(context, R.string.error_connection_failure,
                            Toast.LENGTH_SHORT);
                    break;
                case FAILURE_ON_SERVER:
                    ToasterUtils.showToast(context, R.string.error_server_failure,
                            Toast.LENGTH_SHORT);
                    break;
                case FAILURE_NO_NETWORK:
                    ToasterUtils.showToast(context, R.string.error_no_network_failure,
                            Toast.LENGTH_SHORT);
                    break;
                case FAILURE_SSL:
                    ToasterUtils.showToast(context, R.string.error_ssl_failure,
                            Toast.LENGTH_SHORT);
                    break;
                default:
                    // Do nothing
            }
        }
    }

}
