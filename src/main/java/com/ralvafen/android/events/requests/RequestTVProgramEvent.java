/*
 * Fetches the TV program list for a date range and delivers it as a TVProgramResponseEvent.
 * processEvent asks TVProgramParams for the GET URL, downloads the body through NetworkUtils, and
 * passes the outcome to createResponse. A 404 or an empty body becomes SUCCESS_BUT_NO_DATA with a
 * null body, and any other HTTP error is rethrown. A non-empty body is parsed by Gson into a list
 * of TVProgramItem and returned as SUCCESS_PLAIN.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.GsonUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import events.basic.BasicRequestEvent;
import events.basic.BasicResponseEvent;
import events.commonparams.SessionIdParams;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;
import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import unnamed.TvProgramListToken;

public class RequestTVProgramEvent extends
        BasicRequestEvent
                <RequestTVProgramEvent.TVProgramParams,
                        RequestTVProgramEvent.TVProgramResponseEvent,
                        List<TVProgramItem>> {

    public RequestTVProgramEvent(Context context,
            RequestTVProgramEvent.TVProgramParams eventData,
            String sourceIdentity,
            String errorMessage) {
        // The fourth argument is the event description built from the caller's identity, e.g.
        // source "Home" gives "EVENT: TVProgram request from Home".
        super(context, eventData, sourceIdentity,
                "EVENT: TVProgram request from " + sourceIdentity, errorMessage);
    }

    @Override
    public RequestTVProgramEvent.TVProgramResponseEvent createResponse(EventResult resultCode,
            List<TVProgramItem> body) {
        // Links the response back to this request and to the same source identity it was created
        // with.
        return new RequestTVProgramEvent.TVProgramResponseEvent(resultCode, this, body, getSourceIdentity());
    }

    @Override
    public RequestTVProgramEvent.TVProgramResponseEvent processEvent()
            throws BadParamsException, HttpResponseException, IOException {

        URL url;

        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        String response;

        try {
            response = NetworkUtils.getStringFromServer(url);
        } catch (HttpResponseException e) {
            // A missing resource means there is simply no data
            if (e.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                response = null;
            } else {
                // Any other status, e.g. 500, leaves processEvent as the original
                // HttpResponseException.
                throw e;
            }
        }

        RequestTVProgramEvent.TVProgramResponseEvent responseEvent;

        // Both the 404 case (null) and an empty body end here with a null body, so receivers must
        // check the result code before reading the list.
        if (response == null || TextUtils.isEmpty(response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // Gson failures on malformed JSON are unchecked and are not caught here, so they leave
            // processEvent.
            List<TVProgramItem> voteTVProgramResult = parseTVPrograms(response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, voteTVProgramResult);
        }

        return responseEvent;
    }

    private List<TVProgramItem> parseTVPrograms(String response) {
        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        // Gson takes the target type from TvProgramListToken.getType() instead of a class literal,
        // because a class literal cannot carry a list's element type.
        return gson.fromJson(response, new TvProgramListToken(this).getType());
    }

    public static class TVProgramParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Passed through unchanged as date_from and date_to; no format is checked here.
         */
        public String dateFrom;
        public String dateTo;

        /**
         * Leaves both dates null unless the public fields are set before getURL runs.
         */
        public TVProgramParams(String sessionId) {
            super(sessionId);
        }

        public TVProgramParams(String sessionId, String dateFrom, String dateTo) {
            super(sessionId);
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getTVProgramBuilder();

            builder.appendEncodedPath("");
            // Uri.Builder percent-encodes each value; e.g. session "abc" with dates "d1" and "d2"
            // adds ?md5=abc&date_from=d1&date_to=d2 to the base that RalvaFenApi supplies.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("date_from", dateFrom)
                    .appendQueryParameter("date_to", dateTo);

            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class TVProgramResponseEvent extends BasicResponseEvent<List<TVProgramItem>> {

        TVProgramResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
                List<TVProgramItem> body, String sourceIdentity) {
            super(resultCode, requestEvent, body, sourceIdentity,
                    "EVENT: TVProgram response for " + sourceIdentity);
        }
    }
}
