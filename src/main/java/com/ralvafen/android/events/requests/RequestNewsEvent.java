/*
 * Fetches news items for a session and date range and wraps them in a response event addressed
 * back to the requester. processEvent asks the NewsParams held as event data for a GET URL and
 * downloads the body through NetworkUtils. It turns the objects under the "news" key into News
 * models with Gson and hands the result code and list to createResponse. The params choose between
 * the popular and the regular news endpoint and add optional sport and liga filters. A 404 or an
 * empty body ends as SUCCESS_BUT_NO_DATA rather than as an error.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.News;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNewsEvent extends
        BasicRequestEvent<RequestNewsEvent.NewsParams, RequestNewsEvent.NewsResponseEvent, List<News>> {

    public RequestNewsEvent(Context context, NewsParams params, String sourceIdentity,
                            String sourceTag) {
        super(context, params, sourceIdentity
                , "EVENT: News request from " + sourceIdentity, sourceTag);
    }

    @Override
    public NewsResponseEvent createResponse(EventResult result, List<News> news) {
        // The destination is the request's own source identity, so the response is routed back to
        // the component that created this request.
        return new NewsResponseEvent(result, this, news, this.getSourceIdentity());
    }

    @Override
    public NewsResponseEvent processEvent() throws BadParamsException
            , HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            // the query is left out of the log because it carries the session id
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // A URL that cannot be built is reported as bad parameters, so callers handle it like
            // other invalid input rather than as a network failure.
            throw new BadParamsException();
        }
        // Starts as null so that a swallowed 404 reaches the no-data branch below.
        String jsonStr = null;
        try {
            jsonStr = NetworkUtils.getStringFromServer(url);
        } catch (HttpResponseException e) {
            // 404 is treated as "no news"
            if (e.getCode() == HttpURLConnection.HTTP_NOT_FOUND) { }
            else {
                // Every HTTP status other than 404 propagates unchanged to the caller of
                // processEvent.
                throw e;
            }

        }
        NewsResponseEvent event;
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            event = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A body whose "news" object is empty still counts as SUCCESS_PLAIN, with an empty
            // list rather than null.
            List<News> news = parseNews(jsonStr);
            event = this.createResponse(EventResult.SUCCESS_PLAIN, news);
        }
        return event;
    }

    /**
     * Reads root["news"] as an object whose values are the items under arbitrary keys, and maps
     * each one to News in the order the keys iterator yields; values that are not JSON objects are
     * skipped. A missing or non-object "news" makes getJSONObject throw JSONException, which
     * processEvent passes on. Example: {"news":{"a":{...},"b":5}} gives a one-element list.
     */
    private List<News> parseNews(String jsonStr) throws JSONException {

        List<News> newsList = new ArrayList<>();

        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject jsonNews = root.getJSONObject("news");
        for (Iterator iterator = jsonNews.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object value = jsonNews.get(key);
            if (value instanceof JSONObject) {
                News news = gson.fromJson(value.toString(), News.class);
                newsList.add(news);
            }
        }
        return newsList;
    }

    public static class NewsResponseEvent
            extends BasicResponseEvent<List<News>> {

        NewsResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent
                , List<News> data, String destinator) {
            super(result, requestEvent, data, destinator, "EVENT: News response for " + destinator);
        }

    }

    public static class NewsParams extends SessionIdParams implements NetworkGetParams {
        /**
         * Two-digit day, month and year joined by hyphens; getURL does not apply it, since
         * dateFrom and dateTo are already strings.
         */
        public static DateFormat newsRequestFormat = new SimpleDateFormat("dd-MM-yy");

        public String dateFrom;
        public String dateTo;
        /**
         * sportId and ligaId are nullable; a null value leaves that filter out of the query.
         */
        public Long sportId;
        public Long ligaId;
        public boolean popular;

        public NewsParams(String sessionId, String dateFrom, String dateTo, boolean popular) {
            super(sessionId);

            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            this.popular = popular;
        }

        /**
         * Chains to the four-argument constructor, so the session id, dates and popular flag are
         * set in one place before the filters.
         */
        public NewsParams(String sessionId, String dateFrom, String dateTo, Long sportId,
                          Long ligaId, boolean popular) {
            this(sessionId, dateFrom, dateTo, popular);
            this.sportId = sportId;
            this.ligaId = ligaId;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder uriBuilder;
            // popular chooses only the endpoint; the query parameters added below are the same for
            // both.
            if (popular) {
                uriBuilder = RalvaFenApi.getPopularNewsBuilder();
            } else {
                uriBuilder = RalvaFenApi.getNewsBuilder();
            }

            // Appending an empty encoded segment ends the path with a slash, or leaves it
            // unchanged if it already ends with one.
            uriBuilder.appendEncodedPath("");

            // The session id travels as the md5 parameter; appendQueryParameter percent-encodes
            // each value.
            uriBuilder.appendQueryParameter("md5", this.getSessionId())
                    .appendQueryParameter("date_from", dateFrom)
                    .appendQueryParameter("date_to", dateTo);

            // Example: sportId 3 with ligaId null adds sport=3 and no liga parameter.
            if (sportId != null) {
                uriBuilder.appendQueryParameter("sport", String.valueOf(sportId));
            }

            if (ligaId != null) {
                uriBuilder.appendQueryParameter("liga", String.valueOf(ligaId));
            }

            Uri uri = uriBuilder.build();
            return new URL(uri.toString());
        }

    }

}
