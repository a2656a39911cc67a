/*
 * Fetches processed HTML for a URL off the UI thread and, once it arrives, loads it into a WebView
 * against the API's base path. A failed fetch becomes null and leaves the WebView untouched.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.html.ProcessingUtils;

/**
 * Loads HTML content into widget using AsyncTask
 */
public final class HtmlLoadTask extends AsyncTask<Void, Void, String> {

    final String url;
    final Context context;
    final WebView webView;
    
    public HtmlLoadTask(String url, Context context, WebView webView) {
        this.url = url;
        this.context = context;
        this.webView = webView;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchHtml(params);
    }

    @Override
    protected void onPostExecute(String data) {
        showHtml(data);
    }

    /**
     * Every exception is logged and turned into null, which showHtml treats as nothing to show.
     */
    protected String fetchHtml(Void... params) {
        try {
            return ProcessingUtils.getHtmlData(url, context, true);
        } catch (Exception e) {
            // Catch ALL exceptions
            LogHelper.debugException(ProcessingUtils.getTag() + " #IMPORTANT#IMPORTANT#IMPORTANT#IMPORTANT#IMPORTANT#IMPORTANT#IMPORTANT#IMPORTANT#", e);
            return null;
        }
    }

    protected void showHtml(String data) {
        super.onPostExecute(data);

        if (data != null) {
            // A missing WebView or settings object also skips loading, without an error.
            if (webView != null && webView.getSettings() != null) {
                // TEXT_AUTOSIZING exists only from KitKat on, so older releases get NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // The base URL makes relative links and resources in the HTML resolve against
                // RalvaFenApi.FULL_BASE_PATH; no history URL is given.
                webView.loadDataWithBaseURL(RalvaFenApi.FULL_BASE_PATH, data, "text/html", "UTF-8", null);
            }
        }
    }
}
