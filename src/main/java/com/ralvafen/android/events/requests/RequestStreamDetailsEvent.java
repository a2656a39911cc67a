/*
 * Fetches the details of one online stream and returns them as a StreamResponse tied to that
 * stream. StreamDetailsParams carries the OnlineStream, which chooses the endpoint path, plus a
 * flag for the receiver. processEvent builds the URL, downloads the body and parses all of it with
 * Gson. It stores the requested stream on the parsed response, then checks the body for an error
 * marker to choose between failure and success. The response event returns its request with the
 * concrete type so receivers can reach those params.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.requests.StreamResponse;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.ui.online.OnlineStream;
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
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class RequestStreamDetailsEvent extends
        BasicRequestEvent<RequestStreamDetailsEvent.StreamDetailsParams, RequestStreamDetailsEvent.StreamDetailsResponseEvent
                ,StreamResponse> {

    public RequestStreamDetailsEvent(Context context, StreamDetailsParams params, String sourceIdentity,
                                     String sourceTag) {
        super(context, params, sourceIdentity, "EVENT: Stream info request from " +
                sourceIdentity, sourceTag);
    }

    @Override
    public StreamDetailsResponseEvent createResponse(EventResult result, StreamResponse streamResponse) {
        return new StreamDetailsResponseEvent(result, this, streamResponse, this.getSourceIdentity
                ());
    }

    @Override
    public StreamDetailsResponseEvent processEvent() throws
            BadParamsException, HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // the query is left out of the log because it carries the session id
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }
        String jsonStr = NetworkUtils.getStringFromServer(url);
        StreamDetailsResponseEvent event;
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            event = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            StreamResponse streamResponse = null;
            // If a JSONException is caught, streamResponse keeps whatever was assigned, possibly
            // null, and the error check below still runs.
            try {
                streamResponse = parseStreamResponse(jsonStr);
                // Copies the requested stream onto the parsed details so the receiver knows which
                // stream they belong to.
                streamResponse.setProgramsStreamNumber(getEventData().stream);
            } catch (JSONException e) { }

            // The error test is a case-sensitive substring match on the raw body, made after
            // parsing, so the failure response carries any parsed data along with the message
            // NetworkUtils extracts.
            if (jsonStr.contains("error")) {
                event = this.createResponse(EventResult.FAILURE_OF_EXECUTION, streamResponse);
                event.appendMessage(NetworkUtils.parseErrorMessage(jsonStr));
            } else {
                event = this.createResponse(EventResult.SUCCESS_PLAIN, streamResponse);
            }
        }
        return event;
    }

    private StreamResponse parseStreamResponse(String jsonStr) throws JSONException {
        // A new Gson from the shared GsonUtils builder maps the whole body to StreamResponse;
        // unlike the list requests, no wrapping key is read.
        return GsonUtils.getDateAndNullableLongEnabledBuilder().create().fromJson(jsonStr,
                StreamResponse.class);
    }

    public static class StreamDetailsResponseEvent
            extends BasicResponseEvent<StreamResponse> {

        StreamDetailsResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent
                , StreamResponse data, String destinator) {
            super(result, requestEvent, data, destinator, "EVENT: Stream info response for " + destinator);
        }

        @Override
        public RequestStreamDetailsEvent getRequest() {
            // The cast holds for responses built by createResponse, which passes this event as the
            // request, so receivers get the concrete request type without casting it themselves.
            return (RequestStreamDetailsEvent) super.getRequest();
        }
    }

    public static class StreamDetailsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * The stream both selects the endpoint in getURL and is copied onto the parsed response.
         */
        public final OnlineStream stream;
        /**
         * Not used to build the URL; it only travels with the request for whoever handles the
         * response.
         */
        public final boolean updateVideoPlayer;

        public StreamDetailsParams(String sessionId,
                                   OnlineStream stream,
                                   boolean updateVideoPlayer) {
            super(sessionId);

            this.stream = stream;
            this.updateVideoPlayer = updateVideoPlayer;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder uriBuilder = RalvaFenApi.getStreamDetailsBuilder(stream);
            // Adds a trailing slash to the stream path unless one is already there.
            uriBuilder.appendEncodedPath("");

            uriBuilder.appendQueryParameter("md5", this.getSessionId());

            Uri uri = uriBuilder.build();
            return new URL(uri.toString());
        }

    }

}
