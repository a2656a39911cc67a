package unnamed;

import android.view.View;

import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class ToggleControllerClickListener implements View.OnClickListener {

    final MediaPlayerHandler handler;
    
    public ToggleControllerClickListener(MediaPlayerHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        // Every click restarts playback through the handler, and no controller state is checked
        // here.
        MediaPlayerHandler.restartPlayback(handler);
    }
}
