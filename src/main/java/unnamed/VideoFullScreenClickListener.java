/*
 * Toggles full-screen mode on the controller, then keeps it visible by passing 3000 to show.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.views.VideoControllerView;

public class VideoFullScreenClickListener implements View.OnClickListener {

    final VideoControllerView videoController;
    
    public VideoFullScreenClickListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onClick(View v) {
        VideoControllerView.toggleFullScreen(videoController);
        videoController.show(3000);
    }
}
