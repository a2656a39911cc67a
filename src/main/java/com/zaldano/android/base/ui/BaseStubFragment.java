/*
 * Displays an optional TextResource in a single text view and reports the same text as the window
 * title. The text travels through the fragment arguments under ARG_TEXT. A null text gives null
 * arguments, and getArgText then returns null.
 */
package com.zaldano.android.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldano.android.base.R$layout;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.title.WindowTitleSetter;
import com.zaldano.android.base.utils.TextResource;

import unnamed.StubNavigatorManager;

/**
 * Simply displays a stub text on screen.
 */
public class BaseStubFragment extends BaseFragment implements WindowTitleSetter {
    public BaseStubFragment() {
        mContentLayoutId = R$layout.fragment_stub;
    }

    public static final String ARG_TEXT = "t";

    public static Bundle createArguments(TextResource text) {
        // A null text leaves the arguments null rather than an empty bundle, which is why
        // getArgText checks for null arguments.
        Bundle arg = null;
        if (text!=null) {
            arg = new Bundle();
            arg.putParcelable(ARG_TEXT, text);
        }
        return arg;
    }

    public static BaseStubFragment newInstance(TextResource text) {
        BaseStubFragment mFragment = new BaseStubFragment();
        mFragment.setArguments(createArguments(text));
        return mFragment;
    }

    protected BaseStubFragment.ViewHolder h;
    protected int mContentLayoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mContentLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        h = new BaseStubFragment.ViewHolder(view);
        // The text is written only on first creation, when no saved state is passed in.
        if (savedInstanceState==null) {
            TextResource.setText(h.tvText, getArgText());
        }
    }

    /**
     * Returns null when the fragment was created with a null text, since its arguments are then null.
     */
    public TextResource getArgText() {
        Bundle args = getArguments();
        return args==null ? null : args.<TextResource>getParcelable(ARG_TEXT);
    }

    @Override
    public TextResource getWindowTitle(Context context) {
        // The title is the same resource as the displayed text, so it is null whenever the text is
        // null.
        return getArgText();
    }

    /**
     * Just to change the {@link com.zaldano.android.base.navigator.LocalComponentNavigatorManager} of this fragment
     */
    @Override
    public LocalComponentNavigatorManager createLocalComponentNavigatorManager(BaseActivity activity) {
        return new StubNavigatorManager(this, activity);
    }

    public static class ViewHolder
    {
        public TextView tvText;

        public ViewHolder(final View root)
        {
            // The layout in mContentLayoutId must contain a TextView with the platform id text1,
            // or tvText stays null.
            tvText = (TextView)root.findViewById(android.R.id.text1);
        }
    }
}
