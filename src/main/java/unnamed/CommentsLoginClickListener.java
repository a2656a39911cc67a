/*
 * Opens the login screen from the comments view by building an intent for
 * SingleFragmentPortraitActivity hosting LoginFragment, with null fragment arguments.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaldano.android.base.utils.AndroidUtils;
import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.login.LoginFragment;

public class CommentsLoginClickListener implements View.OnClickListener {
    final CommentsFragment.CommentsFragmentHolderExt holderExtension;
    public CommentsLoginClickListener(CommentsFragment.CommentsFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }
    @Override
    public void onClick(View v) {
        Intent intent = AndroidUtils.createIntent(
                holderExtension.fragment.getActivity(),
                SingleFragmentPortraitActivity.class,
                SingleFragmentPortraitActivity.createArguments(LoginFragment.class, null));
        // Started for a result with request code 122, so the outcome is delivered to this comments
        // fragment's onActivityResult under that code.
        holderExtension.fragment.startActivityForResult(intent, 122);
    }
}
