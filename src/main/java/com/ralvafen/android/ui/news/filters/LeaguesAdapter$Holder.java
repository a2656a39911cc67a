package com.ralvafen.android.ui.news.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.League;

public class LeaguesAdapter$Holder extends AbsListViewHolder<LeaguesAdapter> {
	
	   
		public TextView leagueName;  
	    public ImageView image;
	    
	    @Override
	    public View createView(LeaguesAdapter adapter, ViewGroup parent) {
	        return this.inflate(R.layout.list_item_sports_text_image, parent);
	    }

	    @Override
	    public boolean isHolderRecyclable() {
	        return true;
	    }

		@Override
		public void bindView(LeaguesAdapter object) {
			// Child views are looked up here, so updateView can assume both fields are set.
			image = (ImageView) findViewById(R.id.item_image);
			leagueName = (TextView) findViewById(R.id.item_text);
		}
	   
		@Override
		public void updateView(LeaguesAdapter adapter, int position) {
	        League item = adapter.getItem(position);
	        // The context comes from the row view being filled, so it is whatever context inflated
	        // the list.
	        final Context context = getRecycledView().getContext();
	        RalvaFenApplication.from(context);
	        // The tag factory is built only once per adapter, by whichever row is updated first,
	        // and every later row reuses it.
	        if (adapter.imageTagFactory == null) {
	            adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_xsnew_loading);
	            adapter.imageTagFactory.setErrorImageId(R.drawable.ic_notask);
	        }
	        RalvaFenApplication.getImageLoader();
	        // League rows show the short name.
	        leagueName.setText(item.getShortName());
	   }
	    
}
