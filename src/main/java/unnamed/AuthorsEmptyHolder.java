/*
 * Supplies the placeholder shown for an empty authors list by extending the generic empty holder
 * and overriding only which string resource serves as the message.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.blogs.AuthorsAdapter;

public class AuthorsEmptyHolder extends SimpleEmptyHolder {

        final AuthorsAdapter authorsAdapter;

        public AuthorsEmptyHolder(final AuthorsAdapter adapter) {
            super();
            this.authorsAdapter = adapter;
        }

        @Override
        protected int getEmptyMessageId() {
            return R.string.no_authors_message;
        }

    }
