package com.ralvafen.android.events.requests;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GET params for the TV program request: the session id plus a date range, both dates passed
 * through as given.
 */
public class RequestTVProgramEvent$TVProgramParams extends SessionIdParams implements NetworkGetParams {

    public String dateFrom;
    public String dateTo;

    public RequestTVProgramEvent$TVProgramParams(String sessionId) {
        super(sessionId);
    }

    public RequestTVProgramEvent$TVProgramParams(String sessionId, String dateFrom, String dateTo) {
        super(sessionId);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    public URL getURL() throws MalformedURLException {
        Uri.Builder builder = RalvaFenApi.getTVProgramBuilder();

        // Appending an empty encoded segment leaves the path ending in "/" ahead of the query
        // string.
        builder.appendEncodedPath("");
        // The session id travels in the "md5" query parameter.
        builder.appendQueryParameter("md5", getSessionId())
                .appendQueryParameter("date_from", dateFrom)
                .appendQueryParameter("date_to", dateTo);

        Uri uri = builder.build();
        return new URL(uri.toString());
    }
}
