/*
 * Opens a tapped related-news item as NewsDetailsFragment inside a
 * HideableActionBarSingleFragmentActivity, passing the item's id and the current configuration
 * orientation.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.common.RelatedNewsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

public class RelatedNewsItemClickListener implements ListOfFooAdapter.OnClickAtItemListener {
    final RelatedNewsFragment.RelatedNewsFragmentHolderExt holderExtension;
    public RelatedNewsItemClickListener(RelatedNewsFragment.RelatedNewsFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }
    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(View target, T adapter, int position) {
        // Does nothing when the fragment has no base activity, so startComponent is only reached
        // with one. Unlike BlogItemOpenListener, the orientation is always passed here, with no
        // resource flag checked.
        if (holderExtension.fragment.getBaseActivity() != null) {
            holderExtension.fragment.startComponent(
                    HideableActionBarSingleFragmentActivity.class,
                    HideableActionBarSingleFragmentActivity.createArguments(
                            NewsDetailsFragment.class,
                            NewsDetailsFragment.createArguments(adapter.getItemId(position), holderExtension.fragment.getResources().getConfiguration().orientation)));
        }
    }
}
