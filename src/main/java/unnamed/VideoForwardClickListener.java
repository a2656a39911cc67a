/*
 * Skips the player ahead by 15000 ms, refreshes the progress display and keeps the controller
 * visible by passing 3000 to show.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.views.VideoControllerView;

public class VideoForwardClickListener implements View.OnClickListener {

    final VideoControllerView videoController;
    
    public VideoForwardClickListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onClick(View v) {
        // Without a media player the click does nothing, and the controller is not shown either.
        if (VideoControllerView.getMediaPlayer(videoController) == null) {
            return;
        }

        int pos = VideoControllerView.getMediaPlayer(videoController).getCurrentPosition();
        pos += 15000; // milliseconds
        // The new position is passed as is, with no check against the duration.
        VideoControllerView.getMediaPlayer(videoController).seekTo(pos);
        // Called after the seek, so the displayed progress reflects the new position.
        VideoControllerView.updateProgress(videoController);

        videoController.show(3000);
    }
}
