/*
 * Posts the comment typed in the new-comment field when its text is not empty after trimming. It
 * sends a RequestPostCommentEvent through the fragment's mEvents, carrying a fresh MD5 nonce, the
 * raw text, and the commented entity's id and owner type. The event is tagged with the fragment's
 * object tag, so CommentsEventsHandler picks up the response, and the field is cleared afterwards.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.events.requests.RequestPostCommentEvent;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;

public class CommentsPostClickListener implements View.OnClickListener {
    final CommentsFragment.CommentsFragmentHolderExt holderExtension;
    public CommentsPostClickListener(CommentsFragment.CommentsFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }
    @Override
    public void onClick(View v) {
        if (!Utils.isEmptyTrimmed(holderExtension.getViewHolder().newComment.getText())) {
            // A new nonce is generated on each send, so two posts of the same text carry different
            // values.
            String nonce = NetworkUtils.generateMD5Nonce();
            holderExtension.fragment.mEvents.sendEvent(new RequestPostCommentEvent(
                    holderExtension.fragment.getActivity(),
                    new RequestPostCommentEvent.PostCommentParams(
                            nonce,
                            holderExtension.getViewHolder().newComment.getText().toString(),
                            CommentsFragment.entityIdOf(holderExtension.fragment),
                            CommentsFragment.ownerTypeOf(holderExtension.fragment)
                    ),
                    holderExtension.fragment.getObjectTag(),
                    "post comment"));

            // The field is cleared right after sending, without waiting for a response; an empty
            // or whitespace-only field sends nothing and keeps its text.
            holderExtension.getViewHolder().newComment.setText("");
        }
    }
}
