/*
 * Sends a vote on a comment and returns the updated counts as a VoteCommentResponseEvent.
 * processEvent builds the GET URL from VoteCommentParams, fetches the body, and parses it with
 * Gson into a VoteResult that it tags with the comment id. A body with neither counter, or one
 * that fails to parse, becomes FAILURE_OF_EXECUTION, with an error message taken from the same
 * body. HTTP errors, 404 included, are not caught here and leave processEvent.
 */
package com.ralvafen.android.events.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.requests.VoteResult;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.Vote;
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
import java.util.InputMismatchException;

import org.json.JSONException;

public class RequestVoteCommentEvent
        extends BasicRequestEvent
        <RequestVoteCommentEvent.VoteCommentParams, RequestVoteCommentEvent.VoteCommentResponseEvent,
                VoteResult> {

    public RequestVoteCommentEvent(Context context,
            RequestVoteCommentEvent.VoteCommentParams eventData, String sourceIdentity,
            String errorMessage) {
        // The description is built from the caller's identity, e.g. "EVENT: Vote on comment
        // request from Home".
        super(context, eventData, sourceIdentity,
                "EVENT: Vote on comment request from " + sourceIdentity, errorMessage);
    }

    @Override
    public RequestVoteCommentEvent.VoteCommentResponseEvent createResponse(EventResult resultCode,
            VoteResult body) {
        return new RequestVoteCommentEvent.VoteCommentResponseEvent(resultCode, this, body,
                getSourceIdentity());
    }

    @Override
    public RequestVoteCommentEvent.VoteCommentResponseEvent processEvent()
            throws BadParamsException, HttpResponseException, IOException, JSONException {

        URL url;

        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            // The URL depends on the params, so a malformed one is reported as BadParamsException.
            throw new BadParamsException();
        }

        // Unlike the list requests, no HTTP status is mapped to "no data" here; an
        // HttpResponseException propagates directly.
        String response = NetworkUtils.getStringFromServer(url);
        RequestVoteCommentEvent.VoteCommentResponseEvent responseEvent;

        // A null or empty body gives SUCCESS_BUT_NO_DATA with a null VoteResult.
        if (response == null || TextUtils.isEmpty(response)) {
            responseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            try {
                VoteResult voteResult = parseVoteResult(response);
                // The id is copied from the request params, so receivers can tell which comment
                // the counts belong to even when the body does not carry it.
                voteResult.commentId = getEventData().id;

                // One counter is enough, e.g. likeCount 5 with dislikeCount null still succeeds;
                // only when both are null is the body taken as an error.
                if (voteResult.dislikeCount != null || voteResult.likeCount != null) {
                    responseEvent = createResponse(EventResult.SUCCESS_PLAIN, voteResult);
                } else {
                    // Neither counter present: treat the body as an error response
                    throw new InputMismatchException();
                }
            } catch (Exception e) {
                // Catches the mismatch thrown above, Gson parse errors, and a null result from
                // fromJson (for example a body of "null"), which fails at the commentId
                // assignment; each case becomes FAILURE_OF_EXECUTION with a null body.
                LogHelper.debugException(this.getDescription(), e);
                responseEvent = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                // The message is parsed from the same response text and appended to the failure
                // event, so the server's error text reaches whoever handles the response.
                String message = NetworkUtils.parseErrorMessage(response);
                responseEvent.appendMessage(message);
            }

        }

        return responseEvent;
    }

    private VoteResult parseVoteResult(String response) {
        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        return gson.fromJson(response, VoteResult.class);
    }

    public static class VoteCommentParams extends SessionIdParams implements NetworkGetParams {

        /**
         * Sent as the id query parameter and later copied into VoteResult.commentId.
         */
        public Long id;
        public Vote vote;

        public VoteCommentParams(String sessionId, Long id, Vote vote) {
            super(sessionId);
            this.id = id;
            this.vote = vote;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            Uri.Builder builder = RalvaFenApi.getCommentVoteBuilder();

            builder.appendEncodedPath("");
            // String.valueOf turns id 42 into id=42, and the vote is sent in its toString form.
            builder.appendQueryParameter("md5", getSessionId())
                    .appendQueryParameter("id", String.valueOf(id))
                    .appendQueryParameter("vote", vote.toString());

            Uri uri = builder.build();
            return new URL(uri.toString());
        }
    }

    public static class VoteCommentResponseEvent extends BasicResponseEvent<VoteResult> {

        VoteCommentResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
                VoteResult body, String sourceIdentity) {
            super(resultCode, requestEvent, body, sourceIdentity,
                    "EVENT: Vote on comment response for " + sourceIdentity);
        }
    }
}
