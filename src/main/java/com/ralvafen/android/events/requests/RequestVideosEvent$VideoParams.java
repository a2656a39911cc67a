package com.ralvafen.android.events.requests;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GET params for the video list. dateFrom and dateTo are always sent, while sportId and type are
 * sent only when set.
 */
public class RequestVideosEvent$VideoParams extends SessionIdParams implements NetworkGetParams {

    public String dateFrom;
    public String dateTo;
    public Long sportId;
    public RequestVideosEvent$VideoType type;

    public RequestVideosEvent$VideoParams(String sessionId, String dateFrom, String dateTo) {
        super(sessionId);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * sportId and type may be null to leave the list unfiltered by them.
     */
    public RequestVideosEvent$VideoParams(String sessionId, String dateFrom, String dateTo, Long sportId,
            RequestVideosEvent$VideoType type) {
        this(sessionId, dateFrom, dateTo);
        this.sportId = sportId;
        this.type = type;
    }

    @Override
    public URL getURL() throws MalformedURLException {
        Uri.Builder builder = RalvaFenApi.getVideosBuilder();

        // Appending an empty encoded segment leaves the path ending in "/" ahead of the query
        // string.
        builder.appendEncodedPath("");
        // The session id travels in the "md5" query parameter.
        builder.appendQueryParameter("md5", getSessionId())
                .appendQueryParameter("date_from", dateFrom)
                .appendQueryParameter("date_to", dateTo);

        // The sport id is sent as its decimal string, for example 12 becomes "sport=12".
        if (sportId != null) {
            builder.appendQueryParameter("sport", String.valueOf(sportId));
        }

        if (type != null) {
            builder.appendQueryParameter("type", type.getTypeString());
        }

        Uri uri = builder.build();
        return new URL(uri.toString());
    }
}
