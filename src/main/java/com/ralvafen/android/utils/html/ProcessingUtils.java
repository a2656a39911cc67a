/*
 * Turns article HTML containing #...# markers into a full HTML page for a WebView. sanitizeHTML
 * expands quote and, optionally, video markers, deletes other markers, clamps declared widths to
 * the screen, then parses the body with Jsoup and replaces objects, embeds and iframes with
 * thumbnail buttons or text placeholders. getHtmlData wraps that result with cached CSS, and
 * openWebView loads the page into a WebView. Static state is shared: cssData is loaded once and
 * reused, and the placeholder texts read by the replace helpers are assigned by getHtmlData just
 * before it calls sanitizeHTML.
 */
package com.ralvafen.android.utils.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvafen.android.R;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.events.requests.RequestFullVideoDetailsEvent;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;

import de.greenrobot.event.EventBus;

import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.HtmlLoadTask;

public final class ProcessingUtils {

    /**
     * Video thumbnails link to this prefix followed by the numeric id, so id 42 links to
     * "xsportvideo:42".
     */
    public static final String RALVAFEN_VIDEO_INTERNAL_LINK_FOR_WEBVIEW = "xsportvideo:";
    public static final String RALVAFEN_VIDEO_INTERNAL_LINK = "xsportvideo:";
    public static final int TEMPLATE_BODY_FONT_SIZE_DP = 18;

    private static final String TAG = ProcessingUtils.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Filled from the raw template_style resource on the first getHtmlData call and reused by
     * every later call.
     */
    private static String cssData;

    private ProcessingUtils() {

    }

    @SuppressLint("NewApi")
    public static void openWebViewAsync(WebView webView, Context context, String htmlData) {
        new HtmlLoadTask(htmlData, context, webView).execute();
    }

    @SuppressLint("NewApi")
    public static void openWebView(WebView webView, Context context, String htmlData) {
        // Text autosizing is used on KitKat and later; older versions use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Relative URLs in the body resolve against RalvaFenApi.FULL_BASE_PATH.
        webView.loadDataWithBaseURL(
                RalvaFenApi.FULL_BASE_PATH, getHtmlData(htmlData, context, false), "text/html",
                "UTF-8", null);
    }

    /**
     * Written by getHtmlData and read by replaceWithLinkPlaceholder and
     * replaceWithNoContentPlaceholder when they build placeholder markup.
     */
    private static String noContentText;
    private static String noContentLinkText;

    /**
     * The placeholder texts are set before sanitizing so the replace helpers can use them. The
     * sanitized body is then placed inside html and body tags after a head holding the CSS.
     */
    public static String getHtmlData(String data, Context context, boolean allowBlockedVideos) {
        Resources contextResources = context.getResources();
        noContentText = contextResources.getString(R.string.noContentText);
        noContentLinkText = contextResources.getString(R.string.noContentLinkText);

        final String bodyHtml = sanitizeHTML(data, context, allowBlockedVideos);

        // A failed read throws RuntimeException and leaves cssData null, so the next call retries.
        if (cssData == null) {
            try {
                cssData = Utils.getRawStringResource(contextResources, R.raw.template_style);
            } catch (IOException e) {
                throw new RuntimeException("Could not retrieve css from raw resources");
            }
        }
        String template = "" +
                "<head>" +
                "<style>" +
                cssData + "</style>" +
                "</head>";

        return "" +
                "<html>" +
                template +
                "<body>" +
                bodyHtml +
                "</body>" +
                "</html>";
    }

