/*
 * Resizes the handler's texture view to the stored width and height through its layout params, and
 * does nothing if there is no texture view.
 */
package unnamed;

import android.view.ViewGroup;

import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class TextureViewSizeRunnable implements Runnable {

    final MediaPlayerHandler handler;
    final int width;
    final int height;
    
    public TextureViewSizeRunnable(MediaPlayerHandler handler, int width, int height) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The view is looked up on each use, so a view removed before this runs is skipped
        // quietly.
        if (MediaPlayerHandler.getTextureView(handler) == null) {
            return;
        }

        ViewGroup.LayoutParams params = MediaPlayerHandler.getTextureView(handler).getLayoutParams();
        // A view without layout params is treated as a broken invariant and raises AssertionError.
        if (params == null) {
            throw new AssertionError("LayoutParams on TextureView should not be null!");
        }
        params.width = width;
        params.height = height;
        // The params object was changed in place, so a layout pass must be requested for the new
        // size to apply.
        MediaPlayerHandler.getTextureView(handler).requestLayout();
    }
}
