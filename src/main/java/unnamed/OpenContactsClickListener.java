/*
 * Opens a contacts web page from the info screen with a view intent when some activity can handle
 * it. When none can, it shows a short toast asking the user to enable a browser. The fragment
 * reached through the holder extension supplies the activity for both the check and the launch.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.settings.info.InfoFragment;
import com.ralvafen.android.utils.OnOneOffClickListener;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;

public class OpenContactsClickListener extends OnOneOffClickListener {

    final InfoFragment.InfoViewHolderExtension extension;

    public OpenContactsClickListener(InfoFragment.InfoViewHolderExtension extension) {
        this.extension = extension;
    }

    @Override
    public void onOneClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/contacts/"));
        if (Utils.canLaunchIntentActivity(extension.fragment.getActivity(), intent)) {
            extension.fragment.getActivity().startActivity(intent);
        } else {
            ToasterUtils.showToast(extension.fragment.getActivity(), R.string.enable_browser, Toast.LENGTH_SHORT);
        }
        // Reached on both branches, whether the page was opened or the toast was shown.
        reset();
    }
}
