/*
 * Shows one news item full screen: a header of text fields, the article body in a WebView, and a
 * sliding-up panel that hosts either a comments or a related-news child fragment. The constructor
 * registers a view-holder extension and an events extension. The holder extension configures the
 * WebView and fills the views, writing the bound NewsDetails back into this fragment's field. On a
 * fresh start it either sends a network request event or falls back to the local DAO copy. Panel
 * content is swapped through commitComponentLocally, which replaces one tagged child fragment and
 * records it in currentFragment, so repeated opens of the same screen are skipped. Arguments must
 * carry the news id; orientation is optional.
 */
package com.ralvafen.android.ui.news.details;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldano.android.base.navigator.NavigationAction;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.AndroidUtils;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.events.requests.RequestNewsDetailsEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.menu.ShareMenuAdapter;
import com.ralvafen.android.menu.SpinnerNavItem;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.common.RelatedNewsFragment;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.common.slidingpanel.HideableActionBarPanelListener;
import com.ralvafen.android.ui.common.slidingpanel.InitPanelFragmentListener;
import com.ralvafen.android.ui.common.slidingpanel.PanelFragmentIniter;
import com.ralvafen.android.ui.common.webview.MyWebChromeClient;
import com.ralvafen.android.ui.common.webview.MyWebViewClient;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.html.ProcessingUtils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.NewsDetailsEventHandler;
import unnamed.NewsPanelToggleListener;
import unnamed.NewsSharingSpinnerListener;
import unnamed.RelatedNewsPanelClickListener;

/**
 * Back handling goes through changeContent, which collapses an expanded panel before the host
 * treats back normally.
 */
public class NewsDetailsFragment extends ExtendableFragment implements ActionBarTitleSetter, ChangeContentOnBackPressed, Tagged {
  
  /**
   * Bundle key for the news id; createArguments writes it and getNewsId reads it.
   */
  public static final String ARGUMENT_NEWS_ID = "ARGUMENT_NEWS_ID";
  private static final String TAG = NewsDetailsFragment.class.getSimpleName();
  
  /**
   * Package-private and assigned only by bindNewsDetails, which assigns it even when the passed
   * details are null; stays null until the first bind.
   */
  NewsDetails newsDetails;
  /**
   * Child fragment last placed in the panel container by showFragment; null until the panel is
   * first filled, and compared by exact class so the same screen is not opened twice.
   */
  private BaseFragment currentFragment;
  /**
   * The same tag is used for every panel child, so each replace swaps out whichever child was
   * shown before.
   */
  private String panelFragmentTag = "PANEL_FRAGMENT";
  /**
   * Both extensions are built during field initialization, which runs before the constructor body
   * registers them.
   */
  public NewsDetailsFragment.NewsDetailsFragmentHolderExt holderExtension = new NewsDetailsFragment.NewsDetailsFragmentHolderExt(this);
  EventsExtension eventsExtension = new NewsDetailsEventHandler(this, this);
  
  /**
   * Static accessors give classes outside this one access to private state and methods without
   * adding public instance members.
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
   * Registration happens in the constructor, so both extensions are in place before any lifecycle
   * callback can run.
   */
  public NewsDetailsFragment() {
    registerExtension(holderExtension);
    registerExtension(eventsExtension);
  }
  
  public static NewsDetailsFragment newInstance() {
    return new NewsDetailsFragment();
  }
  
  public static Bundle createArguments(long id) {
    Bundle result = new Bundle();
    result.putLong(ARGUMENT_NEWS_ID, id);
    return result;
  }
  
  /**
   * Orientation is stored as a Configuration.ORIENTATION_* value under the literal key
   * "orientation" and is translated later by getScreenOrientation.
   */
  public static Bundle createArguments(long id, int orientation) {
    Bundle result = createArguments(id);
    result.putInt("orientation", orientation);
    return result;
  }
  
  /**
   * Maps the stored value to an ActivityInfo request: a missing key defaults to
   * ORIENTATION_PORTRAIT and gives SENSOR_PORTRAIT; LANDSCAPE gives SENSOR_LANDSCAPE; any other
   * value gives UNSPECIFIED. For example, createArguments(5, ORIENTATION_LANDSCAPE) yields
   * SCREEN_ORIENTATION_SENSOR_LANDSCAPE. Arguments must have been set, or getArguments() returns
   * null.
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
   * Bundle.getLong returns 0 when the key is absent, so a fragment built without createArguments
   * asks for news id 0.
   */
  final long getNewsId() {
    return getArguments().getLong(ARGUMENT_NEWS_ID);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called and the share spinner never appears.
    setHasOptionsMenu(true);
  }
  
