/*
 * Fetches the details of one blog from the server and wraps them in a response event.
 * BlogDetailsParams builds the GET URL from the session id and the blog id. processEvent downloads
 * the body, and parseBlogDetails maps the whole JSON body onto a single BlogDetails with Gson.
 * createResponse pairs the result and data with this request and its source identity. A malformed
 * URL becomes BadParamsException; HTTP and IO failures propagate.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.BlogDetails;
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

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class RequestBlogDetailsEvent
        extends BasicRequestEvent<RequestBlogDetailsEvent.BlogDetailsParams,
        RequestBlogDetailsEvent.BlogDetailsResponseEvent, BlogDetails> {

    public RequestBlogDetailsEvent(Context context, BlogDetailsParams params,
                                     String sourceIdentity, String requestId) {
        super(context, params, sourceIdentity, "EVENT: Blog details request from " + sourceIdentity,
              requestId);
    }

    @Override
    public BlogDetailsResponseEvent createResponse(EventResult result,
                                                   BlogDetails eventData) {
        return new BlogDetailsResponseEvent(result, this, eventData, getSourceIdentity());
    }

    @Override
    public BlogDetailsResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException {
        URL url;
        try {
            // The URL comes only from the parameters, so a MalformedURLException means bad
            // parameters and is rethrown as BadParamsException.
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }
        Object response = NetworkUtils.getStringFromServer(url);
        BlogDetailsResponseEvent responseEvent;
        // A null or empty body gives SUCCESS_BUT_NO_DATA with null data rather than an error, so
        // receivers must handle a null BlogDetails.
        if (response == null || TextUtils.isEmpty((String) response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            BlogDetails data = parseBlogDetails((String) response);
            responseEvent = createResponse(EventResult.SUCCESS_PLAIN, data);
        }
        return responseEvent;
    }

    // Unlike the list requests, the whole body is the blog object itself, with no wrapping key.
    // Malformed JSON makes Gson throw its unchecked JsonSyntaxException, which is why processEvent
    // declares no JSONException.
    private BlogDetails parseBlogDetails(String response) {
        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        return gson.fromJson(response, BlogDetails.class);
    }

    // ------------------------------------ //
    public static class BlogDetailsResponseEvent extends BasicResponseEvent<BlogDetails> {

        BlogDetailsResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent,
                                             BlogDetails data, String sourceIdentity) {

            super(result, requestEvent, data, sourceIdentity,
                    "EVENT: Blog details response for " + sourceIdentity);
        }

    }
    // ------------------------------------ //

    // ------------------------------------ //
    @SuppressWarnings("WeakerAccess")
    public static class BlogDetailsParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Blog id sent as the "id" query parameter; being a primitive long it is always sent, 0
         * included.
         */
        public long id;

        /**
         * @param sessionId see {@link SessionIdParams}
         * @param id id of blog
         */
        public BlogDetailsParams(String sessionId, long id) {
            super(sessionId);
            this.id = id;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getBlogDetailsBuilder();
            builder.appendEncodedPath("");

            // Query parameters
            builder.appendQueryParameter("md5", this.getSessionId())
                    .appendQueryParameter("id", String.valueOf(id));

            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url;
        }

    }
    // ------------------------------------ //
}
