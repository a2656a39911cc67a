/*
 * Downloads a list of videos, optionally filtered by sport and type, and delivers it as a
 * VideoResponseEvent. processEvent takes the GET URL from VideoParams and fetches the body with
 * NetworkUtils. A 404 or an empty body becomes SUCCESS_BUT_NO_DATA; any other body goes to
 * parseVideoList, which reads the object under "video" and converts each nested object to a Video
 * with Gson. The VideoType enum supplies the type query value and a localized label, which must be
 * loaded with initResourceStringValue before toString is used.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.R;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Video;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVideosEvent extends
        BasicRequestEvent
                <RequestVideosEvent.VideoParams,
                        RequestVideosEvent.VideoResponseEvent,
                        List<Video>> {

    public RequestVideosEvent(Context context,
            RequestVideosEvent.VideoParams eventData,
            String sourceIdentity,
            String errorMessage) {
        // The description is built from the caller's identity, e.g. "EVENT: Videos request from
        // Home" for source "Home".
        super(context, eventData, sourceIdentity,
                "EVENT: Videos request from " + sourceIdentity, errorMessage);
    }

    @Override
    public RequestVideosEvent.VideoResponseEvent createResponse(EventResult resultCode, List<Video> body) {
        return new RequestVideosEvent.VideoResponseEvent(resultCode, this, body, getSourceIdentity());
    }

    @Override
    public RequestVideosEvent.VideoResponseEvent processEvent() throws BadParamsException, HttpResponseException,
            IOException, JSONException {

        URL url;

        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            // The URL depends on the params, so a malformed one is reported as BadParamsException
            // and the original exception is dropped.
            throw new BadParamsException();
        }

        String response;

        try {
            response = NetworkUtils.getStringFromServer(url);
        } catch (HttpResponseException e) {
            // A missing resource means there is simply no data
            if (e.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                response = null;
            } else {
                // Only 404 is turned into "no data"; every other HTTP status leaves processEvent
                // as an exception.
                throw e;
            }
        }

        RequestVideosEvent.VideoResponseEvent responseEvent;

        // A null or empty body gives a null list, so receivers must check the result code before
        // using the body.
        if (response == null || TextUtils.isEmpty(response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A JSONException from the parser is declared on processEvent and is not caught here.
            List<Video> videos = parseVideoList(response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, videos);
        }

        return responseEvent;
    }

    private List<Video> parseVideoList(String response) throws JSONException {
        // Starts empty, so a "video" object with no nested objects yields SUCCESS_PLAIN with an
        // empty list, not SUCCESS_BUT_NO_DATA.
        List<Video> videos = new ArrayList<Video>();

        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();

        JSONObject responseJSONObject = new JSONObject(response);
        // getJSONObject throws JSONException when "video" is missing or is not an object.
        JSONObject vid = responseJSONObject.getJSONObject("video");

        // Keys are only used to look up values and are not stored; e.g.
        // {"video":{"12":{...},"count":3}} gives one Video, because the number under "count" is
        // skipped.
        Iterator iter = vid.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = vid.get(key);
            if (value instanceof JSONObject) {
                // Each nested object is written back to text with toString so that the Gson
                // instance, with its date and nullable-long settings, can map it to Video.
                Video video = gson.fromJson(value.toString(), Video.class);
                videos.add(video);
            }
        }

        return videos;
    }

    public static class VideoParams extends SessionIdParams implements NetworkGetParams {

        public String dateFrom;
        public String dateTo;
        /**
         * Optional filters: a null sportId or type leaves the matching query parameter out.
         */
        public Long sportId;
        public RequestVideosEvent.VideoType type;

        public VideoParams(String sessionId, String dateFrom, String dateTo) {
            super(sessionId);
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
        }

        public VideoParams(String sessionId, String dateFrom, String dateTo, Long sportId,
                RequestVideosEvent.VideoType type) {
            this(sessionId, dateFrom, dateTo);
            this.sportId = sportId;
            this.type = type;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getVideosBuilder();

            builder.appendEncodedPath("");
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("date_from", dateFrom)
                    .appendQueryParameter("date_to", dateTo);

            if (sportId != null) {
                // E.g. sportId 7 adds sport=7.
                builder.appendQueryParameter("sport", String.valueOf(sportId));
            }

            // The check is on the enum constant, not on its string, so ALL_VIDEOS still reaches
            // appendQueryParameter, carrying a null typeString.
            if (type != null) {
                builder.appendQueryParameter("type", type.getTypeString());
            }

            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class VideoResponseEvent extends BasicResponseEvent<List<Video>> {

        VideoResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
                List<Video> body, String sourceIdentity) {
            super(resultCode, requestEvent, body, sourceIdentity,
                    "EVENT: Videos response for " + sourceIdentity);
        }
    }

    /**
     * Each constant pairs the value sent as the type parameter with a string resource for its
     * label.
     */
    public enum VideoType {
        ALL_VIDEOS(null, R.string.video_filter_all_videos),
        NEWS("news", R.string.video_filter_news),
        OVERVIEW("overview", R.string.video_filter_reviews),
        PROGRAM("programm", R.string.video_filter_programs),
        ARCHIVE("archive", R.string.video_filter_archives);

        private String typeString;
        /**
         * Null until initResourceStringValue runs; enum constants are shared, so one call sets the
         * label seen by every user of that constant.
         */
        private String localizedName;
        private int resourceId;

        VideoType(String typeString, int resourceId) {
            this.typeString = typeString;
            this.resourceId = resourceId;
        }

        public String getTypeString() {
            return typeString;
        }

        /**
         * Must run with the app's Resources before toString is relied on; calling it again with
         * other Resources overwrites the label.
         */
        public void initResourceStringValue(Resources r) {
            localizedName = r.getString(resourceId);
        }

        @Override
        public String toString() {
            // Returns the localized label instead of the constant name, so it is null before
            // initResourceStringValue has run.
            return localizedName;
        }
    }
}
