/*
 * Shows one video's playback screen, with a sliding details panel in portrait and a video-only
 * layout in landscape. The inner extension builds the view holder, owns the MediaPlayerHandler's
 * lifecycle, requests the video details through the events extension and binds them once they are
 * known. The fragment keeps shared state (orientation, detailsPending, videoDetails,
 * panelFragment) that the helper classes reach through its public static accessors. Back presses
 * go through changeContent, share choices go through the action-bar spinner, and panel fragments
 * such as comments are placed through commitComponentLocally.
 */
package com.ralvafen.android.ui.videos.details;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.events.requests.RequestFullVideoDetailsEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.menu.ShareMenuAdapter;
import com.ralvafen.android.menu.SpinnerNavItem;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.FragmentLogExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.common.slidingpanel.HideVideoPanelListener;
import com.ralvafen.android.ui.common.slidingpanel.InitPanelFragmentListener;
import com.ralvafen.android.ui.common.slidingpanel.PanelFragmentIniter;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.ViewHelper;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerFullScreenToggler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerInitializer;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.uihider.SystemUIHandler;
import com.ralvafen.android.utils.uihider.SystemUiHider;

import java.util.ArrayList;

import unnamed.VideoDetailsEventHandler;
import unnamed.VideoDetailsHideRunnable;
import unnamed.VideoDetailsPanelClickListener;
import unnamed.VideoDetailsShowRunnable;
import unnamed.VideoSharingSpinnerListener;

