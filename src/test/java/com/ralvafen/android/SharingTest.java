package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.news.NewsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

/**
 * Sharing from the details' share spinner in the action bar: Facebook through its SDK, Twitter, VK
 * and Google+, to their apps where a device has them and to their web pages where it has not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SharingTest {

    private static String base;

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        base = AppDriver.startServer().getBaseUrl();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    /** A device without the four apps: the Facebook SDK finds no Facebook app, so each opens its web page. */
    @Test
    public void aBlogPostIsSharedOnTheWebPagesWithoutTheApps() {
        HomeActivity home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(2);
        app.settle();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        list.getChildAt(0).performClick();
        app.settle();
        Activity details = app.top();
        WebView article = (WebView) details.findViewById(R.id.blog_details_text_webview);
        shadowOf(article).getWebViewClient().onPageFinished(article, null);
        app.settle();
        String link = Uri.encode(base + "/blogs/201/");

        Spinner spinner = (Spinner) details.findViewById(R.id.share_spinner);
        assertEquals("https://m.facebook.com/sharer.php?u=" + link, share(spinner, 0).getDataString());
        assertEquals("https://mobile.twitter.com/compose/tweet?status=" + link, share(spinner, 1).getDataString());
        assertEquals("https://vk.com/share.php?url=" + link, share(spinner, 2).getDataString());
        assertEquals("https://plus.google.com/share?url=" + link, share(spinner, 3).getDataString());
        assertEquals(details, app.top());
    }

    @Test
    public void aNewsItemIsSharedWithItsLink() {
        HomeActivity home = (HomeActivity) app.launch();
        NewsFragment news = (NewsFragment) HomeActivity.getCurrentFragment(home);
        ((NewsFragment.NewsFragmentHolderExt.ViewHolder) news.holderExtension.getViewHolder()).listNews.getChildAt(0).performClick();
        app.settle();
        Activity details = app.top();
        String link = Uri.encode(base + "/news/101/");

        Spinner spinner = (Spinner) details.getWindow().getDecorView().findViewById(R.id.toolbar_subtitle_spinner);
        assertEquals("https://m.facebook.com/sharer.php?u=" + link, share(spinner, 0).getDataString());
        assertEquals("https://mobile.twitter.com/compose/tweet?status=" + link, share(spinner, 1).getDataString());
        assertEquals("https://vk.com/share.php?url=" + link, share(spinner, 2).getDataString());
        assertEquals("https://plus.google.com/share?url=" + link, share(spinner, 3).getDataString());
    }

    /** A device with the four apps: the Facebook SDK's share dialog and the others get the video's link. */
    @Test
    public void aVideoIsSharedToTheAppsOnTheDevice() throws Exception {
        installFacebook();
        installApp("com.twitter.android", "com.twitter.composer.ComposerActivity");
        installApp("com.vkontakte.android", "com.vkontakte.android.SendActivity");
        installApp("com.google.android.apps.plus", "com.google.android.apps.plus.ShareActivity");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(base + "/vod/301.m3u8")), new ShadowMediaPlayer.MediaInfo(90000, 200));
        HomeActivity home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(3);
        app.settle();
        ((ListView) home.findViewById(android.R.id.list)).getChildAt(0).performClick();
        app.settle();
        Activity details = app.top();
        String link = base + "/video/301/";

        Spinner spinner = (Spinner) details.findViewById(R.id.app_spinner_social);
        Intent facebook = share(spinner, 0);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("com.facebook.platform.action.request.FEED_DIALOG", facebook.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
        assertEquals(link, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("LINK"));
        Intent twitter = share(spinner, 1);
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity"), twitter.getComponent());
        assertEquals(link, twitter.getStringExtra(Intent.EXTRA_TEXT));
        Intent vk = share(spinner, 2);
        assertEquals(new ComponentName("com.vkontakte.android", "com.vkontakte.android.SendActivity"), vk.getComponent());
        assertEquals(link, vk.getStringExtra(Intent.EXTRA_TEXT));
        Intent plus = share(spinner, 3);
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertEquals(link, plus.getStringExtra("com.google.android.apps.plus.extra.CONTENT_URL"));
        assertEquals(details, app.top());
    }

    // ---- what a user does -----------------------------------------------------------------------

    /** Picks the row in the share spinner; returns the last Intent the app started, for another app. */
    private Intent share(Spinner spinner, int row) {
        ShadowActivity shadow = shadowOf(app.top());
        while (shadow.getNextStartedActivityForResult() != null) {
            // what was started before
        }
        spinner.setSelection(row);
        app.settle();
        List<Intent> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            started.add(next.intent);
        }
        // The share screen the spinner starts, and what it starts in turn.
        assertEquals(2, started.size());
        for (Intent intent : started) {
            if (intent.getComponent() == null || !RuntimeEnvironment.getApplication().getPackageName()
                    .equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started for another app: " + started);
    }

    /**
     * The Facebook app as its SDK finds it: its platform activity, and its provider of the protocol
     * versions it speaks. The SDK checks the app's signature, except for a debuggable app on an
     * emulator ("generic" brand), which is what this device is made.
     */
    private static void installFacebook() {
        ShadowBuild.setBrand("generic");
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ComponentName platform = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(platform);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(platform, filter);
        ShadowContentResolver.registerProviderInternal("com.facebook.katana.provider.PlatformProvider", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor versions = new MatrixCursor(new String[]{"version"});
                for (int version : new int[]{20121101, 20130502, 20130618, 20131107, 20140204, 20140324, 20140701, 20141001, 20141028, 20141107, 20141218}) {
                    versions.addRow(new Object[]{version});
                }
                return versions;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** What the device has installed: an app whose activity takes shared text. */
    private static void installApp(String packageName, String activity) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, activity);
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