    /**
     * Divides by the density scale. Example: 1080 px at 480 dpi is 1080 / 3.0 = 360 dp.
     */
    public static float convertPixelsToDp(float px, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * The regex passes run on the raw text and the Jsoup pass runs on the result, so clamped
     * widths and expanded markers are already in place when the elements are replaced.
     */
    public static String sanitizeHTML(String data, Context context, boolean allowBlockedVideos) {

        Resources contextResources = context.getResources();

        // Order matters. Quote and video markers become HTML first, because removeHashSegments
        // then deletes every remaining #...# marker. Video markers are expanded only when
        // allowBlockedVideos is true.
        String fixedNewsLists = removeNewsListMarkers(replaceQuoteMarkers(data));
        String fromWhichContentAllVideoThumbnailFragmentsAreRemoved = removeHashSegments(allowBlockedVideos
                ? replaceVideoMarkers(fixedNewsLists, context)
                : fixedNewsLists);

        // The screen width in dp is the limit that every declared width is checked against.
        int screenWidthInDp = (int) convertPixelsToDp(contextResources.getDisplayMetrics().widthPixels, contextResources);
        LogHelper.debug("DPI", "" + screenWidthInDp);
        // Each "width: N" wider than the screen is rewritten to 80% of the screen. At 360 dp,
        // "width: 600" becomes "width: 288", and "width: 300" is kept as it is.
        Matcher matcher = Pattern.compile("width: ([0-9]+)").matcher(fromWhichContentAllVideoThumbnailFragmentsAreRemoved);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            // A digit run beyond int range makes parseInt throw NumberFormatException out of
            // sanitizeHTML.
            int dimenValue = Integer.parseInt(matcher.group(1));
            LogHelper.debug("DPI", "width: " + dimenValue);
            LogHelper.debug("DPI", "screen width: " + screenWidthInDp);
            // if specified width is bigger than the screen
            if (dimenValue > screenWidthInDp)
                matcher.appendReplacement(stringBuffer, "width: " + Integer.toString((int) (screenWidthInDp * 0.8)));
        }

        // appendTail copies the text after the last replacement, including matches that were not
        // rewritten.
        String content = matcher.appendTail(stringBuffer).toString();

        // The same fix for data-width dimensions
        Pattern pattern = Pattern.compile("data-width=\"([0-9]+)\"");
        // Here the limit is 50% of the screen, so at 360 dp data-width="500" becomes
        // data-width="180".
        matcher = pattern.matcher(content);
        stringBuffer = new StringBuffer();
        while (matcher.find()) {
            int dimenValue = Integer.parseInt(matcher.group(1));
            LogHelper.debug("DPI", "width: " + dimenValue);
            LogHelper.debug("DPI", "screen width: " + screenWidthInDp);
            // if specified width is bigger than the screen
            if (dimenValue > screenWidthInDp)
                matcher.appendReplacement(stringBuffer, "data-width=\"" + Integer.toString((int) (screenWidthInDp * 0.5)) + "\"");
        }

        content = matcher.appendTail(stringBuffer).toString();

        // The text is parsed as a body fragment, so body.outerHtml at the end returns only the
        // body element.
        Document body = Jsoup.parseBodyFragment(content);

        // Objects inside paragraphs are handled first. Each handled element is removed, so the
        // later "object" select only finds the ones left over.
        processEmbeds(body.select("p object"), true);

        processEmbeds(body.select("object"), true);

        // remove styles from figures
        for (Element figure : body.select("figure")) {
            figure.removeAttr("style");
        }

        // remove styles from img
        for (Element img : body.select("img")) {
            img.removeAttr("style");
        }

        // The image's immediate parent is unwrapped, so the image takes its place and the link
        // around it is dropped.
        for (Element img : body.select("figure a img")) {
            Element tmp = img.parent();
            tmp.unwrap();
        }

        processEmbeds(body.select("embed"), true);

        // Iframes with no src get the no-content text. Blocked hosts are kept or dropped by size,
        // YouTube sources become a thumbnail button, and any other source becomes a link
        // placeholder.
        for (Element iframe : body.select("iframe")) {
            String cleanSrc = iframe.attr("src");
            if (cleanSrc == null || cleanSrc.trim().equals("")) {
                replaceWithNoContentPlaceholder(iframe);
            } else {
                if (!cleanSrc.startsWith("http:") && !cleanSrc.startsWith("https:")) {
                    cleanSrc = "http:" + cleanSrc;
                }
                URL src;
                try {
                    src = new URL(cleanSrc);
                    if (isBlockedHost(src.getHost())) {
                        // handle iframe embedded links
                        // check if contains values!
                        if (iframe.hasAttr("height") && iframe.hasAttr("width")) {
                            // A blocked-host iframe with both sizes is kept inside wrapper divs,
                            // after a placeholder image whose URL carries width x height. The
                            // iframe's own width and height are then dropped, so the image carries
                            // the aspect ratio.
                            iframe.wrap("<div class=\"wrapper\"><div class=\"h_iframe\"></div></div>");
                            iframe.before(
                                    String.format(
                                            "<img class=\"ratio\" src=\"http://placehold.it/%sx%s\"/>",
                                            escapeAttribute(iframe.attr("width")),
                                            escapeAttribute(iframe.attr("height"))));

                            // remove attributes
                            iframe.removeAttr("width");
                            iframe.removeAttr("height");

                            LogHelper.debug("ProcessingUtils", iframe.parent().parent().outerHtml());
                        } else {
                            // no info in the iframe - remove it from the tree
                            iframe.remove();
                        }
                    } else {
                        if (src.getHost().toLowerCase(Locale.ENGLISH).equals("www.youtube.com") ||
                                src.getHost().toLowerCase(Locale.ENGLISH).equals("youtube.com")) {
                            replaceWithYoutubePlayer(iframe, src.toExternalForm(), src.getPath());
                        } else {
                            replaceWithLinkPlaceholder(iframe, src.toExternalForm());
                        }
                    }
                } catch (MalformedURLException e) {
                    // An unparsable source still gets a link placeholder pointing at the raw text.
                    LogHelper.debugLifecycle("PROCESSING", "malformed url: " + cleanSrc);
                    replaceWithLinkPlaceholder(iframe, cleanSrc);
                }
            }
        }
        return body.outerHtml();
    }

