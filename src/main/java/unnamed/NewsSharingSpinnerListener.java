/*
 * Listens to the sharing spinner on a news details screen and starts the sharing activity that
 * matches the picked row, passing the article URL as the "link" extra. Rows 0 to 3 map to the
 * Facebook, Twitter, VKontakte and Google+ helper activities, and any other position does nothing.
 * Before each launch the spinner is moved to position 4. A spinner reports only changes of
 * selection, so this lets the same sharing row fire again later.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ralvafen.android.ui.news.details.NewsDetailsFragment;
import com.ralvafen.android.ui.sharing.SharingFBDialogHelper;
import com.ralvafen.android.ui.sharing.SharingGooglePlus;
import com.ralvafen.android.ui.sharing.SharingTwitter;
import com.ralvafen.android.ui.sharing.SharingVkontakteIntent;

public class NewsSharingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NewsDetailsFragment fragment;
    final Spinner spinner;
    /**
     * Starts true so that the callback a spinner delivers for its initial selection, when it is
     * first laid out, does not launch a share.
     */
    boolean firstSelection;

    public NewsSharingSpinnerListener(NewsDetailsFragment fragment, Spinner spinner) {
        super();
        this.fragment = fragment;
        this.spinner = spinner;
        this.firstSelection = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the first selection callback is ignored
        if (this.firstSelection) {
            this.firstSelection = false;
            return;
        }

        // Stays null only on the default branch, where it is never used.
        Intent sharingIntent = null;

        switch (position) {
            case 0:
                sharingIntent = new Intent(fragment.getActivity(), SharingFBDialogHelper.class);
                // When no news details are loaded, the activity still starts, just without a
                // "link" extra.
                if (NewsDetailsFragment.getNewsDetails(fragment) != null) {
                    sharingIntent.putExtra("link", NewsDetailsFragment.getNewsDetails(fragment).getUrl());
                }

                // If this selection triggers a callback, position 4 comes back into this method
                // and falls into the default branch, because firstSelection is already false.
                spinner.setSelection(4);
                fragment.startActivity(sharingIntent);
                break;
            case 1:
                sharingIntent = new Intent(fragment.getActivity(), SharingTwitter.class);
                if (NewsDetailsFragment.getNewsDetails(fragment) != null) {
                    sharingIntent.putExtra("link", NewsDetailsFragment.getNewsDetails(fragment).getUrl());
                }

                spinner.setSelection(4);
                fragment.startActivity(sharingIntent);
                break;
            case 2:
                sharingIntent = new Intent(fragment.getActivity(), SharingVkontakteIntent.class);
                if (NewsDetailsFragment.getNewsDetails(fragment) != null) {
                    sharingIntent.putExtra("link", NewsDetailsFragment.getNewsDetails(fragment).getUrl());
                }

                spinner.setSelection(4);
                fragment.startActivity(sharingIntent);
                break;
            case 3:
                sharingIntent = new Intent(fragment.getActivity(), SharingGooglePlus.class);
                if (NewsDetailsFragment.getNewsDetails(fragment) != null) {
                    sharingIntent.putExtra("link", NewsDetailsFragment.getNewsDetails(fragment).getUrl());
                }

                spinner.setSelection(4);
                fragment.startActivity(sharingIntent);
                break;
            // Positions 4 and above, including the reset made after each share, end here.
            default: //do nothing
                break;
        }
    }
}
