/*
 * Fetches every comment on one news, blog or video item by querying the server over twelve
 * consecutive two-month windows that step back from the requested end date, then merges the
 * results into one list. processEvent first builds all twelve URLs by rewriting dateFrom and
 * dateTo on the shared CommentsParams, then downloads each one, then passes each non-empty body to
 * parseComments. parseComments reads eventData.type and id to link each Comment to its owner. The
 * result is returned through createResponse as SUCCESS_PLAIN with the list, or as
 * SUCCESS_BUT_NO_DATA.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to get a list of comments for a specific news, blog or video item from server.
 *
 */
public class RequestCommentsEvent extends
        BasicRequestEvent<RequestCommentsEvent.CommentsParams, RequestCommentsEvent.CommentsResponseEvent, List<Comment>> {

    public RequestCommentsEvent(Context context, CommentsParams params, String requestSourceIdentity, String logTag) {
        super(context, params, requestSourceIdentity, "EVENT: Comments request from " + requestSourceIdentity, logTag);
    }

    @Override
    public CommentsResponseEvent createResponse(EventResult result, List<Comment> successData) {
        return new CommentsResponseEvent(result, this, successData, getSourceIdentity());
    }

    @Override
    public CommentsResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException, JSONException {
        // Works in three passes (build URLs, download, parse). A URL that cannot be built becomes
        // BadParamsException; network and JSON exceptions reach the caller.
        List<URL> urls = new ArrayList<>();
        try {
            // The caller's dateTo is the newest edge, and each pass moves both edges two months
            // back, so twelve windows span twenty-four months. For example, window 1 is
            // [dateTo-2mo, dateTo] and window 2 is [dateTo-4mo, dateTo-2mo]. After the loop the
            // params hold the oldest window, not the caller's values.
            String dateToBackupBuffer = getEventData().dateTo;
            final int queriesCount = 12;
            for (int i = 0; i < queriesCount; i++) {
                // dateFrom must be derived from the buffer before dateTo is overwritten. The
                // buffer then takes the new dateFrom, so neighbouring windows share an edge date.
                getEventData().dateFrom = shiftDateByMonths(dateToBackupBuffer, 2);
                getEventData().dateTo = dateToBackupBuffer;
                dateToBackupBuffer = getEventData().dateFrom;
                // getURL reads the params at this moment, so each URL captures its own window. The
                // log call builds the same URL a second time.
                urls.add(getEventData().getURL());
                LogHelper.debug(getEventData().getURL().toString());
            }
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        List<String> responsesStrings = new ArrayList<>();
        for (URL url : urls) {
            String responseString = NetworkUtils.getStringFromServer(url);
            // Empty bodies are dropped here, so only windows with content reach the parser.
            if (!TextUtils.isEmpty(responseString)) {
                responsesStrings.add(responseString);
            }
        }

        CommentsResponseEvent response;
        if (responsesStrings.isEmpty()) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            List<Comment> allResults = new ArrayList<>();
            // Comments are appended in window order, newest window first. A body without a
            // comments key parses to null and adds nothing.
            for (String responseString : responsesStrings) {
                List<Comment> newsResults = parseComments(responseString);
                if (newsResults != null) {
                    allResults.addAll(newsResults);
                }
            }
            // Bodies that exist but hold zero comments are also reported as no data.
            response = allResults.isEmpty() ? createResponse(EventResult.SUCCESS_BUT_NO_DATA, null) : createResponse(EventResult.SUCCESS_PLAIN, allResults);
        }
        return response;
    }

    /**
     * Parses the date with RalvaFenApi.requestFormat, subtracts the months and formats it back in
     * the same pattern. Returns null when the string does not parse. Calendar clamps the day of
     * month when the target month is shorter.
     */
    private String shiftDateByMonths(String date, int months) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(RalvaFenApi.requestFormat.parse(date));
        } catch (ParseException e) {
            return null;
        }
        calendar.add(Calendar.MONTH, -months);
        return RalvaFenApi.requestFormat.format(calendar.getTime());
    }

    /**
     * Expects a top-level "comments" object whose values are comment objects. Its keys are ignored
     * and non-object values are skipped. Returns null rather than an empty list when the key is
     * absent.
     */
    private List<Comment> parseComments(String responseString) throws JSONException {
        List<Comment> comments = new ArrayList<>();
        final Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        JSONObject commentsObject = new JSONObject(responseString);
        if (!commentsObject.has("comments")) {
            return null;
        }
        JSONObject countryArray = commentsObject.getJSONObject("comments");
        Iterator<String> keysIterator = countryArray.keys();
        while (keysIterator.hasNext()) {
            Object value = countryArray.get(keysIterator.next());
            if (value instanceof JSONObject) {
                Comment currentComment = gson.fromJson(value.toString(), Comment.class);
                // The owner is not read from the payload. Each comment gets a new details object
                // holding only the requested id, with the kind chosen by type.
                switch (eventData.type) {
                    case BLOG:
                        currentComment.setBlog(new BlogDetails(eventData.id));
                        break;
                    case NEWS:
                        currentComment.setNews(new NewsDetails(eventData.id));
                        break;
                    case VIDEO:
                        currentComment.setVideo(new VideoDetails(eventData.id));
                        break;
                    default:
                }
                comments.add(currentComment);
            }
        }
        return comments;
    }

    /**
     * dateFrom and dateTo are public and mutable because processEvent rewrites them for every
     * window.
     */
    public static class CommentsParams extends SessionIdParams implements NetworkGetParams {

        public String dateFrom;
        public String dateTo;
        public Long id;
        public CommentsOwnerType type;

        public CommentsParams(String sessionId, String dateFrom, String dateTo, Long id, CommentsOwnerType type) {
            super(sessionId);
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            this.id = id;
            this.type = type;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = null;
            switch (type) {
                case NEWS:
                    builder = RalvaFenApi.getNewsCommentsBuilder();
                    break;
                case BLOG:
                    builder = RalvaFenApi.getBlogsCommentsBuilder();
                    break;
                case VIDEO:
                    builder = RalvaFenApi.getVideosCommentsBuilder();
                    break;
                default:
                    break;
            }
            builder.appendEncodedPath("");
            // The session id is sent as the md5 parameter, alongside both window edges and the
            // owner id.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("date_from", dateFrom)
                    .appendQueryParameter("date_to", dateTo)
                    .appendQueryParameter("id", String.valueOf(id));
            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class CommentsResponseEvent extends BasicResponseEvent<List<Comment>> {

        CommentsResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, List<Comment> successData, String sourceIdentity) {
            super(result, request, successData, sourceIdentity, "EVENT: Comments response for " + sourceIdentity);
        }

    }
}
