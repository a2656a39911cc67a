/*
 * Shows the handler's video controller, passing 1000 to show, and only if a controller is present.
 */
package unnamed;

import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class ShowControllerRunnable implements Runnable {

    final MediaPlayerHandler handler;
    
    public ShowControllerRunnable(MediaPlayerHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        if (MediaPlayerHandler.getController(handler) != null) {
            MediaPlayerHandler.getController(handler).show(1000);
        }
    }
}
