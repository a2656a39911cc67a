/*
 * Placeholder-row holder whose layout, text view id and message resource come from a Builder. The
 * holder keeps a reference to the builder rather than copying its values, so a message changed on
 * the builder later shows at the next updateView of every holder built from it.
 */
package com.ralvafen.android.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.BaseHolderAdapter;

public class StyleableEmptyHolder extends AbsListViewHolder<BaseHolderAdapter> {

    public static class Builder {
        private int viewStyle = -1;
        /**
         * The defaults match the layout and text view id used by SimpleEmptyHolder.
         */
        int viewLayout = R.layout.loading_something_empty_message, textViewId = R.id.tvEmptyMessage;
        int emptyMessage;

        /**
         * The message is a string resource id, passed to TextView.setText.
         */
        public Builder(int emptyMessage) {
            this.emptyMessage = emptyMessage;
        }

        public StyleableEmptyHolder build() {
            return new StyleableEmptyHolder(this);
        }

        public void setEmptyMessage(int emptyMessage) {
            this.emptyMessage = emptyMessage;
        }

        public void setViewStyle(int viewStyle) {
            this.viewStyle = viewStyle;
        }

        public void setViewLayout(int viewLayout) {
            this.viewLayout = viewLayout;
        }

        public void setTextViewId(int textViewId) {
            this.textViewId = textViewId;
        }
    }

    private Builder builder;
    private TextView messageView;

    /**
     * Package-private, so code outside this package creates holders through Builder.build.
     */
    StyleableEmptyHolder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public View createView(BaseHolderAdapter adapter, ViewGroup parent) {
        return inflate(builder.viewLayout, parent);
    }

    @Override
    public void bindView(BaseHolderAdapter adapter) {
        // textViewId must name a TextView inside viewLayout, since updateView calls setText on
        // whatever is found here.
        messageView = (TextView) findViewById(builder.textViewId);
    }

    @Override
    public void updateView(BaseHolderAdapter adapter, int itemPosition) {
        messageView.setText(builder.emptyMessage);
    }

    @Override
    public boolean isHolderRecyclable() {
        return true;
    }
}
