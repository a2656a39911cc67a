/*
 * Feeds a list of mixed search results (news items, blog posts and videos) into one adapter.
 * getItemViewType picks a view type from the item's class, and createViewHolder turns that type
 * into one of three nested holders. Each holder inflates its card, caches its child views, and
 * then fills them on every update. The holders share the adapter's lazily created image tag
 * factory, and each one gives the row a click listener built from itself, the adapter and the
 * position. The query text is only stored here and is exposed through static accessors.
 */
package com.ralvafen.android.ui.search;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.base.BaseDataItem;

import java.util.List;

import unnamed.SearchBlogClickListener;
import unnamed.SearchEmptyHolder;
import unnamed.SearchNewsClickListener;
import unnamed.SearchResultsFilter;
import unnamed.SearchVideoClickListener;

public class SearchAdapter extends ListOfFooAdapter<BaseDataItem> implements Filterable{

    private Context context;
    private CharSequence queryText;

    // Static accessors used by the search helpers that live outside this package
    public static CharSequence getQueryText(SearchAdapter adapter) {
        return adapter.queryText;
    }

    /**
     * Returns the value it was given, so a caller can assign the query and use it in one
     * expression.
     */
    public static CharSequence setQueryText(SearchAdapter adapter, CharSequence queryText) {
        adapter.queryText = queryText;
        return queryText;
    }

    /**
     * The three dispatch methods are identical: each forwards the clicked view, the source adapter
     * and the position to this adapter's invokeOnClickAtItemListener.
     */
    public static void dispatchBlogClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    public static Context getContext(SearchAdapter adapter) {
        return adapter.context;
    }

    public static void dispatchNewsClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    public static void dispatchVideoClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    /**
     * Does the same as the two-argument form and also stores the query; with the two-argument form
     * queryText stays null until setQueryText is called.
     */
    public SearchAdapter(List<BaseDataItem> items, Context context, CharSequence queryText) {
        this(items, context);
        this.queryText = queryText;
    }

    public SearchAdapter(List<BaseDataItem> items, Context context) {
        super(items);
        this.context = context;
    }


