/*
 * Shows sport types in a list, each row with the sport's name and an icon fetched asynchronously
 * from the API's base path. Holders find their views once in bindView and refill them in
 * updateView as rows are reused, and an empty-state holder is built for view type 1. The image tag
 * factory is created lazily on the adapter the first time any row is updated, and all of that
 * adapter's rows then share it.
 */
package com.ralvafen.android.ui.news.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.SportsType;

import java.util.List;

import unnamed.SportsEmptyHolder;

public class SportsAdapter extends ListOfFooAdapter<SportsType> {
    /**
     * Stays null until the first updateView; holders read and set it through the adapter they are
     * handed.
     */
    ImageTagFactory imageTagFactory;

    public SportsAdapter(List<SportsType> items) {
        super(items);
    }



	/**
	 * Every position is reported disabled while the adapter is empty, the placeholder row
	 * included.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isEmpty();
	}

	@Override
	public long getActualItemId(SportsType item) {
		return item.getId();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !isEmpty();
	}

	@Override
	public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		// view type 1 gets the empty holder
		return viewType == 1 ? new SportsEmptyHolder(this) : new SportsAdapter.Holder();
	}

	public static class Holder extends AbsListViewHolder<SportsAdapter> {


		public TextView sportName;  
		public ImageView image;

		@Override
		public View createView(SportsAdapter adapter, ViewGroup parent) {
			return this.inflate(R.layout.list_item_sports_text_image, parent);
		}

		@Override
		public boolean isHolderRecyclable() {
			return true;
		}

		@Override
		public void bindView(SportsAdapter object) {
			image = (ImageView) findViewById(R.id.item_image);
			sportName = (TextView) findViewById(R.id.item_text);
		}

		@Override
		public void updateView(SportsAdapter adapter, int position) {
			SportsType item = adapter.getItem(position);
			final Context context = getRecycledView().getContext();
			RalvaFenApplication.from(context);
			// The factory needs a Context, taken here from the recycled row view, which is why it
			// is built on first update rather than in the constructor.
			if (adapter.imageTagFactory == null) {
				adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_xsnew_loading);
				adapter.imageTagFactory.setErrorImageId(R.drawable.ic_notask);
			}
			// The icon path is appended to the API base path to form the URL that the loader call
			// below picks up from the view's tag.
			image.setTag(adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + item.getIcon(), context));
			RalvaFenApplication.getImageLoader().getLoader().load(image);
			sportName.setText(item.getName());

		}





	}
}
