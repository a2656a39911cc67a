/*
 * Forwards a click on a related-news row to RelatedNewsAdapter.invokeItemClick, passing the
 * clicked view, the adapter and the position captured when this listener was built.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.common.RelatedNewsAdapter;

public class RelatedNewsHolderClickListener implements View.OnClickListener {
    final RelatedNewsAdapter.Holder holder;
    final RelatedNewsAdapter adapter;
    final int position;
    public RelatedNewsHolderClickListener(
            RelatedNewsAdapter.Holder holder,
            RelatedNewsAdapter adapter,
            int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        RelatedNewsAdapter.invokeItemClick(adapter, v, adapter, position);
    }
}
