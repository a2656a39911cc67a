/*
 * Message handler for a VideoControllerView: message 1 hides the controller, and message 2
 * refreshes the progress and schedules the next message 2 itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralvafen.android.ui.views.VideoControllerView;

import java.lang.ref.WeakReference;

public class VideoControllerHandler extends Handler {

    /**
     * A weak reference, so queued messages do not keep the view from being collected.
     */
    private final WeakReference<VideoControllerView> controllerRef;

    public VideoControllerHandler(VideoControllerView controller) {
        this.controllerRef = new WeakReference<VideoControllerView>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoControllerView view = controllerRef.get();
        // Messages are dropped once the view has been collected or has no media player.
        if (view == null || VideoControllerView.getMediaPlayer(view) == null) {
            return;
        }

        int pos;
        switch (msg.what) {
            case 1:
                view.hide();
                break;
            case 2:
                pos = VideoControllerView.updateProgress(view);
                // The chain continues only while the user is not dragging, the controller is
                // showing and the player is playing; after that, someone else must send message 2
                // again.
                if (!VideoControllerView.isDragging(view) && VideoControllerView.isShowing(view)
                        && VideoControllerView.getMediaPlayer(view).isPlaying()) {
                    msg = obtainMessage(2);
                    // Example: a position of 12345 gives 1000 - 345 = 655, so the next update
                    // lands on the next multiple of 1000.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
        }
    }
}
