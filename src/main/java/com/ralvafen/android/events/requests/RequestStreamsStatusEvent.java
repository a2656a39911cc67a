/*
 * Asks the server which online streams are live and returns one boolean per stream slot.
 * StreamsStatusParams builds a GET URL on the streams-list endpoint that carries only the session
 * id. processEvent downloads the body and treats an empty body as no data. A body that mentions an
 * error becomes a failure with a parsed message. Otherwise it reads the status under each of the
 * keys online1 to online4, and getStreamStatus turns each entry into a boolean that defaults to
 * false.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.utils.LogHelper;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStreamsStatusEvent
        extends BasicRequestEvent<RequestStreamsStatusEvent.StreamsStatusParams,
                                  RequestStreamsStatusEvent.StreamsStatusResponseEvent, List<Boolean>> {

    public RequestStreamsStatusEvent(Context context, StreamsStatusParams params
                                                , String sourceIdentity , String sourceTag) {
        super(context, params, sourceIdentity, "EVENT: Streams status request from " +
                sourceIdentity, sourceTag);
    }

    @Override
    public StreamsStatusResponseEvent createResponse(EventResult resultCode, List<Boolean> data) {
        return new StreamsStatusResponseEvent(resultCode, this, data, this.getSourceIdentity());
    }

    @Override
    public StreamsStatusResponseEvent processEvent() throws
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
        StreamsStatusResponseEvent event;
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            event = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else if (jsonStr.contains("error") || jsonStr.contains("ErrorID")) {
            event = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
            event.appendMessage(NetworkUtils.parseErrorMessage(jsonStr));
        } else {
            List<Boolean> statuses = parseStreamsStatus(jsonStr);
            event = this.createResponse(EventResult.SUCCESS_PLAIN, statuses);
        }
        return event;
    }

    /**
     * Always returns five entries in a fixed order: online1, online2, online3 and online4, then a
     * fifth that is always false. Example: {"online1":{"status":"ON"},"online3":{"status":"off"}}
     * gives [true, false, false, false, false].
     */
    private List<Boolean> parseStreamsStatus(String jsonStr) throws JSONException {
        List<Boolean> statuses = new ArrayList<>();

        JSONObject root = new JSONObject(jsonStr);
        statuses.add(getStreamStatus(root, "online1"));
        statuses.add(getStreamStatus(root, "online2"));
        statuses.add(getStreamStatus(root, "online3"));
        statuses.add(getStreamStatus(root, "online4"));
        statuses.add(false);

        return statuses;
    }

    /**
     * Returns true only when root[key] is a JSON object whose "status" string equals "on" ignoring
     * case. A missing key, a non-object value or a missing status throws inside the try and leaves
     * the result false.
     */
    public boolean getStreamStatus(JSONObject root, String key) {
        boolean status = false;
        try {
            String onlineStatus = ((JSONObject) root.get(key)).getString("status");
            status = onlineStatus.toLowerCase().equals("on");
        } catch (Exception e) { }
        return status;
    }

    public static class StreamsStatusResponseEvent
            extends BasicResponseEvent<List<Boolean>> {

        StreamsStatusResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent
                , List<Boolean> data, String destinator) {
            super(result, requestEvent, data, destinator, "EVENT: Streams status response for " + destinator);
        }

    }

    public static class StreamsStatusParams extends SessionIdParams implements NetworkGetParams {

        public StreamsStatusParams(String sessionId) {
            super(sessionId);
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder uriBuilder = RalvaFenApi.getStreamsListBuilder();
            // Adds a trailing slash to the list path unless one is already there.
            uriBuilder.appendEncodedPath("");

            // The session id is the only parameter, sent as md5, so every request for the same
            // session produces the same URL.
            uriBuilder.appendQueryParameter("md5", this.getSessionId());

            Uri uri = uriBuilder.build();
            return new URL(uri.toString());
        }
        
    }

}
