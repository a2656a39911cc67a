/*
 * Cancels any pending hide on the controller, then shows it again by passing 3000 to show.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.views.VideoControllerView;

public class VideoShowOnClickListener implements View.OnClickListener {

    final VideoControllerView videoController;
    
    public VideoShowOnClickListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onClick(View v) {
        VideoControllerView.cancelPendingHide(videoController);
        videoController.show(3000);
    }
}
