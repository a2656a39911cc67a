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
import com.ralvafen.android.data.model.Video;

import unnamed.SearchVideoClickListener;

/**
 * Card row for a Video result, with its own layout and fewer fields than the news and blog cards.
 */
public class SearchAdapter$VideoHolder extends AbsListViewHolder<SearchAdapter> {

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
        image = (ImageView) findViewById(2131427591);
        sportName = (TextView) findViewById(2131427592);
        publicationDate = (TextView) findViewById(R.id.video_publication_date);
        previewText = (TextView) findViewById(R.id.video_preview_text);
        comments = (TextView) findViewById(2131427595);
        videoIcon = (TextView) findViewById(2131427594);
    }

    @Override
    public void updateView(SearchAdapter adapter, int position) {
        // The cast depends on getItemViewType sending only Video items to type 3.
        Video video = (Video) adapter.getItem(position);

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
        ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + video.getPhoto(), context);
        // The tag goes on before the load call, because the loader reads the request from the
        // view's tag.
        image.setTag(tag);
        imageLoader.getLoader().load(image);

        sportName.setText(video.getSportName());
        publicationDate.setText(video.getPablDatePrintable());
        previewText.setText(Html.fromHtml(video.getName()));
        comments.setText(String.valueOf(video.getCommentsNum()));

        // Every item in this holder is a video, so the icon is always shown.
        videoIcon.setVisibility(View.VISIBLE);
        // The listener is replaced on every update so its position matches the item now shown.
        getRecycledView().setOnClickListener(new SearchVideoClickListener(this, adapter, position));
    }

    public boolean isHolderRecyclable() {
        return true;
    }
}
