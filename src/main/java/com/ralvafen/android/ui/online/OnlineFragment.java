/*
 * Plays a live stream chosen from a spinner in the action bar, and in portrait shows a list of
 * program items below the player. The fragment is retained across configuration changes, so it
 * keeps the selected stream, the last stream response and its token, the program adapter and the
 * media player handler. The nested holder extension handles each view's lifecycle: it creates the
 * media handler, wires the views in setupHolder, and requests screen orientations that match the
 * full-screen state. Stream details, stream status and TV program data are requested as events
 * through eventsExtension. The public static accessors expose private fields and methods to
 * callers that hold a fragment reference.
 */
package com.ralvafen.android.ui.online;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.data.model.requests.StreamResponse;
import com.ralvafen.android.events.requests.RequestStreamDetailsEvent;
import com.ralvafen.android.events.requests.RequestStreamsStatusEvent;
import com.ralvafen.android.events.requests.RequestTVProgramEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.views.AspectLockedFrameLayout;
import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.ViewHelper;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerFullScreenToggler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerInitializer;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.reminder.OnReminderChangeListener;
import com.ralvafen.android.utils.uihider.SystemUIHandler;
import com.ralvafen.android.utils.uihider.SystemUiHider;
import com.tyczj.extendedcalendarview.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.OnlineFragmentEventsExtension;
import unnamed.OnlineHideUiRunnable;
import unnamed.OnlineProgramClickListener;
import unnamed.OnlineShowUiRunnable;
import unnamed.OnlineSpinnerSetupRunnable;
import unnamed.OnlineTodayClickListener;
import unnamed.ProgramScrollRunnable;
import unnamed.VideoContainerLayoutListener;

