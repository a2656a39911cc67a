/*
 * Produces row views by pairing each view with a holder kept in its tag, and reuses recycled views
 * when their holder allows it.
 */
package com.ralvafen.android.adapters.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseHolderAdapter extends BaseAdapter implements HolderListAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return BaseHolderAdapter.getView(this, position, convertView, parent);
    }

    /**
     * Static so any HolderListAdapter can share this logic; a non-null convertView must carry an
     * AbsListViewHolder tag.
     */
    public static View getView(HolderListAdapter adapter, int position, View convertView, ViewGroup parent){
        AbsListViewHolder holder = null;

        if (convertView != null) {
            holder = (AbsListViewHolder) convertView.getTag();
            if (!holder.isHolderRecyclable()) {
                convertView = null;
                holder = null;
            }
        }

        if (holder == null) {
            holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            convertView = holder.createView(adapter, parent);

            // Stores the view, lets the holder find its children, then tags the view for later
            // reuse.
            holder.attachView(adapter, convertView);
        }

        holder.updateView(adapter, position);
        convertView.setEnabled(adapter.isEnabled(position));

        return convertView;
    }

}
