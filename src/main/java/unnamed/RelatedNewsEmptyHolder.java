/*
 * Supplies the lbl_related_news_empty string resource as the message for the SimpleEmptyHolder
 * base; the stored adapter is not read here.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.common.RelatedNewsAdapter;

public class RelatedNewsEmptyHolder extends SimpleEmptyHolder {
    final RelatedNewsAdapter adapter;
    public RelatedNewsEmptyHolder(RelatedNewsAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected int getEmptyMessageId() {
        return R.string.lbl_related_news_empty;
    }
}
