package com.ralvafen.android.ui.online;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.views.AspectLockedFrameLayout;
import com.ralvafen.android.utils.ViewHelper;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerFullScreenToggler;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;
import com.ralvafen.android.utils.reminder.OnReminderChangeListener;
import com.ralvafen.android.utils.uihider.SystemUiHider;

import java.util.Date;

import unnamed.OnlineProgramClickListener;
import unnamed.OnlineTodayClickListener;

/**
 * Class that holds the information about the fragment state, as well as listeners.
 */
public class OnlineFragment$OnlineFragmentHolderExt extends ViewHolderFragmentExtension<OnlineFragment$OnlineFragmentHolderExt$ViewHolder>
        implements MediaPlayer.OnPreparedListener,
        SwipeRefreshLayout.OnRefreshListener, MediaPlayerFullScreenToggler, OnReminderChangeListener {

    public final OnlineFragment fragment;

    OnlineFragment$OnlineFragmentHolderExt(final OnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public OnlineFragment$OnlineFragmentHolderExt$ViewHolder createViewHolder(final View mainView) {
        return buildViewHolder(mainView);
    }

    @Override
    public void initView(final OnlineFragment$OnlineFragmentHolderExt$ViewHolder viewHolder, final Bundle savedState) {
        setupHolder(viewHolder, savedState);
    }

    /**
     * The token is cleared once the player is prepared, so it cannot be reused.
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
     * On the first creation this locks the screen to sensor portrait and builds the media player
     * handler, which then survives rotation with the retained fragment. On a later creation it
     * requests the orientation that matches the full-screen flag: landscape without full screen
     * goes back to portrait, and full screen outside landscape goes to landscape.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment.setHasOptionsMenu(true);
        if(savedInstanceState == null) {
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

    public OnlineFragment$OnlineFragmentHolderExt$ViewHolder buildViewHolder(View view) {
        return new OnlineFragment$OnlineFragmentHolderExt$ViewHolder(this, view);
    }

    /**
     * Binds the player to the views of the new layout and does nothing if any of the three is
     * missing. The media controller is initialised here only after the first launch, when a view
     * is being rebuilt around an existing player. A new SystemUiHider is created for each view
     * because it is bound to fragment.getView().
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
        OnlineFragment.getMediaPlayerHandler(fragment).onHolderPause();
    }

    /**
     * In landscape the player always resumes. In portrait it resumes only when the today filter is
     * on.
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
     * The orientation lock is released only when leaving the screen, so a rotation keeps the
     * requested orientation.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!fragment.getActivity().isChangingConfigurations()) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * The adapter outlives the view in the retained fragment, so it stops reporting reminders to
     * this extension until setupListeners sets it again.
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
    public void setupHolder(OnlineFragment$OnlineFragmentHolderExt$ViewHolder mainViewHolder,  Bundle savedInstanceState) {
        if(OnlineFragment.getMediaPlayerHandler(fragment) != null) {
            OnlineFragment.getMediaPlayerHandler(fragment).setVideoContainer(mainViewHolder.videoContainer);
            OnlineFragment.getMediaPlayerHandler(fragment).setFullScreen(fragment.orientation != Configuration.ORIENTATION_PORTRAIT);
        }
        // When the flag and the orientation disagree, another orientation is requested and setup
        // stops here. The configuration change that follows rebuilds the view and runs this again.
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
        switch(fragment.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // firstLaunch is copied before it is cleared. This way the first launch creates
                // the updater once, inside the block and before its sendUpdateRequest, and every
                // later view gets a new updater bound to its own list. Inside the block, the
                // adapter must exist before triggerProgramUpdate and createProgramUpdater use it,
                // and programDate must be set before the request formats it.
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
                if(!fileLaunched) {
                    createProgramUpdater();
                }
                setupListeners();
                ViewHelper.setSystemUiVisibility(fragment.getActivity(), true);
                OnlineFragment.scheduleShowUi(fragment, 100);
                break;
            // Landscape and any other orientation: the player takes the whole decor view and the
            // system UI is hidden.
            default:
                OnlineFragment.getMediaPlayerHandler(fragment).setContentView(fragment.getActivity().getWindow().getDecorView().getRootView());
                ViewHelper.setSystemUiVisibility(fragment.getActivity(), false);
                break;
        }
    }

    private void createProgramUpdater() {
        fragment.contentUpdater = new OnlineFragment$OnlineFragmentHolderExt$ProgramContentUpdater(this,
                getViewHolder().programToday,
                OnlineFragment.getProgramAdapter(fragment));
    }

    /**
     * Restores the updater from the savedState field that the retained save wrote. A menu-enabled
     * fragment starts on the today filter and one without a menu starts on the program filter.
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
     * Turning on the today filter turns off the program filter and shows the video and the list.
     * The first show skips resuming the player and every later show resumes it.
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
     * With toggle false this requests landscape, but only from portrait. With toggle true it
     * requests portrait, but only from landscape. The return value tells whether an orientation
     * was requested; setupHolder then sets full screen after the resulting configuration change.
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
     * Swipe refresh reloads through the same updater, and actualOnUpdateRequestResponse stops the
     * spinner.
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

}
