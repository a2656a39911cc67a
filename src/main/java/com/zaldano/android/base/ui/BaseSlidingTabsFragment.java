/*
 * Builds a tabbed pager whose pages are child fragments described by a NavigationComponent array
 * kept in this fragment's arguments under ARG_COMPONENTS. newInstance stores the array, and
 * onCreate sizes the child cache from it, so the arguments must be set before onCreate runs.
 * onViewCreated attaches MyPagerAdapter to the pager and binds the tab strip to it. The adapter
 * asks getFragmentByIndex for each page, which builds each child once from the component's class
 * and arguments. Tab titles come only from children that implement WindowTitleSetter.
 */
package com.zaldano.android.base.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.zaldano.android.base.R$id;
import com.zaldano.android.base.R$layout;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationComponent;
import com.zaldano.android.base.title.WindowTitleSetter;

import unnamed.SlidingTabsNavigatorManager;

/**
 * With the help of {@link #newInstance(com.zaldano.android.base.navigator.NavigationComponent[])}, you can easily create
 * a fragment that shows one child fragment per {@link NavigationComponent} as the pages of a tabbed pager.
 * Child fragments are created lazily in {@link #getFragmentByIndex(int)} and kept for later use.
 */
public class BaseSlidingTabsFragment extends BaseFragment {

    public BaseSlidingTabsFragment() {
        // The constructor picks the default layout, and onCreateView inflates whatever id the
        // field holds at that time, so a subclass can set its own id in its constructor.
        mContentLayoutId = R$layout.fragment_sliding_tabs;
    }

    public static final String ARG_COMPONENTS = "fragments";

    public static Bundle createArguments(NavigationComponent[] argTabs) {
        Bundle arg = new Bundle();
        // A null array is stored as null, and getArgFragmentsCount then throws when onCreate reads
        // its length.
        arg.putParcelableArray(ARG_COMPONENTS, argTabs);
        return arg;
    }

    public static BaseSlidingTabsFragment newInstance(NavigationComponent[] argTabs) {
        BaseSlidingTabsFragment mFragment = new BaseSlidingTabsFragment();
        mFragment.setArguments(createArguments(argTabs));
        return mFragment;
    }

    protected BaseSlidingTabsFragment.ViewHolder h;
    protected int mContentLayoutId;

    /**
     * Holds one slot per component, indexed like the pager positions; a null slot means that child
     * has not been created yet.
     */
    private BaseFragment[] fragmentCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array length fixes the page count for this instance, for example three components
        // give slots 0 to 2.
        fragmentCache = new BaseFragment[getArgFragmentsCount()];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mContentLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        h = new BaseSlidingTabsFragment.ViewHolder(view);
        h.pager.setAdapter(new BaseSlidingTabsFragment.MyPagerAdapter(this, getFragmentManager()));
        // Bound after the adapter is set, because the strip reads the page count and titles from
        // the pager's adapter.
        h.strip.setViewPager(h.pager);
    }

    public BaseFragment getFragmentByIndex(int index) {
        // Creates the child only on first request; for example, the first call for index 1 fills
        // slot 1, and later calls return that same instance. An index outside the component array
        // throws.
        BaseFragment fragment = fragmentCache[index];
        if (fragment == null) {
            fragmentCache[index] = createFragmentByIndex(index);
        }
        return fragmentCache[index];
    }

    public BaseFragment createFragmentByIndex(int index) {
        Bundle args = getArgFragmentBundle(index);
        BaseFragment fragment;
        // Components without arguments are instantiated without a bundle. The cast throws if the
        // component class is not a BaseFragment.
        if (args == null) {
            fragment = (BaseFragment) Fragment.instantiate(getBaseActivity(), getArgFragmentClass(index).getName());
        } else {
            fragment = (BaseFragment) Fragment.instantiate(getBaseActivity(), getArgFragmentClass(index).getName(), args);
        }
        return fragment;
    }

    public Class<?> getArgFragmentClass(int index) {
        // Reads the array from the arguments on every call rather than keeping a copy.
        Parcelable[] components = getArguments().getParcelableArray(ARG_COMPONENTS);
        return ((NavigationComponent) components[index]).getComponentClazz();
    }

    public Bundle getArgFragmentBundle(int index) {
        Parcelable[] components = getArguments().getParcelableArray(ARG_COMPONENTS);
        return ((NavigationComponent) components[index]).getComponentArguments();
    }

    public int getArgFragmentsCount() {
        return getArguments().getParcelableArray(ARG_COMPONENTS).length;
    }

    public int getSelectedPageIndex() {
        // Falls back to page 0 when the layout has no view with the pager id.
        return h.pager == null ? 0 : h.pager.getCurrentItem();
    }

    /**
     * Just to change the {@link com.zaldano.android.base.navigator.LocalComponentNavigatorManager} of this fragment
     */
    @Override
    public LocalComponentNavigatorManager createLocalComponentNavigatorManager(BaseActivity activity) {
        return new SlidingTabsNavigatorManager(this, activity);
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter
    {
        final BaseSlidingTabsFragment slidingTabsFragment;

        public MyPagerAdapter(final BaseSlidingTabsFragment slidingTabsFragment, final FragmentManager fm)
        {
            super(fm);
            this.slidingTabsFragment = slidingTabsFragment;
        }

        @Override
        public int getCount()
        {
            return slidingTabsFragment.getArgFragmentsCount();
        }

        @Override
        public Fragment getItem(final int position)
        {
            return slidingTabsFragment.getFragmentByIndex(position);
        }

        @Override
        public CharSequence getPageTitle(final int position)
        {
            // Calls getFragmentByIndex, so asking for a title can create the child. Children that
            // are not WindowTitleSetters get an empty title.
            return slidingTabsFragment.getFragmentByIndex(position) instanceof WindowTitleSetter ? (((WindowTitleSetter)slidingTabsFragment.getFragmentByIndex(position)).getWindowTitle(slidingTabsFragment.getBaseActivity())).getCharSequenceFromContext(slidingTabsFragment.getBaseActivity())
                    : "";
        }
    }

    /**
     * Each field is null when the inflated layout lacks a view with that id.
     */
    public static class ViewHolder
    {
        public PagerSlidingTabStrip strip;
        public ViewPager pager;

        public ViewHolder(final View root)
        {
            strip = (PagerSlidingTabStrip)root.findViewById(R$id.tabs_strip);
            pager = (ViewPager)root.findViewById(R$id.tabs_pager);
        }
    }
}
