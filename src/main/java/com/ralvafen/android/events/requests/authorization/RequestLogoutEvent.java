/*
 * Sends a logout request for a session and reports the outcome as a response event with no
 * payload. LogoutParams puts the session id into the query of the logout URL. processEvent fetches
 * that URL and maps the reply to a result: an empty body gives SUCCESS_BUT_NO_DATA, a JSON body
 * whose Status is "ok" gives SUCCESS_PLAIN, and any other JSON body gives FAILURE_OF_EXECUTION
 * with the server's error message appended. A body that is not JSON ends the call with
 * JSONException.
 */
package com.ralvafen.android.events.requests.authorization;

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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLogoutEvent extends BasicRequestEvent<RequestLogoutEvent.LogoutParams,
        RequestLogoutEvent.LogoutResponseEvent, Void> {

    public RequestLogoutEvent(Context context, LogoutParams params, String sourceIdentity, String jobId) {
        super(context, params, sourceIdentity, "EVENT: Logout request from " + sourceIdentity, jobId);
    }

    /**
     * The payload type is Void, so parsedData can only be null and every logout response carries
     * no data.
     */
    @Override
    public LogoutResponseEvent createResponse(EventResult eventResult, Void parsedData) {
        return new LogoutResponseEvent(eventResult, this, parsedData, getSourceIdentity());
    }

    @Override
    public LogoutResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // The query carries the session id, so only the path is logged
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // A URL that cannot be built from the session id surfaces as BadParamsException rather
            // than MalformedURLException.
            throw new BadParamsException();
        }
        String result = NetworkUtils.getStringFromServer(url);
        LogoutResponseEvent response;
        // A missing or empty reply is reported as success without data, not as a failure.
        if (result == null || TextUtils.isEmpty(result)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            if (!isLogoutSuccessful(result)) {
                response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                // The server's error text, extracted by parseErrorMessage, is attached so the
                // caller can show why logout failed.
                response.appendMessage(NetworkUtils.parseErrorMessage(result));
            } else {
                // Success carries no payload; only the result code tells the caller that logout
                // went through.
                response = createResponse(EventResult.SUCCESS_PLAIN, null);
            }
        }
        return response;
    }

    /**
     * Applies the same rule as the login check: true only for a "Status" value equal to "ok"
     * ignoring case. A present "ErrorID", or neither key, gives false. Parsing throws
     * JSONException when the body is not a JSON object.
     */
    private Boolean isLogoutSuccessful(String serverResponse) throws JSONException {
        JSONObject accountStatus = new JSONObject(serverResponse);
        if (accountStatus.has("Status") && accountStatus.get("Status").toString().toLowerCase(Locale.ENGLISH).equals("ok")) {
            return true;
        } else if (accountStatus.has("ErrorID")) {
            return false;
        }
        return false;
    }

    public static class LogoutParams extends SessionIdParams implements NetworkGetParams {

        public LogoutParams(String sessionId) {
            super(sessionId);
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getLogoutBuilder();
            builder.appendEncodedPath("");
            // The session id is the only query parameter and is sent under the key "md5".
            builder.appendQueryParameter("md5", getSessionId());
            Uri builtUri = builder.build();
            return new URL(builtUri.toString());
        }
    }

    public static class LogoutResponseEvent extends
            BasicResponseEvent<Void> {

        /**
         * The constructor is package-private, so responses are built through createResponse of the
         * request event.
         */
        LogoutResponseEvent(
                EventResult logoutResponseEventResult,
                RequestEvent<?, ?, ?> logoutSendRequestEvent,
                Void eventResult, String RequestId) {
            super(logoutResponseEventResult, logoutSendRequestEvent, eventResult,
                    RequestId, "EVENT: Logout response for " + RequestId);
        }

    }
}
