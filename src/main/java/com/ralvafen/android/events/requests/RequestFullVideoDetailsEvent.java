/*
 * Fetches full details for one video by id. VideoDetailsParams builds a GET URL carrying the
 * session id and video id, processEvent downloads it through NetworkUtils, and the body is mapped
 * directly onto VideoDetails with Gson. A null or empty body gives SUCCESS_BUT_NO_DATA; any other
 * body gives SUCCESS_PLAIN with what Gson produced.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.VideoDetails;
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
 * Request to get full details for particular video item from server.
 *
 */
public class RequestFullVideoDetailsEvent extends
        BasicRequestEvent<RequestFullVideoDetailsEvent.VideoDetailsParams, RequestFullVideoDetailsEvent.FullVideoDetailsResponseEvent, VideoDetails> {

    public RequestFullVideoDetailsEvent(Context context, VideoDetailsParams params, String requestSourceIdentity, String logTag) {
        super(context, params, requestSourceIdentity, "EVENT: Full video details request from " + requestSourceIdentity, logTag);
    }

    @Override
    public FullVideoDetailsResponseEvent createResponse(EventResult result, VideoDetails successData) {
        return new FullVideoDetailsResponseEvent(result, this, successData, getSourceIdentity());
    }

    @Override
    public FullVideoDetailsResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException {
        URL url;
        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        String responseString = NetworkUtils.getStringFromServer(url);
        FullVideoDetailsResponseEvent response;
        // TextUtils.isEmpty is true for null as well as for a zero-length string.
        if (responseString == null || TextUtils.isEmpty(responseString)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            VideoDetails videos = parseVideoDetails(responseString);
            // The parsed object is not inspected, so any non-empty body counts as success.
            response = createResponse(EventResult.SUCCESS_PLAIN, videos);
        }
        return response;
    }

    /**
     * The whole response body is treated as one VideoDetails object with no wrapping key. It is
     * mapped using the project's Gson setup for dates and nullable longs.
     */
    private VideoDetails parseVideoDetails(String responseString) {
        return GsonUtils.getDateAndNullableLongEnabledBuilder().create().fromJson(responseString, VideoDetails.class);
    }

    public static class FullVideoDetailsResponseEvent extends BasicResponseEvent<VideoDetails> {

        FullVideoDetailsResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, VideoDetails successData, String sourceIdentity) {
            super(result, request, successData, sourceIdentity, "EVENT: Full video details response for " + sourceIdentity);
        }

    }

    public static class VideoDetailsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * A primitive long, so an id is always written into the query.
         */
        public long id;

        public VideoDetailsParams(String sessionId, long id) {
            super(sessionId);
            this.id = id;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getVideoDetailsBuilder();
            builder.appendEncodedPath("");
            // The session id goes under the md5 query parameter, next to the video id.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("id", String.valueOf(id));
            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }
}
