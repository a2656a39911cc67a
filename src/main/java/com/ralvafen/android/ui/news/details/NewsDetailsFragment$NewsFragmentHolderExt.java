package com.ralvafen.android.ui.news.details;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.google.android.gms.analytics.HitBuilders$EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.RalvaFenApplication$TrackerName;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.NewsDetails$NewsDetailsMarker;
import com.ralvafen.android.events.requests.RequestNewsDetailsEvent;
import com.ralvafen.android.events.requests.RequestNewsDetailsEvent$NewsDetailsParams;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension$HideableActionBarEnabledActivity;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.common.slidingpanel.HideableActionBarPanelListener;
import com.ralvafen.android.ui.common.slidingpanel.InitPanelFragmentListener;
import com.ralvafen.android.ui.common.slidingpanel.PanelFragmentIniter;
import com.ralvafen.android.ui.common.webview.MyWebChromeClient;
import com.ralvafen.android.ui.common.webview.MyWebViewClient;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.html.ProcessingUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import unnamed.NewsPanelToggleListener;
import unnamed.RelatedNewsPanelClickListener;

/**
 * Owns the view holder. It configures the WebView, loads the news from the network or the local
 * database, binds the header fields and forwards lifecycle calls to the WebView. As
 * PanelFragmentIniter it supplies the panel's initial content.
 */
public class NewsDetailsFragment$NewsFragmentHolderExt extends ViewHolderFragmentExtension implements PanelFragmentIniter {
  private View.OnClickListener clickListener;
  /**
   * Stays true until onViewCreated receives a saved state.
   */
  public boolean isFirstView = true;
  public final NewsDetailsFragment fragment;
  
