/*
 * Supplies the placeholder shown for an empty blogs list by extending the generic empty holder and
 * overriding only which string resource serves as the message.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.blogs.BlogsAdapter;

public class BlogsEmptyHolder extends SimpleEmptyHolder {

        final BlogsAdapter blogsAdapter;

        public BlogsEmptyHolder(final BlogsAdapter adapter) {
            super();
            this.blogsAdapter = adapter;
        }

        @Override
        protected int getEmptyMessageId() {
            return R.string.no_blogs_message;
        }

    }
