/*
 * Fetches the blogs published between two dates, optionally filtered by sport and author, and
 * wraps them in a response event. BlogsParams holds the date range and the optional filters and
 * builds the GET URL; its static helpers format today and tomorrow in the format the request
 * expects. processEvent downloads the body, and parseBlogs turns each object under the "blogs" key
 * into a Blog with Gson. A 404 reply counts as no data rather than failure. Both outcomes go
 * through createResponse, which pairs the result and data with this request and its source
 * identity.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Blog;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class RequestBlogsEvent
        extends BasicRequestEvent<RequestBlogsEvent.BlogsParams,
        RequestBlogsEvent.BlogsResponseEvent, List<Blog>> {

    public RequestBlogsEvent(Context context, BlogsParams params, String sourceIdentity,
                               String requestId) {
        super(context, params, sourceIdentity, "EVENT: Blogs request from " + sourceIdentity,
              requestId);
    }

    @Override
    public BlogsResponseEvent createResponse(EventResult result,
                                                   List<Blog> eventData) {
        return new BlogsResponseEvent(result, this, eventData, getSourceIdentity());
    }

    @Override
    public BlogsResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            // The URL is built only from the parameters, so a MalformedURLException is rethrown as
            // BadParamsException.
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }
        // response starts as null so that a swallowed 404 falls through to the no-data branch
        // below.
        Object response = null;
        try {
            response = NetworkUtils.getStringFromServer(url);
        } catch (HttpResponseException e) {
            // Only HTTP 404 is absorbed; every other status code is rethrown to the caller
            // unchanged.
            if (e.getCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                throw e;
            } // else leave response = null
        }
        BlogsResponseEvent responseEvent;
        // A null body (including after a 404) or an empty one yields SUCCESS_BUT_NO_DATA with a
        // null list, so receivers must null-check the data.
        if (response == null || TextUtils.isEmpty((String) response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A non-empty body must be valid JSON; a JSONException from parsing propagates out of
            // processEvent.
            List<Blog> data = parseBlogs((String) response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, data);
        }
        return responseEvent;
    }

    private List<Blog> parseBlogs(String response) throws JSONException {
        List<Blog> news = new ArrayList<>();

        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();

        JSONObject jsonObject = new JSONObject(response);
        // Throws JSONException if the top-level object has no "blogs" key or its value is not an
        // object; blogs are keyed values, not an array.
        JSONObject blogs = jsonObject.getJSONObject("blogs");

        Iterator<String> iterator = blogs.keys();
        String key;
        JSONObject objectOneBlog;
        while (iterator.hasNext()) {
            key = iterator.next();
            String value = blogs.get(key).toString(); //conversion to JSON
            // Only object values become Blog entries; anything else is skipped. For
            // {"blogs":{"3":{...},"count":1}} the list holds one Blog and "count" is ignored. The
            // value is turned back into text because Gson here parses a string.
            if (blogs.get(key) instanceof JSONObject) {
                objectOneBlog = new JSONObject(value);
                news.add(gson.fromJson(objectOneBlog.toString(), Blog.class));
            }
        }
        return news;
    }

    // ------------------------------------ //
    public static class BlogsResponseEvent extends BasicResponseEvent<List<Blog>> {

        BlogsResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent,
                                             List<Blog> data, String sourceIdentity) {

            super(result, requestEvent, data, sourceIdentity,
                    "EVENT: Blogs response for " + sourceIdentity);
        }

    }
    // ------------------------------------ //

    // ------------------------------------ //
    @SuppressWarnings("WeakerAccess")
    public static class BlogsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Formatter shared by every BlogsParams and both static helpers. It renders two-digit day,
         * month and year separated by dashes. The constructors do not check that dateFrom and
         * dateTo follow it.
         */
        public static DateFormat blogsRequestFormat // "dd-MM-yy"
                = new SimpleDateFormat("dd-MM-yy");

        /**
         * Lower bound of the range, sent as date_from in the blogsRequestFormat layout.
         */
        public String dateFrom;
        /**
         * Upper bound of the range, sent as date_to in the blogsRequestFormat layout.
         */
        public String dateTo;
        /**
         * Optional sport filter; null leaves the sport parameter out of the URL.
         */
        public Long sportId;
        /**
         * Optional author filter; null leaves the author parameter out of the URL.
         */
        public Long authorId;

        /**
         * @param sessionId see {@link SessionIdParams}
         * @param dateFrom format of date specified by {@link #blogsRequestFormat}. Get blogs from.
         * @param dateTo format of date specified by {@link #blogsRequestFormat}. Get blogs to.
         * @param sportId id of sport (optional parameter).
         * @param authorId id of author (optional parameter).
         */
        public BlogsParams(String sessionId, String dateFrom, String dateTo, Long sportId,
                               Long authorId) {

            // Delegates to the three-argument constructor, which sets the session and date range,
            // then adds the optional filters.
            this(sessionId, dateFrom, dateTo);
            this.sportId = sportId;
            this.authorId = authorId;
        }

        /**
         * @param sessionId see {@link SessionIdParams}
         * @param dateFrom format of date specified by {@link #blogsRequestFormat}. Get blogs from.
         * @param dateTo format of date specified by {@link #blogsRequestFormat}. Get blogs to.
         */
        public BlogsParams(String sessionId, String dateFrom, String dateTo) {

            // The filters are left null, so getURL sends only the session and the date range.
            super(sessionId);
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
        }

        /**
         * @return date of today in the format of {@link #blogsRequestFormat}
         */
        public static String getCurrentDate() {
            // Formats the current device date with the shared formatter.
            return blogsRequestFormat.format(new Date());
        }

        /**
         * @return date of tomorrow in the format of {@link #blogsRequestFormat}
         */
        public static String getNextDay() {
            // Adds one day through Calendar rather than by string arithmetic, so month and year
            // rollover are handled: day 31 of a 31-day month becomes day 01 of the next month.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return blogsRequestFormat.format(calendar.getTime());
        }

        @Override
        public URL getURL() throws MalformedURLException {
            // The session id, date_from and date_to are always appended; sport and author follow
            // only when their fields are non-null.
            Uri.Builder builder = RalvaFenApi.getBlogsBuilder();
            builder.appendEncodedPath("");

            // Query parameters
            builder.appendQueryParameter("md5", this.getSessionId())
                    .appendQueryParameter("date_from", dateFrom)
                    .appendQueryParameter("date_to", dateTo);

            if (sportId != null) {
                builder.appendQueryParameter("sport", String.valueOf(sportId));
            }

            if (authorId != null) {
                builder.appendQueryParameter("author", String.valueOf(authorId));
            }

            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url;
        }

    }
    // ------------------------------------ //
}
