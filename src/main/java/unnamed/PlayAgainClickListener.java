/*
 * On each click, restarts playback through MediaPlayerHandler.restartPlayback for the stored
 * handler.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class PlayAgainClickListener implements View.OnClickListener {

    final MediaPlayerHandler handler;
    
    public PlayAgainClickListener(MediaPlayerHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        MediaPlayerHandler.restartPlayback(handler);
    }
}
