/*
 * Fetches the list of blog authors from the server inside a request event and turns the reply into
 * a response event. The caller supplies BlogAuthorsParams, whose getURL builds the GET address
 * carrying the session id. processEvent downloads the body as a string, and parseBlogAuthors turns
 * it into BlogAuthorFull objects with Gson. Both outcomes of processEvent go through
 * createResponse, which pairs an EventResult and the data with this request and its source
 * identity. Only a malformed URL is caught and translated; HTTP, IO and JSON failures propagate to
 * the caller.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.BlogAuthorFull;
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

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class RequestBlogAuthorsEvent
        extends BasicRequestEvent<RequestBlogAuthorsEvent.BlogAuthorsParams,
        RequestBlogAuthorsEvent.BlogAuthorsResponseEvent, List<BlogAuthorFull>> {

    // The event description passed to BasicRequestEvent is built from the source identity; the
    // other arguments go through unchanged.
    public RequestBlogAuthorsEvent(Context context, BlogAuthorsParams params, String sourceIdentity,
                               String requestId) {
        super(context, params, sourceIdentity, "EVENT: Blog authors request from " + sourceIdentity,
              requestId);
    }

    @Override
    public BlogAuthorsResponseEvent createResponse(EventResult result,
                                                   List<BlogAuthorFull> eventData) {
        return new BlogAuthorsResponseEvent(result, this, eventData, getSourceIdentity());
    }

    @Override
    public BlogAuthorsResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            // The URL is built only from the caller's parameters, so a MalformedURLException is
            // reported as BadParamsException rather than as a network failure.
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }
        Object response = NetworkUtils.getStringFromServer(url);
        BlogAuthorsResponseEvent responseEvent;
        // The body arrives typed as Object and is cast to String. A null or empty body is not an
        // error: it yields SUCCESS_BUT_NO_DATA with a null list, so receivers must null-check the
        // data.
        if (response == null || TextUtils.isEmpty((String) response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // A non-empty body must be valid JSON; a JSONException from parsing propagates out of
            // processEvent instead of producing a response.
            List<BlogAuthorFull> data = parseBlogAuthors((String) response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, data);
        }
        return responseEvent;
    }

    private List<BlogAuthorFull> parseBlogAuthors(String response) throws JSONException {
        List<BlogAuthorFull> authorFullList = new ArrayList<>();

        // A new Gson is created on every parse from the builder that GsonUtils supplies.
        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();

        JSONObject jsonObject = new JSONObject(response);
        // getJSONObject throws JSONException if the top-level object has no "authors" key or its
        // value is not an object; authors are read as values keyed by some identifier, not as an
        // array.
        JSONObject authors = jsonObject.getJSONObject("authors");

        Iterator<String> iterator = authors.keys();
        String key;
        JSONObject objectAuthor;
        while (iterator.hasNext()) {
            key = iterator.next();
            String value = authors.get(key).toString(); //conversion to JSON
            // Only object values become authors; other values are skipped. For
            // {"authors":{"7":{...},"9":{...},"total":2}} the list gets two entries and "total" is
            // ignored. Each value is turned back into text because Gson here reads a JSON string,
            // not an org.json object.
            if (authors.get(key) instanceof JSONObject) {
                objectAuthor = new JSONObject(value);
                authorFullList.add(gson.fromJson(objectAuthor.toString(), BlogAuthorFull.class));
            }
        }
        return authorFullList;
    }

    // ------------------------------------ //
    public static class BlogAuthorsResponseEvent extends BasicResponseEvent<List<BlogAuthorFull>> {

        BlogAuthorsResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent,
                                             List<BlogAuthorFull> data, String sourceIdentity) {

            super(result, requestEvent, data, sourceIdentity,
                    "EVENT: Blog authors response for " + sourceIdentity);
        }

    }
    // ------------------------------------ //

    // ------------------------------------ //
    @SuppressWarnings("WeakerAccess")
    public static class BlogAuthorsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * @param sessionId see {@link SessionIdParams}
         */
        public BlogAuthorsParams(String sessionId) {
            super(sessionId);
        }

        @Override
        public URL getURL() throws MalformedURLException {
            // Only the session id is sent, as the md5 query parameter.
            Uri.Builder builder = RalvaFenApi.getBlogAuthorsBuilder();
            builder.appendEncodedPath("");

            // Query parameters
            builder.appendQueryParameter("md5", this.getSessionId());

            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url;
        }

    }
    // ------------------------------------ //
}