    /**
     * Deletes markers such as "#NEWSLIST_1,2,3#", which may hold only digits and commas.
     */
    private static String removeNewsListMarkers(String data) {
        data = data.replaceAll("(#NEWSLIST_)[,0-9]*?(#)", "");
        return data;
    }

    /**
     * Each marker with a numeric id is swapped for a thumbnail button built from the fetched video
     * details. A failed or exception-throwing request leaves the marker as it is, and
     * removeHashSegments later deletes it.
     */
    private static String replaceVideoMarkers(String data, Context c) {
        // A marker with no trailing digits yields an empty group; it is skipped and left in place.
        Pattern pattern = Pattern.compile("#VIDEO_.*?([0-9]*)#");
        Matcher matcher = pattern.matcher(data);
        StringBuffer stringBuffer = new StringBuffer();
        RequestFullVideoDetailsEvent.FullVideoDetailsResponseEvent event;
        VideoDetails videoDetails;

        while (matcher.find()) {
            if (matcher.group(1).length() == 0) {
                continue;
            }
            long videoId = Long.parseLong(matcher.group(1));
            try {
                RequestFullVideoDetailsEvent.VideoDetailsParams params =
                        new RequestFullVideoDetailsEvent.VideoDetailsParams(
                                NetworkUtils.generateMD5Nonce(),
                                videoId);

                // The request is processed in place, and its result is then posted on the default
                // EventBus.
                event = new RequestFullVideoDetailsEvent(c, params, "ignore", "ignore")
                        .processEvent();
                EventBus.getDefault().post(event);
                // Only a successful result replaces the marker. The photo path is appended to the
                // API base path to form the image source.
                if (event != null && event.isSuccessful()) {
                    videoDetails = event.getEventData();
                    String htmlContent = String.format(
                            "<div id=\"super\">    <div id=\"container\">\n    <a href=\"%1$s\">\n    <img id=\"image\" src=\"%2$s\"/>\n    </a>\n    <a href=\"%1$s\">\n    <div id=\"play_other\"></div>\n    </a>\n    </div>    </div>",
                            RALVAFEN_VIDEO_INTERNAL_LINK + videoId, escapeAttribute(RalvaFenApi.FULL_BASE_PATH +
                            videoDetails.getPhoto()));
                    matcher.appendReplacement(stringBuffer, htmlContent);
                }
            } catch (BadParamsException e) {
                LogHelper.debugException(TAG, e);
            } catch (IOException e) {
                LogHelper.debugException(TAG, e);
            } catch (HttpResponseException e) {
                LogHelper.debugException(TAG, e);
            }
        }

        // appendTail keeps the text after the last replaced marker, including markers that were
        // skipped.
        return matcher.appendTail(stringBuffer).toString();

    }

    private static String removeHashSegments(String data) {
        // Deletes each marker left: a "#" and the next one with only letters, digits, "_", ","
        // or "/" between. Example: "a #X# b" becomes "a  b", while colours and anchors stay.
        data = data.replaceAll("(#)[\\w,/]*?(#)", "");
        return data;
    }

