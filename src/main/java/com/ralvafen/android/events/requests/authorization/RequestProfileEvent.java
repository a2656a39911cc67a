/*
 * Fetches the current user's profile for a session and returns it parsed into
 * UserAccountInformation. ProfileParams puts the session id into the query of the profile URL.
 * processEvent fetches that URL, and parseProfile either deserializes the JSON body or signals a
 * server error with ServerErrorException. processEvent turns that exception into a
 * FAILURE_OF_EXECUTION response carrying the server's message. An empty body yields
 * SUCCESS_BUT_NO_DATA with no account.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.UserAccountInformation;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RequestProfileEvent extends BasicRequestEvent<RequestProfileEvent.ProfileParams,
        RequestProfileEvent.ProfileResponseEvent, UserAccountInformation> {

    public RequestProfileEvent(Context context, ProfileParams params, String sourceIdentity, String jobId) {
        super(context, params, sourceIdentity, "EVENT: profile request from " + sourceIdentity, jobId);
    }

    @Override
    public ProfileResponseEvent createResponse(EventResult eventResult, UserAccountInformation parsedData) {
        // The request's source identity becomes the response's request id.
        return new ProfileResponseEvent(eventResult, this, parsedData, getSourceIdentity());
    }

    @Override
    public ProfileResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // The query carries the session id, so only the path is logged
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // A session id that cannot form a valid URL is reported as BadParamsException before
            // any network call.
            throw new BadParamsException();
        }
        String result = NetworkUtils.getStringFromServer(url);
        ProfileResponseEvent response;
        // An empty or missing reply is success without data, so callers must handle a null account
        // even when the call did not fail.
        if (result == null || TextUtils.isEmpty(result)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            UserAccountInformation accountInformation;
            try {
                // Only ServerErrorException is caught here. A JSONException from a body that is
                // not JSON, or from deserialize, leaves processEvent.
                accountInformation = parseProfile(result);
            } catch (ServerErrorException e) {
                response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                response.appendMessage(NetworkUtils.parseErrorMessage(result));
                // Returns early so the success response below is created only when parsing
                // produced an account.
                return response;
            }
            response = createResponse(EventResult.SUCCESS_PLAIN, accountInformation);
        }
        return response;
    }

    /**
     * A JSON object with an "ErrorID" key counts as a server error, whatever else it holds. Any
     * other object is passed to UserAccountInformation.deserialize as the original string, not as
     * the parsed object. {"ErrorID":7} throws, while {"name":"Ann"} is deserialized.
     */
    private UserAccountInformation parseProfile(String serverResponse)
                                                        throws ServerErrorException, JSONException {
        JSONObject accountStatus = new JSONObject(serverResponse);
        if (!accountStatus.has("ErrorID")) {
            return UserAccountInformation.deserialize(serverResponse);
        } else {
            throw new ServerErrorException();
        }
    }

    public static class ProfileParams extends SessionIdParams implements NetworkGetParams {

        public ProfileParams(String sessionId) {
            super(sessionId);
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getProfileBuilder();
            builder.appendEncodedPath("");
            // The session id is the only query parameter and is sent under the key "md5".
            builder.appendQueryParameter("md5", getSessionId());
            Uri builtUri = builder.build();
            return new URL(builtUri.toString());
        }
    }

    public static class ProfileResponseEvent extends
            BasicResponseEvent<UserAccountInformation> {

        /**
         * The constructor is package-private, so responses are built through createResponse of the
         * request event.
         */
        ProfileResponseEvent(
                EventResult profileResponseEventResult,
                RequestEvent<?, ?, ?> profileSendRequestEvent,
                UserAccountInformation eventResult, String RequestId) {
            super(profileResponseEventResult, profileSendRequestEvent, eventResult,
                    RequestId, "EVENT: profile response for " + RequestId);
        }

    }
}