public class VideoDetailsFragment extends ExtendableFragment implements ActionBarTitleSetter,
    ChangeContentOnBackPressed, Tagged, MediaPlayerInitializer, SystemUIHandler {

  private static final String TAG = VideoDetailsFragment.class.getSimpleName();

  public static final String ARGUMENT_VIDEO_ID = "ARGUMENT_VIDEO_ID";

  /**
   * Stays true until details are available; initView then sends a request instead of binding, and
   * onViewCreated skips initMediaController.
   */
  boolean detailsPending = true;
  /**
   * Controls whether initMedia sends the one-off analytics view event; it is reset from the saved
   * state in onCreate and cleared after the first send.
   */
  boolean firstStart = true;

  public VideoDetailsFragmentHolderExt holderExtension = new VideoDetailsFragmentHolderExt();
  /**
   * Both constructor arguments are this fragment, so the handler sees it in both roles.
   */
  EventsExtension eventsExtension = new VideoDetailsEventHandler(this, this);

  SystemUiHider systemUiHider;

  private BaseFragment panelFragment;

  private VideoDetails videoDetails;

  MediaPlayerHandler mediaPlayerHandler;

  Handler handler;
  Runnable hideUiRunnable;
  Runnable showUiRunnable;

  /**
   * Written only by ViewHolder's constructor from the current configuration and read by every
   * orientation branch below, so the holder must be built before those branches run.
   */
  int orientation;

  public static VideoDetailsFragment newInstance() {
    return new VideoDetailsFragment();
  }

  public static Bundle createArguments(long videoId) {
    Bundle arguments = new Bundle();
    arguments.putLong(ARGUMENT_VIDEO_ID, videoId);
    return arguments;
  }

  /**
   * These public static accessors let helper classes outside this package read and write the
   * fragment's private state.
   */
  public static BaseFragment getPanelFragment(VideoDetailsFragment fragment) {
    return fragment.panelFragment;
  }

  public static SystemUiHider getSystemUiHider(VideoDetailsFragment fragment) {
    return fragment.systemUiHider;
  }

  public static VideoDetails getVideoDetails(VideoDetailsFragment fragment) {
    return fragment.videoDetails;
  }

  public static void setVideoDetails(VideoDetailsFragment fragment, VideoDetails videoDetails) {
    fragment.videoDetails = videoDetails;
  }

  public static void setDetailsPending(VideoDetailsFragment fragment, boolean detailsPending) {
    fragment.detailsPending = detailsPending;
  }

  public static void showComments(VideoDetailsFragment fragment) {
    fragment.showCommentsFragment();
  }

  /**
   * Bundle.getLong gives 0 when the argument is absent, and getArguments() must be non-null, so
   * the fragment should be created with createArguments.
   */
  final long getVideoId() {
    return getArguments().getLong(ARGUMENT_VIDEO_ID);
  }

  /**
   * Extensions are registered here, before any lifecycle callback, so each one receives every
   * callback. The Handler binds to the looper of the constructing thread, and both UI runnables
   * are posted to it.
   */
  public VideoDetailsFragment() {
    registerExtension(holderExtension);
    registerExtension(eventsExtension);
    registerExtension(new FragmentLogExtension(TAG));
    registerExtension(new GoogleAnalyticsFragmentExtension(R.string.analytics_screen_videodetails));
    handler = new Handler();
    hideUiRunnable = new VideoDetailsHideRunnable(this);
    showUiRunnable = new VideoDetailsShowRunnable(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance keeps mediaPlayerHandler, videoDetails and detailsPending across
    // rotation, which is why the holder's onCreate builds the player only when none exists yet.
    setRetainInstance(true);
    setHasOptionsMenu(true);

    // Null saved state means a fresh start rather than a restore, so the analytics event in
    // initMedia may fire.
    firstStart = savedInstanceState == null;
  }

  @Override
  public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle state) {
    super.onCreateView(inf, cont, state);

    return inf.inflate(R.layout.fragment_video, cont, false);
  }

  /**
   * Replaces whatever occupies R.id.container under the tag "PANEL_FRAGMENT" and remembers the new
   * instance. The cast requires a BaseFragment subclass, which commitComponentLocally checks
   * before calling.
   */
  private void startPanelFragment(Class<?> fragClass, Bundle args) {
    Fragment fragment;
    if (args != null) {
      fragment = instantiate(getActivity(), fragClass.getName(), args);
    } else {
      fragment = instantiate(getActivity(), fragClass.getName());
    }
    panelFragment = (BaseFragment) fragment;
    getFragmentManager().beginTransaction().replace(R.id.container, fragment, "PANEL_FRAGMENT")
        .commit();
  }

  private void showCommentsFragment() {
    // Does nothing when comments are already in the panel, so reopening the panel neither
    // recreates the fragment nor tracks the screen again.
    if (panelFragment == null || !CommentsFragment.class.equals(panelFragment.getClass())) {
      // The -1 request code is used only for activities, and a fragment class never takes that
      // branch.
      commitComponentLocally(CommentsFragment.class, -1,
          CommentsFragment.createArguments(getVideoId(), CommentsOwnerType.VIDEO),
          NavigationAction.START);
      Utils.trackScreenView(R.string.analytics_screen_comments, getActivity());
      Utils.trackEvent(R.string.analytics_screen_videodetails, "Комментарии", "Просмотр",
          getActivity());
    }
  }

  @Override
  public boolean commitComponentLocally(Class<?> component, int requestCode, Bundle arguments,
      NavigationAction action) {
    LogHelper.debugLifecycle(TAG,
        "COMMIT_COMPONENT_LOCALLY " + component + " " + arguments + " code: " + requestCode
            + " action: " + action);
    // Only START navigation is handled here; any other action returns false so the caller can
    // handle it elsewhere.
    if (!action.equals(NavigationAction.START)) {
      return false;
    }

    // Fragment classes become panel content. Activity classes are launched for a result with the
    // given requestCode. Anything else is reported as not handled.
    if (BaseFragment.class.isAssignableFrom(component)) {
      startPanelFragment(component, arguments);
      return true;
    }

    if (BaseActivity.class.isAssignableFrom(component)) {
      startActivityForResult(AndroidUtils.createIntent(getActivity(), component, arguments),
          requestCode);
      return true;
    }

    return false;
  }

  /**
   * Removing the pending hide first restarts the countdown: calls at 0 ms and 2000 ms with 3000
   * hide the UI at 5000 ms, not 3000 ms.
   */
  private void scheduleHideUi(int delay) {
    handler.removeCallbacks(hideUiRunnable);
    handler.postDelayed(hideUiRunnable, delay);
  }

  /**
   * Clears a pending hide as well, so a hide queued earlier cannot fire after the show and undo
   * it.
   */
  private void scheduleShowUi(int delay) {
    handler.removeCallbacks(showUiRunnable);
    handler.removeCallbacks(hideUiRunnable);
    handler.postDelayed(showUiRunnable, delay);
  }

  @Override
  public void handleUIVisibility() {
    // in landscape the system UI is hidden after a delay, otherwise it is shown again
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      scheduleHideUi(3000);
    } else {
      scheduleShowUi(100);
    }
  }

  @Override
  public void initMedia() {
    // Needs both loaded details and an attached activity; otherwise the call is silently skipped
    // and playback is not started.
    if (videoDetails != null && getActivity() != null) {
      if (firstStart) {

        Tracker tracker = ((RalvaFenApplication) (getActivity().getApplication())).getTracker(
            RalvaFenApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(getString(R.string.analytics_screen_videodetails));
        tracker.send(new HitBuilders.EventBuilder().setCategory(
            getString(R.string.analytics_screen_video)).setAction("Просмотр")
            .setLabel(videoDetails.getUrl())
            .build());

        // Cleared so that later initMedia calls, such as after rotation on the retained instance,
        // do not send the view event again.
        firstStart = false;
      }

      // The player is fed from getLink(), while the analytics label above uses getUrl().
      mediaPlayerHandler.initMedia(getActivity(), Uri.parse(videoDetails.getLink()));
    }
  }

  @Override
  public void initMediaDowngradeQuality() {

  }

  // used by mediapayer.
  @Override
  public void onInitStarted() {

  }

  @Override
  public boolean changeContent() {
    // if panel is visible and expanded - collapse it, or force fullscreen to accuracy by
    // state view
    if (mediaPlayerHandler != null && mediaPlayerHandler.isFullScreen()) {
      // Leaving fullscreen takes priority, so one back press exits fullscreen before any panel
      // handling is tried.
      mediaPlayerHandler.toggleFullScreen();
      return true;
    } else {
      if (orientation != Configuration.ORIENTATION_PORTRAIT) {
        return false; // OK. We are in the landscape.
      }
      // we are in the portrait.
      if (holderExtension != null && holderExtension.getViewHolder() != null && holderExtension.getViewHolder().slidingPanel.isPanelExpanded()) {
        // Returning true after collapsing tells the caller the back press was consumed, so the
        // screen stays open.
        holderExtension.getViewHolder().slidingPanel.collapsePanel();
        return true;
      }
    }
    return false;
  }

  @Override
  public TextResource getActionBarTitle(Context context) {
    return new TextResource(getResources().getString(R.string.activity_video_details_title));
  }

  @Override
  public TextResource getActionBarSubtitle(Context context) {
    return null;
  }

  @Override
  public void onStop() {

    // isChangingConfigurations is true during rotation, which decides how much of the player is
    // stopped below.
    LogHelper.debug(TAG, "config change: " + getActivity().isChangingConfigurations());

    if (mediaPlayerHandler != null) {
      // alwaysBeforeHolderStop runs on every stop, and the extra stop step runs only when the
      // activity is not rotating, so playback state can survive a rotation. Both run before
      // super.onStop.
      mediaPlayerHandler.alwaysBeforeHolderStop();
      if (!getActivity().isChangingConfigurations()) {
        mediaPlayerHandler.onNonChangeConfigurationsStop();
      }
    }

    super.onStop();
  }

  @Override
  public String getObjectTag() {
    return TAG;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.photos_actions, menu);
    MenuItem item = menu.findItem(R.id.spinner_social);
    // The share spinner lives in this item's action view, which is expanded so the spinner shows
    // directly in the action bar.
    item.expandActionView();

    ArrayList<SpinnerNavItem> spinnerNav = new ArrayList<>();
    spinnerNav.add(new SpinnerNavItem("Facebook", R.drawable.ic_share_fb_white));
    spinnerNav.add(new SpinnerNavItem("Twitter", R.drawable.ic_share_twit_white));
    spinnerNav.add(new SpinnerNavItem("Vk", R.drawable.ic_share_vk_white));
    spinnerNav.add(new SpinnerNavItem("G+", R.drawable.ic_share_gplus_white));
    spinnerNav.add(new SpinnerNavItem("fake", R.drawable.ic_share_gplus_white));

    Spinner sp = (Spinner) item.getActionView().findViewById(R.id.app_spinner_social);
    ShareMenuAdapter adapter =
        new ShareMenuAdapter(getActivity().getApplicationContext(), spinnerNav);
    sp.setAdapter(adapter);
    // Index 4 is the fifth entry, "fake", so the spinner starts on that entry rather than on one
    // of the four share targets.
    sp.setSelection(4);
    sp.setOnItemSelectedListener(new VideoSharingSpinnerListener(this, sp));
  }

  /**
   * Connects the view holder's lifecycle to the media player. It acts as the player's prepared
   * listener, the initializer of the panel fragment and the fullscreen toggler.
   */
  public class VideoDetailsFragmentHolderExt
      extends ViewHolderFragmentExtension<VideoDetailsFragmentHolderExt.ViewHolder>
      implements MediaPlayer.OnPreparedListener, PanelFragmentIniter, MediaPlayerFullScreenToggler {

    public class ViewHolder {

      public ViewGroup videoContainer;
      public SlidingUpPanelLayout slidingPanel;
      public TextView newsName;
      public TextView sportsName;
      public TextView publDate;
      public TextView description;
      public SurfaceView videoSurface;
      public TextureView videoTexture;
      public ViewGroup panelTopSection;
      public TextView relatedNewsButton;
      public TextView commentsButton;

      /**
       * In portrait every field is bound and the top section becomes the panel's drag handle. In
       * landscape only the video container and video view exist, so the portrait-only fields stay
       * null, and code that uses them checks orientation first. Any other orientation leaves the
       * previous orientation value unchanged.
       */
      public ViewHolder(View view) {
        videoContainer = (ViewGroup) view.findViewById(R.id.video_container);

        final Resources res = VideoDetailsFragment.this.getResources();
        switch (res.getConfiguration().orientation) {
          case Configuration.ORIENTATION_PORTRAIT:
            orientation = Configuration.ORIENTATION_PORTRAIT;
            slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
            newsName = (TextView) view.findViewById(R.id.tv_videoDetailsTopic);
            sportsName = (TextView) view.findViewById(R.id.tv_videoDetailsSportName);
            publDate = (TextView) view.findViewById(R.id.tv_videoDetailsPublicationDate);
            description = (TextView) view.findViewById(R.id.tv_videoDetailsContent);
            // Below Jelly Bean the same view id is bound as a SurfaceView, otherwise as a
            // TextureView; onViewCreated repeats this check to hand the matching view to the
            // player.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
              videoSurface = (SurfaceView) view.findViewById(R.id.sv_fragment_video);
            } else {
              videoTexture = (TextureView) view.findViewById(R.id.sv_fragment_video);
            }
            panelTopSection = (ViewGroup) view.findViewById(R.id.sliding_panel_topSection);
            relatedNewsButton = (TextView) view.findViewById(R.id.tv_related_news);
            commentsButton = (TextView) view.findViewById(R.id.tv_comments_button);
            slidingPanel.setDragView(panelTopSection);
            break;
          case Configuration.ORIENTATION_LANDSCAPE:
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
              videoSurface = (SurfaceView) view.findViewById(R.id.sv_fragment_video);
            } else {
              videoTexture = (TextureView) view.findViewById(R.id.sv_fragment_video);
            }
            break;
        }
      }
    }

    public final VideoDetailsFragment fragment = VideoDetailsFragment.this;
    public boolean freshlyCreated;
    private View.OnClickListener clickListener;

    VideoDetailsFragmentHolderExt() {
      super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Because the fragment is retained, the handler survives rotation and is built once.
      // Building it resets detailsPending so that details are fetched for the new player.
      if (mediaPlayerHandler == null) {
        detailsPending = true;
        freshlyCreated = true;

        mediaPlayerHandler = new MediaPlayerHandler(VideoDetailsFragment.this.getActivity(),
            VideoDetailsFragment.this, this, this);
        // Set to false so preparation alone does not begin playback.
        mediaPlayerHandler.setAlwaysStartOnPrepared(false);
        mediaPlayerHandler.setSystemUiHandler(VideoDetailsFragment.this);
      }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
      return new ViewHolder(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        // The same SDK check as in ViewHolder picks whichever video view that constructor filled.
        mediaPlayerHandler.setVideoSurface(getViewHolder().videoSurface);
      } else {
        mediaPlayerHandler.setVideoTextureView(getViewHolder().videoTexture);
      }

      if (VideoDetailsFragment.this.getActivity() != null) {
        mediaPlayerHandler.setWindow(VideoDetailsFragment.this.getActivity().getWindow());
      }
      if (!detailsPending) {
        mediaPlayerHandler.initMediaController(true);
      }

      // The hider is rebuilt for every new view, since the previous root view is gone after a
      // rotation.
      systemUiHider = SystemUiHider.getInstance(VideoDetailsFragment.this.getActivity(),
          VideoDetailsFragment.this.getView(), 2);
      systemUiHider.setup();
    }

    @Override
    public void onPause() {
      super.onPause();
      // These lifecycle methods forward each holder callback to the player; they assume onCreate
      // has already built mediaPlayerHandler.
      mediaPlayerHandler.onHolderPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      mediaPlayerHandler.onHolderResume(VideoDetailsFragment.this.getActivity());
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      mediaPlayerHandler.onHolderViewDestroyed();
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      mediaPlayerHandler.onHolderDestroyed();
    }

    @Override
    public void initView(final ViewHolder holder, Bundle bundle) {
      clickListener = new VideoDetailsPanelClickListener(this);
      if (mediaPlayerHandler != null) {
        mediaPlayerHandler.setVideoContainer(holder.videoContainer);
        // Landscape counts as fullscreen, so the player's mode follows orientation each time the
        // view is rebuilt.
        mediaPlayerHandler.setFullScreen(orientation != Configuration.ORIENTATION_PORTRAIT);
        // An unprepared player keeps the loading state shown until onPrepared clears it.
        if (!mediaPlayerHandler.isPrepared()) {
          setLoading(true);
        }
      }
      if (detailsPending) {
        setLoading(true);

        // Requests full details for getVideoId() with a fresh MD5 nonce, tagged with the events
        // extension's identity and handler tag so the reply can be routed back to it.
        RequestFullVideoDetailsEvent fullVideo =
            new RequestFullVideoDetailsEvent(VideoDetailsFragment.this.getActivity(),
                new RequestFullVideoDetailsEvent.VideoDetailsParams(NetworkUtils.generateMD5Nonce(),
                    getVideoId()), eventsExtension.getIdentity(),
                eventsExtension.getEventHandlerTag());
        eventsExtension.sendEvent(fullVideo);
      } else {
        // On a rebuilt view with cached details, only the text is rebound; false skips initMedia
        // because the player already exists.
        bindDetails(videoDetails, false);
      }

      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        ViewHelper.setSystemUiVisibility(VideoDetailsFragment.this.getActivity(), true);
        handleUIVisibility();
        // In portrait, sliding the panel goes through the video-hiding listener and this
        // extension's initPanelFragment, which puts comments in the panel.
        getViewHolder().slidingPanel.setPanelSlideListener(new InitPanelFragmentListener(new HideVideoPanelListener(mediaPlayerHandler), this));
        getViewHolder().commentsButton.setOnClickListener(clickListener);
      } else {
        // In landscape, the player's content view is the window's root view, and system UI is
        // hidden.
        mediaPlayerHandler.setContentView(VideoDetailsFragment.this.getActivity()
            .getWindow()
            .getDecorView()
            .getRootView());
        ViewHelper.setSystemUiVisibility(VideoDetailsFragment.this.getActivity(), false);
      }
    }

    /**
     * In portrait the sliding panel is hidden while loading. INVISIBLE keeps its space in the
     * layout, so nothing shifts when it reappears. The activity's progress indicator follows the
     * same flag in both orientations.
     */
    private void setLoading(boolean loading) {
      if (loading) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          getViewHolder().slidingPanel.setVisibility(View.INVISIBLE);
        }
        VideoDetailsFragment.this.getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
      } else {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          getViewHolder().slidingPanel.setVisibility(View.VISIBLE);
        }
        VideoDetailsFragment.this.getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
      }
    }

    public void bindDetails(VideoDetails vd, boolean isPreparing) {

      // Starts media only when the caller is preparing and no player exists yet, so repeated binds
      // do not reinitialise playback.
      if (isPreparing && mediaPlayerHandler.getMediaPlayer() == null) {
        initMedia();
      }
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        getViewHolder().newsName.setText(Html.fromHtml(vd.getName()));
        getViewHolder().sportsName.setText(vd.getSportName());
        getViewHolder().publDate.setText(vd.getPablDatePrintable());
        // A null or empty description collapses its view with GONE; otherwise it is rendered as
        // HTML, and LinkMovementMethod makes its links clickable.
        if (vd.getDesc() != null && !TextUtils.isEmpty(vd.getDesc())) {
          getViewHolder().description.setVisibility(View.VISIBLE);
          getViewHolder().description.setText(Html.fromHtml(vd.getDesc()));
          getViewHolder().description.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          getViewHolder().description.setVisibility(View.GONE);
        }
        // The related-news button is hidden but still receives the shared click listener, as does
        // the panel's top section.
        getViewHolder().relatedNewsButton.setVisibility(View.INVISIBLE);
        getViewHolder().relatedNewsButton.setOnClickListener(clickListener);
        getViewHolder().panelTopSection.setOnClickListener(clickListener);
      }
      LogHelper.debug("LINK", vd.getLink());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
      // Preparation finishing is the only place that ends the loading state started in initView or
      // onCreate.
      setLoading(false);
    }

    @Override
    public boolean toggleFullScreen(boolean on) {
      // switches the screen orientation; returns false when it already matches the request
      if (on) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          VideoDetailsFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
          return false;
        }
      } else {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          VideoDetailsFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public void initPanelFragment() {
      // Called by the panel slide listener and routed through showCommentsFragment, which ignores
      // the call when comments are already displayed.
      showCommentsFragment();
    }
  }
}
