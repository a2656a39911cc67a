/*
 * Sends a new comment for a news item, blog or video to the server and reports whether the server
 * answered. PostCommentParams builds a GET URL on the comments endpoint chosen by owner type, with
 * the text, target id and optional parent in the query. processEvent fetches that URL through
 * NetworkUtils and does not parse the reply. Any non-empty body is attached as the response
 * message, and the data is always null.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.utils.LogHelper;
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

public class RequestPostCommentEvent extends
        BasicRequestEvent<RequestPostCommentEvent.PostCommentParams
                        , RequestPostCommentEvent.PostCommentResponseEvent, Void> {

    public RequestPostCommentEvent(Context context, PostCommentParams params
            , String sourceIdentity, String sourceTag) {
        super(context, params, sourceIdentity
                , "EVENT: Post comment request from " + sourceIdentity, sourceTag);
    }

    @Override
    public PostCommentResponseEvent createResponse(EventResult result, Void data) {
        // Void data is always null here, so the result code and any appended message are the only
        // payload.
        return new PostCommentResponseEvent(result, this, data, this.getSourceIdentity());
    }

    @Override
    public PostCommentResponseEvent processEvent() throws BadParamsException
            , HttpResponseException, IOException {
        URL url;
        try {
            url = getEventData().getURL();
            // the query is left out of the log because it carries the session id
            LogHelper.debug(url.getPath());
        } catch (MalformedURLException e) {
            // Malformed URLs become BadParamsException, as in the other request events.
            throw new BadParamsException();
        }

        // Unlike the news request, no HTTP status is caught here, so a 404 reaches the caller as
        // HttpResponseException.
        String jsonStr = NetworkUtils.getStringFromServer(url);
        PostCommentResponseEvent event;
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            event = this.createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // The reply text is appended as the message without inspection, so whatever the server
            // says comes back under SUCCESS_PLAIN.
            event = this.createResponse(EventResult.SUCCESS_PLAIN, null);
            event.appendMessage(jsonStr);
        }
        return event;
    }

    public static class PostCommentResponseEvent
            extends BasicResponseEvent<Void> {

        PostCommentResponseEvent(EventResult result, RequestEvent<?, ?, ?> requestEvent
                , Void data, String destinator) {
            super(result, requestEvent, data, destinator, "EVENT: Post comment response for " + destinator);
        }

    }

    public static class PostCommentParams extends SessionIdParams implements NetworkGetParams {

        public String comment;
        public Long id;
        /**
         * Not set by the constructor; assign it afterwards, and while it is null no parent
         * parameter is sent.
         */
        public Long parent;
        public CommentsOwnerType type;

        public PostCommentParams(String sessionId, String comment, Long id
                        , CommentsOwnerType type) {
            super(sessionId);

            this.comment = comment;
            this.id = id;
            this.type = type;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder uriBuilder = null;
            // Each owner type selects its own comments endpoint, and the "add" segment and
            // trailing slash are then appended in the same way for all three.
            switch (type) {
                case NEWS:
                    uriBuilder = RalvaFenApi.getNewsCommentsBuilder();
                    break;
                case BLOG:
                    uriBuilder = RalvaFenApi.getBlogsCommentsBuilder();
                    break;
                case VIDEO:
                    uriBuilder = RalvaFenApi.getVideosCommentsBuilder();
                    break;
            }
            uriBuilder.appendPath("add");
            uriBuilder.appendEncodedPath("");

            // appendQueryParameter percent-encodes the comment, so spaces and symbols survive the
            // GET query; the session id goes as md5.
            uriBuilder.appendQueryParameter("md5", this.getSessionId())
                    .appendQueryParameter("id", String.valueOf(id))
                    .appendQueryParameter("comment", comment);
            if (parent != null) {
                uriBuilder.appendQueryParameter("parent", String.valueOf(parent));
            }

            Uri uri = uriBuilder.build();
            return new URL(uri.toString());
        }

    }

}
