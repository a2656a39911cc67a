/*
 * Drives one MediaPlayer for a screen: it prepares a Uri asynchronously, shows it through a
 * TextureView on API 16+ or a SurfaceView otherwise, and serves a VideoControllerView through the
 * MediaPlayerControl methods. The host forwards its lifecycle through onHolderResume,
 * onHolderPause, alwaysBeforeHolderStop, onNonChangeConfigurationsStop, onHolderViewDestroyed and
 * onHolderDestroyed. Player and surface callbacks update shared flags that decide whether to
 * start, resume, seek or re-prepare. A stop that resets the player saves the position and sets
 * restartNeeded, so the next resume prepares again and seeks back. Streams are never seeked, and a
 * user pause of a stream stops it, so start then asks the initializer to set the stream up again.
 */
package com.ralvafen.android.utils.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.VideoControllerView;
import com.ralvafen.android.ui.views.VideoControllerView.MediaPlayerControl;
import com.ralvafen.android.ui.views.VideoTextureView;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.uihider.SystemUIHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.HideLoadingRunnable;
import unnamed.ShowControllerRunnable;
import unnamed.PlayAgainClickListener;
import unnamed.TextureViewSizeRunnable;
import unnamed.SecondaryTextureViewSizeRunnable;

public class MediaPlayerHandler implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
         TextureView.SurfaceTextureListener,
        View.OnTouchListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayerControl {

    private Context context;

    /**
     * Held weakly so the handler does not keep the window alive; it is only used for
     * FLAG_KEEP_SCREEN_ON, and each use checks for a cleared reference.
     */
    private WeakReference<Window> windowRef;
    private MediaPlayer mediaPlayer;
    private SurfaceView videoSurface;
    private SurfaceHolder surfaceHolder;
    private TextureView videoTextureView;
    private SurfaceTexture surfaceTexture;
    /**
     * The Surface last handed to the player on API 16+; releaseAttachedSurface releases it when a
     * different one replaces it.
     */
    private Surface attachedSurface;
    private VideoControllerView mediaController;

    //stores video size
    private int videoWidth = -1;
    /**
     * -1 for either value means no size is known yet, and setViewBounds then posts no size for a
     * plain TextureView or SurfaceView.
     */
    private int videoHeight = -1;

    private SystemUIHandler systemUiHandler;

    private boolean fullScreen = false;
    private boolean prepared = false;
    /**
     * Set when a stop reset the player; onPrepared skips auto-start and controller setup while it
     * is true, and onHolderResume clears it before preparing again.
     */
    private boolean restartNeeded = false;
    /**
     * True between onHolderResume and onHolderPause; it stops resume work from running twice and
     * tells onSurfaceTextureAvailable whether to request media or a controller.
     */
    private boolean holderVisible = false;
    private boolean surfaceAvailable = false;
    /**
     * Whether the current SurfaceTexture has been wrapped and given to the player; it is cleared
     * when the texture is destroyed, so the next available texture is attached again.
     */
    private boolean surfaceAttached = false;

    /**
     * Whether playback was running when the system paused it or the surface went away; read by
     * resumeIfNeeded, surfaceCreated and onNonChangeConfigurationsStop.
     */
    private boolean wasPlayingOnPause = false;
    /**
     * When true, onPrepared starts playback whatever startOnPrepared says.
     */
    private boolean alwaysStartOnPrepared = true;
    /**
     * Copied from startOnNextPrepare by initMedia and cleared by start, so it only affects the
     * prepare that follows.
     */
    private boolean startOnPrepared = true;
    private boolean streaming = false;
    private boolean usingStreamTokens = false;
    /**
     * Set by a restarting resume so that onPrepared seeks back to seekPosition and then resumes.
     */
    private boolean seekPending = false;
    /**
     * True after a user pause of a stream, which stops the player instead of pausing it; start
     * then reinitializes through the initializer, and getCurrentPosition reports 0.
     */
    private boolean streamPaused = false;
    /**
     * Once true, showLoadingIndicator does nothing; initMedia clears it, and onPrepared sets it
     * for streams.
     */
    private boolean loadingComplete = false;
    /**
     * Set back to true by each initMedia; onNonChangeConfigurationsStop sets it to the inverse of
     * wasPlayingOnPause.
     */
    private boolean startOnNextPrepare = true;
    /**
     * Set by onCompletion and cleared by start; while set, a later prepare or resume shows the
     * play-again view and skips the pending seek.
     */
    private boolean completed = false;

    private int bufferPercentage;
    /**
     * Cached from the player in onPrepared; it stays 0 until the first prepare ends.
     */
    private int duration;

    private Uri uri;
    private View loadingView;
    private View playAgainView;

    /**
     * Position in milliseconds, saved by onNonChangeConfigurationsStop and reset to 0 on
     * completion.
     */
    private int seekPosition;

    private final MediaPlayerInitializer initializer;
    private final MediaPlayer.OnPreparedListener preparedListener;
    private final MediaPlayerFullScreenToggler fullScreenToggler;
    private WifiManager.WifiLock wifiLock;
    private static final String logTag = MediaPlayerHandler.class.getSimpleName();

    private ViewGroup videoContainer;
    private View contentView;

    /**
     * Only stores the collaborators and creates the Wi-Fi lock; no player exists until initMedia
     * runs, possibly through the initializer from onSurfaceTextureAvailable.
     */
    public MediaPlayerHandler(Context aContext, MediaPlayerInitializer initializerIn, MediaPlayer.OnPreparedListener preparedListenerIn,
                              MediaPlayerFullScreenToggler fullScreenTogglerIn) {
        this.context = aContext;
        this.initializer = initializerIn;
        this.preparedListener = preparedListenerIn;
        this.fullScreenToggler = fullScreenTogglerIn;

        WifiManager wifiManager = (WifiManager)aContext.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            this.wifiLock = wifiManager.createWifiLock("0 Media wifi lock");  // note: WifiLock should be released!
        }
    }

    /**
     * Static accessors that expose private state to code holding a handler reference.
     */
    public static VideoControllerView getController(MediaPlayerHandler handler){
        return handler.mediaController;
    }

    public static boolean setLoadingComplete(MediaPlayerHandler handler, boolean isComplete){
        return handler.loadingComplete = isComplete;
    }

    /**
     * Delegates to reinitMedia, which prefers the initializer over replaying the stored Uri.
     */
    public static void restartPlayback(MediaPlayerHandler handler){
        handler.reinitMedia();
    }

    public static TextureView getTextureView(MediaPlayerHandler handler){
        return handler.videoTextureView;
    }

    public static SurfaceView getSurfaceView(MediaPlayerHandler handler){
        return handler.videoSurface;
    }

    /**
     * Reuses an existing player by resetting it to Idle, then sets the data source, attaches a
     * texture surface if one is ready, registers listeners and prepares asynchronously, so
     * onPrepared continues the flow. An IOException is only logged, which leaves the player
     * unprepared and the loading view shown.
     */
    public void initMedia(Context context ,final Uri arg) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        // Clearing loadingComplete first lets the loading indicator below appear again.
        loadingComplete = false;
        prepared = false;
        streamPaused = false;
        showPlayAgainButton(false);
        try {
            uri = arg;
            // Consumes the one-shot start request and restores the default for the next call.
            startOnPrepared = startOnNextPrepare;
            startOnNextPrepare = true;
            LogHelper.debug(logTag, "stream uri: " + uri);
            showLoadingIndicator(true, true);
            mediaPlayer.setDataSource(context, uri);
            // Attaches only on API 16+ once a SurfaceTexture is available; otherwise
            // onSurfaceTextureAvailable attaches it later.
            configureSurface();
            attachPlayerListeners(context);
            mediaPlayer.prepareAsync();
            if (initializer != null) {
                initializer.onInitStarted();
            }
        } catch (IOException ex) {
            LogHelper.debugException(logTag, ex);
        }
    }

    /**
     * Wraps the current SurfaceTexture in a new Surface, gives it to the player and releases the
     * previous Surface through releaseAttachedSurface.
     */
    private void configureSurface() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.surfaceAvailable) {
            Surface s = new Surface(this.surfaceTexture);
            mediaPlayer.setSurface(s);
            releaseAttachedSurface(s);
            this.surfaceAttached = true;
        }
    }

    @Override
    /* MediaPlayerControl */
    public void start() {
        if (mediaPlayer != null) {
            // A user-paused stream was stopped and cannot simply resume, so the initializer sets
            // up media again; with no initializer nothing happens and streamPaused stays set.
            if ( isStreaming() == true && streamPaused == true ) {
                if (initializer != null) {
                    initializer.initMedia();
                    streamPaused      = false;
                }
            } else {
                mediaPlayer.start();
                completed             = false;
                // Clearing startOnPrepared keeps resumeIfNeeded from starting playback again on
                // its account.
                startOnPrepared       = false;
                acquireScreenAndWifiLock();
            }
        }

    }

    @Override
    /* MediaPlayerControl */
    public void pause() {
        pauseInternal(true);
    }
    // saveState is false when the pause was not triggered by the user
    private void pauseInternal(boolean saveState) {
        // Local media is paused in place; a stream is stopped and marked paused only for a user
        // pause, so a system pause leaves a stream playing while the locks below are still
        // released.
        if (mediaPlayer != null) {
            if (isStreaming() == false) {
                mediaPlayer.pause();
            } else if (saveState == true) {
                streamPaused = true;
                wasPlayingOnPause = false;
                mediaPlayer.stop();
            }

        }
        releaseScreenAndWifiLock();
    }

    /**
     * Stops the player without resetting it; the locks are released even when no player exists.
     */
    public void stop() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        releaseScreenAndWifiLock();
    }

    /**
     * Keeps the screen on through both the texture view and the window flag, and takes the Wi-Fi
     * lock only when it is not held, so repeated starts do not acquire it twice.
     */
    private void acquireScreenAndWifiLock() {
        if (videoTextureView != null) {
            videoTextureView.setKeepScreenOn(true);
        }

        if (windowRef != null && windowRef.get() != null) {
            windowRef.get().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * The isHeld check means calling this when nothing is held leaves the Wi-Fi lock untouched.
     */
    private void releaseScreenAndWifiLock() {
        if (videoTextureView != null) {
            videoTextureView.setKeepScreenOn(false);
        }
        if (windowRef != null && windowRef.get() != null) {
            windowRef.get().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Makes the video view invisible and removes the loading view, unless showLoadingIndicator
     * returns early because views are missing or loading is complete.
     */
    public void clearVideoPicture() {
        showLoadingIndicator(false, true);
    }

    @Override
    /* MediaPlayerControl */
    public int getDuration() {
        return duration;
    }

    @Override
    /* MediaPlayerControl */
    public int getCurrentPosition() {
        // A stopped stream has no meaningful position, so 0 is reported; -1 means no player
        // exists.
        if (this.streaming && streamPaused) {
            return 0;
        }
        return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    /* MediaPlayerControl */
    public void seekTo(int i) {
        // Seeking is ignored for streams, in line with canSeekBackward and canSeekForward.
        if (mediaPlayer != null && !isStreaming()) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    /* MediaPlayerControl */
    public boolean isPlaying() {
        return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
    }

    @Override
    /* MediaPlayerControl */
    public int getBufferPercentage() {
        return this.bufferPercentage;
    }

    @Override
    /* MediaPlayerControl */
    public boolean canPause() {
        return true;
    }

    @Override
    /* MediaPlayerControl */
    public boolean canSeekBackward() {
        if (streaming) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    /* MediaPlayerControl */
    public boolean canSeekForward() {
        if (streaming) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    /* MediaPlayerControl */
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    /* MediaPlayerControl */
    public void toggleFullScreen() {
        // The flag flips only when the toggler reports that it changed the mode, so a refusal or a
        // missing toggler leaves fullScreen unchanged.
        if (this.fullScreenToggler != null && this.fullScreenToggler.toggleFullScreen(fullScreen)) {
            fullScreen = !fullScreen;
        }
    }

    /**
     * Continues every prepare: it records size and duration, auto-starts unless a restart is
     * pending, settles the loading and play-again views, rebuilds the controller, performs any
     * pending seek, and finally notifies the external listener.
     */
    @Override // OnPreparedListener
    public void onPrepared(MediaPlayer arg) {
        prepared = true;

        updateVideoSize(this.mediaPlayer);
        duration = this.mediaPlayer.getDuration();

        if ((startOnPrepared || alwaysStartOnPrepared) && !restartNeeded) {
            start();
        }

        // For streams, loadingComplete is set first, so showLoadingIndicator does nothing from
        // here on; the HideLoadingRunnable is posted on the container after 450 ms.
        if(isStreaming())
        {
            loadingComplete = true;
            videoContainer.postDelayed(new HideLoadingRunnable(MediaPlayerHandler.this), 450);
        }
        else
        {
            showLoadingIndicator(false, false);
            // completed is still set only if start above did not run, so finished media that is
            // prepared again without auto-start keeps its play-again view.
            if (completed == true) {
                showPlayAgainButton(true);
            }
        }

        if (!restartNeeded) {
            // A fresh controller bound to this handler replaces any existing one.
            initMediaController(true);

            // Show the controller after a short delay
            mediaController.postDelayed(new ShowControllerRunnable(MediaPlayerHandler.this), 300);
        }

        // The seek is skipped for streams and finished media; resumeIfNeeded then starts playback
        // if it was running before the stop or a start was requested.
        if (seekPending == true) {
            seekPending = false;
            if (isStreaming() == false && completed == false) {
                seekTo(seekPosition);
            }
            resumeIfNeeded();
        }

        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(mediaPlayer);
        }
    }

    @Override // OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercentage = percent;
    }

    @Override // OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // Releases the locks, hides the video and clears the saved position.
        releaseScreenAndWifiLock();
        clearVideoPicture();
        seekPosition = 0;

        completed = true;
        if(!isStreaming()) {
            // Streams get no play-again view; onHolderResume inflates it only for non-streams.
            showPlayAgainButton(true);
        }
    }

    @Override // SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    /**
     * On the SurfaceView path this rebinds the display and resizes, then resumes if losing the
     * surface interrupted playback.
     */
    @Override // SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            setViewBounds(videoWidth, videoHeight);
            if (wasPlayingOnPause) {
                start();
            }
        }
    }

    @Override // SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The playback state is recorded before the display is detached, so surfaceCreated can
        // resume.
        wasPlayingOnPause = isPlaying();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Shows the controller, creating one if needed, and in full screen lets the system UI handler
     * react; returning false leaves the event unconsumed for other handlers.
     */
    @Override // OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (this.mediaController != null) {
            this.mediaController.show();
        } else {
            initMediaController(true);
            this.mediaController.show();
        }
        if (this.systemUiHandler != null && isFullScreen()) {
            this.systemUiHandler.handleUIVisibility();
        }
        return false;
    }

    @Override // OnVideoSizeChangedListener
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * Runs its work once per visible period; the inflated views need a UI context, which is stored
     * too. With a player present, it either prepares again after a resetting stop or resumes, and
     * then shows play-again again for finished media.
     */
    public void onHolderResume(Context context) {
        if (holderVisible == false) {
            holderVisible = true;
            this.context = context;
            // Initialise the loading view, which requires valid UI context.
            inflateLoadingView(context);

            if (!isStreaming()) {
                inflatePlayAgainView(context);
            }

            if (this.mediaPlayer != null) {
                if (restartNeeded == true) {
                    restartNeeded = false;
                    // Once this new prepare finishes, onPrepared seeks back to seekPosition and
                    // resumes.
                    seekPending = true;

                    // Prepare a new surface for playback, as the old one was destroyed.
                    restoreSurfaceTexture();

                    // Do not restart a paused stream here.
                    if (streaming && streamPaused) {
                        return;
                    }

                    try {
                        showLoadingIndicator(true, true);
                        // Token streams get their source from the initializer instead of the
                        // stored Uri.
                        if (isStreaming() == true && usingStreamTokens == true) {
                            initializer.initMedia();
                            return;
                        }
                        // The player was reset to Idle in onNonChangeConfigurationsStop, so
                        // setting the data source is valid here.
                        mediaPlayer.setDataSource(context, uri);
                        attachPlayerListeners(context);
                        mediaPlayer.prepareAsync();
                        if (initializer != null) {
                            initializer.onInitStarted();
                        }
                    } catch (IOException ex) {
                        LogHelper.debugException(logTag, ex);
                    }
                } else {
                    resumeIfNeeded();
                }
                // Reached after either branch unless a return above exited first.
                if (completed == true) {
                    clearVideoPicture();
                    showPlayAgainButton(true);
                }
            }
        }
    }

    /**
     * Reattaches the kept SurfaceTexture on API 16+, and only when the view currently has none.
     */
    private void restoreSurfaceTexture() {
        if (this.surfaceTexture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                this.videoTextureView != null && !this.videoTextureView.isAvailable()) {
            this.videoTextureView.setSurfaceTexture(this.surfaceTexture);
        }
    }

    /**
     * Marks the holder hidden and, if playing, pauses as a system pause, keeping the state so
     * resumeIfNeeded can restart playback.
     */
    public void onHolderPause() {
        holderVisible = false;
        if (this.mediaPlayer == null) {
            wasPlayingOnPause = false;
        } else {
            this.wasPlayingOnPause = isPlaying();
            if (this.wasPlayingOnPause) {
                // paused NOT by user, so the state is not saved
                pauseInternal(false);
            }
        }
    }

    /**
     * Hides and drops the controller; onPrepared, onTouch or onSurfaceTextureAvailable create a
     * new one.
     */
    public void alwaysBeforeHolderStop() {
        if (mediaController != null) {
            this.mediaController.hide();
            mediaController = null;
        }
    }

    public void onNonChangeConfigurationsStop() {
        restartNeeded = true;
        // The position is read before the reset, which would lose it.
        seekPosition = getCurrentPosition();
        if (mediaPlayer != null) {
            // Reset player so that its MediaPlayer state is 'Idle'.
            mediaPlayer.reset();
            prepared = false;
            // Consumed only by the next initMedia call; the direct prepare in onHolderResume does
            // not read it.
            startOnNextPrepare = !wasPlayingOnPause;
        }
    }

    /**
     * Drops every view and the window reference so a destroyed view hierarchy is not kept; the
     * player and texture remain until onHolderDestroyed.
     */
    public void onHolderViewDestroyed() {
        this.context = null;
        this.surfaceHolder = null;
        this.videoSurface = null;
        this.videoTextureView = null;
        this.videoContainer = null;
        this.mediaController = null;
        this.loadingView = null;
        this.playAgainView = null;
        this.mediaController = null;
        this.windowRef = null;
    }

    /**
     * Final teardown: resets and releases the player and releases the kept SurfaceTexture; a later
     * initMedia creates a new player.
     */
    public void onHolderDestroyed() {
        prepared = false;
        if(mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            surfaceAvailable = false;
        }
    }

    /**
     * Passing the same Surface again keeps it; any other previous Surface is released before it is
     * replaced.
     */
    private void releaseAttachedSurface(Surface replacement) {
        if (this.attachedSurface != null && this.attachedSurface != replacement) {
            this.attachedSurface.release();
        }
        this.attachedSurface = replacement;
    }

    /**
     * Sets wake mode, audio stream and screen-on, and registers this handler for every player
     * callback; this runs before prepareAsync so onPrepared is delivered.
     */
    private void attachPlayerListeners(Context context) {
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.setScreenOnWhilePlaying(true);

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public void setSystemUiHandler(SystemUIHandler handler) {
        this.systemUiHandler = handler;
    }

    // Returns the actual MediaPlayer instance used.
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public SurfaceView getVideoSurface() {
        return videoSurface;
    }

    /**
     * Registers the touch and holder callbacks; if a player already exists, the holder becomes its
     * display at once.
     */
    public void setVideoSurface(SurfaceView videoSurface) {
        LogHelper.debug(logTag, "setVideoSurface: " + videoSurface);
        this.videoSurface = videoSurface;
        this.videoSurface.setOnTouchListener(this);

        this.surfaceHolder = this.videoSurface.getHolder();
        this.surfaceHolder.addCallback(this);
        if (mediaPlayer != null && this.surfaceHolder != null) {
            mediaPlayer.setDisplay(this.surfaceHolder);
        }
    }

    /**
     * Sizes the new view to the known video and, on API 16+, hands it the kept SurfaceTexture, so
     * a recreated view shows the existing player's output.
     */
    public void setVideoTextureView(TextureView textureView) {
        this.videoTextureView = textureView;
        this.videoTextureView.setSurfaceTextureListener(this);
        this.videoTextureView.setOnTouchListener(this);
        setViewBounds(this.videoWidth, this.videoHeight);
        if (this.surfaceTexture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textureView.setSurfaceTexture(this.surfaceTexture);
        }
    }

    public void setVideoContainer(ViewGroup viewGroup) {
        this.videoContainer = viewGroup;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        this.contentView.setOnTouchListener(this);
    }

    public void setWindow(Window window) {
        this.windowRef = new WeakReference<Window>(window);
    }

    public void hideControllerAndPause() {
        if (this.mediaController != null) {
            this.mediaController.hide();
        }

        this.wasPlayingOnPause = isPlaying();
        if (wasPlayingOnPause == true) {
            pauseInternal(false);
        }
    }

    public boolean isAlwaysStartOnPrepared() {
        return alwaysStartOnPrepared;
    }

    public void setAlwaysStartOnPrepared(boolean alwaysStartOnPrepared) {
        this.alwaysStartOnPrepared = alwaysStartOnPrepared;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isUsingStreamTokens() {
        return usingStreamTokens;
    }

    public void setUsingStreamTokens(boolean usingStreamTokens) {
        this.usingStreamTokens = usingStreamTokens;
    }

    /**
     * Inflated once and reused; onHolderViewDestroyed nulls it, so the next resume inflates it
     * again.
     */
    private void inflateLoadingView(Context context) {
        if (loadingView == null) {
            // loading indicator layout resource
            loadingView = View.inflate(context, R.layout.news_progress_layout, null);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Inflated once like the loading view; its click listener receives this handler.
     */
    private void inflatePlayAgainView(Context context) {
        if (playAgainView == null) {
            // play again layout resource
            playAgainView = View.inflate(context, R.layout.video_play_again, null);
            playAgainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playAgainView.setOnClickListener(new PlayAgainClickListener(MediaPlayerHandler.this));
        }
    }

    /**
     * Prefers the initializer; otherwise it replays the stored Uri, which needs a live context, so
     * it does nothing after onHolderViewDestroyed when no initializer is set.
     */
    private void reinitMedia() {
        if (this.initializer != null) {
            this.initializer.initMedia();
        } else if (this.uri != null && this.context != null) {
            this.initMedia(this.context, this.uri);
        }
    }

    public void setFullScreen(boolean flag) {
        fullScreen = flag;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    private void updateVideoSize(MediaPlayer player) {
        setVideoSize(player.getVideoWidth(), player.getVideoHeight());
    }

    private void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        setViewBounds(videoWidth, videoHeight);
    }

    // videoContainer must be set already when MediaController is initialized
    public void initMediaController(boolean addListeners) {
        // API 16+ takes the texture view's context and older versions the surface view's, so the
        // matching view must be set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mediaController = new VideoControllerView(videoTextureView.getContext());
        } else {
            mediaController = new VideoControllerView(videoSurface.getContext());
        }

        mediaController.setAnchorView(videoContainer);
        mediaController.setMediaPlayer(this);

        // The flag only enables or disables the controller.
        mediaController.setEnabled(addListeners);
    }

    /**
     * Operator precedence makes this wasPlayingOnPause || (startOnPrepared &&
     * alwaysStartOnPrepared).
     */
    private void resumeIfNeeded() {
        if (wasPlayingOnPause || startOnPrepared && isAlwaysStartOnPrepared()) {
            start();
        }
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /**
     * Does nothing until the loading view and container exist, and nothing once loading is marked
     * complete; otherwise it adds the view only when it has no parent, so repeated shows add it
     * once, and it hides the controller.
     */
    public void showLoadingIndicator(boolean shouldShow, boolean clearVideo) {
        if (loadingView == null || videoContainer == null || loadingComplete == true) {
            return;
        }

        updateLoadingVisibility(shouldShow, clearVideo);

        if (shouldShow) {
            if (loadingView.getParent() == null) {
                videoContainer.addView(loadingView);
            }

            if (mediaController != null) {
                mediaController.hide();
            }
        } else {
            videoContainer.removeView(loadingView);
        }
    }

    /**
     * clearVideo hides the video in either case; without it, hiding the loader makes the video
     * visible, and showing the loader leaves visibility as is.
     */
    private void updateLoadingVisibility(boolean shouldShow, boolean clearVideo) {
        if (clearVideo) {
            setVideoVisibility(View.INVISIBLE);
        } else if (!shouldShow) {
            setVideoVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the view for the active API path is changed.
     */
    private void setVideoVisibility(int visibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (this.videoTextureView != null) {
                this.videoTextureView.setVisibility(visibility);
            }
        } else {
            if (this.videoSurface != null) {
                this.videoSurface.setVisibility(visibility);
            }
        }
    }

    /**
     * Hides the video before adding or removing the play-again view; showing it adds the view only
     * when it has no parent and hides the controller.
     */
    public void showPlayAgainButton(boolean shouldShow) {
        if (playAgainView == null || videoContainer == null) {
            return;
        }
        clearVideoPicture();
        clearVideoPicture();

        if (shouldShow) {
            if (playAgainView.getParent() == null) {
                videoContainer.addView(playAgainView);
            }

            if (mediaController != null) {
                mediaController.hide();
            }
        } else {
            videoContainer.removeView(playAgainView);
        }

    }

    /**
     * A VideoTextureView receives the raw size and lays itself out; other views get a
     * display-fitted size that keeps the aspect ratio. Example: on a 1920x1080 display a 640x480
     * video gives ratios 1.78 and 1.33, so the height is 1080 and the width is 640*1080/480 =
     * 1440.
     */
    protected void setViewBounds(int videoWidth, int videoHeight) {
        if (videoTextureView instanceof VideoTextureView == true) {
            LogHelper.debug("customplayer width: " + videoWidth);
            LogHelper.debug("customplayer height: " + videoHeight);

            ((VideoTextureView) videoTextureView).setVideoWidth(videoWidth);
            ((VideoTextureView) videoTextureView).setVideoHeight(videoHeight);
            videoTextureView.requestLayout();
            return;
        }
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int size[] = new int[2]; // [width, height]
        // -1 means no size is known yet, so nothing is posted.
        if (videoWidth == -1 || videoHeight == -1) {
            return;
        }
        float dmRatio = (float) dm.widthPixels / dm.heightPixels;
        float vRatio = (float) videoWidth / videoHeight;
        if (dmRatio > vRatio) { // use all vertical space of held device
            size[0] = (int) ((float) videoWidth * dm.heightPixels / videoHeight);
            size[1] = dm.heightPixels;
        } else { // choose to use all horizontal space of held device
            size[0] = dm.widthPixels;
            size[1] = (int) ((float) videoHeight * dm.widthPixels / videoWidth);
        }

        // The fitted size is posted to the view for the active API path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (this.videoTextureView != null) {
                this.videoTextureView.post(new TextureViewSizeRunnable(this, size[0], size[1]));
            }
        } else {
            if (this.videoSurface != null) {
                this.videoSurface.post(new SecondaryTextureViewSizeRunnable(this, size[0], size[1]));
            }
        }
    }

    /**
     * A visible holder with no player asks the initializer for media, while one with a player
     * rebuilds the controller. An existing player without an attached surface then gets one made
     * from this texture.
     */
    @Override // SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        this.surfaceAvailable = true;

        if (this.holderVisible && this.mediaPlayer == null) {
            if (this.initializer != null) {
                this.initializer.initMedia();
            }
        } else if (this.holderVisible && this.mediaPlayer != null) {
            this.initMediaController(true);
        }

        if (!this.surfaceAttached && this.mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.surfaceAvailable) {
            Surface s = new Surface(this.surfaceTexture);
            mediaPlayer.setSurface(s);
            releaseAttachedSurface(s);
            this.surfaceAttached = true;
        }
    }

    @Override // SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
    }

    @Override // SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after the view detaches, so
        // restoreSurfaceTexture and setVideoTextureView can reuse it; onHolderDestroyed releases
        // it.
        this.surfaceTexture = surface;
        this.surfaceAttached = false;
        return false;
    }

    @Override // SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        this.surfaceTexture = surface;
    }

    @Override // OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO &&
                this.initializer != null) {
            // IO errors get no special handling.
        }
        // For MEDIA_ERROR_UNKNOWN, the external prepared listener is called as if preparation had
        // ended; returning false lets the player go on to call onCompletion.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN &&
            this.preparedListener != null) {
            this.preparedListener.onPrepared(this.mediaPlayer);
        }
        return false;
    }

    /**
     * Buffering start and end toggle the loading indicator without hiding the video, and metadata
     * updates refresh the size; it returns true only for these three.
     */
    @Override // OnInfoListener
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
    boolean actionPerformed = true;
    switch (what) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        showLoadingIndicator(true, false);
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        showLoadingIndicator(false, false);
        break;
      case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
        updateVideoSize(this.mediaPlayer);
        break;
      default:
        actionPerformed = false;
        break;
    }
    return actionPerformed;
  }
}
