/*
 * Feeds blog authors into a list view, with each row showing the author's photo and full name. The
 * base ListOfFooAdapter holds the list and asks createViewHolder for a holder per view type.
 * Holder.bindView looks up the row's views, and updateView fills them for a position. All holders
 * reuse one lazily built ImageTagFactory kept on the adapter.
 */
package com.ralvafen.android.ui.blogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.BlogAuthorFull;

import java.util.List;

import unnamed.AuthorsEmptyHolder;

public class AuthorsAdapter extends ListOfFooAdapter<BlogAuthorFull> {

	public AuthorsAdapter(List<BlogAuthorFull> dataHolder) {
		super(dataHolder);

	}

	/**
	 * Rows are clickable only while the list has items, whatever the position.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isEmpty();
	}

	@Override
	public long getActualItemId(BlogAuthorFull item) {
		return item.getId();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !isEmpty();
	}

	@Override
	public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		// View type 1 gets AuthorsEmptyHolder, built around this adapter, and any other type gets
		// a photo-and-name row.
		if (viewType == 1) {
			return new AuthorsEmptyHolder(this);
		} else {
			return new Holder();
		}
	}

	/**
	 * Stays null until the first updateView creates it from that row's context, and later rows
	 * reuse it.
	 */
	ImageTagFactory tagFactory;

	public static class Holder extends AbsListViewHolder<AuthorsAdapter> {

		@Override
		public View createView(AuthorsAdapter adapter, ViewGroup parent) {
			return inflate(R.layout.list_item_footballer, parent);
		}

		public ImageView image;
		public TextView leagueName;

		@Override
		public void bindView(AuthorsAdapter adapter) {

			image = (ImageView) findViewById(R.id.football_player_logo);
			leagueName = (TextView) findViewById(R.id.football_player_name);

		}

		@Override
		public void updateView(AuthorsAdapter adapter, int position) {

			final BlogAuthorFull item = adapter.getItem(position);

			final Context context = getRecycledView().getContext();
			RalvaFenApplication.from(context);
			if (adapter.tagFactory == null) {
				adapter.tagFactory = ImageTagFactory.newInstance(context,
						R.drawable.no_photo_w_100);
				adapter.tagFactory.setErrorImageId(R.drawable.no_photo_w_100);
			}

			ImageManager imageLoader = RalvaFenApplication.getImageLoader();
			image.setVisibility(View.VISIBLE);
			final ImageTag tag = adapter.tagFactory.build(RalvaFenApi.FULL_BASE_PATH
					+ item.getPhoto(), context);
			// The loader reads the URL from the view's tag, so the tag is set before load is
			// called.
			image.setTag(tag);
			imageLoader.getLoader().load(image);

			// For example, name "Ann" and last name "Lee" show as "Ann Lee".
			leagueName.setText(item.getName() + " " + item.getLastName());

		}

		@Override
		public boolean isHolderRecyclable() {
			return true;
		}

	}

}
