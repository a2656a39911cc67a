package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.ralvafen.android.ui.home.HomeActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screen analytics: each screen sends its screen view as it starts, and a details screen its
 * "view" event labelled with the item's URL, to the app's tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    private static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String hit(Map<String, String> hit) {
        return hit.get("&t") + " " + hit.get("&cd") + (hit.containsKey("&ea") ? " " + hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el") : "");
    }

    @Test
    public void screensSendTheirViewsAndDetailsTheirViewEvent() throws Exception {
        HomeActivity home = (HomeActivity) app.launch();
        Tracker tracker = RalvaFenApplication.from(home).getTracker(RalvaFenApplication.TrackerName.APP_TRACKER);
        assertEquals("screenview Новости", hit(tracker.getSentHits().get(0)));

        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(3);
        app.settle();
        List<Map<String, String>> hits = tracker.getSentHits();
        assertEquals("screenview Видео", hit(hits.get(hits.size() - 1)));

        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(2);
        app.settle();
        shownList(HomeActivity.getCurrentFragment(home).getView()).getChildAt(0).performClick();
        app.settle();
        assertEquals(2, app.depth());
        assertTrue(AppDriver.visibleText(app.top()).contains("Блог"));
        hits = tracker.getSentHits();
        assertEquals("screenview Запись блога", hit(hits.get(hits.size() - 2)));
        assertEquals("event Запись блога Блоги/Просмотр/" + AppDriver.startServer().getBaseUrl() + "/blogs/201/",
                hit(hits.get(hits.size() - 1)));
    }
}