  NewsDetailsFragment$NewsFragmentHolderExt(NewsDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public Object createViewHolder(View view) {
    return createHolder(view);
  }
  
  @Override
  public void initView(Object holder, Bundle bundle) {
    setupViews((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) holder, bundle);
  }
  
  /**
   * Always stores details on the fragment, even when null or when no view exists yet. Views are
   * filled only when the holder and details are both present. trackView sends an analytics event
   * labelled with the news URL.
   */
  public void bindNewsDetails(NewsDetails details, boolean trackView) {
    fragment.newsDetails = details;
    if (getViewHolder() != null && ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).newsName != null && details != null) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).newsName.setText(details.getName());
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).sportsName.setText(details.getSportName());
      if (trackView) {
        Tracker tracker = ((RalvaFenApplication) fragment.getActivity().getApplication()).getTracker(RalvaFenApplication$TrackerName.APP_TRACKER);
        tracker.setScreenName(fragment.getString(R.string.screen_news));
        // The label reads the details just stored above, i.e. the same object as details.
        tracker.send((new HitBuilders$EventBuilder()).setCategory(fragment.getString(R.string.category_news)).setAction("Просмотр").setLabel(NewsDetailsFragment.getNewsDetails(fragment).getUrl()).build());
      }
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).publDate.setText(details.getPublDatePrintable());
      // The source row shows if the marker has a non-empty name or URL. The link text is the name
      // when both are non-null, otherwise the URL itself. LinkMovementMethod makes the link
      // tappable.
      if (details.getMarker() != null && ((!TextUtils.isEmpty(details.getMarker().getName())) || (!TextUtils.isEmpty(details.getMarker().getUrl())))) {
        NewsDetails$NewsDetailsMarker marker = details.getMarker();
        String s;
        if (marker.getName() != null && marker.getUrl() != null) {
          s = String.format("<a href=\"%s\">%s</a>", new Object[]{marker.getUrl(), marker.getName()});
        } else if (marker.getUrl() != null) {
          s = String.format("<a href=\"%s\">%s</a>", new Object[]{marker.getUrl(), marker.getUrl()});
        } else {
          s = "";
        }
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).source.setText(Html.fromHtml(s));
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).source.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).sourceTitle.setVisibility(View.GONE);
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).source.setVisibility(View.GONE);
      }
      // A null name or surname becomes "" and the parts are joined with one space. For example,
      // name "A" with a null surname gives "A ".
      if (details.getAuthor() != null && ((!TextUtils.isEmpty(details.getAuthor().getName())) || (!TextUtils.isEmpty(details.getAuthor().getSurname())))) {
        String s1 = "";
        String s2 = "";
        if (details.getAuthor().getName() != null) {
          s1 = details.getAuthor().getName();
        }
        if (details.getAuthor().getSurname() != null) {
          s2 = details.getAuthor().getSurname();
        }
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).author.setText((new StringBuilder()).append(s1).append(" ").append(s2).toString());
      } else {
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).authorTitle.setVisibility(View.GONE);
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).author.setVisibility(View.GONE);
        // With the author row gone, the source row is now last, so it takes the bottom margin.
        if (((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).sourceTitle.getVisibility() == View.VISIBLE) {
          ((ViewGroup.MarginLayoutParams) ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).sourceTitle.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
          ((ViewGroup.MarginLayoutParams) ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).source.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
        }
      }
      // With both rows hidden, the WebView is the last view and takes the bottom margin instead.
      if (((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).authorTitle.getVisibility() == View.GONE && ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).sourceTitle.getVisibility() == View.GONE) {
        ((ViewGroup.MarginLayoutParams) ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getLayoutParams()).bottomMargin = (int) fragment.getResources().getDimension(R.dimen.news_fullscreen_text_margin);
      }
      // Without related news, the count button is hidden and the button and the panel top section
      // both get the panel toggle listener. Otherwise the button shows the number of related
      // items.
      if (details.getNewsList() == null || details.getNewsList().length == 0) {
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).relatedNewsButton.setVisibility(View.INVISIBLE);
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).relatedNewsButton.setOnClickListener(clickListener);
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).panelTopSection.setOnClickListener(clickListener);
      } else {
        ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).relatedNewsButton.setText((new StringBuilder()).append("").append(details.getNewsList().length).toString());
      }
    }
  }
  
  /**
   * Locks the orientation requested in the arguments and shows the indeterminate progress
   * indicator until loading finishes.
   */
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    fragment.getActivity().setRequestedOrientation(fragment.getScreenOrientation());
    fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.valueOf(true));
  }
  
  public NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder createHolder(View view) {
    return new NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder(this, view);
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // A null bundle means a first creation. A restore sets this to false.
    isFirstView = bundle == null;
  }
  
  public void setupViews(final NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder holder, Bundle bundle) {
    // Created first because bindNewsDetails, which can run further down, attaches this listener.
    clickListener = new NewsPanelToggleListener(this);
    if (fragment.getActivity() instanceof HideableActionBarExtension$HideableActionBarEnabledActivity) {
      ((HideableActionBarExtension$HideableActionBarEnabledActivity) fragment.getActivity()).getHideableActionBarExtension().initializeScrollingView(((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).scrollView);
    }
    // Resets the window progress. In the settings below, LOAD_CACHE_ELSE_NETWORK serves a cached
    // copy even when it is stale. The app cache is capped at 0x10000000 bytes, that is 256 MiB,
    // and lives in the app's cache dir.
    fragment.getActivity().setProgress(0);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setJavaScriptEnabled(true);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setUseWideViewPort(false);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.setWebChromeClient(new MyWebChromeClient(fragment.getActivity()));
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.setWebViewClient(new MyWebViewClient(((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).slidingPanel, fragment.getActivity()));
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setLoadsImagesAutomatically(true);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setDatabaseEnabled(true);
    // Plugin state and an explicit database path are applied only below API 19.
    if (Build.VERSION.SDK_INT < 19) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setDatabasePath((new StringBuilder()).append("/data/data/").append(fragment.getActivity().getPackageName()).append("/databases/").toString());
    }
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setDomStorageEnabled(true);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setSupportZoom(false);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAllowFileAccess(true);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setSavePassword(false);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setSupportMultipleWindows(false);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAppCacheMaxSize(0x10000000);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAppCachePath(fragment.getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAllowFileAccess(true);
    // The file-URL access setters exist only from API 16, so older versions keep their defaults.
    if (Build.VERSION.SDK_INT >= 16) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAllowFileAccessFromFileURLs(false);
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.getSettings().setAppCacheEnabled(true);
    // On a first creation the news comes from the network, or from the database when offline. On a
    // restore the database copy is reused and the WebView state is restored.
    if (bundle == null) {
      if (ConnectivityUtils.isConnected(fragment.getActivity())) {
        // The reply is routed back to this fragment's event handler through the identity and
        // handler tag.
        fragment.eventsExtension.sendEvent(new RequestNewsDetailsEvent(fragment.getActivity(), (new RequestNewsDetailsEvent$NewsDetailsParams(NetworkUtils.generateMD5Nonce(), fragment.getNewsId())), fragment.eventsExtension.getIdentity(), fragment.eventsExtension.getEventHandlerTag()));
      } else {
        // Offline: fall back to the cached copy
        NewsDetails details = (NewsDetails) DataSingleton.INSTANCE.getHelper(fragment.getActivity()).getNewsDetailsDao().queryForId(Long.valueOf(fragment.getNewsId()));
        if (details != null) {
          bindNewsDetails(details, true);
          // The WebView text is loaded asynchronously from the cached detail text.
          ProcessingUtils.openWebViewAsync(((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) fragment.holderExtension.getViewHolder()).testWebView, fragment.getActivity(), details.getDetailText());
        } else {
          ToasterUtils.showToast(fragment.getActivity(), R.string.error_sport_data_does_not_exist, android.widget.Toast.LENGTH_SHORT);
          // Nothing can be shown, so the whole activity is finished, not only this fragment.
          fragment.getActivity().finish();
        }
      }
    } else {
      // The stored copy may be null. bindNewsDetails then only records null and leaves the views
      // empty.
      NewsDetails details = (NewsDetails) DataSingleton.INSTANCE.getHelper(fragment.getActivity()).getNewsDetailsDao().queryForId(Long.valueOf(fragment.getNewsId()));
      // false, so a recreation does not log another view.
      bindNewsDetails(details, false);
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).slidingPanel.setVisibility(View.VISIBLE);
      if (details != null) {
        ProcessingUtils.openWebViewAsync(((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView, fragment.getActivity(), details.getDetailText());
      }
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.restoreState(bundle);
    }
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).slidingPanel.setPanelSlideListener(new InitPanelFragmentListener(new HideableActionBarPanelListener(fragment.getActivity()), this));
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).relatedNewsButton.setOnClickListener(new RelatedNewsPanelClickListener(this));
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).commentsButton.setOnClickListener(clickListener);
  }
  
  /**
   * Pairs with restoreState in setupViews.
   */
  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.saveState(bundle);
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // The field is null after onDestroy, hence the check here and in onResume.
    if (((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView != null) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.onPause();
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    if (((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView != null) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.onResume();
    }
  }
  
  @Override
  public void onStop() {
    super.onStop();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops loading and detaches the clients before blanking and destroying the WebView, so no
    // callbacks reach the activity afterwards. Clearing the field makes later lifecycle calls skip
    // the WebView.
    if (((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView != null) {
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.stopLoading();
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.setWebChromeClient(null);
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.setWebViewClient(null);
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.loadUrl("about:blank");
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView.destroy();
      ((NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).testWebView = null;
    }
  }
  
  /**
   * Comments are the default panel content.
   */
  @Override
  public void initPanelFragment() {
    NewsDetailsFragment.openComments(fragment);
  }
}
