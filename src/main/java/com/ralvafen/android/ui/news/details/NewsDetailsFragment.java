package com.ralvafen.android.ui.news.details;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.zaldano.android.base.navigator.NavigationAction;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.AndroidUtils;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.menu.ShareMenuAdapter;
import com.ralvafen.android.menu.SpinnerNavItem;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.common.RelatedNewsFragment;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

import java.util.ArrayList;

import unnamed.NewsDetailsEventHandler;
import unnamed.NewsSharingSpinnerListener;

/**
 * Detail screen for one news item. A sliding panel below the article hosts one child fragment at a
 * time, either comments or related news. The registered extensions do the view binding and event
 * handling.
 */
public class NewsDetailsFragment extends ExtendableFragment implements ActionBarTitleSetter, ChangeContentOnBackPressed, Tagged {
  
  public static final String ARGUMENT_NEWS_ID = "ARGUMENT_NEWS_ID";
  private static final String TAG = NewsDetailsFragment.class.getSimpleName();
  
  NewsDetails newsDetails;
  private BaseFragment currentFragment;
  private String panelFragmentTag = "PANEL_FRAGMENT";
  public NewsDetailsFragment$NewsFragmentHolderExt holderExtension = new NewsDetailsFragment$NewsFragmentHolderExt(this);
  EventsExtension eventsExtension = new NewsDetailsEventHandler(this, this);
  
  /**
   * These static accessors give other classes access to package-private and private state. The
   * fragment is always passed in explicitly.
   */
  public static NewsDetails getNewsDetails(NewsDetailsFragment fragment) {
    return fragment.newsDetails;
  }
  
  public static BaseFragment getCurrentFragment(NewsDetailsFragment fragment) {
    return fragment.currentFragment;
  }
  
  public static void openComments(NewsDetailsFragment fragment) {
    fragment.showComments();
  }
  
  public static void openRelatedNews(NewsDetailsFragment fragment) {
    fragment.showRelatedNews();
  }
  
  /**
   * Field initializers run before this body, so both extensions already exist when they are
   * registered.
   */
  public NewsDetailsFragment() {
    registerExtension(holderExtension);
    registerExtension(eventsExtension);
  }
  
  public static NewsDetailsFragment newInstance() {
    return new NewsDetailsFragment();
  }
  
  /**
   * getNewsId reads this key back. If the key is absent, Bundle.getLong returns 0.
   */
  public static Bundle createArguments(long id) {
    Bundle result = new Bundle();
    result.putLong(ARGUMENT_NEWS_ID, id);
    return result;
  }
  
  /**
   * orientation takes a Configuration.ORIENTATION_* value, not an ActivityInfo constant.
   * getScreenOrientation converts it.
   */
  public static Bundle createArguments(long id, int orientation) {
    Bundle result = createArguments(id);
    result.putInt("orientation", orientation);
    return result;
  }
  
  /**
   * Turns the requested orientation into a sensor-based lock. For example, ORIENTATION_LANDSCAPE
   * maps to SENSOR_LANDSCAPE, which allows either landscape direction. A missing key counts as
   * portrait. Any other value leaves the orientation unspecified. The arguments must have been
   * set, because getArguments() is dereferenced.
   */
  final int getScreenOrientation() {
    int orientation = getArguments().getInt("orientation", Configuration.ORIENTATION_PORTRAIT);
    switch (orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
      case Configuration.ORIENTATION_LANDSCAPE:
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
      default:
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
  }
  
  /**
   * Returns 0 when the arguments were built without an id.
   */
  final long getNewsId() {
    return getArguments().getLong(ARGUMENT_NEWS_ID);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu is never invoked and the share spinner never appears.
    setHasOptionsMenu(true);
  }
  
  @Override
  public String getObjectTag() {
    return TAG;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.news_fullscreen_fragment, container, false);
  }
  
  /**
   * Replaces whatever is in the panel container, always under the same tag, so at most one panel
   * fragment is attached. currentFragment records it for the duplicate checks in showComments and
   * showRelatedNews. The commit is asynchronous.
   */
  @SuppressWarnings("deprecation")
  private void showFragment(Class<?> fragmentClass, Bundle args) {
    if (args == null) {
      currentFragment = (BaseFragment) Fragment.instantiate(getActivity(), fragmentClass.getName());
    } else {
      currentFragment = (BaseFragment) Fragment.instantiate(getActivity(), fragmentClass.getName(), args);
    }
    getFragmentManager().beginTransaction().replace(R.id.panel_item_frame_container, currentFragment, panelFragmentTag).commit();
  }
  
