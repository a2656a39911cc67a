package com.ralvafen.android.events.requests;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.Vote;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GET params for voting on one comment: the session id, the comment id and the vote.
 */
public class RequestVoteCommentEvent$VoteCommentParams extends SessionIdParams implements NetworkGetParams {

    public Long id;
    public Vote vote;

    public RequestVoteCommentEvent$VoteCommentParams(String sessionId, Long id, Vote vote) {
        super(sessionId);
        this.id = id;
        this.vote = vote;
    }

    @Override
    public URL getURL() throws MalformedURLException {
        Uri.Builder builder = RalvaFenApi.getCommentVoteBuilder();

        // Appending an empty encoded segment leaves the path ending in "/" ahead of the query
        // string.
        builder.appendEncodedPath("");
        // vote must be non-null; its toString is the value the server receives as "vote". The
        // session id travels as "md5".
        builder.appendQueryParameter("md5", getSessionId())
                .appendQueryParameter("id", String.valueOf(id))
                .appendQueryParameter("vote", vote.toString());

        Uri uri = builder.build();
        return new URL(uri.toString());
    }
}