    /**
     * Each element's src, or else the value of its first param child, is treated as a URL. Every
     * call in this class passes true for clickAnchor, so the blocked-host check is skipped and
     * each parsable URL is replaced whatever its host.
     */
    private static void processEmbeds(Elements embeds, boolean clickAnchor) {
        for (Element embed : embeds) {
            String cleanSrc = embed.attr("src");
            if (cleanSrc == null || cleanSrc.trim().equals("")) {
                // Used for object tags, which carry their source in a param child instead of src.
                Element p = embed.select("param").first();
                if (p != null) {
                    cleanSrc = p.attr("value");
                }
                if (cleanSrc == null || cleanSrc.trim().equals("")) {
                    replaceWithNoContentPlaceholder(embed);
                    continue;
                }
            }
            if (!cleanSrc.startsWith("http:") && !cleanSrc.startsWith("https:")) {
                cleanSrc = "http:" + cleanSrc;
            }

            URL src;
            try {
                src = new URL(cleanSrc);
                if (clickAnchor || !isBlockedHost(src.getHost())) {
                    if (src.getHost().toLowerCase(Locale.ENGLISH).equals("www.youtube.com") ||
                            src.getHost().toLowerCase(Locale.ENGLISH).equals("youtube.com")) {
                        replaceWithYoutubePlayer(embed, src.toExternalForm(), src.getPath());
                    } else {
                        replaceWithLinkPlaceholder(embed, src.toExternalForm());
                    }
                }
            } catch (MalformedURLException e) {
                // An unparsable source gets only the no-content text, unlike iframes, which get a
                // link.
                replaceWithNoContentPlaceholder(embed);
            }
        }
    }

    /**
     * Inserts the thumbnail-button markup after the element and then removes the element. Both the
     * link and the thumbnail URL are escaped for attribute use.
     */
    private static void replaceWithYoutubePlayer(Element embed, String link, String path) {

        String resultingBtnHtml = String.format(
                "<div id=\"super\">    <div id=\"container\">\n    <a href=\"%1$s\">\n    <img id=\"image\" src=\"%2$s\"/>\n    </a>\n    <a href=\"%1$s\">\n    <div id=\"play_youtube\"></div>\n    </a>\n    </div>    </div>",
                escapeAttribute(link),
                escapeAttribute(youtubeThumbnailUrl(path)));

        embed.after(resultingBtnHtml);
        embed.remove();
    }

    /**
     * The ampersand is replaced first so the entities added afterwards are not escaped again. For
     * example, a"b becomes a&quot;b. Null becomes an empty string.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * A path of "/embed/ID" or "/v/ID" gives the hqdefault image for ID on the YouTube image host.
     * Any other path falls back to the bundled noimage asset.
     */
    private static String youtubeThumbnailUrl(String path) {
        if (path.startsWith("/embed/")) {
            String videoId = path.substring("/embed/".length());
            return "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
        } else if (path.startsWith("/v/")) {
            String videoId = path.substring("/v/".length());
            return "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
        }
        return "file:///android_asset/noimage.png";
    }

    /**
     * isBlockedHost matches these both exactly and as a parent domain of the host.
     */
    private static final String[] blockedHosts = new String[]{
            "instagram.com",
            "vk.com",
            "vine.co",
            "twitter.com"
    };

    private static boolean isBlockedHost(String host) {
        boolean matchFound = false;
        for (String blockedHost : blockedHosts) {
            String lowerHost = host.toLowerCase(Locale.ENGLISH);
            if (blockedHost.equals(lowerHost) || lowerHost.endsWith("." + blockedHost)) {
                matchFound = true;
                break;
            }
        }

        return matchFound;
    }

    /**
     * The no-content text is followed by a link whose target is escaped and whose label is
     * noContentLinkText.
     */
    private static void replaceWithLinkPlaceholder(Element embed, String link) {
        embed.after(String.format("<div class=\"nocontent\">%s <br> <a href=\"%s\">%s</a></div>",
                                 noContentText, escapeAttribute(link), noContentLinkText));
        embed.remove();
        LogHelper.debugLifecycle("PROCESSING", embed.outerHtml());
    }

    private static void replaceWithNoContentPlaceholder(Element embed) {
        embed.after(String.format("<div class=\"nocontent\">%s</div>", noContentText));
        embed.remove();
        LogHelper.debugLifecycle("PROCESSING", embed.outerHtml());
    }

    /**
     * Public, and also the first step of sanitizeHTML. Opening and closing markers are replaced
     * separately, so a marker that is never closed leaves the blockquote open.
     */
    public static String replaceQuoteMarkers(String source) {
        String replacedStartQuote = source.replaceAll("#QUOTE#", "<blockquote>");
        return replacedStartQuote.replaceAll("#/QUOTE#", "</blockquote>");
    }
}