    /**
     * Disables every row while the list is empty, so a row drawn for the empty state cannot be
     * clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isEmpty();
    }

    @Override
    public long getActualItemId(BaseDataItem item) {
        return item.getId();
    }

    /**
     * Kept consistent with isEnabled: with results every row is enabled, and without results none
     * is.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    /**
     * Maps the types from getItemViewType to holders: 0 is the empty-state holder, which gets a
     * reference to this adapter; 1 is news, 2 is blog and 3 is video.
     */
    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int holderType) {
        AbsListViewHolder<?> viewHolder = null;
        switch (holderType) {
            case 0:
                viewHolder = new SearchEmptyHolder(this);
                break;
            case 1:
                viewHolder = new SearchAdapter.NewsHolder();
                break;
            case 2:
                viewHolder = new SearchAdapter.BlogHolder();
                break;
            case 3:
                viewHolder = new SearchAdapter.VideoHolder();
                break;
        }
        return viewHolder;
    }

    /**
     * Must cover the types 0 through 3 that getItemViewType hands out for rows, because the list
     * view keeps a separate recycling pool per type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Emptiness is checked first so getItem is never asked for a row when there are no items.
     * Otherwise the item's class decides: a Blog at position 4, for example, gives type 2 and is
     * drawn by BlogHolder.
     */
    @Override
    public int getItemViewType(int position) {
         return isEmpty() ? 0 : getItem(position) instanceof News ?
                 1 : getItem(position) instanceof Blog ?
                 2 : getItem(position) instanceof Video ? 3 : -1;
    }

    /**
     * Shared by all holders of this adapter. Whichever holder updates first creates it, using that
     * row's context, and every later update reuses it.
     */
    ImageTagFactory imageTagFactory;

    /**
     * Returns a new SearchResultsFilter bound to this adapter on each call.
     */
    @Override
    public Filter getFilter() {
        return new SearchResultsFilter(this);
    }

    /**
     * Draws a blog post on the same card layout the news rows use, showing the author's photo, and
     * hides the related-news counter that news rows fill.
     */
    public static class BlogHolder extends AbsListViewHolder<SearchAdapter> {

        public ImageView image;
        public TextView sportName;
        public TextView publicationDate;
        public TextView previewText;
        public TextView videoIcon;
        public TextView comments;
        public TextView related;
        public TextView photoIcon;

        @Override
        public View createView(SearchAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.card_layout, parent);
        }

        /**
         * Caches the card's child views in the fields that updateView writes to.
         */
        @Override
        public void bindView(SearchAdapter adapter){
            image = (ImageView) findViewById(R.id.card_image);
            sportName = (TextView) findViewById(R.id.sport_name);
            publicationDate = (TextView) findViewById(R.id.publication_date);
            previewText = (TextView) findViewById(R.id.preview_text);
            comments = (TextView) findViewById(R.id.comments_amount);
            related = (TextView) findViewById(R.id.related_news);
            videoIcon = (TextView) findViewById(R.id.video_icon);
            photoIcon = (TextView) findViewById(R.id.photo_icon);
        }

        /**
         * Relies on getItemViewType sending only Blog items to this holder; the cast fails for any
         * other item class.
         */
        @Override
        public void updateView(SearchAdapter adapter, int position) {
            Blog blog = (Blog) adapter.getItem(position);

            Context context = getRecycledView().getContext();

            RalvaFenApplication.from(context);

            // Both the error image and the default image are the launcher icon, so a photo that is
            // missing or fails to load shows that icon.
            if (adapter.imageTagFactory == null) {
                adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_launcher);
                adapter.imageTagFactory.setErrorImageId(R.drawable.ic_launcher);
                adapter.imageTagFactory.setDefaultImageResId(R.drawable.ic_launcher);
            }
            ImageManager imageLoader = RalvaFenApplication.getImageLoader();
            // Only the author's photo is shown; without an author no image request is made and the
            // image view is reset to the placeholder.
            if (blog.getAuthor() != null) {
                // The item's photo path is appended to the API base path to form the address the
                // loader fetches.
                ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + blog.getAuthor().getPhoto(), context);
                image.setTag(tag);
                imageLoader.getLoader().load(image);
            } else {
                // A tag is still set here so a recycled view no longer carries the previous row's
                // tag.
                image.setTag(adapter.imageTagFactory.build(null, context));
                image.setImageResource(R.drawable.ic_launcher);
            }

            sportName.setText(blog.getSportName());
            publicationDate.setText(blog.getPublDatePrintable());
            previewText.setText(Html.fromHtml(blog.getName()));
            // The count goes through String.valueOf because TextView.setText with an int would
            // treat it as a string resource id.
            comments.setText(String.valueOf(blog.getCommentsNum()));

            // Both branches set visibility because the view is recycled; without the else, a GONE
            // left by an earlier row would persist.
            if (blog.getVideoIcon()) {
                videoIcon.setVisibility(View.VISIBLE);
            }
            else {
                videoIcon.setVisibility(View.GONE);
            }

            if (blog.getPhotoIcon()) {
                photoIcon.setVisibility(View.VISIBLE);
            }
            else {
                photoIcon.setVisibility(View.GONE);
            }

            // Blog rows never show the related counter, so it is always hidden on the shared
            // layout.
            related.setVisibility(View.GONE);

            // A new listener holding the current position replaces the one left by the row this
            // view showed before.
            getRecycledView().setOnClickListener(new SearchBlogClickListener(this, adapter, position));

        }

        /**
         * Returns true: updateView rewrites every cached view and the click listener, so the card
         * can be reused for another position.
         */
        public boolean isHolderRecyclable() {
            return true;
        }
    }

    /**
     * Draws a news item on the shared card layout. Unlike blog rows, it always loads the item's
     * own photo and shows the related-news counter when the count is non-zero.
     */
    public static class NewsHolder extends AbsListViewHolder<SearchAdapter> {

        public ImageView image;
        public TextView sportName;
        public TextView publicationDate;
        public TextView previewText;
        public TextView videoIcon;
        public TextView comments;
        public TextView related;
        public TextView photoIcon;

        @Override
        public View createView(SearchAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.card_layout, parent);
        }

        @Override
        public void bindView(SearchAdapter adapter){
            image = (ImageView) findViewById(R.id.card_image);
            sportName = (TextView) findViewById(R.id.sport_name);
            publicationDate = (TextView) findViewById(R.id.publication_date);
            previewText = (TextView) findViewById(R.id.preview_text);
            comments = (TextView) findViewById(R.id.comments_amount);
            related = (TextView) findViewById(R.id.related_news);
            videoIcon = (TextView) findViewById(R.id.video_icon);
            photoIcon = (TextView) findViewById(R.id.photo_icon);
        }

        @Override
        public void updateView(SearchAdapter adapter, int position) {
            // Only News items reach this cast, by the same type mapping as the other holders.
            News news = (News) adapter.getItem(position);

            Context context = getRecycledView().getContext();

            RalvaFenApplication.from(context);

            // Uses the same lazy factory set-up as the other holders; whichever holder runs first
            // creates the factory.
            if (adapter.imageTagFactory == null) {
                adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_launcher);
                adapter.imageTagFactory.setErrorImageId(R.drawable.ic_launcher);
                adapter.imageTagFactory.setDefaultImageResId(R.drawable.ic_launcher);
            }
            ImageManager imageLoader = RalvaFenApplication.getImageLoader();
            ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + news.getPhoto(), context);
            image.setTag(tag);
            imageLoader.getLoader().load(image);

            sportName.setText(news.getSportName());
            publicationDate.setText(news.getPublDatePrintable());
            previewText.setText(Html.fromHtml(news.getName()));
            comments.setText(String.valueOf(news.getCommentsNum()));

            // A count of 3 shows "3" in the counter; a count of 0 hides the counter instead of
            // printing zero.
            if(news.getNewsCount()!=0){
                related.setVisibility(View.VISIBLE);
                related.setText(String.valueOf(news.getNewsCount()));
            }else{
                related.setVisibility(View.GONE);
            }

            if (news.getVideoIcon()) {
                videoIcon.setVisibility(View.VISIBLE);
            }
            else {
                videoIcon.setVisibility(View.GONE);
            }

            if (news.getPhotoIcon()) {
                photoIcon.setVisibility(View.VISIBLE);
            }
            else {
                photoIcon.setVisibility(View.GONE);
            }

            // The listener is replaced on each update so a click reports this row's position, not
            // the position of an earlier row.
            getRecycledView().setOnClickListener(new SearchNewsClickListener(this, adapter, position));
        }

        public boolean isHolderRecyclable() {
            return true;
        }
    }

    /**
     * Draws a video on its own layout, whose views use video_-prefixed ids, and has no related or
     * photo indicators.
     */
    public static class VideoHolder extends AbsListViewHolder<SearchAdapter> {

        public ImageView image;
        public TextView videoIcon;
        public TextView sportName;
        public TextView previewText;
        public TextView publicationDate;
        public TextView comments;

        @Override
        public View createView(SearchAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.search_video_card_layout, parent);
        }

        @Override
        public void bindView(SearchAdapter adapter){
            image = (ImageView) findViewById(R.id.video_card_image);
            sportName = (TextView) findViewById(R.id.video_sport_name);
            publicationDate = (TextView) findViewById(R.id.video_publication_date);
            previewText = (TextView) findViewById(R.id.video_preview_text);
            comments = (TextView) findViewById(R.id.video_comments_amount);
            videoIcon = (TextView) findViewById(R.id.video_card_icon);
        }

        @Override
        public void updateView(SearchAdapter adapter, int position) {
            // Only Video items reach this cast.
            Video video = (Video) adapter.getItem(position);

            Context context = getRecycledView().getContext();

            RalvaFenApplication.from(context);

            if (adapter.imageTagFactory == null) {
                adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_launcher);
                adapter.imageTagFactory.setErrorImageId(R.drawable.ic_launcher);
                adapter.imageTagFactory.setDefaultImageResId(R.drawable.ic_launcher);
            }
            ImageManager imageLoader = RalvaFenApplication.getImageLoader();
            ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + video.getPhoto(), context);
            image.setTag(tag);
            imageLoader.getLoader().load(image);

            sportName.setText(video.getSportName());
            publicationDate.setText(video.getPablDatePrintable());
            previewText.setText(Html.fromHtml(video.getName()));
            comments.setText(String.valueOf(video.getCommentsNum()));

            // Every row this holder draws is a video, so the icon is always made visible.
            videoIcon.setVisibility(View.VISIBLE);
            getRecycledView().setOnClickListener(new SearchVideoClickListener(this, adapter, position));
        }

        /**
         * Returns true, since updateView rewrites every cached view and the listener.
         */
        public boolean isHolderRecyclable() {
            return true;
        }
    }
}
