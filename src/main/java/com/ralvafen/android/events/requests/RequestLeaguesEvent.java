/*
 * Fetches the list of leagues, optionally filtered by sport. LeaguesParams builds the GET URL,
 * processEvent downloads it, and parseLeagues flattens a two-level JSON map into a single list.
 * The server nests league objects under a "league" object, grouped by an outer key per entry, and
 * keys at both levels are discarded. A null or empty body gives SUCCESS_BUT_NO_DATA; otherwise the
 * result is SUCCESS_PLAIN with the parsed list.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.League;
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

/**
 * Request to get a list of leagues from server.
 *
 */
public class RequestLeaguesEvent extends
        BasicRequestEvent<RequestLeaguesEvent.LeaguesParams, RequestLeaguesEvent.LeaguesResponseEvent, List<League>> {

    public RequestLeaguesEvent(Context context, LeaguesParams params, String requestSourceIdentity, String logTag) {
        super(context, params, requestSourceIdentity, "EVENT: Leagues request from " + requestSourceIdentity, logTag);
    }

    @Override
    public LeaguesResponseEvent createResponse(EventResult result, List<League> successData) {
        return new LeaguesResponseEvent(result, this, successData, getSourceIdentity());
    }

    @Override
    public LeaguesResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        String responseString = NetworkUtils.getStringFromServer(url);
        LeaguesResponseEvent response;
        if (responseString == null || TextUtils.isEmpty(responseString)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            List<League> leagues = parseLeagues(responseString);
            // An empty parsed list is still reported as SUCCESS_PLAIN, not as no data.
            response = createResponse(EventResult.SUCCESS_PLAIN, leagues);
        }
        return response;
    }

    /**
     * For example, {"league":{"A":{"1":{…},"2":{…}},"B":{"3":{…}}}} yields three League objects.
     * getJSONObject throws JSONException when "league" is missing or is not an object, and that
     * failure aborts the whole request. Non-object entries at either level are skipped.
     */
    private List<League> parseLeagues(String responseString) throws JSONException {
        List<League> leagues = new ArrayList<>();
        final Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        JSONObject dataObject = new JSONObject(responseString);
        JSONObject countryArray = dataObject.getJSONObject("league");
        Iterator<String> keysIterator = countryArray.keys();
        while (keysIterator.hasNext()) {
            Object country = countryArray.get(keysIterator.next());
            if (country instanceof JSONObject) {
                JSONObject countryObject = (JSONObject) country;
                Iterator<String> leaguesIterator = countryObject.keys();
                while (leaguesIterator.hasNext()) {
                    Object league = countryObject.get(leaguesIterator.next());
                    if (league instanceof JSONObject) {
                        leagues.add(gson.fromJson(league.toString(), League.class));
                    }
                }
            }
        }
        return leagues;
    }

    public static class LeaguesParams extends SessionIdParams implements NetworkGetParams {

        /**
         * A boxed Long, so an absent filter (null) can be told apart from a sport id. Only the
         * two-argument constructor sets it.
         */
        public Long sport;

        public LeaguesParams(String sessionId) {
            super(sessionId);
        }

        public LeaguesParams(String sessionId, long sport) {
            this(sessionId);
            this.sport = sport;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getLeaguesBuilder();
            builder.appendEncodedPath("");
            builder.appendQueryParameter("md5", getSessionId());
            // When no sport was given, the parameter is left out of the query entirely.
            if (sport != null) {
                builder.appendQueryParameter("sport", String.valueOf(sport));
            }
            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class LeaguesResponseEvent extends BasicResponseEvent<List<League>> {

        LeaguesResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, List<League> successData, String sourceIdentity) {
            super(result, request, successData, sourceIdentity, "EVENT: Leagues response for " + sourceIdentity);
        }

    }
}
