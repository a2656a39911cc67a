/*
 * Base for list screens where the user picks one entry and the screen closes, returning the chosen
 * id to the calling activity. Subclasses supply the adapter through setupAdapter, finish view
 * setup in postInitView, and clear the selection in onResetSelectedId, which the reset menu item
 * triggers. The registered SelectIDFragmentHolderExt wraps the inflated generic list layout in a
 * ViewHolder. Its initView creates the adapter, sets the list's item click listener and then hands
 * the list to postInitView. finishWithID ends the flow by setting an OK result carrying the id
 * under SELECTED_ID.
 */
package com.ralvafen.android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import unnamed.SelectIDItemClickListener;

public abstract class SelectIDFragment<A extends ListOfFooAdapter> extends ExtendableFragment implements ListOfFooAdapter.OnClickAtItemListener, Tagged {

    /**
     * Taken from this base class, so every subclass returns the same tag, "SelectIDFragment", from
     * getObjectTag.
     */
    private static final String TAG = SelectIDFragment.class.getSimpleName();

    /**
     * Intent extra key under which finishWithID stores the chosen id; the caller reads the result
     * with this key.
     */
    public static final String SELECTED_ID = "selectedid";
    protected long selectedId;

    protected SelectIDFragment.SelectIDFragmentHolderExt holderExtension = new SelectIDFragment.SelectIDFragmentHolderExt(this);
    /**
     * Created at most once by getAdapter and kept for the fragment's lifetime, so later view
     * setups reuse the same adapter.
     */
    public A mAdapter;

    public SelectIDFragment() {
        registerExtension(holderExtension);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without this flag the fragment's onCreateOptionsMenu is not called and the reset action
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_seletable, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The reset action is consumed here; any other item falls through to the base class so the
        // activity or other fragments can handle it.
        if (item.getItemId() == R.id.action_reset_selected) {
            onResetSelectedId();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public String getObjectTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_generic_list, container, false);
    }

    protected A getAdapter() {
        if (mAdapter == null) {
            // The first call builds the adapter through the subclass; later calls return that same
            // instance even if setupAdapter would now give different data.
            mAdapter = setupAdapter();
        }
        return mAdapter;
    }

    public abstract A setupAdapter();

    protected abstract void postInitView(ListView list, Bundle savedInstanceState);

    public void finishWithID(long id) {
        Intent i = new Intent();
        i.putExtra(SELECTED_ID, id);
        // Needs the fragment to be attached, because getActivity() is null otherwise; the activity
        // finishes right after the result is set.
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    protected abstract void onResetSelectedId();

    public static class SelectIDFragmentHolderExt extends ViewHolderFragmentExtension {

        public final SelectIDFragment fragment;

        protected SelectIDFragmentHolderExt(SelectIDFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public void initView(Object viewHolder, Bundle savedInstanceState) {
            initView((SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder) viewHolder, savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder createViewHolder(View v) {
            return new SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder(this, v);
        }

        public void initView(SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder viewHolder, Bundle savedInstanceState) {
            // The adapter is created here but not attached to the list.
            fragment.mAdapter = fragment.getAdapter();

            ((SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder) getViewHolder()).listData.setOnItemClickListener(new SelectIDItemClickListener(this));
            // Runs last, after the click listener is set, so the subclass gets a wired list and
            // can restore state from savedInstanceState.
            fragment.postInitView(((SelectIDFragment.SelectIDFragmentHolderExt.ViewHolder) getViewHolder()).listData, savedInstanceState);
        }

        public static class ViewHolder {

            final SelectIDFragment.SelectIDFragmentHolderExt extension;
            public ListView listData;

            public ViewHolder(SelectIDFragment.SelectIDFragmentHolderExt ext, View view)
            {
                this.extension = ext;
                // fragment_generic_list must contain a ListView with the platform id
                // android.R.id.list.
                listData = (ListView) view.findViewById(android.R.id.list);
            }
        }
    }
}
