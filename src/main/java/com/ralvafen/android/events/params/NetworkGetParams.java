package com.ralvafen.android.events.params;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Interface for network GET queries events parameters
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface NetworkGetParams {
    // Builds the complete GET URL; callers in this package report MalformedURLException as
    // BadParamsException.
    URL getURL() throws MalformedURLException;
}
