/*
 * Adapts a list of RelatedNewsData_ items into list rows, each showing a poster image and the
 * item's name. createViewHolder picks a holder for each view type. Each Holder inflates its row,
 * looks up its image and text views once, and then fills them from the item at its position on
 * every updateView. The adapter owns one ImageTagFactory that all Holders share, and rows count as
 * enabled only while the adapter holds data.
 */
package com.ralvafen.android.ui.common;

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
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;

import java.util.List;

import unnamed.RelatedNewsEmptyHolder;
import unnamed.RelatedNewsHolderClickListener;

public class RelatedNewsAdapter extends ListOfFooAdapter<RelatedNewsData_> {
    /**
     * Built by the first Holder.updateView that finds it null and reused for every later row, so
     * the placeholder and error image are set up once per adapter.
     */
    ImageTagFactory imageTagFactory;

    // Lets item click listeners outside this package reach the protected callback.
    public static void invokeItemClick(RelatedNewsAdapter adapter, View view, ListOfFooAdapter listAdapter, int position) {
        adapter.invokeOnClickAtItemListener(view, listAdapter, position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Gives the same answer for every position: while isEmpty() is true no row is clickable,
        // so the RelatedNewsEmptyHolder row cannot be selected.
        return !isEmpty();
    }

    @Override
    public long getActualItemId(RelatedNewsData_ item) {
        // Row ids come straight from the item's own id.
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        // View type 1 gets a RelatedNewsEmptyHolder; any other type value gets a normal news row
        // Holder.
        return i == 1 ? new RelatedNewsEmptyHolder(this) : new RelatedNewsAdapter.Holder();
    }

    public RelatedNewsAdapter(List<RelatedNewsData_> data){
        super(data);

    }

    public static class Holder extends AbsListViewHolder<RelatedNewsAdapter> {

        public ImageView image;
        public TextView relatedNewsPreviewText;


        @Override
        public View createView(RelatedNewsAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.fragment_related_news_list_item, parent);
        }

        @Override
        public void bindView(RelatedNewsAdapter adapter) {
            // Runs once per created view; updateView reuses these references on every rebind.
            image = (ImageView) findViewById(R.id.image);
            relatedNewsPreviewText = (TextView) findViewById(R.id.preview_text);
        }

        @Override
        public void updateView(RelatedNewsAdapter adapter, int position) {
            RelatedNewsData_ item = adapter.getItem(position);
            Context context = getRecycledView().getContext();
            RalvaFenApplication.from(context);


            //loading posters
            if (adapter.imageTagFactory == null) {
                // The same round-corner drawable is the default image here and the error image on
                // the next line.
                adapter.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.drawable_round_corners_poster);
                adapter.imageTagFactory.setErrorImageId(R.drawable.drawable_round_corners_poster);
            }
            ImageManager il = RalvaFenApplication.getImageLoader();

            // The item's photo value is appended to RalvaFenApi.FULL_BASE_PATH to form the address that
            // is loaded.
            ImageTag tag = adapter.imageTagFactory.build(RalvaFenApi.FULL_BASE_PATH + item.getPhoto(), context);
            image.setTag(tag);
            // The tag set just above tells the loader which address to fetch into this view, so it
            // must be in place before load is called.
            il.getLoader().load(image);
            relatedNewsPreviewText.setText(item.getName());


            // A new listener is attached on each bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            getRecycledView().setOnClickListener(new RelatedNewsHolderClickListener(this, adapter, position));
        }

        @Override
        public boolean isHolderRecyclable() {
            return true;
        }
    }
}
