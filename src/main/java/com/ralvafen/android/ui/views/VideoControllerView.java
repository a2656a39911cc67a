package com.ralvafen.android.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import unnamed.VideoControllerHandler;
import unnamed.VideoForwardClickListener;
import unnamed.VideoFullScreenClickListener;
import unnamed.VideoRewindClickListener;
import unnamed.VideoSeekBarListener;
import unnamed.VideoShowOnClickListener;

/**
 * Playback controls laid over the bottom of an anchor view: rewind, play/pause, forward, a seek
 * bar between the current time and the duration, and a full-screen button. The controls are built
 * in code. They show on show(), hide after the timeout, and drive a MediaPlayerControl.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * The player side of the controls.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    // Message codes handled by VideoControllerHandler.
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private boolean showing;
    private boolean dragging;

    private final ImageButton pauseButton;
    private final ImageButton rewindButton;
    private final ImageButton forwardButton;
    private final ImageButton fullScreenButton;
    private final SeekBar progress;
    private final TextView currentTime;
    private final TextView endTime;

    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Handler handler = new VideoControllerHandler(this);

    public static MediaPlayerControl getMediaPlayer(VideoControllerView view) {
        return view.player;
    }

    public static int updateProgress(VideoControllerView view) {
        return view.setProgress();
    }

    public static boolean isDragging(VideoControllerView view) {
        return view.dragging;
    }

    public static void setDragging(VideoControllerView view, boolean dragging) {
        view.dragging = dragging;
    }

    public static boolean isShowing(VideoControllerView view) {
        return view.showing;
    }

    public static Handler getHandler(VideoControllerView view) {
        return view.handler;
    }

    public static TextView getTimeLabel(VideoControllerView view) {
        return view.currentTime;
    }

    public static String formatTime(VideoControllerView view, int timeMs) {
        return view.stringForTime(timeMs);
    }

    public static void toggleFullScreen(VideoControllerView view) {
        if (view.player != null) {
            view.player.toggleFullScreen();
        }
    }

    public static void cancelPendingHide(VideoControllerView view) {
        view.handler.removeMessages(FADE_OUT);
    }

    public VideoControllerView(Context context) {
        super(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);
        // A tap on the controls' background keeps them on screen.
        root.setOnClickListener(new VideoShowOnClickListener(this));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        rewindButton = createButton(context, android.R.drawable.ic_media_rew);
        rewindButton.setOnClickListener(new VideoRewindClickListener(this));
        pauseButton = createButton(context, android.R.drawable.ic_media_pause);
        pauseButton.setOnClickListener(new PauseClickListener(this));
        forwardButton = createButton(context, android.R.drawable.ic_media_ff);
        forwardButton.setOnClickListener(new VideoForwardClickListener(this));
        buttons.addView(rewindButton);
        buttons.addView(pauseButton);
        buttons.addView(forwardButton);

        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        currentTime = createTimeLabel(context);
        progress = new SeekBar(context);
        // Progress is kept in thousandths of the duration.
        progress.setMax(1000);
        progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        endTime = createTimeLabel(context);
        fullScreenButton = createButton(context, android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(new VideoFullScreenClickListener(this));
        progressRow.addView(currentTime);
        progressRow.addView(progress, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        progressRow.addView(endTime);
        progressRow.addView(fullScreenButton);

        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(progressRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static ImageButton createButton(Context context, int imageId) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(imageId);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private static TextView createTimeLabel(Context context) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        return label;
    }

    /**
     * The view the controls are laid over, at its bottom edge. Without one, show does nothing.
     */
    public void setAnchorView(ViewGroup view) {
        anchor = view;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the controls and hides them after timeout milliseconds; 0 keeps them until hide().
     */
    public void show(int timeout) {
        if (!showing && anchor != null) {
            setProgress();
            pauseButton.requestFocus();
            disableUnsupportedButtons();
            anchor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
        }
        updatePausePlay();

        // Starts the progress updates; the handler repeats them while playing and shown.
        handler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), timeout);
        }
    }

    public void hide() {
        if (anchor == null) {
            return;
        }
        if (showing) {
            anchor.removeView(this);
            handler.removeMessages(SHOW_PROGRESS);
            showing = false;
        }
    }

    public void updatePausePlay() {
        if (player == null) {
            return;
        }
        pauseButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void setEnabled(boolean enabled) {
        pauseButton.setEnabled(enabled);
        rewindButton.setEnabled(enabled);
        forwardButton.setEnabled(enabled);
        fullScreenButton.setEnabled(enabled);
        progress.setEnabled(enabled);
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    private void disableUnsupportedButtons() {
        if (player == null) {
            return;
        }
        if (!player.canPause()) {
            pauseButton.setEnabled(false);
        }
        if (!player.canSeekBackward()) {
            rewindButton.setEnabled(false);
        }
        if (!player.canSeekForward()) {
            forwardButton.setEnabled(false);
        }
        if (!player.canSeekBackward() && !player.canSeekForward()) {
            progress.setEnabled(false);
        }
    }

    private void doPauseResume() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePausePlay();
    }

    /**
     * Updates the seek bar and both time labels, and returns the current position. While the
     * thumb is dragged nothing is updated and 0 is returned.
     */
    private int setProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            progress.setProgress((int) (1000L * position / duration));
        }
        progress.setSecondaryProgress(player.getBufferPercentage() * 10);
        endTime.setText(stringForTime(duration));
        currentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour on: 83000 gives "1:23". Negative
     * values, which the player reports while nothing is loaded, count as 0.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%d:%02d", minutes, seconds).toString();
    }

    private static class PauseClickListener implements OnClickListener {
        private final VideoControllerView controller;

        PauseClickListener(VideoControllerView controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.doPauseResume();
            controller.show(DEFAULT_TIMEOUT);
        }
    }
}
