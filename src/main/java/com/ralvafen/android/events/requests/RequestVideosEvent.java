package com.ralvafen.android.events.requests;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.GsonUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import events.basic.BasicRequestEvent;

import interfaces.codes.EventResult;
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
 * Fetches videos for a date range, optionally narrowed by sport and type, and answers with a
 * VideoResponseEvent holding the parsed list.
 */
public class RequestVideosEvent extends
        BasicRequestEvent
                <RequestVideosEvent$VideoParams,
                        RequestVideosEvent$VideoResponseEvent,
                        List<Video>> {

    public RequestVideosEvent(Context context,
            RequestVideosEvent$VideoParams eventData,
            String sourceIdentity,
            String errorMessage) {
        super(context, eventData, sourceIdentity,
                "EVENT: Videos request from " + sourceIdentity, errorMessage);
    }

    @Override
    public RequestVideosEvent$VideoResponseEvent createResponse(EventResult resultCode, List<Video> body) {
        return new RequestVideosEvent$VideoResponseEvent(resultCode, this, body, getSourceIdentity());
    }

    /**
     * Same outcome rules as the TV program request: a 404 or an empty body means
     * SUCCESS_BUT_NO_DATA with a null body, other HTTP errors propagate, and anything else is
     * parsed.
     */
    @Override
    public RequestVideosEvent$VideoResponseEvent processEvent() throws BadParamsException, HttpResponseException,
            IOException, JSONException {

        URL url;

        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            // A URL that cannot be built is reported as bad params.
            throw new BadParamsException();
        }

        String response;

        try {
            response = NetworkUtils.getStringFromServer(url);
        } catch (HttpResponseException e) {
            // A missing resource means there is simply no data
            if (e.getCode() == 404) {
                response = null;
            } else {
                throw e;
            }
        }

        RequestVideosEvent$VideoResponseEvent responseEvent;

        if (response == null || TextUtils.isEmpty(response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            List<Video> videos = parseVideoList(response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, videos);
        }

        return responseEvent;
    }

    /**
     * Expects {"video": {key: {...}, ...}}. The videos are the values of an object, not an array,
     * and the keys themselves are dropped.
     */
    private List<Video> parseVideoList(String response) throws JSONException {
        List<Video> videos = new ArrayList<Video>();

        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();

        JSONObject responseJSONObject = new JSONObject(response);
        // A body without a "video" object throws JSONException out of processEvent.
        JSONObject vid = responseJSONObject.getJSONObject("video");

        Iterator iter = vid.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = vid.get(key);
            // Non-object values are skipped. An empty "video" object yields an empty list, still
            // reported as SUCCESS_PLAIN.
            if (value instanceof JSONObject) {
                Video video = gson.fromJson(value.toString(), Video.class);
                videos.add(video);
            }
        }

        return videos;
    }
}
