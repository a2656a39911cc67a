/*
 * Fetches the details of one news item by id. NewsDetailsParams builds a GET URL from the session
 * id and news id, processEvent downloads it through NetworkUtils, and parseNewsDetails maps the
 * body onto NewsDetails. A null or empty body gives SUCCESS_BUT_NO_DATA; any other body gives
 * SUCCESS_PLAIN.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.NewsDetails;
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

/**
 * Request to get details for particular news item from server.
 *
 */
public class RequestNewsDetailsEvent extends
        BasicRequestEvent<RequestNewsDetailsEvent.NewsDetailsParams, RequestNewsDetailsEvent.NewsDetailsResponseEvent, NewsDetails> {

    public RequestNewsDetailsEvent(Context context, NewsDetailsParams params, String requestSourceIdentity, String logTag) {
        super(context, params, requestSourceIdentity, "EVENT: News details request from " + requestSourceIdentity, logTag);
    }

    @Override
    public NewsDetailsResponseEvent createResponse(EventResult result, NewsDetails successData) {
        return new NewsDetailsResponseEvent(result, this, successData, getSourceIdentity());
    }

    @Override
    public NewsDetailsResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException {
        URL url;
        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        String responseString = NetworkUtils.getStringFromServer(url);
        NewsDetailsResponseEvent response;
        // TextUtils.isEmpty already returns true for null, so both checks send an absent body to
        // the no-data branch.
        if (responseString == null || TextUtils.isEmpty(responseString)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            NewsDetails newsDetails = parseNewsDetails(responseString);
            response = createResponse(EventResult.SUCCESS_PLAIN, newsDetails);
        }
        return response;
    }

    /**
     * Hands the raw body to LogHelper.rewriteLog before mapping it. The whole body is read as one
     * NewsDetails object, using the project's Gson setup for dates and nullable longs.
     */
    private NewsDetails parseNewsDetails(String responseString) {
        LogHelper.rewriteLog(responseString);
        return GsonUtils.getDateAndNullableLongEnabledBuilder().create().fromJson(responseString, NewsDetails.class);
    }

    public static class NewsDetailsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * A primitive long, so the id is always written into the query.
         */
        public long id;

        public NewsDetailsParams(String sessionId, long id) {
            super(sessionId);
            this.id = id;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getNewsDetailsBuilder();
            builder.appendEncodedPath("");
            // The session id is sent as the md5 query parameter, together with the news id.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("id", String.valueOf(id));
            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class NewsDetailsResponseEvent extends BasicResponseEvent<NewsDetails> {

        NewsDetailsResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, NewsDetails successData, String sourceIdentity) {
            super(result, request, successData, sourceIdentity, "EVENT: News details response for " + sourceIdentity);
        }

    }
}
