package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvafen.android.ui.base.HideableActionBarSingleFragmentActivity;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Search from the drawer over the news, blog posts and videos saved when their feeds were shown:
 * suggestions while typing, the results of a query and the details they open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchTest {

    private static final String INITIAL = "Введите запрос для поиска";
    private static final String NOTHING_FOUND = "Ничего не найдено";
    private static final String BLOG = "Почему «Спартаку» нужен новый нападающий";
    private static final String NEWS = "«Спартак» обыграл «Зенит» в центральном матче тура";
    private static final String VIDEO = "«Спартак» — «Зенит»: голы и лучшие моменты";

    private static String base;

    private final AppDriver app = new AppDriver();
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        base = AppDriver.startServer().getBaseUrl();
    }

    /** Robolectric's MediaPlayer plays only sources it knows: video 301's link, 90 s long. */
    @Before
    public void registerVideo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(base + "/vod/301.m3u8")), new ShadowMediaPlayer.MediaInfo(90000, 200));
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void blogPostFoundThroughASuggestionOpensItsDetails() {
        launch();
        drawer(2);
        AutoCompleteTextView field = openSearch();
        assertTrue(AppDriver.visibleText(home).contains(INITIAL));

        type(field, "спар");
        // Words of the news feed shown at the start and of the blog posts, lower-cased.
        assertEquals(List.of("спартак", "спартаку"), suggestions(field));
        pickSuggestion(field, "спартаку");
        assertEquals("спартаку", field.getText().toString());
        List<String> shown = AppDriver.visibleText(home);
        assertTrue(shown.containsAll(List.of(BLOG, "Футбол", "1", "Фото")));
        assertFalse(shown.contains(NEWS) || shown.contains(INITIAL));

        Activity details = openResult(BLOG);
        assertTrue(details instanceof HideableActionBarSingleFragmentActivity);
        WebView article = (WebView) details.findViewById(R.id.blog_details_text_webview);
        shadowOf(article).getWebViewClient().onPageFinished(article, null);
        app.settle();
        assertTrue(AppDriver.visibleText(details).containsAll(List.of(BLOG, "Андрей Соколов")));
        details.onBackPressed();
        app.settle();
        assertSame(home, app.top());
        assertTrue(AppDriver.visibleText(home).contains(BLOG));
    }

    @Test
    public void newsAndVideoResultsOpenTheirDetailsAVideoOnlyWhenConnected() {
        launch();
        drawer(3);
        AutoCompleteTextView field = openSearch();
        type(field, "спартак");
        assertEquals(List.of(NEWS, VIDEO), titles());

        Activity news = openResult(NEWS);
        assertTrue(news instanceof HideableActionBarSingleFragmentActivity);
        WebView web = (WebView) news.findViewById(R.id.detail_text_web_view);
        for (int i = 0; i < 20 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            app.settle();
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        app.settle();
        assertTrue(AppDriver.visibleText(news).contains(NEWS));
        news.onBackPressed();
        app.settle();

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertSame(home, openResult(VIDEO));
        assertEquals("Нет подключения к сети", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Activity video = openResult(VIDEO);
        assertTrue(video instanceof SingleFragmentActivity);
        assertEquals(301, SingleFragmentActivity.getFragment((SingleFragmentActivity) video).getArguments()
                .getLong(VideoDetailsFragment.ARGUMENT_VIDEO_ID));
        assertTrue(AppDriver.visibleText(video).contains(VIDEO));
    }

    /** The store gives a word's news before its videos; the list puts the newest first. */
    @Test
    public void resultsOfEveryKindAreListedNewestFirst() {
        launch();
        dragAtTheEnd();
        drawer(3);
        dragAtTheEnd();
        AutoCompleteTextView field = openSearch();
        type(field, "рублёв");
        // The video is a day old, the news a day and three hours.
        assertEquals(List.of("Рублёв — лучшие розыгрыши четвертьфинала", "Рублёв вышел в полуфинал турнира"), titles());
    }

    /**
     * Harmless mistakes: a query that matches no saved word (here a word's beginning,
     * or a one-letter word, which is not indexed) and a query wiped out again.
     */
    @Test
    public void aQueryMatchingNothingShowsTheEmptyMessageAndNoQueryTheInitialOne() {
        launch();
        AutoCompleteTextView field = openSearch();
        type(field, "спарт");
        assertTrue(AppDriver.visibleText(home).contains(NOTHING_FOUND));
        type(field, "в");
        assertTrue(AppDriver.visibleText(home).contains(NOTHING_FOUND));

        // Punctuation is dropped from the saved words: «плей-офф» is found as one word.
        type(field, "плейофф");
        assertEquals(List.of("Жеребьёвка плей-офф Лиги чемпионов"), titles());

        type(field, "");
        List<String> shown = AppDriver.visibleText(home);
        assertTrue(shown.contains(INITIAL));
        assertFalse(shown.contains(NOTHING_FOUND));
    }

    /** The field keeps its query and results when the device turns and the screen is made again. */
    @Test
    public void turningTheDeviceKeepsTheQueryAndItsResults() {
        launch();
        type(openSearch(), "спартак");
        app.rotate(true);
        home = (HomeActivity) app.top();
        assertEquals("спартак", field().getText().toString());
        assertTrue(AppDriver.visibleText(home).contains(NEWS));

        // The new field searches too.
        type(field(), "плейофф");
        assertTrue(AppDriver.visibleText(home).contains("Жеребьёвка плей-офф Лиги чемпионов"));
    }

    /** The keyboard's action key, the one the field declares, ends editing. */
    @Test
    public void theKeyboardsActionKeyEndsEditing() {
        launch();
        AutoCompleteTextView field = openSearch();
        field.requestFocus();
        type(field, "спартак");
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        app.settle();
        assertFalse(field.hasFocus());
    }

    // ---- what a user does -----------------------------------------------------------------------

    private void launch() {
        home = (HomeActivity) app.launch();
    }

    private void drawer(int row) {
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(row);
        app.settle();
    }

    /** Opens search from the drawer; its field is in the action bar. */
    private AutoCompleteTextView openSearch() {
        drawer(4);
        return field();
    }

    private AutoCompleteTextView field() {
        SearchFragment search = (SearchFragment) HomeActivity.getCurrentFragment(home);
        return ((SearchFragment.SearchFragmentHolderExt.ViewHolder) search.holderExtension.getViewHolder()).mAutoComplete;
    }

    /** Types the text into the field one letter after the other, after wiping what it holds. */
    private void type(AutoCompleteTextView field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        app.settle();
    }

    /**
     * The suggestions the field drops down. Robolectric gives the window no app visibility, so the
     * field skips its own call to show them once filtered: that call is made here.
     */
    private List<String> suggestions(AutoCompleteTextView field) {
        field.showDropDown();
        app.settle();
        assertTrue(field.isPopupShowing());
        List<String> out = new ArrayList<>();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i)));
        }
        return out;
    }

    private void pickSuggestion(AutoCompleteTextView field, String suggestion) {
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        shadowOf(list).performItemClick(suggestions(field).indexOf(suggestion));
        app.settle();
        assertFalse(field.isPopupShowing());
    }

    /** The titles of the result rows, in order. */
    private List<String> titles() {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.preview_text);
            if (title == null) {
                title = list.getChildAt(i).findViewById(R.id.video_preview_text);
            }
            if (title != null) {
                out.add(((TextView) title).getText().toString().trim());
            }
        }
        return out;
    }

    /** Taps the result row with the title and returns the activity on top then. */
    private Activity openResult(String title) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        list.getChildAt(titles().indexOf(title)).performClick();
        app.settle();
        return app.top();
    }

    /** Drags the shown feed up by a finger at its end, which loads the day before. */
    private void dragAtTheEnd() {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 200; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
        app.settle();
    }

    /** The text of the shown TextViews under a view. */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
