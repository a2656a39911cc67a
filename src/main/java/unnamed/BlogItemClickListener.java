/*
 * Forwards a click on one blog row to the adapter's item-click dispatch, passing the clicked view,
 * the adapter itself and the row position fixed when the listener was built.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.blogs.BlogsAdapter;

public class BlogItemClickListener implements View.OnClickListener {

        final BlogsAdapter.Holder blogHolder;

        final BlogsAdapter blogsAdapter;

        /**
         * Fixed at construction, so onClick reports this value even if the row later shows another
         * item; each listener is tied to one position.
         */
        final int position;

        public BlogItemClickListener(final BlogsAdapter.Holder blogHolder, final BlogsAdapter blogsAdapter,
                                     final int position) {
            this.blogHolder = blogHolder;
            this.blogsAdapter = blogsAdapter;
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            blogsAdapter.invokeOnClickAtItemListener(view, blogsAdapter, position);
        }
    }
