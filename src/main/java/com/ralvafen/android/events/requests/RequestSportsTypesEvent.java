/*
 * Loads the list of sport types for a session and delivers it as a response event to the
 * requester. SportsTypesParams builds a GET URL on the sports endpoint with the session id and an
 * optional only_top flag. processEvent fetches it through NetworkUtils, maps each object under the
 * "sport" key to a SportsType with Gson, and passes the list to createResponse. An empty body
 * gives SUCCESS_BUT_NO_DATA, while HTTP and JSON failures are not caught and reach the caller.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.SportsType;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSportsTypesEvent extends
        BasicRequestEvent<RequestSportsTypesEvent.SportsTypesParams, RequestSportsTypesEvent.SportsTypesResponseEvent
                                                        , List<SportsType>> {

    public RequestSportsTypesEvent(Context context, SportsTypesParams params, String sourceIdentity,
                                   String sourceTag) {
        super(context, params, sourceIdentity, "EVENT: Sports types request from " +
                sourceIdentity, sourceTag);
    }

    @Override
    public SportsTypesResponseEvent createResponse(EventResult result,
                                                   List<SportsType> sportsTypesList) {
        // Addressed to the request's source identity, so the list reaches the component that asked
        // for it.
        return new SportsTypesResponseEvent(result, this, sportsTypesList, this.getSourceIdentity
                ());
    }

    @Override
    public SportsTypesResponseEvent processEvent() throws
            BadParamsException, HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // the query is left out of the log because it carries the session id
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // A URL that cannot be built surfaces as bad parameters rather than as an I/O failure.
            throw new BadParamsException();
        }
        // Any HTTP error status propagates as HttpResponseException; only an empty body maps to
        // SUCCESS_BUT_NO_DATA.
        String jsonStr = NetworkUtils.getStringFromServer(url);
        SportsTypesResponseEvent event;
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            event = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            List<SportsType> sportsTypes = parseSportsTypes(jsonStr);
            event = this.createResponse(EventResult.SUCCESS_PLAIN, sportsTypes);
        }
        return event;
    }

    /**
     * Reads root["sport"] as an object of keyed entries and converts each JSON-object value to
     * SportsType in the iterator's order, skipping other value types. Example:
     * {"sport":{"1":{...},"2":{...},"x":true}} yields two items. A missing "sport" key makes
     * getJSONObject throw JSONException.
     */
    private List<SportsType> parseSportsTypes(String jsonStr) throws JSONException {

        List<SportsType> resultList = new ArrayList<>();

        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject jsonEvents = root.getJSONObject("sport");
        for (Iterator iterator = jsonEvents.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object value = jsonEvents.get(key);
            if (value instanceof JSONObject) {
                SportsType sportsType = gson.fromJson(value.toString(), SportsType.class);
                resultList.add(sportsType);
            }
        }
        return resultList;
    }

    public static class SportsTypesResponseEvent
            extends BasicResponseEvent<List<SportsType>> {

        SportsTypesResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent
                , List<SportsType> data, String destinator) {
            super(result, requestEvent, data, destinator, "EVENT: Sports types response for " + destinator);
        }

    }

    public static class SportsTypesParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Boxed so that it can stay null: the one-argument constructor leaves it null and no
         * only_top parameter is sent, while the two-argument constructor always sends
         * only_top=true or only_top=false.
         */
        public Boolean onlyTop;

        public SportsTypesParams(String sessionId) {
            super(sessionId);
        }

        public SportsTypesParams(String sessionId, boolean onlyTop) {
            this(sessionId);
            this.onlyTop = onlyTop;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder uriBuilder = RalvaFenApi.getSportsBuilder();
            // Ensures the path ends with a slash before the query is added; a path that already
            // ends with one is unchanged.
            uriBuilder.appendEncodedPath("");

            // The session id is the only required parameter, sent as md5.
            uriBuilder.appendQueryParameter("md5", this.getSessionId());
            if (onlyTop != null) {
                uriBuilder.appendQueryParameter("only_top", String.valueOf(onlyTop));
            }

            Uri uri = uriBuilder.build();
            return new URL(uri.toString());
        }

    }

}
