/*
 * Sets the handler's loading-complete flag to false, then calls showLoadingIndicator(false, false)
 * on it.
 */
package unnamed;

import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class HideLoadingRunnable implements Runnable {

    final MediaPlayerHandler handler;
    
    public HideLoadingRunnable(MediaPlayerHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        MediaPlayerHandler.setLoadingComplete(handler, false);
        handler.showLoadingIndicator(false, false);
    }
}
