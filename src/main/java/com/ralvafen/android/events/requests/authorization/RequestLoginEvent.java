/*
 * Sends a login request for a session and turns the server's JSON reply into a response event.
 * LoginParams builds the GET URL with the session id, login and password as query parameters.
 * processEvent fetches that URL through NetworkUtils, sorts the reply into empty, failed or
 * successful, and wraps the outcome with createResponse. On success the returned
 * UserAccountInformation holds only the login and password taken from the params, not data parsed
 * from the reply.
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoginEvent extends BasicRequestEvent<RequestLoginEvent.LoginParams,
        RequestLoginEvent.LoginResponseEvent, UserAccountInformation> {

    public RequestLoginEvent(Context context, LoginParams params, String sourceIdentity, String jobId) {
        super(context, params, sourceIdentity,
                "EVENT: login request from " + sourceIdentity, jobId);
    }

    @Override
    public LoginResponseEvent createResponse(
            EventResult eventResult, UserAccountInformation parsedData) {
        // The source identity of this request is passed as the response's request id, so the
        // response names the same origin as the request.
        return new LoginResponseEvent(eventResult, this, parsedData, getSourceIdentity());
    }

    @Override
    public LoginResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // The query carries the session id and password, so only the path is logged
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // A URL that cannot be formed from the params is reported as bad params, not as a
            // network or I/O failure.
            throw new BadParamsException();
        }
        String result = NetworkUtils.getStringFromServer(url);
        LoginResponseEvent response;
        // An empty or missing body is not treated as a failure: it yields SUCCESS_BUT_NO_DATA with
        // a null account.
        if (result == null || TextUtils.isEmpty(result)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A body that is not a JSON object makes isLoginSuccessful throw JSONException, which
            // leaves processEvent uncaught.
            if (!isLoginSuccessful(result)) {
                response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                response.appendMessage(NetworkUtils.parseErrorMessage(result));
            } else {
                // The account object is built from the params, so on success the caller gets back
                // the credentials it sent.
                UserAccountInformation accountInformation = new UserAccountInformation();
                accountInformation.setLogin(getEventData().login);
                accountInformation.setPassword(getEventData().password);
                response = createResponse(EventResult.SUCCESS_PLAIN, accountInformation);
            }
        }
        return response;
    }

    /**
     * Returns true only when the object has a "Status" field whose string form, lower-cased with
     * English rules, is "ok". {"Status":"OK"} gives true, while {"Status":"fail"}, {"ErrorID":5}
     * or an object with neither key gives false. Locale.ENGLISH keeps the lower-casing independent
     * of the device locale.
     */
    private Boolean isLoginSuccessful(String serverResponse) throws JSONException {
        JSONObject accountStatus = new JSONObject(serverResponse);
        if (accountStatus.has("Status") && accountStatus.get("Status").toString().toLowerCase(Locale.ENGLISH).equals("ok")) {
            return true;
        } else if (accountStatus.has("ErrorID")) {
            return false;
        }
        return false;
    }

    public static class LoginParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Both values are final and are copied into the account object when the login succeeds.
         */
        public final String login;
        public final String password;

        public LoginParams(String sessionId, String login, String password) {
            super(sessionId);
            this.login = login;
            this.password = password;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getLoginBuilder();
            builder.appendEncodedPath("");
            // appendQueryParameter encodes each key and value, so a password containing '&' or
            // spaces stays a single parameter. The session id is sent under the key "md5".
            builder.appendQueryParameter("md5", getSessionId())
                   .appendQueryParameter("login", login)
                   .appendQueryParameter("password", password);
            Uri builtUri = builder.build();
            return new URL(builtUri.toString());
        }
    }

    public static class LoginResponseEvent extends
            BasicResponseEvent<UserAccountInformation> {

        /**
         * The constructor is package-private, so outside this package responses come only from
         * createResponse.
         */
        LoginResponseEvent(
                EventResult loginResponseEventResult,
                RequestEvent<?, ?, ?> loginSendRequestEvent,
                UserAccountInformation eventResult, String RequestId) {
            super(loginResponseEventResult, loginSendRequestEvent, eventResult,
                    RequestId, "EVENT: login response for " + RequestId);
        }

    }
}
