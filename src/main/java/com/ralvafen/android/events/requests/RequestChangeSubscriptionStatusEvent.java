/*
 * Asks the server to subscribe or unsubscribe a push id and reports the outcome as a response
 * event with no data. ChangeSubscriptionStatusParams picks the subscribe or unsubscribe endpoint
 * from its flag and builds the GET URL. processEvent downloads the body and uses isStatusOk to
 * decide between success and failure. On failure, the server's error message, extracted by
 * NetworkUtils, is appended to the response. Both outcomes go through createResponse, which pairs
 * the result with this request and its source identity.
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class RequestChangeSubscriptionStatusEvent
        extends BasicRequestEvent<RequestChangeSubscriptionStatusEvent.
                        ChangeSubscriptionStatusParams,
        RequestChangeSubscriptionStatusEvent.ChangeSubscriptionStatusResponseEvent, Void> {

    public RequestChangeSubscriptionStatusEvent(Context context,
            ChangeSubscriptionStatusParams params, String sourceIdentity, String requestId) {

        super(context, params, sourceIdentity,
              "EVENT: Change subscription status request from " + sourceIdentity, requestId);
    }

    @Override
    public ChangeSubscriptionStatusResponseEvent createResponse(EventResult result,
                                                                Void eventData) {
        // The data is always null because the response carries only a result code and possibly a
        // message.
        return new ChangeSubscriptionStatusResponseEvent(result, this, eventData,
                                                         getSourceIdentity());
    }

    @Override
    public ChangeSubscriptionStatusResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            // The URL comes only from the parameters, so a MalformedURLException is rethrown as
            // BadParamsException.
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }
        Object response = NetworkUtils.getStringFromServer(url);
        ChangeSubscriptionStatusResponseEvent responseEvent;
        // A null or empty body is reported as SUCCESS_BUT_NO_DATA, not as failure, even though the
        // server confirmed nothing.
        if (response == null || TextUtils.isEmpty((String) response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A non-empty body must be a JSON object; otherwise isStatusOk throws JSONException,
            // which propagates out of processEvent.
            if (!isStatusOk((String) response)) {
                responseEvent = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                // The failure response also carries whatever message
                // NetworkUtils.parseErrorMessage extracts from the same body.
                responseEvent.appendMessage(NetworkUtils.parseErrorMessage((String) response));
            } else {

                responseEvent = createResponse(EventResult.SUCCESS_PLAIN, null);
            }
        }
        return responseEvent;
    }


    // Returns true only when a "status" key exists and its value, lowercased with the English
    // locale, equals "ok". For {"status":"OK"} it returns true; for {"status":"error"} or a body
    // without status it returns false. The fixed locale keeps lowercasing independent of the
    // device language.
    private Boolean isStatusOk(String response) throws JSONException {
        JSONObject jsonObj = new JSONObject(response);
        return jsonObj.has("status") &&
                jsonObj.get("status").toString().toLowerCase(Locale.ENGLISH).equals("ok");
    }

    // ------------------------------------ //
    public static class ChangeSubscriptionStatusResponseEvent extends BasicResponseEvent<Void> {

        ChangeSubscriptionStatusResponseEvent(EventResult result,
                                             RequestEvent<?, ?, ?> requestEvent,
                                             Void data, String sourceIdentity) {

            super(result, requestEvent, data, sourceIdentity,
                    "EVENT: Change subscription status response for " + sourceIdentity);
        }

    }
    // ------------------------------------ //

    // ------------------------------------ //
    @SuppressWarnings("WeakerAccess")
    public static class ChangeSubscriptionStatusParams extends SessionIdParams
            implements NetworkGetParams {

        /**
         * Push id sent as the push_id query parameter.
         */
        public String pushId;
        /**
         * Picks the endpoint: true subscribes, false unsubscribes.
         */
        public boolean subscribe;

        /**
         * @param sessionId see {@link SessionIdParams}
         */
        public ChangeSubscriptionStatusParams(String sessionId, String pushId, boolean subscribe) {
            super(sessionId);
            this.pushId = pushId;
            this.subscribe = subscribe;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder;
            // Both endpoints take the same query parameters; only the base builder differs.
            if (subscribe) {
                builder = RalvaFenApi.getPushSubscribeBuilder();
            } else {
                builder = RalvaFenApi.getPushUnsubscribeBuilder();
            }
            builder.appendEncodedPath("");

            // Query parameters
            builder.appendQueryParameter("md5", this.getSessionId());

            // push_id comes from the field, and device is always sent as 1.
            builder.appendQueryParameter("push_id", pushId);
            builder.appendQueryParameter("device", String.valueOf(1));

            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url;
        }

    }
    // ------------------------------------ //
}
