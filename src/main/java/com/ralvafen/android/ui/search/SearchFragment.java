/*
 * Shows search results for a query string in a list, with an autocomplete field in the action bar
 * that offers matching tokens. The constructor registers a view-holder extension, an events
 * extension and a screen-tracking extension. The holder extension builds the list's view holder,
 * restores the query from saved state and installs a results adapter filled through
 * RalvaFenDBUtils. Later, onCreateOptionsMenu finds the autocomplete field inside the expanded
 * search action view, stores it in that same view holder, and attaches the token adapter and the
 * text, item-click and editor listeners. The query string is the shared state: it drives both
 * lookups and is saved under one bundle key.
 */
package com.ralvafen.android.ui.search;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.keyboard.KeyboardUtils;

import java.util.List;

import unnamed.SearchEditorActionListener;
import unnamed.SearchFragmentTextWatcher;
import unnamed.SearchItemClickHandler;
import unnamed.SearchItemClickListener;
import unnamed.SearchVideosEventsExtension;

public class SearchFragment extends ExtendableFragment implements Tagged {

    private static final String TAG = SearchFragment.class.getSimpleName();

    // Static accessors used by the fragment's helpers
    public static SearchAdapter getSearchAdapter(SearchFragment fragment) {
        return fragment.searchAdapter;
    }

    /**
     * Returns its argument so a caller can set the query and use it in one expression.
     */
    public static String setQueryString(SearchFragment fragment, String queryString) {
        fragment.queryString = queryString;
        return queryString;
    }

    public static String getQueryString(SearchFragment fragment) {
        return fragment.queryString;
    }
    
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }
    
    @Override
    public String getObjectTag() {
        return TAG;
    }

    private EventsExtension eventsExtension;

    /**
     * Field initializers run before this body, so holderExtension is already built when it is
     * registered here, even though it is declared further down.
     */
    public SearchFragment() {
        eventsExtension = new SearchVideosEventsExtension(this, this);
        registerExtension(holderExtension);
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.gat_search_screen));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu, where the search field is set up, would not be
        // called.
        setHasOptionsMenu(true);
        // Keeps this instance, with its query string and adapters, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        // The action view is expanded at once so the search field is already open when the screen
        // appears.
        MenuItem searchItem = menu.findItem(R.id.action_search_view);
        searchItem.expandActionView();
        // Setting up the field needs the view holder from the holder extension; if the menu is
        // built before that holder exists, the field is left untouched.
        if (holderExtension != null
                && holderExtension.getViewHolder() != null
                && searchItem != null
                && searchItem.getActionView()!= null) {
            LogHelper.debug("TAG", searchItem.getActionView().getClass().toString());
            // Only direct children of the action view are searched, and if several of them are
            // AutoCompleteTextViews the last one is kept.
            if (searchItem.getActionView() instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) searchItem.getActionView();
                for (int i = 0; i< viewGroup.getChildCount(); i++) {
                    LogHelper.debug("TAG", viewGroup.getChildAt(i).getClass().toString());
                    if (viewGroup.getChildAt(i) instanceof AutoCompleteTextView) {
                        ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete = (AutoCompleteTextView) viewGroup.getChildAt(i);
                    }
                }
            }
            // The token adapter is filtered by the current query. The text is restored before the
            // text watcher is added, so restoring it does not fire the watcher.
            if (((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete != null) {
                // The field gets at least 60% of the screen width, for example 648 px on a screen
                // 1080 px wide.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.setMinimumWidth((int)(displayMetrics.widthPixels * 0.6));
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.setAdapter(setupTokenAdapter(queryString));
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.setText(queryString);
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.clearFocus();
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.addTextChangedListener(new SearchFragmentTextWatcher(this));
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.setOnItemClickListener(new SearchItemClickListener(this));
                ((SearchFragment.SearchFragmentHolderExt.ViewHolder) holderExtension.getViewHolder()).mAutoComplete.setOnEditorActionListener(new SearchEditorActionListener(this));
            }
        }
    }

    /**
     * Looks up items matching the current query and replaces the stored adapter, so
     * getSearchAdapter returns this new one; a listener set on the old adapter does not carry
     * over.
     */
    public SearchAdapter setupSearchAdapter() {
        List<BaseDataItem> data = RalvaFenDBUtils.searchByTokenValue(getActivity(), queryString);
        searchAdapter = new SearchAdapter(data, getActivity(), queryString);
        return searchAdapter;
    }

    /**
     * Loads the tokens matching filter and keeps the adapter in a field; the menu code passes the
     * current query as the filter.
     */
    public TokenAdapter setupTokenAdapter(String filter) {
        List<Token> data = RalvaFenDBUtils.getTokens(getActivity(), filter);
        tokenAdapter = new TokenAdapter(data, getActivity());
        return tokenAdapter;
    }

    /**
     * Read by both lookups and written through setQueryString.
     */
    private String queryString;
    private SearchAdapter searchAdapter;
    private TokenAdapter tokenAdapter;
    
    /**
     * Created in the field initializer so the constructor can register it.
     */
    public SearchFragment.SearchFragmentHolderExt holderExtension = new SearchFragment.SearchFragmentHolderExt(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one populateViews reads back.
        outState.putString("querystring", this.queryString);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that the search field may have opened once the screen leaves the
        // foreground.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Builds the fragment's view holder and fills it when the extension framework initializes the
     * view.
     */
    public static class SearchFragmentHolderExt extends ViewHolderFragmentExtension {

        public final SearchFragment fragment;

        SearchFragmentHolderExt(SearchFragment fragment) {
            this.fragment = fragment;
        }

        public SearchFragment.SearchFragmentHolderExt.ViewHolder newViewHolder(View view) {
            return new SearchFragment.SearchFragmentHolderExt.ViewHolder(this, view);
        }

        /**
         * The saved query is restored first because setupSearchAdapter queries with it, and the
         * click handler is set afterwards on the adapter just created. A saved bundle without the
         * key yields null, which replaces any retained query.
         */
        public void populateViews(SearchFragment.SearchFragmentHolderExt.ViewHolder holder, Bundle inState) {
            if (inState != null) {
                SearchFragment.setQueryString(fragment, inState.getString("querystring"));
            }
            ((SearchFragment.SearchFragmentHolderExt.ViewHolder) getViewHolder()).listData.setAdapter(fragment.setupSearchAdapter());
            SearchFragment.getSearchAdapter(fragment).setOnClickAtItemListener(new SearchItemClickHandler(this));
        }

        @Override
        public Object createViewHolder(View root) {
            return newViewHolder(root);
        }

        @Override
        public void initView(Object holder, Bundle inState) {
            populateViews((SearchFragment.SearchFragmentHolderExt.ViewHolder) holder, inState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * mAutoComplete is not looked up here; it stays null until onCreateOptionsMenu finds the
         * field in the action bar.
         */
        public static class ViewHolder {
            public ListView listData;
            public AutoCompleteTextView mAutoComplete;
            final SearchFragment.SearchFragmentHolderExt extension;

            public ViewHolder(SearchFragment.SearchFragmentHolderExt extension, View view) {
                this.extension = extension;
                listData = (ListView) view.findViewById(android.R.id.list);
            }
        }
    }
}