public class OnlineFragment extends ExtendableFragment implements ActionBarTitleSetter,
        ChangeContentOnBackPressed, Tagged, MediaPlayerInitializer, SystemUIHandler {

    public static final String TAG = OnlineFragment.class.getSimpleName();

    /**
     * Stores the response and returns it, so a caller can assign it and use it in one expression.
     * initMedia reads the token from this response.
     */
    public static StreamResponse setStreamResponse(OnlineFragment fragment, StreamResponse streamResponse) {
        fragment.streamResponse = streamResponse;
        return streamResponse;
    }

    public static OnlineStream setSelectedStream(OnlineFragment fragment, OnlineStream selectedStream) {
        fragment.selectedStream = selectedStream;
        return selectedStream;
    }

    /**
     * Has no effect until createProgramAdapter has run and the fragment is attached to an
     * activity.
     */
    public static void triggerProgramUpdate(OnlineFragment fragment) {
        fragment.updateProgramContent();
    }

    static void scheduleShowUi(OnlineFragment fragment, int delay) {
        fragment.showUiDelayed(delay);
    }

    /**
     * Ignored when the stream is ONLINE_NONE, because requestStreamDetails sends nothing for that
     * value.
     */
    public static void sendStreamDetailsRequest(OnlineFragment fragment, OnlineStream stream, boolean silent) {
        fragment.requestStreamDetails(stream, silent);
    }

    public static StreamsSpinnerAdapter getStreamsSpinnerAdapter(OnlineFragment fragment) {
        return fragment.streamsSpinnerAdapter;
    }

    public static boolean setMenuEnabled(OnlineFragment fragment, boolean menuEnabled) {
        fragment.menuEnabled = menuEnabled;
        return menuEnabled;
    }

    public static int setVideoHeight(OnlineFragment fragment, int videoHeight) {
        fragment.videoHeight = videoHeight;
        return videoHeight;
    }

    public static ProgramAdapter getProgramAdapter(OnlineFragment fragment) {
        return fragment.programAdapter;
    }

    public static OnlineFragment.OnlineFragmentHolderExt.ProgramContentUpdater getContentUpdater(OnlineFragment fragment) {
        return fragment.contentUpdater;
    }

    public static boolean isMenuEnabled(OnlineFragment fragment) {
        return fragment.menuEnabled;
    }

    public static Spinner getStreamSpinner(OnlineFragment fragment) {
        return fragment.streamSpinner;
    }

    public static OnlineStream getSelectedStream(OnlineFragment fragment) {
        return fragment.selectedStream;
    }

    public static MediaPlayerHandler getMediaPlayerHandler(OnlineFragment fragment) {
        return fragment.mediaPlayerHandler;
    }

    public static SystemUiHider getSystemUiHider(OnlineFragment fragment) {
        return fragment.systemUiHider;
    }

    public static OnlineFragment newInstance() {
        return new OnlineFragment();
    }

    public static Bundle createArguments() {
        return new Bundle();
    }

    /**
     * Field initializers run before this constructor body, so holderExtension and eventsExtension
     * are already built when they are registered.
     */
    public OnlineFragment() {
        registerExtension(holderExtension);
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.com_ralvafen_android_ui_online_OnlineFragment));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance outlives rotations, so the media handler, selectedStream and savedState
        // carry over to the new views. This is why onSaveInstanceState writes to a field instead
        // of the outgoing bundle.
        setRetainInstance(true);
    }

    @Override
    public String getObjectTag() {
        return TAG;
    }

    private ProgramAdapter programAdapter;
    /**
     * Replaced each time createProgramUpdater runs, so it stays bound to the list view of the
     * current view holder.
     */
    OnlineFragment.OnlineFragmentHolderExt.ProgramContentUpdater contentUpdater;
    /**
     * Set on the first portrait setup. The TV program request uses it as the start of a one-day
     * range.
     */
    Date programDate;

    /**
     * -1 means no height is stored. setupListeners applies the value to the video container only
     * when it is something else.
     */
    int videoHeight = -1;

    SystemUiHider systemUiHider;
    /**
     * True until the first portrait setupHolder finishes. While it is true, onViewCreated skips
     * initMediaController.
     */
    boolean firstLaunch = true;
    /**
     * Written only by the ViewHolder constructor, from the resource configuration. Every
     * orientation check in this file reads it.
     */
    int orientation;
    private Spinner streamSpinner;
    private StreamsSpinnerAdapter streamsSpinnerAdapter;

    public OnlineFragment.OnlineFragmentHolderExt holderExtension = new OnlineFragment.OnlineFragmentHolderExt(this);

    /**
     * Only used while the instance is retained. onSaveInstanceState fills it, and
     * onViewStateRestored and setupListeners pass it to the content updater.
     */
    Bundle savedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        return inflater.inflate(R.layout.fragment_online, container, false);
    }

    /**
     * Flag to disable the title bar menu creation.
     */
    private boolean menuEnabled = true;

    /**
     * menuEnabled controls whether the menu is inflated at all. setupListeners also uses it to
     * decide which filter starts enabled.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(menuEnabled) {
            inflater.inflate(R.menu.fragment_online, menu);
            final MenuItem item = menu.findItem(R.id.streams_spinner);
            streamSpinner = (Spinner) item.getActionView();
            if(streamSpinner != null) {
                // The old listener is cleared first, so that setting the adapter and selection
                // below cannot reach it. OnlineSpinnerSetupRunnable is posted at the end.
                streamSpinner.setOnItemSelectedListener(null);
                final OnlineStream streams[] = getAvailableStreams();
                // Example: if every entry of streamsEnabled is false, streams is {ONLINE_NONE}.
                // selectedStream stays ONLINE_NONE, and the detail request made by initMedia is
                // skipped.
                if(selectedStream == OnlineStream.ONLINE_NONE && streams.length > 0) {
                    selectedStream = streams[0];
                    if(contentUpdater != null) {
                        contentUpdater.sendUpdateRequest(true);
                    }
                    initMedia();
                }
                streamsSpinnerAdapter = new StreamsSpinnerAdapter(
                        getActivity(),
                        R.layout.sports_item_layout,
                        android.R.id.text1,
                        streams);
                streamSpinner.setAdapter(streamsSpinnerAdapter);
                try {
                    // Finds the position by value rather than by index, because the stream array
                    // is filtered. A failure leaves the spinner at its default position.
                    streamSpinner.setSelection(Utils.getAdapterPositionByValue(
                            streamSpinner.getAdapter(), selectedStream));
                }
                catch(Exception e) {
                    //Do nothing, this error shouldn't happen, but if it does, nothing to do
                }
                streamSpinner.post(new OnlineSpinnerSetupRunnable(this));
            }
        }
    }

    /**
     * The filter is indexed by each constant's position in values(), so it must be at least as
     * long as the enum. Example: if only indices 1 and 2 are true, the result holds the second and
     * third constants in declaration order. If no entry is true, a one-element array holding
     * ONLINE_NONE is returned, so callers never get an empty array.
     */
    private OnlineStream[] getAvailableStreams() {
        final List<OnlineStream> availableStreams = new ArrayList<>();
        OnlineStream[] streams = OnlineStream.values();
        boolean[] filter = DataSingleton.INSTANCE.streamsEnabled;
        for(int i = 0; i < streams.length; i++) {
            if(filter[i]) {
                availableStreams.add(streams[i]);
            }
        }
        return availableStreams.size() > 0 ? availableStreams.toArray(new OnlineStream[availableStreams.size()]) :
            new OnlineStream[] {OnlineStream.ONLINE_NONE};
    }

    /**
     * ONLINE_NONE means no stream is chosen yet. onCreateOptionsMenu replaces it with the first
     * available stream.
     */
    private OnlineStream selectedStream = OnlineStream.ONLINE_NONE;

    /**
     * The token in this response is single-use: initMedia clears it after building the URI, and
     * onPrepared clears it again.
     */
    StreamResponse streamResponse;

    EventsExtension eventsExtension = new OnlineFragmentEventsExtension(this, this);

    /**
     * Each request gets a fresh MD5 nonce. silent is passed through: initMedia passes true and the
     * program updater passes false.
     */
    private void requestStreamDetails(final OnlineStream stream, final boolean silent) {
        if(stream != OnlineStream.ONLINE_NONE) {
            final RequestStreamDetailsEvent.StreamDetailsParams params =
                    new RequestStreamDetailsEvent.StreamDetailsParams(
                            NetworkUtils.generateMD5Nonce(), stream, silent);
            eventsExtension.sendEvent(
                    new RequestStreamDetailsEvent(getActivity(), params, getObjectTag(),
                            "get the stream details"));
        }
    }

    /**
     * Called from setupListeners, so stream status is requested again on every portrait setup.
     */
    final void requestStreamsStatus() {
        final RequestStreamsStatusEvent.StreamsStatusParams params
                = new RequestStreamsStatusEvent.StreamsStatusParams(
                NetworkUtils.generateMD5Nonce());
        eventsExtension.sendEvent(
                new RequestStreamsStatusEvent(getActivity(), params,
                        getObjectTag(), "get streams status"));
    }

    /**
     * Replaces any previous adapter with one built from null content. A new ProgramContentUpdater
     * must then be created to point at it.
     */
    final ProgramAdapter createProgramAdapter() {
        programAdapter = new ProgramAdapter(null);
        return programAdapter;
    }

    /**
     * ONLINE_1 loads today's TV program from the database; every other stream loads that stream's
     * stored program. The list is then scrolled to the item closest to now.
     */
    private void updateProgramContent() {
        if(programAdapter != null && getActivity() != null) {
            if(selectedStream != OnlineStream.ONLINE_1) {
                programAdapter.setContent(RalvaFenDBUtils.getStreamProgram(getActivity(), selectedStream));
            }
            else {
                programAdapter.setContent(RalvaFenDBUtils.getTVProgramForDay(getActivity(), new Date()));
            }
            scrollToCurrentProgram(programAdapter,
                    holderExtension.getViewHolder().programToday);
        }
    }

    /**
     * Nothing is scrolled if the list is null or the adapter finds no item close to now. Otherwise
     * the scroll is posted, so it runs after the list has taken the new content.
     */
    private void scrollToCurrentProgram(final ProgramAdapter programAdapter,
            final ListView programList) {
        final TVProgramItem currentProgram = programAdapter.getClosestToTime(new Date());
        if(programList != null && currentProgram != null) {
            programList.post(new ProgramScrollRunnable(this, programAdapter, currentProgram,
                    programList));
        }

    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. The hide and show tasks run there.
     */
    Handler handler = new Handler();

    Runnable hideUiTask = new OnlineHideUiRunnable(this);

    Runnable showUiTask = new OnlineShowUiRunnable(this);

    /**
     * Any pending hide is removed first, so repeated calls restart the delay instead of queuing
     * several hides.
     */
    private void hideUiDelayed(final int delay) {
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(hideUiTask, delay);
    }

    /**
     * A pending hide is also cancelled, so an earlier queued hide cannot undo this show.
     */
    private void showUiDelayed(final int delay) {
        handler.removeCallbacks(showUiTask);
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(showUiTask, delay);
    }

    /**
     * Example: in landscape the UI is hidden 3000 ms after the last call; in portrait or any other
     * orientation it is shown after 100 ms.
     */
    @Override
    public void handleUIVisibility() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideUiDelayed(3000);
        }
        else {
            showUiDelayed(100);
        }
    }

    MediaPlayerHandler mediaPlayerHandler;

    /**
     * With a stored token, the stream URI gets the token as a query parameter, is passed to the
     * media handler, and the token is cleared so it is not reused. Without a token, stream details
     * are requested silently instead.
     */
    @Override
    public void initMedia() {
        if (selectedStream != null && getActivity() != null) {
            if (streamResponse != null && streamResponse.getToken() != null) {
                final Uri.Builder streamBuilder = RalvaFenApi.getStreamBuilder(selectedStream);
                streamBuilder.appendQueryParameter("token", streamResponse.getToken());
                final Uri streamUri = streamBuilder.build();
                mediaPlayerHandler.initMedia(getActivity(), streamUri);
                streamResponse.clearToken();
            }
            else {
                requestStreamDetails(selectedStream, true);
            }
        }
    }

    @Override
    public void initMediaDowngradeQuality() {

    }

    @Override
    public void onInitStarted() {
        if (holderExtension != null) {

        }
    }

    @Override
    public TextResource getActionBarTitle(Context context) {
        return new TextResource(getResources().getString(R.string.menu_title_online));
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        return null;
    }

    /**
     * alwaysBeforeHolderStop runs on every stop. onNonChangeConfigurationsStop runs only when the
     * activity is not stopping for a rotation or other configuration change.
     */
    @Override
    public void onStop() {
        LogHelper.debug(TAG, "config change: " + getActivity().isChangingConfigurations());
        if (mediaPlayerHandler != null) {
            mediaPlayerHandler.alwaysBeforeHolderStop();
            if (!getActivity().isChangingConfigurations()) {
                mediaPlayerHandler.onNonChangeConfigurationsStop();
            }
        }
        super.onStop();
    }

    /**
     * Handles a back press: if the player is full screen it leaves full screen and returns true to
     * consume the press; otherwise it returns false.
     */
    @Override
    public boolean changeContent() {
        if (mediaPlayerHandler != null && mediaPlayerHandler.isFullScreen()) {
            mediaPlayerHandler.toggleFullScreen();
            return true;
        }
        return false;
    }

    /**
     * While retained, a new bundle replaces savedState each time and the updater writes into it;
     * otherwise the updater writes into outState.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle currentSave = outState;
        if(getRetainInstance()) {
            savedState = new Bundle();
            currentSave = savedState;
        }
        if(contentUpdater != null) {
            contentUpdater.saveState(currentSave);
        }
        LogHelper.debug(TAG, "saved the dumb state: " + currentSave);
        LogHelper.debug(TAG, "saved the dumb state: " + savedState);
    }

    /**
     * While retained, the state comes from the savedState field, which is still null if no save
     * has happened yet; otherwise it comes from the bundle passed in.
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle currentSave = savedInstanceState;
        if(getRetainInstance()) {
            currentSave = savedState;
        }
        if(contentUpdater != null) {
            contentUpdater.restoreState(currentSave);
        }
        LogHelper.debug(TAG, "restored the dumb state: " + currentSave);
        LogHelper.debug(TAG, "restored the dumb state: " + savedState);
    }

    /**
     * Class that holds the information about the fragment state, as well as listeners.
     */
    public static class OnlineFragmentHolderExt extends ViewHolderFragmentExtension<OnlineFragment.OnlineFragmentHolderExt.ViewHolder>
            implements MediaPlayer.OnPreparedListener,
            SwipeRefreshLayout.OnRefreshListener, MediaPlayerFullScreenToggler, OnReminderChangeListener {

        /**
         * The holder reads and writes the fragment's fields directly, and through the static
         * accessors.
         */
        public final OnlineFragment fragment;

        OnlineFragmentHolderExt(final OnlineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public OnlineFragment.OnlineFragmentHolderExt.ViewHolder createViewHolder(final View mainView) {
            return buildViewHolder(mainView);
        }

        @Override
        public void initView(final OnlineFragment.OnlineFragmentHolderExt.ViewHolder viewHolder, final Bundle savedState) {
            setupHolder(viewHolder, savedState);
        }

        /**
         * Clears the token once the player is prepared. streamResponse must be non-null by the
         * time the player reports this.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            fragment.streamResponse.clearToken();
        }

        private boolean viewNeedsSetup = false;

        /**
         * When set, the first display of the today filter does not resume the media player.
         */
        public boolean pendingFirstShow = true;

        /**
         * A new media handler is built only on a fresh start or when none exists; it streams with
         * tokens and reports system UI changes back to the fragment. Otherwise only the requested
         * orientation is corrected: not full screen but landscape gives portrait, and full screen
         * but not landscape gives landscape. Here orientation holds whatever the last ViewHolder
         * recorded.
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment.setHasOptionsMenu(true);
            if(savedInstanceState == null || fragment.mediaPlayerHandler == null) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                fragment.firstLaunch = true;
                firstCreate = true;
                fragment.mediaPlayerHandler = new MediaPlayerHandler(fragment.getActivity(), fragment, this, this);
                OnlineFragment.getMediaPlayerHandler(fragment).setStreaming(true);
                OnlineFragment.getMediaPlayerHandler(fragment).setUsingStreamTokens(true);
                OnlineFragment.getMediaPlayerHandler(fragment).setSystemUiHandler(fragment);
            }
            else if(OnlineFragment.getMediaPlayerHandler(fragment) != null) {
                if(!OnlineFragment.getMediaPlayerHandler(fragment).isFullScreen() && fragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                else if(OnlineFragment.getMediaPlayerHandler(fragment).isFullScreen() && fragment.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }

        private boolean firstCreate;

        public OnlineFragment.OnlineFragmentHolderExt.ViewHolder buildViewHolder(View view) {
            return new OnlineFragment.OnlineFragmentHolderExt.ViewHolder(this, view);
        }

        /**
         * Connects the handler to this view's container and window. Below Jelly Bean it gets the
         * SurfaceView, otherwise the TextureView, matching how ViewHolder cast the same view id.
         * Views created after the first launch also get initMediaController(true). A new
         * SystemUiHider is built for each view.
         */
        @Override
        public void onViewCreated(final View mainView, final Bundle savedInstanceState) {
            super.onViewCreated(mainView, savedInstanceState);
            if(fragment.getActivity() != null && getViewHolder() != null && OnlineFragment.getMediaPlayerHandler(fragment) != null) {
                OnlineFragment.getMediaPlayerHandler(fragment).setContentView(getViewHolder().videoContainer);
                OnlineFragment.getMediaPlayerHandler(fragment).setWindow(fragment.getActivity().getWindow());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    if (getViewHolder().videoSurface != null) {
                        OnlineFragment.getMediaPlayerHandler(fragment).setVideoSurface(getViewHolder().videoSurface);
                    }
                }
                else {
                    if (getViewHolder().videoTexture != null) {
                        OnlineFragment.getMediaPlayerHandler(fragment).setVideoTextureView(getViewHolder().videoTexture);
                    }
                }
                if(!fragment.firstLaunch) {
                    OnlineFragment.getMediaPlayerHandler(fragment).initMediaController(true);
                }
                fragment.systemUiHider = SystemUiHider.getInstance(fragment.getActivity(), fragment.getView(), 2);
                OnlineFragment.getSystemUiHider(fragment).setup();
                viewNeedsSetup = false;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Assumes onCreate has already created the media handler.
            OnlineFragment.getMediaPlayerHandler(fragment).onHolderPause();
        }

        /**
         * In landscape, playback always resumes. In portrait it resumes only while the today
         * filter is enabled.
         */
        @Override
        public void onResume() {
            super.onResume();
            if(fragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                OnlineFragment.getMediaPlayerHandler(fragment).onHolderResume(fragment.getActivity());
            }
            if(fragment.orientation == Configuration.ORIENTATION_PORTRAIT && getViewHolder().today.isFilterEnabled()) {
                if (getViewHolder().today.isFilterEnabled()) {
                    OnlineFragment.getMediaPlayerHandler(fragment).onHolderResume(fragment.getActivity());
                } else if (getViewHolder().program.isFilterEnabled()) {

                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        }

        /**
         * During a rotation the requested orientation is kept, so the new views come up in the
         * orientation chosen here. On any other stop the lock is released.
         */
        @Override
        public void onStop() {
            super.onStop();
            if (!fragment.getActivity().isChangingConfigurations()) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

        /**
         * The adapter belongs to the retained fragment and outlives this view, so its reminder
         * listener, which is this holder, is detached here.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            OnlineFragment.getMediaPlayerHandler(fragment).onHolderViewDestroyed();
            if(OnlineFragment.getProgramAdapter(fragment) != null) {
                OnlineFragment.getProgramAdapter(fragment).setOnReminderChangeListener(null);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            OnlineFragment.getMediaPlayerHandler(fragment).onHolderDestroyed();
        }

        /**
         * Setup the layout based on the current state of the displays
         *
         */
        public void setupHolder(OnlineFragment.OnlineFragmentHolderExt.ViewHolder mainViewHolder,  Bundle savedInstanceState) {
            // Full screen is set from the orientation: anything other than portrait counts as full
            // screen.
            if(OnlineFragment.getMediaPlayerHandler(fragment) != null) {
                OnlineFragment.getMediaPlayerHandler(fragment).setVideoContainer(mainViewHolder.videoContainer);
                OnlineFragment.getMediaPlayerHandler(fragment).setFullScreen(fragment.orientation != Configuration.ORIENTATION_PORTRAIT);
            }
            // If isFullScreen reports the value just set, these branches can fire only for an
            // orientation that is neither portrait nor landscape (for example 0 gives full screen
            // and requests landscape). After requesting an orientation, setup stops and waits for
            // the views to be rebuilt.
            if(OnlineFragment.getMediaPlayerHandler(fragment) != null) {
                if(!OnlineFragment.getMediaPlayerHandler(fragment).isFullScreen() && fragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    return;
                }
                else if(OnlineFragment.getMediaPlayerHandler(fragment).isFullScreen() && fragment.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    return;
                }
            }
            // On the first portrait setup, the adapter, the local program, the updater, the aspect
            // ratio, programDate, a forced update request and media start are all done once. The
            // updater must exist before sendUpdateRequest here and restoreState in setupListeners,
            // because both dereference contentUpdater.
            switch(fragment.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // firstLaunch is captured before it is cleared below. This means exactly one
                    // updater is created per call, whether or not this is the first launch.
                    final boolean fileLaunched = fragment.firstLaunch;
                    if (fragment.firstLaunch) {
                        fragment.createProgramAdapter();
                        OnlineFragment.triggerProgramUpdate(fragment);
                        createProgramUpdater();
                        if(getViewHolder().videoContainer instanceof AspectLockedFrameLayout) {
                            ((AspectLockedFrameLayout)getViewHolder().videoContainer).setAspectRatio(1.25);
                        }
                        if(fragment.programDate == null) {
                            fragment.programDate = new Date();
                        }
                        OnlineFragment.getContentUpdater(fragment).sendUpdateRequest(true);
                        fragment.initMedia();
                        fragment.firstLaunch = false;
                    }
                    // Later portrait setups reuse the existing adapter, but need an updater bound
                    // to the new list view.
                    if(!fileLaunched) {
                        createProgramUpdater();
                    }
                    setupListeners();
                    ViewHelper.setSystemUiVisibility(fragment.getActivity(), true);
                    OnlineFragment.scheduleShowUi(fragment, 100);
                    break;
                // Any other orientation gives the handler the window's root view as its content
                // view and hides the system UI. No listeners or program list are set up.
                default:
                    OnlineFragment.getMediaPlayerHandler(fragment).setContentView(fragment.getActivity().getWindow().getDecorView().getRootView());
                    ViewHelper.setSystemUiVisibility(fragment.getActivity(), false);
                    break;
            }
        }

        /**
         * Must run after createProgramAdapter and after the view holder exists, because it
         * captures both the adapter and programToday.
         */
        private void createProgramUpdater() {
            fragment.contentUpdater = new OnlineFragment.OnlineFragmentHolderExt.ProgramContentUpdater(this,
                    getViewHolder().programToday,
                    OnlineFragment.getProgramAdapter(fragment));
        }

        /**
         * A height measured earlier is reapplied before the adapter is attached and the updater's
         * state is restored from savedState. The initial filter follows menuEnabled: true enables
         * today, false enables program.
         */
        private void setupListeners() {
            fragment.requestStreamsStatus();
            if(fragment.videoHeight != -1) {
                getViewHolder().videoContainer.getLayoutParams().height = fragment.videoHeight;
            }
            getViewHolder().programToday.setAdapter(OnlineFragment.getProgramAdapter(fragment));
            OnlineFragment.getContentUpdater(fragment).restoreState(fragment.savedState);
            getViewHolder().today.setOnClickListener(new OnlineTodayClickListener(this));
            getViewHolder().program.setOnClickListener(new OnlineProgramClickListener(this));
            getViewHolder().refreshToday.setOnRefreshListener(this);
            if(OnlineFragment.isMenuEnabled(fragment)) {
                getViewHolder().today.setFilterEnabled(true);
                getViewHolder().program.setFilterEnabled(false);
            }
            else {
                getViewHolder().today.setFilterEnabled(false);
                getViewHolder().program.setFilterEnabled(true);
            }
            refreshFilterState();
            if(OnlineFragment.getProgramAdapter(fragment) != null) {
               OnlineFragment.getProgramAdapter(fragment).setOnReminderChangeListener(this);
            }
        }

        /**
         * Invalidating the options menu makes onCreateOptionsMenu run again. When today is
         * enabled, program is switched off and the video and list become visible; the player
         * resumes on every call except the first. When today is off, nothing here changes.
         */
        public void refreshFilterState() {
            fragment.getActivity().invalidateOptionsMenu();
            if(getViewHolder().today.isFilterEnabled()){
                getViewHolder().program.setFilterEnabled(false);
                getViewHolder().videoContainer.setVisibility(View.VISIBLE);
                getViewHolder().refreshToday.setVisibility(View.VISIBLE);
                if(pendingFirstShow) {
                    pendingFirstShow = false;
                }
                else if(getViewHolder() != null) {
                    OnlineFragment.getMediaPlayerHandler(fragment).onHolderResume(fragment.getActivity());
                }
            }
        }

        /**
         * toggle false asks to enter full screen and acts only in portrait; toggle true asks to
         * leave and acts only in landscape. Example: toggle false in landscape returns false and
         * requests nothing.
         */
        @Override
        public boolean toggleFullScreen(boolean toggle) {
            boolean didToggle = false;
            if(!toggle) {
                if(fragment.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    didToggle = true;
                }
            }
            else {
                if (fragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    didToggle = true;
                }
            }
            return didToggle;
        }

        /**
         * A swipe refresh passes false, whereas the first setup and the first stream pick pass
         * true.
         */
        @Override
        public void onRefresh() {
            OnlineFragment.getContentUpdater(fragment).sendUpdateRequest(false);
        }

        @Override
        public void onReminderCreated(final Event reminder) {

        }

        @Override
        public void onReminderRemoved(final long uniqueKey) {

        }

        /**
         * Supplies the request and response steps for the list refresh logic in
         * ListContentUpdater.
         */
        public static class ProgramContentUpdater extends ListContentUpdater {
            final OnlineFragment.OnlineFragmentHolderExt holderExtension;

            public ProgramContentUpdater(final OnlineFragment.OnlineFragmentHolderExt extension,
                ListView view, BaseAdapter adapter) {
                super(view, adapter);
                holderExtension = extension;

            }

            /**
             * Returns false and sends nothing while offline. For ONLINE_1 it requests the TV
             * program, so programDate must already be set; other streams request non-silent stream
             * details.
             */
            @Override
            protected boolean actualSendUpdateRequest() {
                if(ConnectivityUtils.isConnected(holderExtension.fragment.getActivity())) {
                    if(OnlineFragment.getSelectedStream(holderExtension.fragment) == OnlineStream.ONLINE_1) {
                        final RequestTVProgramEvent.TVProgramParams params
                                = new RequestTVProgramEvent.TVProgramParams(
                                NetworkUtils.generateMD5Nonce(),
                                RalvaFenApi.requestFormat.format(holderExtension.fragment.programDate),
                                RalvaFenApi.requestFormat.format(MDateUtils.getNextDay(holderExtension.fragment.programDate)));
                        final RequestTVProgramEvent event = new RequestTVProgramEvent(
                                holderExtension.fragment.getActivity(),
                                params,
                                holderExtension.fragment.getObjectTag(), "get tv program");
                        holderExtension.fragment.eventsExtension.sendEvent(event);
                    }
                    else {
                        OnlineFragment.sendStreamDetailsRequest(holderExtension.fragment,
                                OnlineFragment.getSelectedStream(holderExtension.fragment), false);
                    }
                    return true;
                }
                return false;
            }

            /**
             * The refresh spinner is stopped only if this updater's adapter is still the
             * fragment's current adapter. A reply for a replaced adapter leaves the spinner alone.
             */
            @Override
            protected void actualOnUpdateRequestResponse() {
                if (getAdapter() == OnlineFragment.getProgramAdapter(holderExtension.fragment) && holderExtension.fragment.holderExtension != null && holderExtension.fragment.holderExtension.getViewHolder().refreshToday != null) {
                    holderExtension.fragment.holderExtension.getViewHolder().refreshToday.setRefreshing(false);
                }
            }
        }

        /**
         * Looks up the views and records the configuration's orientation into the fragment. The
         * surface_view id is cast to SurfaceView below Jelly Bean and to TextureView otherwise, so
         * the layout must provide the matching type.
         */
        public static class ViewHolder {
            public final OnlineFragment.OnlineFragmentHolderExt holderExtension;
            public ViewGroup videoContainer;
            public SurfaceView videoSurface;
            public TextureView videoTexture;
            public FilterButton today;
            public FilterButton program;
            public ListView programToday;
            public SwipeRefreshLayout refreshToday;
            public View videoLoadingIndicator;

            public ViewHolder(final OnlineFragment.OnlineFragmentHolderExt extension, final View view) {
                holderExtension = extension;
                videoContainer = (ViewGroup) view.findViewById(R.id.mediaController);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    videoSurface = (SurfaceView) view.findViewById(R.id.surface_view);
                }
                else {
                    videoTexture = (TextureView) view.findViewById(R.id.surface_view);
                }
                today = (FilterButton) view.findViewById(R.id.btn_today);
                program = (FilterButton) view.findViewById(R.id.btn_program);

                refreshToday = (SwipeRefreshLayout) view.findViewById(R.id.refresh_today);
                programToday = (ListView) view.findViewById(R.id.lv_today);

                // Portrait adds a global layout listener on the video container; landscape looks
                // up the loading indicator. Any other orientation leaves fragment.orientation
                // unchanged and videoLoadingIndicator null.
                switch(extension.fragment.getResources().getConfiguration().orientation){
                    case Configuration.ORIENTATION_PORTRAIT:
                        extension.fragment.orientation = Configuration.ORIENTATION_PORTRAIT;
                        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new VideoContainerLayoutListener(this, extension));
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        extension.fragment.orientation = Configuration.ORIENTATION_LANDSCAPE;
                        videoLoadingIndicator = view.findViewById(R.id.progressContainer);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
