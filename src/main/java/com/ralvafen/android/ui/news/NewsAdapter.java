/*
 * Adapts a list of News into list rows, using NewsEmptyHolder for view type 1 and Holder for news
 * rows. Holder inflates item_news, looks up its child views in bindView and fills them for a
 * position in updateView, loading the preview image through the application's image loader. One
 * ImageTagFactory is built lazily on the first row that updates and then kept on the adapter for
 * every later row. Row clicks go to NewsItemClickListener, and notifyItemClick passes them on to
 * the adapter's item listener.
 */
package com.ralvafen.android.ui.news;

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
import com.ralvafen.android.data.model.News;

import java.util.List;

import unnamed.NewsEmptyHolder;
import unnamed.NewsItemClickListener;

public class NewsAdapter extends ListOfFooAdapter<News> {
    ImageTagFactory imageTagFactory;

    public NewsAdapter(final List<News> backingList) {
        super(backingList);
    }

    /**
     * While the list is empty no row is enabled, so the empty-state row cannot be clicked.
     */
    @Override
    public boolean isEnabled(final int position) {
        return !isEmpty();
    }

    @Override
    public long getActualItemId(News item) {
        // Row ids come from the news id, not the position.
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup viewGroup,
            int viewType) {
        // view type 1 is the empty view
        if (viewType == 1) {
            return new NewsEmptyHolder(this);
        }
        return new NewsAdapter.Holder();
    }

    /**
     * Forwards a row click to the listener registered on the adapter.
     */
    public static void notifyItemClick(NewsAdapter adapter, View view, ListOfFooAdapter parent, int position) {
        adapter.invokeOnClickAtItemListener(view, parent, position);
    }

    public static class Holder extends AbsListViewHolder<NewsAdapter> {
        public TextView sportName;
        public ImageView image;
        public TextView previewText;
        public TextView comments;
        public TextView related;
        public TextView publicationDate;
        public TextView videoIcon;
        public TextView photoIcon;

        @Override
        public boolean isHolderRecyclable() {
            return true;
        }

        @Override
        public View createView(NewsAdapter newsAdapter, ViewGroup viewGroup) {
            return inflate(R.layout.item_news, viewGroup);
        }

        @Override
        public void bindView(NewsAdapter newsAdapter) {
            // updateView relies on these lookups having run first, since the fields are null until
            // then.
            image = (ImageView) findViewById(R.id.img_preview);
            sportName = (TextView) findViewById(R.id.txt_sport_name);
            publicationDate = (TextView) findViewById(R.id.txt_publication_date);
            previewText = (TextView) findViewById(R.id.description_preview);
            comments = (TextView) findViewById(R.id.count_comments);
            related = (TextView) findViewById(R.id.count_relative_articles);
            videoIcon = (TextView) findViewById(R.id.ic_video);
            photoIcon = (TextView) findViewById(R.id.ic_photo);
        }

        @Override
        public void updateView(NewsAdapter newsAdapter, int position) {
            final News news = newsAdapter.getItem(position);
            final Context ctx = this.getRecycledView().getContext();

            RalvaFenApplication.from(ctx);
            // Built once with the none drawable as placeholder; both the error and the default
            // image are bg_btn_image.
            if (newsAdapter.imageTagFactory == null) {
                newsAdapter.imageTagFactory = ImageTagFactory.newInstance(ctx,
                        R.drawable.none);
                newsAdapter.imageTagFactory
                        .setErrorImageId(R.drawable.bg_btn_image);
                newsAdapter.imageTagFactory
                        .setDefaultImageResId(R.drawable.bg_btn_image);
            }
            ImageManager imageLoader = RalvaFenApplication.getImageLoader();
            // The image URL is FULL_BASE_PATH with the news photo path appended directly.
            ImageTag tag = newsAdapter.imageTagFactory.build(
                    RalvaFenApi.FULL_BASE_PATH + news.getPhoto(), ctx);
            image.setTag(tag);
            imageLoader.getLoader().load(image);

            sportName.setText(news.getSportName());
            publicationDate.setText(news.getPublDatePrintable());
            previewText.setText(Html.fromHtml(news.getName()));

            comments.setText(String.valueOf(news.getCommentsNum()));
            // The related count appears only when non-zero; GONE also frees its space.
            if (news.getNewsCount() != 0L) {
                related.setVisibility(View.VISIBLE);
                related.setText(String.valueOf(news.getNewsCount()));
            } else {
                related.setVisibility(View.GONE);
            }

            // Both branches set visibility explicitly, because a recycled row keeps whatever state
            // its previous item left.
            if (news.getVideoIcon()) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            if (news.getPhotoIcon()) {
                photoIcon.setVisibility(View.VISIBLE);
            } else {
                photoIcon.setVisibility(View.GONE);
            }

            // The listener is replaced on every update, so a recycled row reports its current
            // position.
            this.getRecycledView().setOnClickListener(
                    new NewsItemClickListener(this, newsAdapter, position));
        }
    }
}
