/*
 * Shows a list of Video items, using view type 1 for an empty placeholder holder and Holder for
 * real rows. Holder inflates the row layout and looks up its subviews in bindView. In updateView
 * it fills them from the item at the given position, loading the preview image through the
 * application's image loader. The ImageTagFactory it uses is created once by the adapter and
 * reused. Each bound row gets a fresh click listener carrying its position, and dispatchItemClick
 * lets code outside the adapter fire the item-click listener.
 */
package com.ralvafen.android.ui.videos;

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
import com.ralvafen.android.data.model.Video;

import java.util.List;

import unnamed.VideoItemClickListener;
import unnamed.VideosEmptyHolder;

public class VideosAdapter extends ListOfFooAdapter<Video> {

	public static void dispatchItemClick(VideosAdapter sportAsyncListAdapter,
										 View view, ListOfFooAdapter listAdapter, int position) {
		sportAsyncListAdapter.invokeOnClickAtItemListener(view, listAdapter,	position);
	}
	/**
	 * Created lazily by the first updateView and shared by every Holder of this adapter. The same
	 * drawable serves as the preview, error and default image.
	 */
	ImageTagFactory imageTagFactory;

	public VideosAdapter(List<Video> sportNewsShortList) {
		super(sportNewsShortList);

	}

	@Override
	public boolean isEnabled(int position) {
		return !isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !isEmpty();
	}

	@Override
	public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int type) {
		// view type 1 is the empty-list placeholder
		if(type == 1) {
			return new VideosEmptyHolder(this);
		}
		return new Holder();
	}

	@Override
	public long getActualItemId(Video value) {
		return value.getId();
	}

	public static class Holder extends AbsListViewHolder<VideosAdapter> {
		public ImageView image;
		public TextView sportName;
		public TextView publicationDate;
		public TextView previewText;
		public TextView comments;
		public TextView videoIcon;

		@Override
		public View createView(VideosAdapter adapter, ViewGroup parent) {
			return inflate(R.layout.adapter_item_video, parent);
		}

		@Override
		public void bindView(VideosAdapter asyncAdapter) {
			image = (ImageView) findViewById(R.id.adapter_item_video_image);
			sportName = (TextView) findViewById(R.id.adapter_item_video_sport_type);
			publicationDate = (TextView) findViewById(R.id.adapter_item_video_publication_date);
			previewText = (TextView) findViewById(R.id.adapter_item_video_preview_text);
			comments = (TextView) findViewById(R.id.adapter_item_video_comments_count);
			videoIcon = (TextView) findViewById(R.id.adapter_item_video_icon);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void updateView(VideosAdapter news, int number) {

			Video item = news.getItem(number);

			Context context = getRecycledView().getContext();
			RalvaFenApplication.from(context);

			if (news.imageTagFactory == null) {
				news.imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.no_photo_preview_pic_background);
				news.imageTagFactory
						.setErrorImageId(R.drawable.no_photo_preview_pic_background);
				news.imageTagFactory
						.setDefaultImageResId(R.drawable.no_photo_preview_pic_background);
			}

			ImageManager manager = RalvaFenApplication.getImageLoader();

			// The photo value is appended to the API base path as is. For example, a photo of
			// "/v/1.jpg" becomes FULL_BASE_PATH + "/v/1.jpg".
			String path = RalvaFenApi.FULL_BASE_PATH + item.getPhoto();
			ImageTag tag = news.imageTagFactory.build(path, context);

			// The tag must be on the view before load, because the loader takes the URL and the
			// placeholder images from it.
			image.setTag(tag);
			manager.getLoader().load(image);

			sportName.setText(item.getSportName());
			publicationDate.setText(item.getPablDatePrintable());
			previewText.setText(Html.fromHtml(item.getName()));
			comments.setText(String.valueOf(item.getCommentsNum()));
			// Set on every bind because holders are recycled and the view may come from an earlier
			// row.
			videoIcon.setVisibility(View.VISIBLE);
			// A new listener on each bind keeps the position current for a recycled row.
			getRecycledView().setOnClickListener(new VideoItemClickListener(this, news, number));
		}

		@Override
		public boolean isHolderRecyclable() {
			return true;
		}
	}

}
