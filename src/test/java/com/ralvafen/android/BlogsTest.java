package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.data.model.supplementary.TokenBlog;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.home.HomeActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Blogs from the drawer: the feed, its sport and author filters, and a post's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BlogsTest {

    private static final String TODAY = "Почему «Спартаку» нужен новый нападающий";
    private static final String YESTERDAY = "КХЛ: кто поедет на Матч звёзд";
    private static final String THREE_DAYS = "Тактика: как играть против «Баварии»";
    private static final String SIX_DAYS = "Сезон на харде: ожидания";

    private final AppDriver app = new AppDriver();
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void feedShowsTodayAndADragAtTheEndLoadsOlderPosts() {
        openBlogs();
        List<String> text = AppDriver.visibleText(home);
        assertTrue(text.containsAll(List.of(TODAY, "Футбол", "1", "Фото")));
        assertFalse(text.contains(YESTERDAY));

        // The author's photo, loaded from the server by the image loader, is 16 px wide.
        ImageView photo = (ImageView) rowWith(TODAY).findViewById(R.id.blogImage);
        assertEquals(16, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        drag(list());
        assertTrue(AppDriver.visibleText(home).containsAll(List.of(TODAY, YESTERDAY, THREE_DAYS, SIX_DAYS)));
    }

    @Test
    public void pullToRefreshReloadsFromTheServerAndStopsTheSpinner() throws Exception {
        openBlogs();
        Blog stored = DataSingleton.INSTANCE.getHelper(home).getBlogsDao().queryForId(201L);
        stored.setCommentsNum(99L);
        DataSingleton.INSTANCE.getHelper(home).getBlogsDao().update(stored);
        long words = indexRows(201L);
        assertTrue(words > 0);

        SwipeRefreshLayout layout = (SwipeRefreshLayout) home.findViewById(R.id.newsSwipeRefreshLayout);
        pull(layout);
        assertTrue(layout.isRefreshing());
        app.settle();

        assertFalse(layout.isRefreshing());
        List<String> text = AppDriver.visibleText(home);
        assertTrue(text.containsAll(List.of(TODAY, YESTERDAY)));
        assertFalse(text.contains("99"));
        // The search index of the posts received again keeps one row per word; the new post gets its rows.
        assertEquals(words, indexRows(201L));
        assertTrue(indexRows(202L) > 0);
    }

    @Test
    public void sportAndAuthorFiltersNarrowTheListAndClearRestoresIt() {
        openBlogs();
        pick(R.id.filterSportType, "Хоккей");
        assertTrue(home.findViewById(R.id.filterSportType).isSelected());
        List<String> text = AppDriver.visibleText(home);
        assertTrue(text.contains(YESTERDAY));
        assertFalse(text.contains(TODAY));

        clear(R.id.filterSportType);
        assertFalse(home.findViewById(R.id.filterSportType).isSelected());
        pick(R.id.filterAuthor, "Павел Волков");
        text = AppDriver.visibleText(home);
        assertTrue(text.contains(SIX_DAYS));
        assertFalse(text.contains(TODAY) || text.contains(YESTERDAY));

        // A second filter narrows the first: no post of this author is on hockey.
        pick(R.id.filterSportType, "Хоккей");
        assertTrue(AppDriver.visibleText(home).contains("Записей в блогах нет"));

        clear(R.id.filterSportType);
        clear(R.id.filterAuthor);
        assertTrue(AppDriver.visibleText(home).containsAll(List.of(TODAY, YESTERDAY, SIX_DAYS)));
    }

    @Test
    public void aSignedInUsersSportFromSettingsIsTheStartingFilter() {
        // What the app keeps for a signed-in user who chose hockey in the settings.
        RalvaFenApplication application = (RalvaFenApplication) RuntimeEnvironment.getApplication();
        UserAccountInformation user = new UserAccountInformation();
        user.setLogin("ivan");
        application.setCurrentUser(application, user);
        application.setSportsType(2L);

        openBlogs();
        assertTrue(home.findViewById(R.id.filterSportType).isSelected());
        List<String> text = AppDriver.visibleText(home);
        assertTrue(text.contains(YESTERDAY));
        assertFalse(text.contains(TODAY));
    }

    /** A harmless mistake: an author who has written nothing. */
    @Test
    public void authorWithNoPostsShowsTheEmptyBlogsMessage() {
        openBlogs();
        pick(R.id.filterAuthor, "Игорь Лебедев");
        List<String> text = AppDriver.visibleText(home);
        assertTrue(text.contains("Записей в блогах нет"));
        assertFalse(text.contains(TODAY));
    }

    @Test
    public void rowOpensTheBlogDetailsWithItsArticle() {
        openBlogs();
        Activity details = openRow(TODAY);
        assertTrue(details instanceof HideableActionBarSingleFragmentActivity);
        assertTrue(AppDriver.visibleText(details).containsAll(List.of(TODAY, "Футбол", "Андрей Соколов", "Комментарии")));
        WebView article = (WebView) details.findViewById(R.id.blog_details_text_webview);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("Голы решают всё."));

        details.onBackPressed();
        app.settle();
        assertEquals(home, app.top());
    }

    @Test
    public void offlineTheFeedAndDetailsComeFromTheDatabaseOrTheScreenCloses() {
        openBlogs();
        drag(list());
        openRow(TODAY).onBackPressed();
        app.settle();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(0);
        app.settle();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(2);
        app.settle();
        assertTrue(AppDriver.visibleText(home).containsAll(List.of(TODAY, YESTERDAY, THREE_DAYS, SIX_DAYS)));

        Activity details = openRow(TODAY);
        assertTrue(AppDriver.visibleText(details).contains("Андрей Соколов"));
        details.onBackPressed();
        app.settle();

        rowWith(YESTERDAY).performClick();
        app.settle();
        assertEquals("Нет связи", ShadowToast.getTextOfLatestToast());
        assertEquals(home, app.top());
    }

    // ---- what a user does -----------------------------------------------------------------------

    private void openBlogs() {
        home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(2);
        app.settle();
    }

    private long indexRows(long blogId) throws java.sql.SQLException {
        return DataSingleton.INSTANCE.getHelper(home).getTokenBlogDao().queryBuilder()
                .where().eq(TokenBlog.BLOG_ID_NAME, blogId).countOf();
    }

    private ListView list() {
        return (ListView) home.findViewById(android.R.id.list);
    }

    /** Drags the list up by a finger while its end is shown. */
    private void drag(ListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
        app.settle();
    }

    /**
     * Pulls the list down. Robolectric runs no view animation, so the layout never reaches the end
     * of its spinner animation, where it calls its refresh listener: that call is made here.
     */
    private void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 500; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 500, 0));
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps a filter button and, in the popover it opens, the row with the text. */
    private void pick(int filter, String row) {
        home.findViewById(filter).performClick();
        app.settle();
        ListView choices = (ListView) home.findViewById(R.id.filter_list_view);
        shadowOf(choices).performItemClick(shadowOf(choices).findIndexOfItemContainingText(row));
        app.settle();
    }

    /** Taps a filter button and the popover's reset. */
    private void clear(int filter) {
        home.findViewById(filter).performClick();
        app.settle();
        home.findViewById(R.id.filter_idle).performClick();
        app.settle();
    }

    private View rowWith(String text) {
        ListView list = list();
        return list.getChildAt(shadowOf(list).findIndexOfItemContainingText(text) - list.getFirstVisiblePosition());
    }

    /** Taps the row; Robolectric's WebView ends no page load, so the end is reported here. */
    private Activity openRow(String text) {
        rowWith(text).performClick();
        app.settle();
        Activity details = app.top();
        WebView article = (WebView) details.findViewById(R.id.blog_details_text_webview);
        shadowOf(article).getWebViewClient().onPageFinished(article, null);
        app.settle();
        return details;
    }
}
