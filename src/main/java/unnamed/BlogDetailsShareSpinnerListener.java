/*
 * Turns a spinner selection into a share action. Positions 0 to 3 each start a sharing activity,
 * passing the blog URL as the "link" extra when blog details are loaded. The spinner is then reset
 * to position 4, so the same entry can be picked again and fire onItemSelected anew. That reset
 * selection, like any position outside 0 to 3, matches no case and does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;
import com.ralvafen.android.ui.sharing.SharingFBDialogHelper;
import com.ralvafen.android.ui.sharing.SharingGooglePlus;
import com.ralvafen.android.ui.sharing.SharingTwitter;
import com.ralvafen.android.ui.sharing.SharingVkontakteIntent;

public class BlogDetailsShareSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * True until the first onItemSelected call, which a Spinner fires for its initial selection;
     * that first call is swallowed so opening the screen starts no share.
     */
    boolean skipInitialSelection;
    final Spinner spinner;
    final BlogDetailsFragment fragment;
    public BlogDetailsShareSpinnerListener(BlogDetailsFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.skipInitialSelection = true;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (skipInitialSelection) {
            skipInitialSelection = false;
            return;
        }

        // Position 0 starts SharingFBDialogHelper, 1 starts SharingTwitter, 2 starts
        // SharingVkontakteIntent and 3 starts SharingGooglePlus.
        switch (position) {
            case 0:
                Intent facebook = new Intent(fragment.getActivity(), SharingFBDialogHelper.class);
                // Without loaded blog details the activity still starts, just with no link extra.
                if (BlogDetailsFragment.getBlogDetails(fragment) != null)
                    facebook.putExtra("link", BlogDetailsFragment.getBlogDetails(fragment).getUrl());
                // The spinner is reset before the activity starts, so choosing position 0 again
                // later counts as a new selection.
                spinner.setSelection(4);
                fragment.startActivity(facebook);
                break;
            case 1:
                Intent tw = new Intent(fragment.getActivity(), SharingTwitter.class);
                if (BlogDetailsFragment.getBlogDetails(fragment) != null)
                    tw.putExtra("link", BlogDetailsFragment.getBlogDetails(fragment).getUrl());
                spinner.setSelection(4);
                fragment.startActivity(tw);
                break;
            case 2:
                Intent vk = new Intent(fragment.getActivity(), SharingVkontakteIntent.class);
                if (BlogDetailsFragment.getBlogDetails(fragment) != null)
                    vk.putExtra("link", BlogDetailsFragment.getBlogDetails(fragment).getUrl());
                spinner.setSelection(4);
                fragment.startActivity(vk);
                break;
            case 3:
                Intent google = new Intent(fragment.getActivity(), SharingGooglePlus.class);
                if (BlogDetailsFragment.getBlogDetails(fragment) != null)
                    google.putExtra("link", BlogDetailsFragment.getBlogDetails(fragment).getUrl());
                spinner.setSelection(4);
                fragment.startActivity(google);
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //do nothing
    }
}
