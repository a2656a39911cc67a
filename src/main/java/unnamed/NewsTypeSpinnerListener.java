/*
 * Handles news type spinner selections. The first callback is skipped; for each later choice the
 * listener stores the new position, clears and disables the sport and league filters, refreshes
 * the filter buttons and restarts the endless list, with end-of-list updates turned on only for
 * position 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.LogHelper;

public class NewsTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final NewsFragment newsFragment;
    boolean firstSelection;

    public NewsTypeSpinnerListener(NewsFragment fragment) {
        newsFragment = fragment;
        firstSelection = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // An Android Spinner reports its initial selection when laid out, so skipping the first
        // call keeps the list from resetting as soon as the screen appears.
        if (firstSelection) {
            firstSelection = false;
        } else if (newsFragment.holderExtension != null) {

            // Closes any open popover so that no sport or league popover stays open over filters
            // that are being cleared.
            newsFragment.holderExtension.dismissPopover();
            NewsFragment.NewsFragmentHolderExt
                    .getNewsTypeFilter(newsFragment.holderExtension).setFilterData(position);

            // The sport and league selections are cleared to null, and their filter views, when
            // present, are disabled.
            NewsFragment.NewsFragmentHolderExt
                    .getSportsFilter(newsFragment.holderExtension).setFilterData(null);
            if (NewsFragment.NewsFragmentHolderExt
                    .getSportsFilter(newsFragment.holderExtension).getFilterView() != null) {
                NewsFragment.NewsFragmentHolderExt
                        .getSportsFilter(newsFragment.holderExtension).getFilterView().setFilterEnabled(false);
            }

            NewsFragment.NewsFragmentHolderExt
                    .getLeaguesFilter(newsFragment.holderExtension).setFilterData(null);
            if (NewsFragment.NewsFragmentHolderExt
                    .getLeaguesFilter(newsFragment.holderExtension).getFilterView() != null) {
                NewsFragment.NewsFragmentHolderExt
                        .getLeaguesFilter(newsFragment.holderExtension).getFilterView().setFilterEnabled(false);
            }

            NewsFragment.refreshFilterButtons(newsFragment);

            if (NewsFragment.getEndlessListManager(newsFragment) != null) {
                NewsFragment.getEndlessListManager(newsFragment).resetEndlessListLoadingState(true);
            }

            LogHelper.debug(NewsFragment.getLogTag(), "refresh from news type spinner");

            // Reads back the position just stored: choosing position 2, for example, turns
            // end-of-list updates off.
            if (NewsFragment.getEndlessListManager(newsFragment) != null) {
                // end-of-list updates only for the news type at position 0
                if (((Integer) NewsFragment.NewsFragmentHolderExt.getNewsTypeFilter(newsFragment.holderExtension)
                        .getFilterData()).intValue() != 0) {

                    NewsFragment.getEndlessListManager(newsFragment).setWithEndOfListUpdates(false);
                } else {
                    NewsFragment.getEndlessListManager(newsFragment).setWithEndOfListUpdates(true);
                }
                // This reset runs after setWithEndOfListUpdates, so it uses the new setting.
                NewsFragment.getEndlessListManager(newsFragment).resetEndlessListLoadingState(true);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