  /**
   * Only START is handled. Fragment classes go into the panel, and activity classes are started
   * for a result with requestCode. It returns false for any other action or class so the caller
   * can handle it. action must not be null.
   */
  @SuppressWarnings("deprecation")
  @Override
  public boolean commitComponentLocally(Class<?> componentClass, int requestCode, Bundle extraData, NavigationAction action) {
    boolean result = true;
    LogHelper.debugLifecycle(TAG, "COMMIT_COMPONENT_LOCALLY " + componentClass + " " + extraData + " code: " + requestCode + " action: " + action);
    if (action.equals(NavigationAction.START)) {
      if (BaseFragment.class.isAssignableFrom(componentClass)) {
        showFragment(componentClass, extraData);
        return result;
      } else if (BaseActivity.class.isAssignableFrom(componentClass)) {
        Intent intent = AndroidUtils.createIntent(getActivity(), componentClass, extraData);
        startActivityForResult(intent, requestCode);
        return result;
      }
    }
    return false;
  }
  
  /**
   * Back press handling: an expanded panel is collapsed first and the press is consumed. The null
   * checks cover the time before the view holder exists. Returning false lets normal back
   * navigation proceed.
   */
  @Override
  public boolean changeContent() {
    if (holderExtension != null && holderExtension.getViewHolder() != null && ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).slidingPanel.isPanelExpanded()) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).slidingPanel.collapsePanel();
      return true;
    }
    return false;
  }
  
  @Override
  public TextResource getActionBarTitle(Context context) {
    return new TextResource(getResources().getString(R.string.label_news));
  }
  
  @Override
  public TextResource getActionBarSubtitle(Context context) {
    return null;
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.news_full_screen_menu, menu);
    final MenuItem item = menu.findItem(R.id.menu_action_share);
    // The action view is expanded right away so the share spinner shows in the toolbar without a
    // tap.
    item.expandActionView();
    ArrayList<SpinnerNavItem> navItems = new ArrayList<SpinnerNavItem>();
    navItems.add(new SpinnerNavItem("Facebook", R.drawable.btn_share_01_facebook));
    navItems.add(new SpinnerNavItem("Twitter", R.drawable.btn_share_03_twitter));
    navItems.add(new SpinnerNavItem("Vk", R.drawable.btn_share_05_vk));
    navItems.add(new SpinnerNavItem("G+", R.drawable.btn_share_02_g_plus));
    // Placeholder entry, selected by default below
    navItems.add(new SpinnerNavItem("fake", R.drawable.btn_share_02_g_plus));
    final Spinner spinner = (Spinner) item.getActionView().findViewById(R.id.toolbar_subtitle_spinner);
    spinner.setAdapter(new ShareMenuAdapter(getActivity().getApplicationContext(), navItems));
    // Index 4 is the placeholder added last, so none of the real share targets starts selected.
    // Adding or reordering entries means updating this index. The listener is attached only after
    // the selection is made.
    spinner.setSelection(4);
    spinner.setOnItemSelectedListener(new NewsSharingSpinnerListener(this, spinner));
  }
  
  /**
   * Skips the work when related news is already showing. This avoids replacing the fragment and
   * logging a second screen view and event. The check is an exact class match, so a subclass would
   * not count as already showing.
   */
  private void showRelatedNews() {
    if (currentFragment == null || !RelatedNewsFragment.class.equals(currentFragment.getClass())) {
      commitComponentLocally(RelatedNewsFragment.class, -1, RelatedNewsFragment.createArguments(getNewsId()), NavigationAction.START);
      Utils.trackScreenView(R.string.screen_related_news, getActivity());
      Utils.trackEvent(R.string.screen_news, "Похожие новости", "Просмотр", getActivity());
    }
  }
  
  /**
   * Same guard as showRelatedNews, here for comments owned by a news item. The request code -1 is
   * passed because no result is expected from a fragment.
   */
  private void showComments() {
    if (currentFragment == null || !CommentsFragment.class.equals(currentFragment.getClass())) {
      commitComponentLocally(CommentsFragment.class, -1, CommentsFragment.createArguments(getNewsId(), CommentsOwnerType.NEWS), NavigationAction.START);
      Utils.trackScreenView(R.string.screen_comments, getActivity());
      Utils.trackEvent(R.string.screen_news, "Комментарии", "Просмотр", getActivity());
    }
  }
}
