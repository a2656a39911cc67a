/*
 * Asks the server to unbind one social network for a session with a GET request and maps the JSON
 * reply to a response event. processEvent builds the URL from SocialUnbindParams and fetches the
 * body. It then returns success with no data for an empty body, plain success when the status
 * field is "ok", and failure with the parsed server message appended otherwise. The failure
 * carries only that message text, with no typed error flags.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.SocialNetwork;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSocialUnbindEvent extends BasicRequestEvent<RequestSocialUnbindEvent.SocialUnbindParams, RequestSocialUnbindEvent.SocialUnbindResponseEvent, Void> {
    private static final String logTag = RequestSocialUnbindEvent.class.getSimpleName();

    public RequestSocialUnbindEvent(Context context, SocialUnbindParams params, String sourceIdentity, String identity) {
        super(context, params, sourceIdentity, "EVENT: Social unbind request from " + sourceIdentity, identity);
    }

    @Override
    public SocialUnbindResponseEvent createResponse(EventResult result, Void resultData) {
        return new SocialUnbindResponseEvent(result, this, resultData, getSourceIdentity());
    }

    @Override
    public SocialUnbindResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException, JSONException {
        URL url;

        try {
            url = getEventData().getURL();
            // The whole URL, query string included, goes to the debug log.
            LogHelper.debug(url.toString());
        } catch (MalformedURLException unused) {
            // A malformed URL surfaces as BadParamsException instead of the URL exception.
            throw new BadParamsException();
        }

        String json = NetworkUtils.getStringFromServer(url);
        SocialUnbindResponseEvent response;

        // An empty body is treated as success with no data rather than as a failure.
        if (json == null || TextUtils.isEmpty(json)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else if (isStatusOk(json)) {
            response = createResponse(EventResult.SUCCESS_PLAIN, null);
        } else {
            response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);

            final String errorMsg = NetworkUtils.parseErrorMessage(json);
            // Only the server's parsed message is added; callers read the reason from the response
            // message.
            response.appendMessage(errorMsg);
        }

        return response;
    }

    /**
     * Returns true only when "status" is present and lowercases to "ok". For example,
     * {"status":"Ok"} gives true, while {"error":"x"} and {} give false.
     */
    private Boolean isStatusOk(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("status") &&
                jsonObject.get("status").toString().toLowerCase(Locale.ENGLISH).equals("ok")) {
            return true;
        } else if (jsonObject.has("errorMsg") || jsonObject.has("error")) {
            return false;
        }
        return false;
    }

    /**
     * Holds the session id and the network to unbind; both go into the query string.
     */
    public static class SocialUnbindParams extends SessionIdParams implements NetworkGetParams {
        public final SocialNetwork socialNetwork;

        public SocialUnbindParams(String sessionId, SocialNetwork socnetwork) {
            super(sessionId);
            this.socialNetwork = socnetwork;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getSocialUnbindBuilder();
            // The empty encoded segment leaves the path ending in a slash ahead of the query.
            builder.appendEncodedPath("");
            // Query order is md5, then soctype. A null socialNetwork fails here with
            // NullPointerException.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("soctype", socialNetwork.toString());

            Uri uri = builder.build();

            return new URL(uri.toString());
        }
    }

    /**
     * Carries no result data, only the event result and message.
     */
    public static class SocialUnbindResponseEvent extends BasicResponseEvent<Void> {
        SocialUnbindResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent, Void resultData, String sourceIdentity) {
            super(result, requestEvent, resultData, sourceIdentity, "EVENT: Social unbind response for " + sourceIdentity);
        }
    }
}
