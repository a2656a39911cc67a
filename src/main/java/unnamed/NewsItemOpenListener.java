/*
 * Opens the details screen for a clicked news item by building NewsDetailsFragment arguments from
 * the item's adapter id and starting a HideableActionBarSingleFragmentActivity that hosts that
 * fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

public class NewsItemOpenListener implements ListOfFooAdapter.OnClickAtItemListener {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public NewsItemOpenListener(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(View view,
                                                                     T adapter, int position) {
        Bundle bundle;
        // The resource flag news_and_details_side_by_side selects the argument form. When it is
        // false, only the id is passed. When it is true, the current orientation is passed as
        // well, such as Configuration.ORIENTATION_LANDSCAPE when the device is turned sideways.
        if (!holderExtension.fragment.getResources()
                .getBoolean(R.bool.news_and_details_side_by_side)) {
            bundle = NewsDetailsFragment.createArguments(adapter.getItemId(position));
        } else {
            int orientation = holderExtension.fragment.getResources().getConfiguration().orientation;
            bundle = NewsDetailsFragment.createArguments(adapter.getItemId(position), orientation);
        }
        holderExtension.fragment.startComponent(
                HideableActionBarSingleFragmentActivity.class,
                HideableActionBarSingleFragmentActivity.createArguments(NewsDetailsFragment.class, bundle)
        );
    }
}
