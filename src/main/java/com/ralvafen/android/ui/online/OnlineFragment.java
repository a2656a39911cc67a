package com.ralvafen.android.ui.online;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralvafen.android.events.requests.RequestStreamDetailsEvent$StreamDetailsParams;
import com.ralvafen.android.events.requests.RequestStreamsStatusEvent;
import com.ralvafen.android.events.requests.RequestStreamsStatusEvent$StreamsStatusParams;
import com.ralvafen.android.ui.base.ChangeContentOnBackPressed;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerInitializer;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.uihider.SystemUIHandler;
import com.ralvafen.android.utils.uihider.SystemUiHider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.OnlineFragmentEventsExtension;
import unnamed.OnlineHideProgressRunnable;
import unnamed.OnlineShowProgressRunnable;
import unnamed.OnlineSpinnerSetupRunnable;
import unnamed.ProgramScrollRunnable;

/**
 * Screen that plays a live stream above its program list. The instance is retained, so its fields
 * carry the player, the selected stream and the stream token across rotation.
 */
public class OnlineFragment extends ExtendableFragment implements ActionBarTitleSetter,
        ChangeContentOnBackPressed, Tagged, MediaPlayerInitializer, SystemUIHandler {

    public static final String TAG = OnlineFragment.class.getSimpleName();

    /**
     * These static accessors let the extension, updater and runnable classes read and write this
     * fragment's private fields and methods. Each setter returns the value it stored.
     */
    public static StreamResponse setStreamResponse(OnlineFragment fragment, StreamResponse streamResponse) {
        fragment.streamResponse = streamResponse;
        return streamResponse;
    }

    public static OnlineStream setSelectedStream(OnlineFragment fragment, OnlineStream selectedStream) {
        fragment.selectedStream = selectedStream;
        return selectedStream;
    }

    public static void triggerProgramUpdate(OnlineFragment fragment) {
        fragment.updateProgramContent();
    }

    static void scheduleShowUi(OnlineFragment fragment, int delay) {
        fragment.showUiDelayed(delay);
    }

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

    public static OnlineFragment$OnlineFragmentHolderExt$ProgramContentUpdater getContentUpdater(OnlineFragment fragment) {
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
        final Bundle args = new Bundle();
        return args;
    }

    /**
     * Field initializers run before the constructor body, so holderExtension and eventsExtension
     * are already non-null when they are registered here.
     */
    public OnlineFragment() {
        registerExtension(holderExtension);
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(2131558445));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onSaveInstanceState and onViewStateRestored keep the
        // updater state in the savedState field rather than in the system bundle.
        setRetainInstance(true);
    }

    @Override
    public String getObjectTag() {
        return TAG;
    }

    private ProgramAdapter programAdapter;
    OnlineFragment$OnlineFragmentHolderExt$ProgramContentUpdater contentUpdater;
    Date programDate;

    /**
     * -1 means no height has been recorded yet; setupListeners applies only other values to the
     * video container.
     */
    int videoHeight = -1;

    SystemUiHider systemUiHider;
    /**
     * Stays true until the first portrait setup has created the adapter, loaded the program and
     * started the media.
     */
    boolean firstLaunch = true;
    int orientation;
    private Spinner streamSpinner;
    private StreamsSpinnerAdapter streamsSpinnerAdapter;

    public OnlineFragment$OnlineFragmentHolderExt holderExtension = new OnlineFragment$OnlineFragmentHolderExt(this);

    Bundle savedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        final View view = inflater.inflate(2130903093, container, false);
        return view;
    }

    /**
     * Flag to disable the title bar menu creation.
     */
    private boolean menuEnabled = true;

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // With menuEnabled false no menu is inflated, so no stream spinner or spinner adapter is
        // created.
        if(menuEnabled) {
            inflater.inflate(2131689473, menu);
            final MenuItem item = menu.findItem(R.id.streams_spinner);
            streamSpinner = (Spinner) item.getActionView();
            if(streamSpinner != null) {
                // The listener is detached while the adapter and selection are set from code.
                streamSpinner.setOnItemSelectedListener(null);
                final OnlineStream streams[] = getAvailableStreams();
                // streams is never empty here. When no stream is enabled its only entry is
                // ONLINE_NONE, and requestStreamDetails then sends nothing.
                if(selectedStream == OnlineStream.ONLINE_NONE && streams.length > 0) {
                    selectedStream = streams[0];
                    contentUpdater.sendUpdateRequest(true);
                    initMedia();
                }
                streamsSpinnerAdapter = new StreamsSpinnerAdapter(
                        getActivity(),
                        2130903106,
                        android.R.id.text1,
                        streams);
                streamSpinner.setAdapter(streamsSpinnerAdapter);
                // If the lookup throws, the spinner stays at its default position.
                try {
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
     * Returns the enum values whose flag in streamsEnabled is true, in declaration order. Flag i
     * belongs to the value at ordinal i, so the array must be at least as long as values(). For
     * example, flags {false, true, true} give the second and third values. The result is never
     * empty: with no enabled stream it is {ONLINE_NONE}.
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
     * Stays ONLINE_NONE until onCreateOptionsMenu replaces it with the first available stream.
     */
    private OnlineStream selectedStream = OnlineStream.ONLINE_NONE;

    StreamResponse streamResponse;

    EventsExtension eventsExtension = new OnlineFragmentEventsExtension(this, this);

    /**
     * ONLINE_NONE has no details, so no event is sent for it. Every request carries a fresh nonce.
     */
    private void requestStreamDetails(final OnlineStream stream, final boolean silent) {
        if(stream != OnlineStream.ONLINE_NONE) {
            final RequestStreamDetailsEvent$StreamDetailsParams params =
                    new RequestStreamDetailsEvent$StreamDetailsParams(
                            NetworkUtils.generateMD5Nonce(), stream, silent);
            eventsExtension.sendEvent(
                    new RequestStreamDetailsEvent(getActivity(), params, getObjectTag(),
                            "get the stream details"));
        }
    }

    final void requestStreamsStatus() {
        final RequestStreamsStatusEvent$StreamsStatusParams params
                = new RequestStreamsStatusEvent$StreamsStatusParams(
                NetworkUtils.generateMD5Nonce());
        eventsExtension.sendEvent(
                new RequestStreamsStatusEvent(getActivity(), params,
                        getObjectTag(), "get streams status"));
    }

    final ProgramAdapter createProgramAdapter() {
        programAdapter = new ProgramAdapter(null);
        return programAdapter;
    }

    /**
     * This does nothing until the adapter exists and the fragment is attached. ONLINE_1 shows
     * today's TV program; every other stream shows its own stored program. Afterwards the list
     * scrolls to the item closest to now.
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
     * The scroll is posted to the list, so it runs after the list has handled the content just
     * set. Nothing is posted if no item is close to now.
     */
    private void scrollToCurrentProgram(final ProgramAdapter programAdapter,
            final ListView programList) {
        final TVProgramItem currentProgram = programAdapter.getClosestToTime(new Date());
        if(programList != null && currentProgram != null) {
            programList.post(new ProgramScrollRunnable(this, programAdapter, currentProgram,
                    programList));
        }

    }

    Handler handler = new Handler();

    Runnable hideUiTask = new OnlineHideProgressRunnable(this);

    Runnable showUiTask = new OnlineShowProgressRunnable(this);

    /**
     * Removing the pending task first keeps at most one hide queued, so each call restarts the
     * delay.
     */
    private void hideUiDelayed(final int delay) {
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(hideUiTask, delay);
    }

    /**
     * A pending hide is cancelled as well, so a hide scheduled earlier cannot run after this show.
     */
    private void showUiDelayed(final int delay) {
        handler.removeCallbacks(showUiTask);
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(showUiTask, delay);
    }

    @Override
    public void handleUIVisibility() {
        // In landscape the controls hide 3000 ms after the call; in portrait they are shown again
        // after 100 ms.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideUiDelayed(3000);
        }
        else {
            showUiDelayed(100);
        }
    }

    MediaPlayerHandler mediaPlayerHandler;

    /**
     * The token is used once. The URI is built with it and it is then cleared, so the next call
     * fetches new details instead of reusing it. Without a token, details are requested silently.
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
        return new TextResource(getResources().getString(2131558560));
    }

    @Override
    public TextResource getActionBarSubtitle(Context context) {
        return null;
    }

    /**
     * alwaysBeforeHolderStop runs on every stop. onNonChangeConfigurationsStop runs only when the
     * activity is not rotating or otherwise changing configuration.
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
     * Back first leaves full screen, and true consumes the press. False lets normal back handling
     * continue.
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
     * When retained, the state goes into a fresh savedState bundle that replaces the previous one,
     * and outState gets none of it. onViewStateRestored reads from the same place.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle currentSave = outState;
        if(getRetainInstance()) {
            savedState = new Bundle();
            currentSave = savedState;
        }
        contentUpdater.saveState(currentSave);
        LogHelper.debug(TAG, "saved the dumb state: " + currentSave);
        LogHelper.debug(TAG, "saved the dumb state: " + savedState);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle currentSave = savedInstanceState;
        if(getRetainInstance()) {
            currentSave = savedState;
        }
        contentUpdater.restoreState(currentSave);
        LogHelper.debug(TAG, "restored the dumb state: " + currentSave);
        LogHelper.debug(TAG, "restored the dumb state: " + savedState);
    }
}