  @Override
  public String getObjectTag() {
    return TAG;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The inflated layout must contain every id that ViewHolder looks up.
    return inflater.inflate(R.layout.news_fullscreen_fragment, container, false);
  }
  
  @SuppressWarnings("deprecation")
  private void showFragment(Class<?> fragmentClass, Bundle args) {
    // Null args select the instantiate overload without arguments; otherwise the bundle becomes
    // the child's arguments.
    if (args == null) {
      currentFragment = (BaseFragment) Fragment.instantiate(getActivity(), fragmentClass.getName());
    } else {
      currentFragment = (BaseFragment) Fragment.instantiate(getActivity(), fragmentClass.getName(), args);
    }
    // currentFragment is updated before the transaction runs; commit only schedules the replace.
    getFragmentManager().beginTransaction().replace(R.id.panel_item_frame_container, currentFragment, panelFragmentTag).commit();
  }
  
  @SuppressWarnings("deprecation")
  @Override
  public boolean commitComponentLocally(Class<?> componentClass, int requestCode, Bundle extraData, NavigationAction action) {
    // Only START is handled. Fragment classes go into the panel container, activity classes are
    // started for a result with requestCode, and every other case returns false. The action must
    // be non-null because equals is called on it.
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
  
  @Override
  public boolean changeContent() {
    // The null checks make this safe to call before the view holder exists. It returns true,
    // consuming the back press, only when an expanded panel was collapsed.
    if (holderExtension != null && holderExtension.getViewHolder() != null && holderExtension.getViewHolder().slidingPanel.isPanelExpanded()) {
      holderExtension.getViewHolder().slidingPanel.collapsePanel();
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
    // No subtitle is shown.
    return null;
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.news_full_screen_menu, menu);
    final MenuItem item = menu.findItem(R.id.menu_action_share);
    // The share item is expanded at once so its spinner is visible without a tap.
    item.expandActionView();
    ArrayList<SpinnerNavItem> navItems = new ArrayList<SpinnerNavItem>();
    // The four real share targets occupy positions 0 to 3.
    navItems.add(new SpinnerNavItem("Facebook", R.drawable.btn_share_01_facebook));
    navItems.add(new SpinnerNavItem("Twitter", R.drawable.btn_share_03_twitter));
    navItems.add(new SpinnerNavItem("Vk", R.drawable.btn_share_05_vk));
    navItems.add(new SpinnerNavItem("G+", R.drawable.btn_share_02_g_plus));
    // Placeholder entry, selected by default below
    navItems.add(new SpinnerNavItem("fake", R.drawable.btn_share_02_g_plus));
    final Spinner spinner = (Spinner) item.getActionView().findViewById(R.id.toolbar_subtitle_spinner);
    spinner.setAdapter(new ShareMenuAdapter(getActivity().getApplicationContext(), navItems));
    // Position 4 is the placeholder added last, so starting there means each of the four real
    // targets differs from the current selection.
    spinner.setSelection(4);
    // The listener is attached after setSelection and receives the spinner it watches.
    spinner.setOnItemSelectedListener(new NewsSharingSpinnerListener(this, spinner));
  }
  
  private void showRelatedNews() {
    // Opens and tracks only when the panel does not already hold exactly a RelatedNewsFragment; a
    // requestCode of -1 is passed because fragments ignore it.
    if (currentFragment == null || !RelatedNewsFragment.class.equals(currentFragment.getClass())) {
      commitComponentLocally(RelatedNewsFragment.class, -1, RelatedNewsFragment.createArguments(getNewsId()), NavigationAction.START);
      Utils.trackScreenView(R.string.screen_related_news, getActivity());
      Utils.trackEvent(R.string.screen_news, "Похожие новости", "Просмотр", getActivity());
    }
  }
  
  private void showComments() {
    // Same guard as showRelatedNews; the comments child is created for this news id with the NEWS
    // owner type.
    if (currentFragment == null || !CommentsFragment.class.equals(currentFragment.getClass())) {
      commitComponentLocally(CommentsFragment.class, -1, CommentsFragment.createArguments(getNewsId(), CommentsOwnerType.NEWS), NavigationAction.START);
      Utils.trackScreenView(R.string.screen_comments, getActivity());
      Utils.trackEvent(R.string.screen_news, "Комментарии", "Просмотр", getActivity());
    }
  }

    /**
     * Owns the view holder, WebView setup and teardown, data binding, and the panel's initial
     * content through PanelFragmentIniter.
     */
    public static class NewsDetailsFragmentHolderExt extends ViewHolderFragmentExtension<NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder> implements PanelFragmentIniter {
      /**
       * Created in setupViews and shared by the comments button and, for news without related
       * items, by the related-news button and the panel top section.
       */
      private View.OnClickListener clickListener;
      /**
       * True on a fresh creation and false when onViewCreated receives a saved bundle.
       */
      public boolean isFirstView = true;
      public final NewsDetailsFragment fragment;

      NewsDetailsFragmentHolderExt(NewsDetailsFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder createViewHolder(View view) {
        return createHolder(view);
      }

      @Override
      public void initView(NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder holder, Bundle bundle) {
        setupViews(holder, bundle);
      }

      /**
       * The fragment field is always updated; views change only when a holder exists, its newsName
       * view is present and details is non-null. When called from setupViews, setupViews then
       * replaces the related-news button listener with its own.
       */
      public void bindNewsDetails(NewsDetails details, boolean trackView) {
        fragment.newsDetails = details;
        if (getViewHolder() != null && getViewHolder().newsName != null && details != null) {
          getViewHolder().newsName.setText(details.getName());
          getViewHolder().sportsName.setText(details.getSportName());
          if (trackView) {
            // Sends one analytics event labelled with the news URL, read back through the accessor
            // from the details assigned just above.
            Tracker tracker = ((RalvaFenApplication) fragment.getActivity().getApplication()).getTracker(RalvaFenApplication.TrackerName.APP_TRACKER);
            tracker.setScreenName(fragment.getString(R.string.screen_news));
            tracker.send((new HitBuilders.EventBuilder()).setCategory(fragment.getString(R.string.category_news)).setAction("Просмотр").setLabel(NewsDetailsFragment.getNewsDetails(fragment).getUrl()).build());
          }
          getViewHolder().publDate.setText(details.getPublDatePrintable());
          // The source rows stay only if the marker has a non-empty name or URL. Name and URL both
          // non-null give an anchor whose text is the name. A URL alone gives an anchor whose text
          // is the URL. A name with a null URL gives an empty string, so the source row shows
          // nothing.
          if (details.getMarker() != null && ((!TextUtils.isEmpty(details.getMarker().getName())) || (!TextUtils.isEmpty(details.getMarker().getUrl())))) {
            NewsDetails.NewsDetailsMarker marker = details.getMarker();
            String s;
            if (marker.getName() != null && marker.getUrl() != null) {
              s = String.format("<a href=\"%s\">%s</a>", new Object[]{marker.getUrl(), marker.getName()});
            } else if (marker.getUrl() != null) {
              s = String.format("<a href=\"%s\">%s</a>", new Object[]{marker.getUrl(), marker.getUrl()});
            } else {
              s = "";
            }
            getViewHolder().source.setText(Html.fromHtml(s));
            // LinkMovementMethod is what makes the anchor in the Spanned text respond to taps.
            getViewHolder().source.setMovementMethod(LinkMovementMethod.getInstance());
          } else {
            getViewHolder().sourceTitle.setVisibility(View.GONE);
            getViewHolder().source.setVisibility(View.GONE);
          }
          // Author rows stay if either part is non-empty; a null part becomes "", so a name
          // without a surname is shown with a trailing space.
          if (details.getAuthor() != null && ((!TextUtils.isEmpty(details.getAuthor().getName())) || (!TextUtils.isEmpty(details.getAuthor().getSurname())))) {
            String name = "";
            String surname = "";
            if (details.getAuthor().getName() != null) {
              name = details.getAuthor().getName();
            }
            if (details.getAuthor().getSurname() != null) {
              surname = details.getAuthor().getSurname();
            }
            getViewHolder().author.setText((new StringBuilder()).append(name).append(" ").append(surname).toString());
          } else {
            // With the author rows gone, the source rows, if still visible, take the text-margin
            // dimension as their bottom margin.
            getViewHolder().authorTitle.setVisibility(View.GONE);
            getViewHolder().author.setVisibility(View.GONE);
            if (getViewHolder().sourceTitle.getVisibility() == View.VISIBLE) {
              ((ViewGroup.MarginLayoutParams) getViewHolder().sourceTitle.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
              ((ViewGroup.MarginLayoutParams) getViewHolder().source.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
            }
          }
          // When both author and source rows are gone, the WebView takes that bottom margin
          // instead.
          if (getViewHolder().authorTitle.getVisibility() == View.GONE && getViewHolder().sourceTitle.getVisibility() == View.GONE) {
            ((ViewGroup.MarginLayoutParams) getViewHolder().webView.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
          }
          // With no related news the button becomes INVISIBLE, still taking its space, and the
          // panel top section toggles the panel through clickListener. Otherwise the button shows
          // the count, e.g. three related items give "3".
          if (details.getNewsList() == null || details.getNewsList().length == 0) {
            getViewHolder().relatedNewsButton.setVisibility(View.INVISIBLE);
            getViewHolder().relatedNewsButton.setOnClickListener(clickListener);
            getViewHolder().panelTopSection.setOnClickListener(clickListener);
          } else {
            getViewHolder().relatedNewsButton.setText((new StringBuilder()).append("").append(details.getNewsList().length).toString());
          }
        }
      }

      @Override
      public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applies the orientation from the arguments as soon as the holder extension is created.
        fragment.getActivity().setRequestedOrientation(fragment.getScreenOrientation());
        fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.valueOf(true));
      }

      public NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder createHolder(View view) {
        return new NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder(this, view);
      }

      @Override
      public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A null bundle means a fresh creation rather than a restore.
        isFirstView = bundle == null;
      }

      /**
       * Reads views through getViewHolder() rather than the holder parameter, so the holder must
       * already be stored when initView runs.
       */
      public void setupViews(final NewsDetailsFragment.NewsDetailsFragmentHolderExt.ViewHolder holder, Bundle bundle) {
        clickListener = new NewsPanelToggleListener(this);
        if (fragment.getActivity() instanceof HideableActionBarExtension.HideableActionBarEnabledActivity) {
          ((HideableActionBarExtension.HideableActionBarEnabledActivity) fragment.getActivity()).getHideableActionBarExtension().initializeScrollingView(getViewHolder().scrollView);
        }
        // Resets the activity's progress value to 0 before any page loads.
        fragment.getActivity().setProgress(0);
        getViewHolder().webView.getSettings().setJavaScriptEnabled(true);
        getViewHolder().webView.getSettings().setUseWideViewPort(false);
        getViewHolder().webView.setWebChromeClient(new MyWebChromeClient(fragment.getActivity()));
        getViewHolder().webView.setWebViewClient(new MyWebViewClient(getViewHolder().slidingPanel, fragment.getActivity()));
        getViewHolder().webView.getSettings().setLoadsImagesAutomatically(true);
        getViewHolder().webView.getSettings().setDatabaseEnabled(true);
        // Plugin state and an explicit database path under the package's data directory are set
        // only below KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
          getViewHolder().webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
          getViewHolder().webView.getSettings().setDatabasePath((new StringBuilder()).append("/data/data/").append(fragment.getActivity().getPackageName()).append("/databases/").toString());
        }
        getViewHolder().webView.getSettings().setDomStorageEnabled(true);
        getViewHolder().webView.getSettings().setSupportZoom(false);
        getViewHolder().webView.getSettings().setAllowFileAccess(true);
        getViewHolder().webView.getSettings().setSavePassword(false);
        getViewHolder().webView.getSettings().setSupportMultipleWindows(false);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        getViewHolder().webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getViewHolder().webView.getSettings().setAppCacheMaxSize(0x10000000);
        getViewHolder().webView.getSettings().setAppCachePath(fragment.getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        getViewHolder().webView.getSettings().setAllowFileAccess(true);
        // The file-URL access switches are called only from API 16 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          getViewHolder().webView.getSettings().setAllowFileAccessFromFileURLs(false);
          getViewHolder().webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        getViewHolder().webView.getSettings().setAppCacheEnabled(true);
        // On a fresh start connectivity picks the source: a request event when online, the DAO
        // when offline. On these paths the sliding panel keeps the INVISIBLE state set by
        // ViewHolder; only the restore branch below makes it visible.
        if (bundle == null) {
          if (ConnectivityUtils.isConnected(fragment.getActivity())) {
            // The request carries an MD5 nonce and the news id, plus the identity and handler tag
            // of the events extension.
            fragment.eventsExtension.sendEvent(new RequestNewsDetailsEvent(fragment.getActivity(), (new RequestNewsDetailsEvent.NewsDetailsParams(NetworkUtils.generateMD5Nonce(), fragment.getNewsId())), fragment.eventsExtension.getIdentity(), fragment.eventsExtension.getEventHandlerTag()));
          } else {
            // Offline: fall back to the cached copy
            NewsDetails details = DataSingleton.INSTANCE.getHelper(fragment.getActivity()).getNewsDetailsDao().queryForId(Long.valueOf(fragment.getNewsId()));
            // A cached item is bound with tracking and its detail HTML is loaded asynchronously;
            // with none cached the user sees a toast and the activity finishes.
            if (details != null) {
              bindNewsDetails(details, true);
              ProcessingUtils.openWebViewAsync(fragment.holderExtension.getViewHolder().webView, fragment.getActivity(), details.getDetailText());
            } else {
              ToasterUtils.showToast(fragment.getActivity(), R.string.error_sport_data_does_not_exist, android.widget.Toast.LENGTH_SHORT);
              fragment.getActivity().finish();
            }
          }
        } else {
          // A restore always reads the DAO, never the network, and binds with trackView false so
          // the view is not reported again. A null result leaves the views unbound, but the panel
          // is still shown.
          NewsDetails details = DataSingleton.INSTANCE.getHelper(fragment.getActivity()).getNewsDetailsDao().queryForId(Long.valueOf(fragment.getNewsId()));
          bindNewsDetails(details, false);
          getViewHolder().slidingPanel.setVisibility(View.VISIBLE);
          if (details != null) {
            ProcessingUtils.openWebViewAsync(getViewHolder().webView, fragment.getActivity(), details.getDetailText());
          }
          // The saved WebView state is applied after the asynchronous load has been started.
          getViewHolder().webView.restoreState(bundle);
        }
        // The slide listener wraps the action-bar panel listener and this extension, whose
        // initPanelFragment opens comments.
        getViewHolder().slidingPanel.setPanelSlideListener(new InitPanelFragmentListener(new HideableActionBarPanelListener(fragment.getActivity()), this));
        getViewHolder().relatedNewsButton.setOnClickListener(new RelatedNewsPanelClickListener(this));
        getViewHolder().commentsButton.setOnClickListener(clickListener);
      }

      @Override
      public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the WebView state that setupViews restores when a bundle is present.
        getViewHolder().webView.saveState(bundle);
      }

      @Override
      public void onPause() {
        super.onPause();
        // The null check matters because onDestroy clears the field.
        if (getViewHolder().webView != null) {
          getViewHolder().webView.onPause();
        }
      }

      @Override
      public void onResume() {
        super.onResume();
        if (getViewHolder().webView != null) {
          getViewHolder().webView.onResume();
        }
      }

      @Override
      public void onStop() {
        super.onStop();
      }

      @Override
      public void onDestroy() {
        super.onDestroy();
        // Teardown order: stop loading, detach both clients, load a blank page, destroy the view,
        // then clear the field so later pause and resume calls skip it.
        if (getViewHolder().webView != null) {
          getViewHolder().webView.stopLoading();
          getViewHolder().webView.setWebChromeClient(null);
          getViewHolder().webView.setWebViewClient(null);
          getViewHolder().webView.loadUrl("about:blank");
          getViewHolder().webView.destroy();
          getViewHolder().webView = null;
        }
      }

      @Override
      public void initPanelFragment() {
        // Comments are the panel's initial content.
        NewsDetailsFragment.openComments(fragment);
      }

        /**
         * Looks up each view once when the holder is created and starts the sliding panel
         * INVISIBLE.
         */
        public static class ViewHolder {

          public WebView webView;
          public ScrollView scrollView;
          public TextView commentsButton;
          public TextView relatedNewsButton;
          public SlidingUpPanelLayout slidingPanel;
          public TextView newsName, sportsName, publDate;
          public ViewGroup panelTopSection;
          public TextView source, sourceTitle, author, authorTitle;
          final NewsDetailsFragment.NewsDetailsFragmentHolderExt owner;

          public ViewHolder(NewsDetailsFragment.NewsDetailsFragmentHolderExt extension, View view) {
            owner = extension;
            slidingPanel = ((SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout));
            slidingPanel.setVisibility(View.INVISIBLE);
            this.scrollView = ((ScrollView) view.findViewById(R.id.scroll_view));
            this.webView = ((WebView) view.findViewById(R.id.detail_text_web_view));
            this.newsName = ((TextView) view.findViewById(R.id.news_name));
            this.sportsName = ((TextView) view.findViewById(R.id.sports_name));
            this.publDate = ((TextView) view.findViewById(R.id.publ_date));
            this.sourceTitle = ((TextView) view.findViewById(R.id.news_source_title));
            this.authorTitle = ((TextView) view.findViewById(R.id.news_author_title));
            this.source = ((TextView) view.findViewById(R.id.news_source));
            this.author = ((TextView) view.findViewById(R.id.news_author));
            this.panelTopSection = ((ViewGroup) view.findViewById(R.id.panel_top_section));
            this.relatedNewsButton = ((TextView) view.findViewById(R.id.related_news_button));
            this.commentsButton = ((TextView) view.findViewById(R.id.comments_button));
            // The panel can be dragged only by its top section.
            slidingPanel.setDragView(panelTopSection);
          }
        }
    }
}
