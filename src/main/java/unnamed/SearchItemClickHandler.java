/*
 * Routes a tap on a search result to a detail screen chosen by the runtime type of the adapter's
 * item at that position. News and blog items open their detail fragment inside a
 * HideableActionBarSingleFragmentActivity, keyed by the adapter's item id. Video items start
 * VideoDetailsFragment only when the device reports a network connection, and otherwise show a
 * no-network toast. Items of any other type are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;
import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;

public class SearchItemClickHandler implements ListOfFooAdapter.OnClickAtItemListener {

    final SearchFragment.SearchFragmentHolderExt holderExtension;

    public SearchItemClickHandler(SearchFragment.SearchFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }

    @Override
    public <T extends ListOfFooAdapter> void onClickAtItem(View view, T adapter, int position) {
        // The checks run in the order News, Blog, Video, and the first match wins. getItem is
        // called again for each check that is reached.
        if (adapter.getItem(position) instanceof News) {
            holderExtension.fragment.startComponent(HideableActionBarSingleFragmentActivity.class, HideableActionBarSingleFragmentActivity.createArguments(NewsDetailsFragment.class, NewsDetailsFragment.createArguments(adapter.getItemId(position))));
        } else if (adapter.getItem(position) instanceof Blog) {
            holderExtension.fragment.startComponent(HideableActionBarSingleFragmentActivity.class, HideableActionBarSingleFragmentActivity.createArguments(BlogDetailsFragment.class, BlogDetailsFragment.createArguments(adapter.getItemId(position))));
        } else if (adapter.getItem(position) instanceof Video) {
            if (ConnectivityUtils.isConnected(holderExtension.fragment.getActivity())) {
                // Unlike news and blogs, the video fragment class goes straight to startComponent
                // and is not wrapped in host-activity arguments.
                holderExtension.fragment.startComponent(VideoDetailsFragment.class, VideoDetailsFragment.createArguments(adapter.getItemId(position)));
            } else {
                // Without a connection nothing is started, and the toast is the only result.
                ToasterUtils.showToast(holderExtension.fragment.getActivity(), R.string.text_no_network, Toast.LENGTH_SHORT);
            }
        }
    }
}
