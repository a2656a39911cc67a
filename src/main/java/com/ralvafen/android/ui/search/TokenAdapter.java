/*
 * Lists suggestion tokens for the search field's autocomplete drop-down, one text row per token,
 * with an empty-state holder built for view type 1. Items come in through the constructor, and
 * getFilter hands filtering to a new TokenFilter.
 */
package com.ralvafen.android.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.holders.StyleableEmptyHolder;
import com.ralvafen.android.data.model.search.Token;

import java.util.List;

import unnamed.TokenFilter;

public class TokenAdapter extends ListOfFooAdapter<Token> implements Filterable{
    private Context context;

    /**
     * Holds the empty-state text; its layout is set in the constructor before any holder is built.
     */
    private StyleableEmptyHolder.Builder emptyHolderBuilder = new StyleableEmptyHolder.Builder(R.string.noLocalData);

    // Static accessor used by the token filter
    public static Context getContext(TokenAdapter adapter) {
        return adapter.context;
    }

    public TokenAdapter(List<Token> items, Context context) {
        super(items);
        emptyHolderBuilder.setViewLayout(R.layout.holder_searchempty_child);
        this.context = context;
    }

    /**
     * As in the results adapter, rows are disabled while the list is empty.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isEmpty();
    }

    @Override
    public long getActualItemId(Token item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    /**
     * View type 1 gets a new empty-state holder from the builder; every other type gets a token
     * row.
     */
    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int holderType) {
        return holderType == 1 ? emptyHolderBuilder.build() : new TokenAdapter.Holder();
    }

    @Override
    public Filter getFilter() {
        return new TokenFilter(this);
    }

    public static class Holder extends AbsListViewHolder<TokenAdapter> {

        public ImageView image;
        public TextView tokenValue;

        @Override
        public View createView(TokenAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.search_token_card_layout, parent);
        }

        @Override
        public void bindView(TokenAdapter adapter){
            image = (ImageView) findViewById(R.id.token_image);
            tokenValue = (TextView) findViewById(R.id.token_value);
        }

        /**
         * The image is always hidden, so each row shows only the token's text.
         */
        @Override
        public void updateView(TokenAdapter adapter, int position) {
            Token token = adapter.getItem(position);
            image.setVisibility(View.GONE);
            tokenValue.setText(token.getValue());
        }

        public boolean isHolderRecyclable() {
            return true;
        }
    }
}
