package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * News from the home screen: the feed with its type spinner and filters, details with related
 * news, and the links inside an article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    private static NewsFragment news(HomeActivity home) {
        return (NewsFragment) HomeActivity.getCurrentFragment(home);
    }

    private static NewsFragment.NewsFragmentHolderExt.ViewHolder views(HomeActivity home) {
        return (NewsFragment.NewsFragmentHolderExt.ViewHolder) news(home).holderExtension.getViewHolder();
    }

    /** The text of the shown TextViews under a view. */
    private static String text(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " | " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The shown row of a list whose text holds the given words. */
    private static View row(ListView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + words + " in " + text(list));
    }

    /** Scrolls a list to its first or last row and returns what it shows. */
    private String scrolledTo(ListView list, boolean last) {
        list.setSelection(last ? list.getCount() - 1 : 0);
        app.settle();
        return text(list);
    }

    /** Opens a filter popover with its button, taps the row with the given name and returns it. */
    private View pick(HomeActivity home, View filterButton, String name) {
        filterButton.performClick();
        app.settle();
        ListView popover = (ListView) home.findViewById(R.id.filter_list_view);
        View row = row(popover, name);
        int position = popover.getPositionForView(row);
        popover.performItemClick(row, position, popover.getItemIdAtPosition(position));
        app.settle();
        return row;
    }

    /** The width of the picture that the image loader put in a filter row. */
    private static int pictureWidth(View filterRow) {
        ImageView picture = (ImageView) filterRow.findViewById(R.id.item_image);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    /** Opens a filter popover with its button and taps its clear button. */
    private void clear(HomeActivity home, View filterButton) {
        filterButton.performClick();
        app.settle();
        home.findViewById(R.id.filter_idle).performClick();
        app.settle();
    }

    /** Taps a news row and returns the details screen once its article has loaded. */
    private Activity open(ListView list, String title) {
        row(list, title).performClick();
        app.settle();
        return articleShown(app.top());
    }

    private Activity articleShown(Activity details) {
        WebView web = (WebView) details.findViewById(R.id.detail_text_web_view);
        for (int i = 0; i < 20 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            app.settle();
        }
        // Robolectric renders no page: the calls that the WebView makes to its client once the
        // article has loaded are made here.
        String base = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
        shadowOf(web).getWebViewClient().onPageStarted(web, base, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, base);
        app.settle();
        return details;
    }

    private static String article(Activity details) {
        return shadowOf((WebView) details.findViewById(R.id.detail_text_web_view)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a link of the article as the WebView hands it to its client. */
    private static void tapLink(Activity details, int index) {
        WebView web = (WebView) details.findViewById(R.id.detail_text_web_view);
        String href = Jsoup.parse(article(details)).select("a[href]").get(index).attr("href");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href));
    }

    private static Spinner typeSpinner(HomeActivity home) {
        return (Spinner) home.getWindow().getDecorView().findViewById(R.id.menuitem_spinner_newstype);
    }

    @Test
    public void feedShowsTodayLoadsEarlierDaysAtTheEndAndRefreshes() throws Exception {
        HomeActivity home = (HomeActivity) app.launch();
        ListView list = views(home).listNews;
        assertEquals(4, list.getCount());
        assertTrue(text(list).contains("«Спартак» обыграл «Зенит»"));
        // Saved news are indexed for the search.
        assertTrue(DataSingleton.INSTANCE.getHelper(home).getTokenNewsDao().countOf() > 0);
        assertTrue(scrolledTo(list, true).contains("УНИКС прервал серию поражений"));

        // A drag at the end of the list asks for the day before.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        app.settle();
        assertEquals(5, list.getCount());
        assertTrue(scrolledTo(list, true).contains("Рублёв вышел в полуфинал турнира"));

        // Pulled to refresh, the feed asks the server again: the store emptied here fills again.
        DataSingleton.INSTANCE.getHelper(home).getNewsDao().deleteBuilder().delete();
        news(home).onRefresh();
        app.settle();
        assertEquals(5, DataSingleton.INSTANCE.getHelper(home).getNewsDao().countOf());
        assertTrue(scrolledTo(list, false).contains("«Спартак» обыграл «Зенит»"));
    }

    @Test
    public void typeSpinnerSwitchesToPopularNewsAndBack() {
        HomeActivity home = (HomeActivity) app.launch();
        ListView list = views(home).listNews;
        assertTrue(AppDriver.visibleText(home).contains("Все новости"));

        typeSpinner(home).setSelection(1);
        app.settle();
        assertEquals(2, list.getCount());
        assertTrue(text(list).contains("«Спартак» обыграл «Зенит»"));
        assertTrue(text(list).contains("ЦСКА вышел в лидеры"));
        assertFalse(views(home).filterLeague.isEnabled());

        typeSpinner(home).setSelection(0);
        app.settle();
        assertEquals(4, list.getCount());
        assertTrue(views(home).filterLeague.isEnabled());
    }

    @Test
    public void sportAndLeagueFiltersNarrowTheFeedAndClearRemovesThem() {
        HomeActivity home = (HomeActivity) app.launch();
        ListView list = views(home).listNews;

        // Each row shows its sport's or league's picture, 16 px wide, loaded from the server.
        assertEquals(16, pictureWidth(pick(home, views(home).filterSport, "Хоккей")));
        assertTrue(views(home).filterSport.isFilterEnabled());
        assertEquals(1, list.getCount());
        assertTrue(text(list).contains("ЦСКА вышел в лидеры"));

        // No NHL news today: the list asks for wider windows until it finds one two days back.
        assertEquals(16, pictureWidth(pick(home, views(home).filterLeague, "НХЛ")));
        assertEquals(1, list.getCount());
        assertTrue(text(list).contains("Овечкин забросил юбилейную шайбу"));

        clear(home, views(home).filterLeague);
        assertFalse(views(home).filterLeague.isFilterEnabled());
        assertTrue(text(list).contains("ЦСКА вышел в лидеры"));

        clear(home, views(home).filterSport);
        assertFalse(views(home).filterSport.isFilterEnabled());
        assertTrue(scrolledTo(list, false).contains("«Спартак» обыграл «Зенит»"));
    }

    @Test
    public void sportAndLeagueWithoutNewsShowTheEmptyNewsMessage() {
        HomeActivity home = (HomeActivity) app.launch();
        pick(home, views(home).filterSport, "Футбол");
        pick(home, views(home).filterLeague, "Кубок России");
        assertEquals("Новостей нет | ", text(views(home).listNews));
    }

    @Test
    public void initialReadOfTheStoreFinishingLastKeepsTheNewerList() {
        HomeActivity home = (HomeActivity) app.launch();
        ListView list = views(home).listNews;
        // On a fast network the request's responses can be applied before the init load task
        // finishes with what it read from the store before they were saved: here, nothing.
        EndlessListManager.applyContent(NewsFragment.getEndlessListManager(news(home)), new ArrayList<News>());
        app.settle();
        assertEquals(4, list.getCount());
    }

    @Test
    public void rowOpensDetailsWithHeaderArticleAndPanel() {
        HomeActivity home = (HomeActivity) app.launch();
        Activity details = open(views(home).listNews, "«Спартак» обыграл «Зенит»");
        assertTrue(details instanceof HideableActionBarSingleFragmentActivity);
        String shown = AppDriver.visibleText(details).toString();
        assertTrue(shown, shown.contains("«Спартак» обыграл «Зенит» в центральном матче тура, Футбол"));
        assertTrue(shown, shown.contains("Автор:, Иван Петров"));
        assertTrue(shown, shown.contains("Комментарии"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.sliding_layout).getVisibility());
        // The markers of the article are turned into HTML: the quote, and the video as its link.
        org.jsoup.nodes.Document article = Jsoup.parse(article(details));
        assertTrue(article.text().contains("Единственный гол забит на 78-й минуте"));
        assertEquals("Мы долго готовились к этой игре.", article.select("blockquote").text());
        assertEquals("xsportvideo:301", article.select("a[href]").first().attr("href"));
    }

    @Test
    public void relatedNewsRowOpensThatItemsDetails() {
        HomeActivity home = (HomeActivity) app.launch();
        Activity details = open(views(home).listNews, "«Спартак» обыграл «Зенит»");
        details.findViewById(R.id.related_news_button).performClick();
        app.settle();
        ListView related = (ListView) details.findViewById(R.id.panel_item_frame_container).findViewById(android.R.id.list);
        assertTrue(text(related).contains("Зимние сборы: расписание клубов РПЛ"));

        Activity other = open(related, "Жеребьёвка плей-офф Лиги чемпионов");
        assertNotSame(details, other);
        assertTrue(AppDriver.visibleText(other).contains("Жеребьёвка плей-офф Лиги чемпионов"));
        assertTrue(article(other).contains("Первый матч пройдёт в Мюнхене"));
    }

    @Test
    public void articleLinksOpenVideoDetailsOrABrowser() {
        HomeActivity home = (HomeActivity) app.launch();
        Activity details = open(views(home).listNews, "«Спартак» обыграл «Зенит»");
        tapLink(details, 0);
        app.settle();
        assertTrue(app.top() instanceof SingleFragmentActivity);
        VideoDetailsFragment video = (VideoDetailsFragment) SingleFragmentActivity.getFragment((SingleFragmentActivity) app.top());
        assertEquals(301, video.getArguments().getLong(VideoDetailsFragment.ARGUMENT_VIDEO_ID));
        app.top().onBackPressed();
        app.settle();
        details.onBackPressed();
        app.settle();
        assertSame(home, app.top());

        // Without a browser on the device the code's toast says so.
        details = open(views(home).listNews, "Жеребьёвка плей-офф Лиги чемпионов");
        tapLink(details, 0);
        assertEquals("Браузер не найден", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // With one, the link opens in it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://uefa.example/draw/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        tapLink(details, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://uefa.example/draw/", started.getDataString());
    }

    @Test
    public void offlineDetailsComeFromTheStoreOrCloseWithAMessage() {
        HomeActivity home = (HomeActivity) app.launch();
        Activity details = open(views(home).listNews, "ЦСКА вышел в лидеры");
        details.onBackPressed();
        app.settle();

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details = open(views(home).listNews, "ЦСКА вышел в лидеры");
        assertTrue(AppDriver.visibleText(details).contains("ЦСКА вышел в лидеры Западной конференции"));
        assertTrue(article(details).contains("Армейцы одержали пятую победу подряд"));
        details.onBackPressed();
        app.settle();

        row(views(home).listNews, "Жеребьёвка плей-офф Лиги чемпионов").performClick();
        app.settle();
        assertEquals("Материал не найден", ShadowToast.getTextOfLatestToast());
        assertSame(home, app.top());
    }
}
