/*
 * Feeds blogs into a list view, one row per Blog with the author's photo, sport name, date,
 * HTML-rendered title, comment count and video and photo markers. The base ListOfFooAdapter asks
 * createViewHolder for a holder per view type. Holder.bindView looks up the row's views once, and
 * updateView refills them and sets a fresh click listener for each position. All holders share the
 * adapter's lazily built ImageTagFactory.
 */
package com.ralvafen.android.ui.blogs;

import android.content.Context;
import android.text.Html;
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
import com.ralvafen.android.data.model.Blog;

import java.util.List;

import unnamed.BlogItemClickListener;
import unnamed.BlogsEmptyHolder;

public class BlogsAdapter extends ListOfFooAdapter<Blog> {

	public BlogsAdapter(List<Blog> dataHolder) {
		super(dataHolder);

	}

	/**
	 * Rows are clickable only when the list is non-empty, whatever the position.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isEmpty();
	}

	@Override
	public long getActualItemId(Blog item) {
		return item.getId();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !isEmpty();
	}

	@Override
	public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		// View type 1 gets BlogsEmptyHolder built around this adapter, and any other type gets a
		// blog row.
		if (viewType == 1) {
			return new BlogsEmptyHolder(this);
		} else {
			return new Holder();
		}
	}

	/**
	 * Null until the first updateView creates it from that row's context, and every later row
	 * reuses it.
	 */
	ImageTagFactory tagFactory;

	public static class Holder extends AbsListViewHolder<BlogsAdapter> {

		@Override
		public View createView(BlogsAdapter adapter, ViewGroup parent) {
			return inflate(R.layout.list_item_blog, parent);
		}

		public ImageView image;
		public TextView sportName;
		public TextView publicationDate;
		public TextView previewText;
		public TextView comments;
		public TextView related;
		public TextView videoIcon;
		public TextView photoIcon;

		@Override
		public void bindView(BlogsAdapter adapter) {

			image = (ImageView) findViewById(R.id.blogImage);
			sportName = (TextView) findViewById(R.id.sportType);
			publicationDate = (TextView) findViewById(R.id.publDate);

			previewText = (TextView) findViewById(R.id.blogPreviewText);

			comments = (TextView) findViewById(R.id.commentsCount);
			related = (TextView) findViewById(R.id.relatedLinks);
			videoIcon = (TextView) findViewById(R.id.videoIcon);
			photoIcon = (TextView) findViewById(R.id.photoIcon);

		}

		@Override
		public void updateView(BlogsAdapter adapter, int position) {

			final Blog item = adapter.getItem(position);

			final Context context = getRecycledView().getContext();
			RalvaFenApplication.from(context);
			// no_photo_w_100 is used as the default image and the error image.
			if (adapter.tagFactory == null) {
				adapter.tagFactory = ImageTagFactory.newInstance(context,
						R.drawable.no_photo_w_100);
				adapter.tagFactory.setErrorImageId(R.drawable.no_photo_w_100);
				adapter.tagFactory.setDefaultImageResId(R.drawable.no_photo_w_100);

			}
			ImageManager imageLoader = RalvaFenApplication.getImageLoader();
			// With an author, the URL is the API base path plus the author's photo path, and the
			// tag is set before load because the loader reads the URL from it.
			if (item.getAuthor() != null) {
				final ImageTag tag = adapter.tagFactory.build(
						RalvaFenApi.FULL_BASE_PATH + item.getAuthor().getPhoto(),
						context);
				image.setTag(tag);
				imageLoader.getLoader().load(image);
			} else {
				// Without an author, a tag with a null URL replaces any tag left from the row this
				// recycled view showed before, and the placeholder is set directly without
				// loading.
				image.setTag(adapter.tagFactory.build(null, context));
				image.setImageResource(R.drawable.no_photo_w_100);
			}

			sportName.setText(item.getSportName());
			publicationDate.setText(item.getPublDatePrintable());
			// The name is parsed as HTML, so markup in it shows as styled text rather than raw
			// tags.
			previewText.setText(Html.fromHtml(item.getName()));

			// Converted to a string because setText with an int would treat it as a string
			// resource id.
			comments.setText(String.valueOf(item.getCommentsNum()));

			// Both branches set visibility because a recycled row may still hold the previous
			// item's state.
			if (item.getVideoIcon()) {
				videoIcon.setVisibility(View.VISIBLE);
			} else {
				videoIcon.setVisibility(View.GONE);
			}

			if (item.getPhotoIcon()) {
				photoIcon.setVisibility(View.VISIBLE);
			} else {
				photoIcon.setVisibility(View.GONE);
			}

			related.setVisibility(View.GONE);

			// Replaced on each update so the click uses this row's current position, not the one
			// the recycled view had before.
			getRecycledView().setOnClickListener(
					new BlogItemClickListener(this, adapter, position));

		}

		@Override
		public boolean isHolderRecyclable() {
			return true;
		}

	}

}
