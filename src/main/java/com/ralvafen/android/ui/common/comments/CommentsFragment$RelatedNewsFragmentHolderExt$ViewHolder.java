package com.ralvafen.android.ui.common.comments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvafen.android.R;

/**
 * Holds the fragment's views, looked up once from the inflated root.
 */
public class CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder {
    final CommentsFragment$RelatedNewsFragmentHolderExt owner;

    public SwipeRefreshLayout refreshLayout;
    public ListView listNews;
    public EditText newComment;
    public Button sendComment;
    public ViewGroup postCommentGroup;
    public TextView logInToPost;

    public CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder(CommentsFragment$RelatedNewsFragmentHolderExt ext, View root) {
        owner = ext;
        // The list uses the framework id android.R.id.list, not an app id.
        listNews = (ListView) root.findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        newComment = (EditText) root.findViewById(R.id.text_edit);
        sendComment = (Button) root.findViewById(R.id.btn_send);
        // postCommentGroup and logInToPost are toggled as a pair according to login state.
        postCommentGroup = (ViewGroup) root.findViewById(R.id.post_comment);
        logInToPost = (TextView) root.findViewById(R.id.login_for_posting);
    }
}
