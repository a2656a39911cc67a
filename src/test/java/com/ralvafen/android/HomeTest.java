package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.widget.ListView;

import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.videos.VideosFragment;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Splash, then home with its drawer: each row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        HomeActivity home = (HomeActivity) app.launch();
        assertTrue(HomeActivity.getCurrentFragment(home) instanceof NewsFragment);
        Class<?>[] screens = {NewsFragment.class, OnlineFragment.class, BlogsFragment.class,
                VideosFragment.class, SearchFragment.class, null, null, null, SettingsFragment.class};
        ListView drawer = HomeActivity.getDrawerList(home);
        for (int row = screens.length - 1; row >= 0; row--) {
            String label = (String) drawer.getAdapter().getItem(row);
            shadowOf(drawer).performItemClick(row);
            app.settle();
            if (screens[row] != null) {
                assertSame(home, app.top());
                assertEquals(screens[row], HomeActivity.getCurrentFragment(home).getClass());
            } else {
                assertStubTitledThenBack(home, label);
            }
        }
    }

    private void assertStubTitledThenBack(HomeActivity home, String label) {
        Activity stub = app.top();
        assertTrue(stub instanceof SingleFragmentActivity);
        assertTrue(AppDriver.visibleText(stub).contains(label));
        stub.onBackPressed();
        app.settle();
        assertSame(home, app.top());
    }

    /**
     * On a tablet the drawer is a static panel: Онлайн opens its own portrait screen and keeps the
     * panel's highlighted row; its rows without a screen of their own open the stub too.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletOnlineAndAStubRowOpenTheirOwnScreens() {
        HomeActivity home = (HomeActivity) app.launch();
        ListView drawer = HomeActivity.getDrawerList(home);
        assertTrue(HomeActivity.isTabletMode(home));
        shadowOf(drawer).performItemClick(1);
        app.settle();
        Activity online = app.top();
        assertTrue(online instanceof SingleFragmentPortraitActivity);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, online.getResources().getConfiguration().orientation);
        assertTrue(AppDriver.visibleText(online).contains("Канал 1"));
        assertTrue(AppDriver.visibleText(online).contains("В эфире"));
        assertEquals(0, drawer.getCheckedItemPosition());
        online.onBackPressed();
        app.settle();
        assertSame(home, app.top());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, home.getResources().getConfiguration().orientation);

        String label = (String) drawer.getAdapter().getItem(6);
        shadowOf(drawer).performItemClick(6);
        app.settle();
        assertStubTitledThenBack(home, label);
    }

    @Test
    public void theActionBarHomeButtonShowsAndOpensTheDrawer() {
        HomeActivity home = (HomeActivity) app.launch();
        assertTrue((home.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(home).clickMenuItem(android.R.id.home);
        app.settle();
        assertEquals(MenuDrawer.STATE_OPEN, home.getMenuDrawer().getDrawerState());
    }

    @Test
    public void backClosesTheDrawerFirst() {
        HomeActivity home = (HomeActivity) app.launch();
        home.getMenuDrawer().openMenu(false);
        home.onBackPressed();
        app.settle();
        assertEquals(MenuDrawer.STATE_CLOSED, home.getMenuDrawer().getDrawerState());
        assertFalse(home.isFinishing());
    }
}
