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
import com.ralvafen.android.adapters.ListOfFooAdapter$OnClickAtItemListener;
import com.ralvafen.android.ui.base.Tagged;

/**
 * Base for list screens that pick an item and return its id to the calling activity. Subclasses
 * supply the adapter, list setup and reset action.
 */
public abstract class SelectIDFragment<A extends ListOfFooAdapter> extends ExtendableFragment implements ListOfFooAdapter$OnClickAtItemListener, Tagged {

    private static final String TAG = SelectIDFragment.class.getSimpleName();

    /**
     * Intent extra key under which finishWithID returns the chosen id.
     */
    public static final String SELECTED_ID = "selectedid";
    protected long selectedId;

    protected SelectIDFragment$SelectIDFragmentHolderExt holderExtension = new SelectIDFragment$SelectIDFragmentHolderExt(this);
    public A mAdapter;

    public SelectIDFragment() {
        registerExtension(holderExtension);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without this the reset action from fragment_seletable would not be shown.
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
        // The reset item is handled here; all other items go to the superclass.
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

        View root = inflater.inflate(R.layout.fragment_generic_list, container, false);

        return root;
    }

    /**
     * setupAdapter runs only while mAdapter is null; later calls return the same instance.
     */
    protected A getAdapter() {
        if (mAdapter == null) {
            mAdapter = setupAdapter();
        }
        return mAdapter;
    }

    public abstract A setupAdapter();

    /**
     * Receives the list after the adapter exists and the item click listener is set.
     */
    public abstract void postInitView(ListView list, Bundle savedInstanceState);

    /**
     * Needs an attached fragment, since getActivity() is used to set RESULT_OK and finish.
     */
    public void finishWithID(long id) {
        Intent i = new Intent();
        i.putExtra(SELECTED_ID, id);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * Run when the reset menu item is picked.
     */
    public abstract void onResetSelectedId();
}
