package unnamed;

import android.widget.SeekBar;

import com.ralvafen.android.ui.views.VideoControllerView;

public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoControllerView videoController;
    
    public VideoSeekBarListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // keep control's view visible for long time to enable using to seek bar
        videoController.show(3600000);
        // While dragging is true, the handler stops rescheduling progress messages.
        VideoControllerView.setDragging(videoController, true);
        
        // By removing these pending progress messages we make sure
        // that a) we won't update the progress while the user adjusts
        // the seekbar and b) once the user is done dragging the thumb
        // we will post one of these messages to the queue again and
        // this ensures that there will be exactly one message queued up.
        VideoControllerView.getHandler(videoController).removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        // With no player there is no duration to scale by and nothing to seek, so these changes
        // are ignored too.
        if (VideoControllerView.getMediaPlayer(videoController) == null || !fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = VideoControllerView.getMediaPlayer(videoController).getDuration();
        // Progress is read as thousandths of the duration, and long math avoids int overflow. For
        // example, duration 90000 ms at progress 250 gives 22500 ms.
        long newposition = (duration * progress) / 1000L;
        VideoControllerView.getMediaPlayer(videoController).seekTo((int) newposition);
        if (VideoControllerView.getTimeLabel(videoController) != null) {
            VideoControllerView.getTimeLabel(videoController).setText(VideoControllerView.formatTime(videoController, (int) newposition));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Dragging must be cleared before progress messages restart, or the handler would stop
        // rescheduling them.
        VideoControllerView.setDragging(videoController, false);
        VideoControllerView.updateProgress(videoController);
        videoController.updatePausePlay();
        videoController.show(3000);

        // Ensure that progress is properly updated in the future,
        // the call to show() does not guarantee this because it is a
        // no-op if we are already showing.
        VideoControllerView.getHandler(videoController).sendEmptyMessage(2);
    }
}
