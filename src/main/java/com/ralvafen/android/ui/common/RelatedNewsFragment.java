/*
 * Shows a list of news related to one news id, read from the local database when the views are set
 * up. The constructor registers RelatedNewsFragmentHolderExt. Its createViewHolder wraps the root
 * view in a ViewHolder, and its initView passes that holder to setupViews. setupViews turns off
 * pull-to-refresh, builds the adapter through setupRelatedNewsAdapter, attaches it to the list and
 * installs the item click listener. The adapter field is shared by the fragment and the extension,
 * and onPanelOpened uses it to refresh the list once per created view.
 */
package com.ralvafen.android.ui.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import java.util.List;
import unnamed.RelatedNewsItemClickListener;

public class RelatedNewsFragment extends ExtendableFragment {

    RelatedNewsAdapter adapter;
    private static final String TAG = RelatedNewsFragment.class.getSimpleName();
    private boolean panelNotified = false;
    /**
     * Key under which createArguments stores the news id and getNewsId reads it back.
     */
    public static final String ARGUMENT_NEWS_ID = "ARGUMENT_VIDEO_ID";

    protected RelatedNewsFragment.RelatedNewsFragmentHolderExt holderExtension = new RelatedNewsFragment.RelatedNewsFragmentHolderExt(this);

    public RelatedNewsFragment() {
        // One extension per instance; it creates the view holder and wires the list for this
        // fragment.
        registerExtension(holderExtension);
    }

    public static RelatedNewsFragment newInstance() {
        RelatedNewsFragment instance = new RelatedNewsFragment();
        return instance;
    }

    /**
     * Bundle meant for setArguments; newInstance does not set any arguments itself.
     */
    public static Bundle createArguments(long newsId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_NEWS_ID, newsId);
        return bundle;
    }

    private long getNewsId() {
        // Arguments built by createArguments must be set before this runs: getArguments() returns
        // null otherwise and this line throws, and a bundle without the key yields 0.
        return getArguments().getLong(ARGUMENT_NEWS_ID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reset with each new view, so the next onPanelOpened refreshes the newly built list
        // again.
        panelNotified = false;

        View root = inflater.inflate(R.layout.fragment_related_news, container, false);
        return root;
    }

    public RelatedNewsAdapter setupRelatedNewsAdapter() {

        // Database read on the calling thread, keyed by the id from the fragment arguments.
        List<RelatedNewsData_> relatedNewsDataList = RalvaFenDBUtils.getRelatedNews(getActivity(), getNewsId());

        adapter = new RelatedNewsAdapter(relatedNewsDataList);
        return adapter;
    }

    public void onPanelOpened() {

        // Only the first call after onCreateView refreshes the list; later calls do nothing until
        // a new view is created.
        if (!panelNotified) {
            panelNotified = true;
            // The panel can open before setupViews has built the adapter, in which case there is
            // nothing to refresh.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public static class RelatedNewsFragmentHolderExt extends ViewHolderFragmentExtension {

        public final RelatedNewsFragment fragment;

        RelatedNewsFragmentHolderExt(RelatedNewsFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public Object createViewHolder(View v) {
            return createHolder(v);
        }

        @Override
        public void initView(Object viewHolder, Bundle savedInstanceState) {
            setupViews((RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder) viewHolder, savedInstanceState);
        }

        public RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder createHolder(View view) {
            RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder holder = new RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder(this, view);
            return holder;
        }

        public void setupViews(RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder viewHolder, Bundle savedInstanceState) {
            ((RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout.setEnabled(false);

            // Rebuilt on every setupViews, replacing any earlier adapter; the list is attached to
            // it on the next line.
            fragment.adapter = fragment.setupRelatedNewsAdapter();

            ((RelatedNewsFragment.RelatedNewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews.setAdapter(fragment.adapter);

            // The listener receives this extension rather than the fragment, and it is installed
            // only after the adapter exists.
            fragment.adapter.setOnClickAtItemListener(new RelatedNewsItemClickListener(this));
        }

        public static class ViewHolder {

            final RelatedNewsFragment.RelatedNewsFragmentHolderExt extension;

            public ListView listNews;
            public SwipeRefreshLayout refreshLayout;

            public ViewHolder(RelatedNewsFragment.RelatedNewsFragmentHolderExt ext, View view) {
                this.extension = ext;

                // fragment_related_news must contain a ListView with the platform id
                // android.R.id.list and a SwipeRefreshLayout with swipe_refresh_layout, since
                // setupViews uses both.
                listNews = (ListView) view.findViewById(android.R.id.list);
                refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            }

        }
    }
}
