/*
 * Empty-list holder for the videos adapter that supplies the message resource shown when there are
 * no videos to display.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.videos.VideosAdapter;

public class VideosEmptyHolder extends SimpleEmptyHolder {
    
    final VideosAdapter adapter;
    
    public VideosEmptyHolder(VideosAdapter videosAdapter) {
        adapter = videosAdapter;
    }

    @Override
    protected int getEmptyMessageId() {
        return R.string.videos_is_empty;
    }
}
