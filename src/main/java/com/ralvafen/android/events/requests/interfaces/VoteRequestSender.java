/*
 * Contract for sending a like or dislike vote tied to a numeric id.
 */
package com.ralvafen.android.events.requests.interfaces;

import com.ralvafen.android.events.requests.common.Vote;

public interface VoteRequestSender {
	public void sendVoteRequest(long idOfAction, Vote voteValue);
}
