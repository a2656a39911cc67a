/*
 * Placeholder-row holder that inflates a fixed message layout and fills its text view with a
 * string resource chosen by the subclass.
 */
package com.ralvafen.android.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.BaseHolderAdapter;

public abstract class SimpleEmptyHolder extends AbsListViewHolder<BaseHolderAdapter> {
    public TextView tvEmptyMessage;

    @Override
    public View createView(BaseHolderAdapter adapter, ViewGroup parent) {
        return inflate(R.layout.loading_something_empty_message, parent);
    }

    @Override
    public void bindView(BaseHolderAdapter adapter) {
        // The text view is looked up once per inflated view and reused by each updateView call.
        tvEmptyMessage = (TextView)findViewById(R.id.tvEmptyMessage);
    }

    @Override
    public void updateView(BaseHolderAdapter adapter, int itemPosition) {
        tvEmptyMessage.setText(getEmptyMessageId());
    }

    @Override
    public boolean isHolderRecyclable() {
        // Recyclable, so BaseHolderAdapter keeps reusing the same inflated view and only resets
        // its text.
        return true;
    }

    protected abstract int getEmptyMessageId();
}
