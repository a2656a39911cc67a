/*
 * Opens a tapped blog list item as BlogDetailsFragment inside a
 * HideableActionBarSingleFragmentActivity, keyed by the adapter's item id at the tapped position.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;

public class BlogItemOpenListener implements ListOfFooAdapter.OnClickAtItemListener {
    final BlogsFragmentHolderExt holder;
    public BlogItemOpenListener(BlogsFragmentHolderExt holder) {
        this.holder = holder;
    }
    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(
            View target,
            final T adapter,
            int position) {

        Bundle args;
        // When the orientation_independent resource is false, the arguments carry only the id.
        // When it is true, the current configuration orientation is passed along with the id.
        if (!holder.fragment.getResources().getBoolean(R.bool.orientation_independent))
            args = BlogDetailsFragment.createArguments(adapter.getItemId(position));
        else {
            int orientation = holder.fragment.getResources().getConfiguration().orientation;
            args = BlogDetailsFragment.createArguments(adapter.getItemId(position), orientation);
        }

        // The host activity's arguments wrap the fragment class together with the details
        // arguments built above.
        holder.fragment.startComponent(
                HideableActionBarSingleFragmentActivity.class,
                HideableActionBarSingleFragmentActivity.createArguments(BlogDetailsFragment.class, args));
    }
}
