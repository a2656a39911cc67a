/*
 * Collects the URL pieces of the mobile API and of live stream playlists, plus the date formats
 * used for requests and display. Every builder method starts from a new Uri.Builder, so callers
 * may append further segments or query parameters without affecting other calls. Builders nest:
 * getBaseBuilder gives scheme, host and the mobile segment, section builders add one segment, and
 * sub-builders call their section builder and add another, so getNewsCommentsBuilder yields
 * mobile/news/comments on the API host. Stream playlists use their own scheme and host.
 */
package com.ralvafen.android.api;

import android.net.Uri;

import com.ralvafen.android.ui.online.OnlineStream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class RalvaFenApi {
    /**
     * Shared formatters built with the default locale; each format call uses the device time zone.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    public static final DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");
    /**
     * Day-month-two-digit-year format used for date parameters in requests, as returned by
     * getNextDay and getCurrentDate.
     */
    public static final DateFormat requestFormat = new SimpleDateFormat("dd-MM-yy");

    private RalvaFenApi() {
    }

    public static final String VERY_LONG_TIME_AGO = "01-01-1970";

    /**
     * Read once at class load from a system property, with a built-in default as fallback; the
     * value may include a port, which encodedAuthority keeps as is.
     */
    public static final String AUTHORITY_STREAMS = System.getProperty("ralvafen.stream.host", "stream.mediahub.example:1935");

    /**
     * Same lookup as the stream host, for the API host used by getBaseBuilder.
     */
    public static final String AUTHORITY = System.getProperty("ralvafen.host", "mediahub.example");

    public static final String PATH = "mobile";

    public static final String PATH_REGISTRATION = "registration";
    public static final String PATH_PROFILE = "profile";
    public static final String PATH_UPDATE_PROFILE = "updateprofile";
    public static final String PATH_LOGOUT = "logout";
    public static final String PATH_AUTHORIZATION = "authorization";
    public static final String PATH_PUSH = "push";
    public static final String PATH_PUSH_SUBSCRIBE = "subscribe";
    public static final String PATH_PUSH_UNSUBSCRIBE = "unsubscribe";
    public static final String PATH_TV_PROGRAM = "tvprogram";
    public static final String PATH_VOTE = "vote";
    public static final String PATH_INFO_STREAMS = "online";
    public static final String PATH_STREAMS_LIST = "list";

    public static final String PATH_NEWS = "news";
    public static final String PATH_COMMENTS = "comments";
    public static final String PATH_NEWS_DETAILED = "detail";
    public static final String PATH_COMMENTS_ADD = "add";

    public static final String PATH_BLOGS = "blogs";
    public static final String PATH_VIDEOS = "video";
    /**
     * The detail segments share one value; the section segment before them tells news, blogs and
     * videos apart.
     */
    public static final String PATH_BLOG_DETAILED = "detail";
    public static final String PATH_VIDEO_DETAILED = "detail";
    public static final String PATH_BLOGS_AUTHORS = "author";
    public static final String PATH_SPORTS = "sport";
    public static final String PATH_LEAGUES = "league";
    public static final String PATH_NEWS_POPULAR = "popular";

    /**
     * The API scheme can be overridden by a system property; stream URLs use SCHEME_STREAMS
     * instead.
     */
    public static final String SCHEME = System.getProperty("ralvafen.scheme", "https");
    public static final String SCHEME_STREAMS = "http";
    public static final String PATH_STREAMS = "live";
    public static final String PATH_STREAM_PLAYLIST = "playlist.m3u8";

    /**
     * Unlike getBaseBuilder, this string ends at the host and has no mobile segment.
     */
    public static final String FULL_BASE_PATH = SCHEME + "://" + AUTHORITY + "/";

    public static Uri.Builder getBaseBuilder() {
        // appendPath encodes each segment, while encodedAuthority passes the host through
        // unchanged.
        return new Uri.Builder().scheme(SCHEME).encodedAuthority(AUTHORITY).appendPath(PATH);
    }

    public static Uri.Builder getRegistrationBuilder() {
        return getBaseBuilder().appendPath(PATH_REGISTRATION);
    }

    public static Uri.Builder getProfileBuilder() {
        return getBaseBuilder().appendPath(PATH_PROFILE);
    }

    public static Uri.Builder getUpdateProfileBuilder() {
        // appendEncodedPath adds the segment without encoding; for this plain letter constant the
        // result equals appendPath.
        return getBaseBuilder().appendEncodedPath(PATH_UPDATE_PROFILE);
    }

    public static Uri.Builder getLoginBuilder() {
        return getBaseBuilder().appendPath(PATH_AUTHORIZATION);
    }

    public static Uri.Builder getSocialBuilder() {
        // The social builders give mobile/soc followed by one action segment; their constants are
        // declared near the end of the class.
        return getBaseBuilder().appendPath(PATH_SOCIAL);
    }

    public static Uri.Builder getSocialLoginBuilder() {
        return getSocialBuilder().appendPath(PATH_SOCIAL_AUTH);
    }

    public static Uri.Builder getSocialBoundBuilder() {
        return getSocialBuilder().appendPath(PATH_SOCIAL_BOUND);
    }

    public static Uri.Builder getSocialBindBuilder() {
        return getSocialBuilder().appendPath(PATH_SOCIAL_BIND);
    }

    public static Uri.Builder getSocialUnbindBuilder() {
        return getSocialBuilder().appendPath(PATH_SOCIAL_UNBIND);
    }

    public static Uri.Builder getLogoutBuilder() {
        return getBaseBuilder().appendPath(PATH_LOGOUT);
    }

    public static Uri.Builder getPushBuilder() {
        return getBaseBuilder().appendPath(PATH_PUSH);
    }

    public static Uri.Builder getPushSubscribeBuilder() {
        return getPushBuilder().appendPath(PATH_PUSH_SUBSCRIBE);
    }

    public static Uri.Builder getPushUnsubscribeBuilder() {
        return getPushBuilder().appendPath(PATH_PUSH_UNSUBSCRIBE);
    }

    public static Uri.Builder getTVProgramBuilder() {
        return getBaseBuilder().appendPath(PATH_TV_PROGRAM);
    }

    public static Uri.Builder getCommentVoteBuilder() {
        return getBaseBuilder().appendPath(PATH_VOTE);
    }

    /**
     * @return News link without parameter and path.
     */
    public static Uri.Builder getNewsBuilder() {
        return getBaseBuilder().appendPath(PATH_NEWS);
    }

    /**
     * @return Popular-News link without parameter and path.
     */
    public static Uri.Builder getPopularNewsBuilder() {
        return getNewsBuilder().appendPath(PATH_NEWS_POPULAR);
    }

    public static Uri.Builder getNewsDetailsBuilder() {
        return getNewsBuilder().appendPath(PATH_NEWS_DETAILED);
    }

    public static Uri.Builder getNewsCommentsBuilder() {
        return getNewsBuilder().appendPath(PATH_COMMENTS);
    }

    public static Uri.Builder getBlogsBuilder() {
        return getBaseBuilder().appendPath(PATH_BLOGS);
    }

    public static Uri.Builder getBlogDetailsBuilder() {
        return getBlogsBuilder().appendPath(PATH_BLOG_DETAILED);
    }

    public static Uri.Builder getBlogsCommentsBuilder() {
        return getBlogsBuilder().appendPath(PATH_COMMENTS);
    }

    public static Uri.Builder getVideosBuilder() {
        return getBaseBuilder().appendPath(PATH_VIDEOS);
    }

    public static Uri.Builder getVideoDetailsBuilder() {
        return getVideosBuilder().appendPath(PATH_VIDEO_DETAILED);
    }

    public static Uri.Builder getVideosCommentsBuilder() {
        return getVideosBuilder().appendPath(PATH_COMMENTS);
    }

    public static Uri.Builder getBlogAuthorsBuilder() {
        return getBlogsBuilder().appendPath(PATH_BLOGS_AUTHORS);
    }

    public static Uri.Builder getSportsBuilder() {
        return getBaseBuilder().appendPath(PATH_SPORTS);
    }

    public static Uri.Builder getLeaguesBuilder() {
        return getBaseBuilder().appendPath(PATH_LEAGUES);
    }

    public static Uri.Builder getStreamsListBuilder() {
        // Adds two segments, giving mobile/online/list.
        return getBaseBuilder().appendPath(PATH_INFO_STREAMS).appendPath(PATH_STREAMS_LIST);
    }

    public static Uri.Builder getStreamBuilder(OnlineStream stream) {
        // Builds the playlist URL live/<stream id>/playlist.m3u8 on the stream host. The id is
        // appended without encoding, so a slash inside it yields extra segments: id a/b gives
        // live/a/b/playlist.m3u8.
        return new Uri.Builder()
                .scheme(SCHEME_STREAMS).encodedAuthority(AUTHORITY_STREAMS)
                .appendPath(PATH_STREAMS).appendEncodedPath(stream.getStreamId()).appendPath(PATH_STREAM_PLAYLIST);
    }

    /**
     * @return Date in format: "dd-MM-yy"
     */
    public static String getNextDay() {
        // Adds one day to the current time, so month and year roll over, for example the last day
        // of a month gives day 01 of the next; the result is then formatted as dd-MM-yy.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.add(Calendar.DAY_OF_MONTH, 1);
        return requestFormat.format(gc.getTime());
    }

    /**
     * Same day shift as getNextDay, but returns the Date itself, keeping the current time of day.
     */
    public static Date getNextDayAsDate() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.add(Calendar.DAY_OF_MONTH, 1);
        return gc.getTime();
    }

    /**
     * @return Date in format: "dd-MM-yy"
     */
    public static String getCurrentDate() {
        final Date currentTime = new java.util.Date();
        return requestFormat.format(currentTime);
    }

    public static Uri.Builder getStreamDetailsBuilder(OnlineStream stream) {
        final Uri.Builder baseBuilder = getBaseBuilder();

        // stream must not be null, because switching on a null enum throws NullPointerException;
        // any constant not listed here falls through to return null.
        switch (stream) {
            case ONLINE_1:
                return baseBuilder.appendPath(PATH_STREAM_DETAILS_ONLINE_1);
            case ONLINE_2:
                return baseBuilder.appendPath(PATH_STREAM_DETAILS_ONLINE_2);
            case ONLINE_3:
                return baseBuilder.appendPath(PATH_STREAM_DETAILS_ONLINE_3);
            case ONLINE_4:
                return baseBuilder.appendPath(PATH_STREAM_DETAILS_ONLINE_4);
        }
        return null;
    }

    /**
     * ONLINE_1 shares its segment with PATH_INFO_STREAMS, so its details path is mobile/online,
     * the parent of the streams list path.
     */
    public static final String PATH_STREAM_DETAILS_ONLINE_1 = "online";
    public static final String PATH_STREAM_DETAILS_ONLINE_2 = "online-2";
    public static final String PATH_STREAM_DETAILS_ONLINE_3 = "online-3";
    public static final String PATH_STREAM_DETAILS_ONLINE_4 = "online-4";

    public static final String PATH_SOCIAL = "soc";
    public static final String PATH_SOCIAL_AUTH = "auth";
    public static final String PATH_SOCIAL_BOUND = "binded";
    public static final String PATH_SOCIAL_BIND = "bind";
    public static final String PATH_SOCIAL_UNBIND = "unbind";

}
