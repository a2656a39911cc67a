/*
 * Sends a social-network login as a GET request and turns the server's JSON reply into a typed
 * response event. processEvent asks the params object for a URL, fetches the body with
 * NetworkUtils, then picks one of three results: success with no data for an empty body, plain
 * success when the JSON status is ok, or failure otherwise. On failure the parsed server message
 * is appended to the response and scanned for known phrases, which become SocialLoginError flags
 * that a caller can act on. Subclasses of SocialLoginParams add their own query parameters through
 * the appendExtraData hook.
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
import java.util.EnumSet;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bounded type parameter lets callers pass SocialLoginParams or a subclass such as
 * TwitterSocialLoginParams through the same request class.
 */
public class RequestSocialLoginEvent<T extends RequestSocialLoginEvent.SocialLoginParams> extends BasicRequestEvent<T, RequestSocialLoginEvent.SocialLoginResponseEvent, Void> {
    private static final String logTag = RequestSocialLoginEvent.class.getSimpleName();

    public RequestSocialLoginEvent(Context context, T params, String sourceIdentity, String identity) {
        super(context, params, sourceIdentity, "EVENT: Social login request from " + sourceIdentity, identity);
    }

    @Override
    public SocialLoginResponseEvent createResponse(EventResult result, Void resultData) {
        return new SocialLoginResponseEvent(result, this, resultData, getSourceIdentity());
    }

    @Override
    public SocialLoginResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException, JSONException {
        URL url;

        // A malformed URL is reported as BadParamsException; the other checked exceptions declared
        // above come from the fetch and the JSON parsing below.
        try {
            final SocialLoginParams eventData = getEventData();
            url = eventData.getURL();
            // Only host and path are logged, so the query parameters are left out of the debug
            // log.
            LogHelper.debug(url.getHost() + url.getPath());
        } catch (MalformedURLException unused) {
            throw new BadParamsException();
        }

        String json = NetworkUtils.getStringFromServer(url);
        SocialLoginResponseEvent response;

        // An empty body counts as success with no data rather than as a failure.
        if (json == null || TextUtils.isEmpty(json)) {
            response = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else if (isStatusOk(json)) {
            response = createResponse(EventResult.SUCCESS_PLAIN, null);
        } else {
            response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);

            final String errorMsg = NetworkUtils.parseErrorMessage(json);
            response.appendMessage(errorMsg);
            // The response's whole message after the append is scanned, not only the text parsed
            // from the server.
            applyErrorMessage(response, response.getMessage());
        }

        return response;
    }

    /**
     * Matching is a case-insensitive substring test, so both flags can be set together. For
     * example, "Need email; need agree" yields NEED_EMAIL and NEED_AGREE, while "Token expired"
     * matches neither and yields OTHER. OTHER is added only when no phrase matched.
     */
    private void applyErrorMessage(SocialLoginResponseEvent response, String errorMsg) {
        errorMsg = errorMsg.toLowerCase(Locale.ENGLISH);

        if (errorMsg.contains("need email")) {
            response.addError(SocialLoginError.NEED_EMAIL);
        }

        if (errorMsg.contains("need agree")) {
            response.addError(SocialLoginError.NEED_AGREE);
        }

        if (response.getErrors().isEmpty()) {
            response.addError(SocialLoginError.OTHER);
        }
    }

    /**
     * Returns true only when a "status" key exists and its string form, lowercased, equals "ok".
     * For example, {"status":"OK"} gives true, while {"status":"fail"} and {} both give false.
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
     * Session id, token and network are fixed at construction. Email and agree are optional and
     * are sent only when non-null.
     */
    public static class SocialLoginParams extends SessionIdParams implements NetworkGetParams {
        protected final SocialNetwork socialNetwork;
        protected final String token;
        protected String email;
        protected Integer agree;

        public SocialLoginParams(String sessionId, String token, SocialNetwork socnetwork) {
            super(sessionId);
            this.token = token;
            this.socialNetwork = socnetwork;
        }

        public SocialLoginParams(String sessionId, String token, SocialNetwork socnetwork, String email, Integer agree) {
            this(sessionId, token, socnetwork);
            this.email = email;
            this.agree = agree;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public SocialNetwork getSocialNetwork() {
            return socialNetwork;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getSocialLoginBuilder();
            // Appending an empty encoded segment leaves the path ending in a slash before the
            // query is added.
            builder.appendEncodedPath("");
            // Query order is md5, token, soctype, then any subclass extras, then email and agree.
            // A null socialNetwork throws NullPointerException at toString here.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("soctype", socialNetwork.toString());
            appendExtraData(builder);

            if (this.email != null) {
                builder.appendQueryParameter("email", email);
            }

            if (this.agree != null) {
                // The Integer is written in decimal, so agree = 1 becomes agree=1.
                builder.appendQueryParameter("agree", String.valueOf(agree));
            }

            Uri uri = builder.build();
            return new URL(uri.toString());
        }

        /**
         * Empty by default; overrides add parameters after soctype and before email.
         */
        protected void appendExtraData(Uri.Builder builder) {
            // in descendants
        }
    }

    /**
     * Twitter logins need a token secret besides the token, carried in this subclass.
     */
    public static class TwitterSocialLoginParams extends SocialLoginParams {
        protected final String tokenSecret;

        public TwitterSocialLoginParams(String sessionId, String token, String tokenSecret, SocialNetwork socnetwork) {
            super(sessionId, token, socnetwork);
            this.tokenSecret = tokenSecret;
        }

        public TwitterSocialLoginParams(String sessionId, String token, String tokenSecret, SocialNetwork socnetwork, String email, Integer agree) {
            super(sessionId, token, socnetwork, email, agree);
            this.tokenSecret = tokenSecret;
        }

        @Override
        protected void appendExtraData(Uri.Builder builder) {
            // Runs between soctype and email, so the full order is md5, token, soctype,
            // token_secret, then email and agree when set.
            builder.appendQueryParameter("token_secret", tokenSecret);
        }
    }

    public static enum SocialLoginError {
        NEED_EMAIL, NEED_AGREE, OTHER,
    }

    public static class SocialLoginResponseEvent extends BasicResponseEvent<Void> {
        /**
         * Starts empty and is filled only by applyErrorMessage on the failure path, so success and
         * no-data responses report no errors. getErrors returns this same set, so changes made by
         * a caller show up in the response.
         */
        private EnumSet<SocialLoginError> errors = EnumSet.noneOf(SocialLoginError.class);

        SocialLoginResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent, Void resultData, String sourceIdentity) {
            super(result, requestEvent, resultData, sourceIdentity, "EVENT: Social login response for " + sourceIdentity);
        }

        public EnumSet<SocialLoginError> getErrors() {
            return errors;
        }

        public void addError(SocialLoginError error) {
            errors.add(error);
        }
    }
}
