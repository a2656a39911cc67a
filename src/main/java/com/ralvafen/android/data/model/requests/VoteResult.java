package com.ralvafen.android.data.model.requests;

/**
 * Holds data that received when user set like/unlike to video/news/comment
 */
public class VoteResult {
    /**
     * Boxed types, so each field stays null until it is set.
     */
    public Long likeCount;
    public Long dislikeCount;
    public Long commentId;
}
