package com.ralvafen.android.ui.search;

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
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.News;

import unnamed.SearchNewsClickListener;

/**
 * Card row for a News result; it shares card_layout with blog rows.
 */
public class SearchAdapter$NewsHolder extends AbsListViewHolder<SearchAdapter> {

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
        // The cast depends on getItemViewType sending only News items to type 1.
        News news = (News) adapter.getItem(position);

        Context context = getRecycledView().getContext();

        RalvaFenApplication.from(context);

        // Created on first bind and then reused through the adapter by every holder.
        if (adapter.imageTagFactory == null) {
            adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.ic_launcher);
            adapter.imageTagFactory.setErrorImageId(R.drawable.ic_launcher);
            adapter.imageTagFactory.setDefaultImageResId(R.drawable.ic_launcher);
        }
        ImageManager imageLoader = RalvaFenApplication.getImageLoader();
        // The stored photo path is relative and is appended to the API base path.
        ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + news.getPhoto(), context);
        // The tag goes on before the load call, because the loader reads the request from the
        // view's tag.
        image.setTag(tag);
        imageLoader.getLoader().load(image);

        sportName.setText(news.getSportName());
        publicationDate.setText(news.getPublDatePrintable());
        previewText.setText(Html.fromHtml(news.getName()));
        comments.setText(String.valueOf(news.getCommentsNum()));

        // The related count is shown only when it is non-zero; both branches set visibility so
        // recycled rows don't keep an old state.
        if(news.getNewsCount()!=0){
            related.setVisibility(View.VISIBLE);
            related.setText(String.valueOf(news.getNewsCount()));
        }else{
            related.setVisibility(View.GONE);
        }

        // Both branches set visibility because a recycled card may still show the previous item's
        // icon.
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

        // The listener is replaced on every update so its position matches the item now shown.
        getRecycledView().setOnClickListener(new SearchNewsClickListener(this, adapter, position));
    }

    public boolean isHolderRecyclable() {
        return true;
    }
}
