package com.ralvafen.android.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.search.Token;

/**
 * Suggestion row that shows only the token's text.
 */
public class TokenAdapter$Holder extends AbsListViewHolder<TokenAdapter> {

    public ImageView image;
    public TextView tokenValue;

    @Override
    public View createView(TokenAdapter adapter, ViewGroup parent) {
        return inflate(R.layout.search_token_card_layout, parent);
    }

    @Override
    public void bindView(TokenAdapter adapter){
        image = (ImageView) findViewById(2131427569);
        tokenValue = (TextView) findViewById(2131427570);
    }

    @Override
    public void updateView(TokenAdapter adapter, int position) {
        Token token = adapter.getItem(position);
        // The image is hidden on every bind, so a recycled row never shows it.
        image.setVisibility(View.GONE);
        tokenValue.setText(token.getValue());
    }

    public boolean isHolderRecyclable() {
        return true;
    }
}
