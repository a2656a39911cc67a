/*
 * Reports page load progress to the activity's progress bar and keeps the MediaPlayer that last
 * reported itself prepared, releasing players when playback completes or when the window closes.
 */
package com.ralvafen.android.ui.common.webview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    private MediaPlayer mediaPlayer;

    private Activity activity;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public MyWebChromeClient(Activity activity)
    {
        this.activity = activity;
    }

    // ------------------------------------------------------------------
    // OnCompletionListener
    // ------------------------------------------------------------------

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Releases whichever player finished, whether or not it is the stored one.
        mp.release();
    }

    // ------------------------------------------------------------------
    // WebChromeClient
    // ------------------------------------------------------------------

    @Override
    public void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Only the most recently prepared player is kept, and an earlier one is replaced without
        // being released here.
        mediaPlayer = mp;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // WebView progress runs from 0 to 100 while Activity.setProgress expects 0 to 10000, so 50
        // percent becomes 5000 and 100 fills the bar.
        activity.setProgress(newProgress * 100);
    }
}
