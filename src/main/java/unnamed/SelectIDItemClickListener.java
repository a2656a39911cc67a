/*
 * Bridges the AdapterView item-click callback to the fragment's own onClickAtItem. It passes the
 * AdapterView as the target and the fragment's mAdapter as the adapter; the clicked row view and
 * id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.ui.common.SelectIDFragment;

public class SelectIDItemClickListener implements AdapterView.OnItemClickListener {
    final SelectIDFragment.SelectIDFragmentHolderExt holderExtension;
    public SelectIDItemClickListener(SelectIDFragment.SelectIDFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        holderExtension.fragment.onClickAtItem(adapterView, holderExtension.fragment.mAdapter, position);
    }
}
