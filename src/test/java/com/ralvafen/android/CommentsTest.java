package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.network.GsonUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Comments in the details' panel of blog posts, videos and news: reading them, pulling to refresh,
 * liking and disliking, logging in to post and posting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommentsTest {

    private static final String BLOG = "Почему «Спартаку» нужен новый нападающий";
    private static final String BLOG_COMMENT = "Полностью согласен с автором.";
    private static final String TACTICS = "Тактика: как играть против «Баварии»";
    private static final String LOG_IN_TO_POST = "Войдите, чтобы оставить комментарий";

    private static String base;

    private final AppDriver app = new AppDriver();
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        base = AppDriver.startServer().getBaseUrl();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void blogPostsCommentsShowInItsPanelAndTheirCountGoesToItsRow() {
        Activity details = openBlog(BLOG);
        // What an earlier visit left in the blog's row.
        Blog row = DataSingleton.INSTANCE.getHelper(details).getBlogsDao().queryForId(201L);
        row.setCommentsNum(5L);
        DataSingleton.INSTANCE.getHelper(details).getBlogsDao().update(row);

        openComments(details, R.id.blog_details_comments);
        assertTrue(AppDriver.visibleText(details).containsAll(List.of("Хоккеист", BLOG_COMMENT, LOG_IN_TO_POST)));
        assertEquals(1L, (long) DataSingleton.INSTANCE.getHelper(details).getBlogsDao().queryForId(201L).getCommentsNum());
    }

    @Test
    public void videosCommentsShowInItsPanelAndTheirCountGoesToItsRow() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(base + "/vod/301.m3u8")), new ShadowMediaPlayer.MediaInfo(90000, 200));
        home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(3);
        app.settle();
        ((ListView) home.findViewById(android.R.id.list)).getChildAt(0).performClick();
        app.settle();
        Activity details = app.top();
        Video row = DataSingleton.INSTANCE.getHelper(details).getVideosDao().queryForId(301L);
        row.setCommentsNum(0L);
        DataSingleton.INSTANCE.getHelper(details).getVideosDao().update(row);

        openComments(details, R.id.tv_comments_button);
        assertTrue(AppDriver.visibleText(details).containsAll(List.of("Болельщик", "Красивый гол!", LOG_IN_TO_POST)));
        assertEquals(1L, (long) DataSingleton.INSTANCE.getHelper(details).getVideosDao().queryForId(301L).getCommentsNum());
    }

    @Test
    public void newsCommentsShowInItsPanelAndTheirCountGoesToItsRow() {
        home = (HomeActivity) app.launch();
        Activity details = openNews("«Спартак» обыграл «Зенит» в центральном матче тура");
        News row = DataSingleton.INSTANCE.getHelper(details).getNewsDao().queryForId(101L);
        row.setCommentsNum(0L);
        DataSingleton.INSTANCE.getHelper(details).getNewsDao().update(row);

        openComments(details, R.id.comments_button);
        List<String> shown = AppDriver.visibleText(details);
        assertTrue(shown.containsAll(List.of("Болельщик", "Заслуженная победа!", "Судья помог, как обычно.", LOG_IN_TO_POST)));
        ListView comments = (ListView) details.findViewById(android.R.id.list);
        assertEquals(comments.getCount(), (long) DataSingleton.INSTANCE.getHelper(details).getNewsDao().queryForId(101L).getCommentsNum());
    }

    @Test
    public void aPostWithoutCommentsSaysSo() {
        Activity details = openBlog("Сезон на харде: ожидания");
        openComments(details, R.id.blog_details_comments);
        assertTrue(AppDriver.visibleText(details).contains("Комментариев пока нет"));
    }

    @Test
    public void pullingTheCommentsDownShowsWhatOthersDidMeanwhile() throws Exception {
        Activity details = openBlog(BLOG);
        openComments(details, R.id.blog_details_comments);
        long likes = shownCount(details, BLOG_COMMENT, R.id.likes_num);

        // Another reader likes the comment.
        read(base + "/mobile/vote/?md5=" + NetworkUtils.generateMD5Nonce() + "&id=7&vote=like");
        SwipeRefreshLayout layout = (SwipeRefreshLayout) details.findViewById(R.id.refresh_layout);
        pull(layout);
        assertTrue(layout.isRefreshing());
        app.settle();
        assertFalse(layout.isRefreshing());
        assertEquals(likes + 1, shownCount(details, BLOG_COMMENT, R.id.likes_num));
    }

    @Test
    public void likeAndDislikeShowTheCountsTheServerReturns() {
        Activity details = openBlog(BLOG);
        openComments(details, R.id.blog_details_comments);
        long likes = shownCount(details, BLOG_COMMENT, R.id.likes_num);
        long dislikes = shownCount(details, BLOG_COMMENT, R.id.dislikes_num);

        commentRow(details, BLOG_COMMENT).findViewById(R.id.like_parent).performClick();
        app.settle();
        assertEquals(likes + 1, shownCount(details, BLOG_COMMENT, R.id.likes_num));
        assertEquals(dislikes, shownCount(details, BLOG_COMMENT, R.id.dislikes_num));

        commentRow(details, BLOG_COMMENT).findViewById(R.id.dislike_parent).performClick();
        app.settle();
        assertEquals(likes + 1, shownCount(details, BLOG_COMMENT, R.id.likes_num));
        assertEquals(dislikes + 1, shownCount(details, BLOG_COMMENT, R.id.dislikes_num));
        Comment stored = DataSingleton.INSTANCE.getHelper(details).getCommentsDao().queryForId(7L);
        assertEquals(dislikes + 1, (long) stored.getNegativeVotes());
    }

    @Test
    public void aVoteTheServerRefusesShowsItsMessageAndLeavesTheCounts() {
        Activity details = openBlog(BLOG);
        // A comment stored on an earlier visit that the server has since removed.
        Comment gone = GsonUtils.getDateAndNullableLongEnabledBuilder().create().fromJson("{\"id\":9001,\"author\":\"Гость\","
                + "\"text\":\"Удалённый комментарий\",\"positiveVotes\":2,\"negativeVotes\":0,\"pablDate\":\"01.01.2020 10:00:00\"}",
                Comment.class);
        gone.setBlog(new BlogDetails(201L));
        DataSingleton.INSTANCE.getHelper(details).getCommentsDao().create(gone);

        openComments(details, R.id.blog_details_comments);
        commentRow(details, "Удалённый комментарий").findViewById(R.id.like_parent).performClick();
        app.settle();
        assertEquals("Комментарий не найден", ShadowToast.getTextOfLatestToast());
        assertEquals(2L, shownCount(details, "Удалённый комментарий", R.id.likes_num));
    }

    @Test
    public void offlineTheCommentsComeFromTheDatabase() {
        Activity details = openBlog(BLOG);
        openComments(details, R.id.blog_details_comments);
        details.onBackPressed();
        app.settle();
        details.onBackPressed();
        app.settle();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        details = openRow(BLOG);
        openComments(details, R.id.blog_details_comments);
        assertTrue(AppDriver.visibleText(details).containsAll(List.of("Хоккеист", BLOG_COMMENT)));
        assertFalse(((SwipeRefreshLayout) details.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void loggedOutTheLinkLogsInAndThePostedCommentShowsWithItsAuthor() {
        Activity details = openBlog(TACTICS);
        openComments(details, R.id.blog_details_comments);
        assertFalse(details.findViewById(R.id.post_comment).isShown());
        // Back from the login screen without logging in: still the link.
        details.findViewById(R.id.login_for_posting).performClick();
        app.settle();
        app.top().onBackPressed();
        app.settle();
        assertEquals(details, app.top());
        assertTrue(details.findViewById(R.id.login_for_posting).isShown());
        assertFalse(details.findViewById(R.id.post_comment).isShown());

        logInFromThePanel(details);
        assertFalse(details.findViewById(R.id.login_for_posting).isShown());

        EditText field = (EditText) details.findViewById(R.id.text_edit);
        field.setText("Отличный разбор, спасибо!");
        details.findViewById(R.id.btn_send).performClick();
        assertEquals("", field.getText().toString());
        app.settle();
        View posted = commentRow(details, "Отличный разбор, спасибо!");
        assertEquals("Иван Петров", ((TextView) posted.findViewById(R.id.author)).getText().toString());
    }

    /** A harmless mistake: a blank comment is not sent; the code has no message for it. */
    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        Activity details = openBlog(TACTICS);
        openComments(details, R.id.blog_details_comments);
        logInFromThePanel(details);
        String before = commentsOnTheServer(203);

        EditText field = (EditText) details.findViewById(R.id.text_edit);
        field.setText("   ");
        details.findViewById(R.id.btn_send).performClick();
        app.settle();
        assertEquals("   ", field.getText().toString());
        assertEquals(before, commentsOnTheServer(203));
    }

    // ---- what a user does -----------------------------------------------------------------------

    /** Taps the news row and, once its article has loaded, tells its WebView's client so. */
    private Activity openNews(String title) {
        NewsFragment news = (NewsFragment) HomeActivity.getCurrentFragment(home);
        ListView list = ((NewsFragment.NewsFragmentHolderExt.ViewHolder) news.holderExtension.getViewHolder()).listNews;
        list.getChildAt(shadowOf(list).findIndexOfItemContainingText(title) - list.getFirstVisiblePosition()).performClick();
        app.settle();
        Activity details = app.top();
        WebView web = (WebView) details.findViewById(R.id.detail_text_web_view);
        for (int i = 0; i < 20 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            app.settle();
        }
        String base = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
        shadowOf(web).getWebViewClient().onPageStarted(web, base, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, base);
        app.settle();
        return details;
    }

    /** Opens the blogs from the drawer, and the post's details from its row. */
    private Activity openBlog(String title) {
        home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(2);
        app.settle();
        return openRow(title);
    }

    /**
     * Taps the row, dragging the list up for older days until it shows; Robolectric's WebView ends
     * no page load, so the end is reported here.
     */
    private Activity openRow(String title) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        while (shadowOf(list).findIndexOfItemContainingText(title) < 0) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
            app.settle();
        }
        list.getChildAt(shadowOf(list).findIndexOfItemContainingText(title) - list.getFirstVisiblePosition()).performClick();
        app.settle();
        Activity details = app.top();
        WebView article = (WebView) details.findViewById(R.id.blog_details_text_webview);
        if (article != null) {
            shadowOf(article).getWebViewClient().onPageFinished(article, null);
            app.settle();
        }
        return details;
    }

    private void openComments(Activity details, int button) {
        details.findViewById(button).performClick();
        app.settle();
    }

    /** Taps the panel's "log in" link and logs in as the seed user; the panel's post box opens on return. */
    private void logInFromThePanel(Activity details) {
        details.findViewById(R.id.login_for_posting).performClick();
        app.settle();
        Activity login = app.top();
        ((EditText) login.findViewById(R.id.txt_login)).setText("ivan");
        ((EditText) login.findViewById(R.id.txt_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertEquals(details, app.top());
        assertTrue(details.findViewById(R.id.post_comment).isShown());
    }

    private View commentRow(Activity details, String text) {
        ListView list = (ListView) details.findViewById(android.R.id.list);
        int position = shadowOf(list).findIndexOfItemContainingText(text);
        assertTrue(text, position >= 0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private long shownCount(Activity details, String text, int counter) {
        return Long.parseLong(((TextView) commentRow(details, text).findViewById(counter)).getText().toString());
    }

    /**
     * Pulls the list down. Robolectric runs no view animation, so the layout never reaches the end
     * of its spinner animation, where it calls its refresh listener: that call is made here.
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 500; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 500, 0));
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String commentsOnTheServer(long blogId) throws Exception {
        return read(base + "/mobile/blogs/comments/?md5=" + NetworkUtils.generateMD5Nonce() + "&date_from=01-01-00&date_to="
                + RalvaFenApi.getNextDay() + "&id=" + blogId);
    }

    /** What another client reads from the server. */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
