/*
 * Hooks a WebView into the surrounding screen. While a page loads, the sliding panel is made
 * invisible and the activity's progress indicators are shown, and when loading finishes both are
 * reversed. Link clicks are routed by scheme: the custom video scheme opens a video details screen
 * inside the app, http and https links go to another app through an ACTION_VIEW intent, and any
 * other link is left for the WebView to load. Loads that hit an SSL error are cancelled.
 */
package com.ralvafen.android.ui.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zaldano.android.base.utils.AndroidUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;

public class MyWebViewClient extends WebViewClient
{
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    private Activity activity;
    private SlidingUpPanelLayout slidingPanel;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public MyWebViewClient(SlidingUpPanelLayout slidingPanel, Activity activity)
    {
        this.slidingPanel = slidingPanel;
        this.activity = activity;
    }

    // ------------------------------------------------------------------
    // WebViewClient
    // ------------------------------------------------------------------

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // INVISIBLE keeps the panel's layout space, so the page does not shift when the panel
        // returns in onPageFinished.
        slidingPanel.setVisibility(View.INVISIBLE);
        activity.setProgressBarIndeterminateVisibility(true);
        activity.setProgressBarVisibility(true);
        // Resets the bar so it does not start at the previous page's value.
        activity.setProgress(0);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        slidingPanel.setVisibility(View.VISIBLE);
        activity.setProgressBarIndeterminateVisibility(false);
        activity.setProgressBarVisibility(false);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Cancelling the handler stops the load for any SSL error, and nothing is shown to the
        // user.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url != null)
        {
            if (url.startsWith("xsportvideo:"))
            {
                // Everything after the prefix must be a decimal video id, e.g. "xsportvideo:42"
                // opens details for 42; anything else is consumed without opening anything.
                long videoId;
                try
                {
                    videoId = Long.parseLong(url.substring("xsportvideo:".length()));
                }
                catch (NumberFormatException e)
                {
                    return true;
                }
                // Opens the details screen as a new activity, started from the view's context,
                // that hosts VideoDetailsFragment with the parsed id.
                view.getContext().startActivity(AndroidUtils.createIntent(view.getContext(),
                        SingleFragmentActivity.class,
                        SingleFragmentActivity.createArguments(VideoDetailsFragment.class,
                                VideoDetailsFragment.createArguments(videoId
                                ))
                ));
                return true;
            }
            // Prefix checks are case-sensitive, so a link starting with HTTP in capitals falls
            // through to the WebView.
            if (url.startsWith("http://") || url.startsWith("https://"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Checks for a handling activity first, so with no browser installed the user sees
                // a short toast instead of a failed start.
                if (Utils.canLaunchIntentActivity(view.getContext(), intent))
                {
                    view.getContext().startActivity(intent);
                }
                else
                {
                    ToasterUtils.showToast(view.getContext(), R.string.browser_not_found, Toast.LENGTH_SHORT);
                }
                return true;
            }
        }

        // Returning false lets the WebView load the link itself, for example a null url or a file:
        // link.
        return false;
    }
}
