package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.gcm.GcmIntentService;
import com.calrario.geowave.AdWebView;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.ui.settings.SelectLeagueFragment;
import com.ralvafen.android.ui.settings.SelectSportsFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.settings.info.InfoFragment;

import backend.BackendServer;
import backend.Held;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (favourite sport and league, notifications, about and feedback) and push (registration
 * at start, a received message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SettingsTest {

    private static BackendServer server;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static SharedPreferences prefs() {
        return RalvaFenApplication.getPrefs(RuntimeEnvironment.getApplication());
    }

    /** Taps the row of the shown picker that shows the given name. */
    private void pick(String name) {
        ListView list = app.top().findViewById(android.R.id.list);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(name + " is not in the list", rows.isEmpty());
        shadowOf(list).performItemClick(list.getPositionForView(rows.get(0)));
        app.settle();
    }

    @Test
    public void chooseTheFavouriteSportAndLeague() {
        SettingsFragment settings = SettingsScreen.logIn(app, "ivan", "secret1");
        Activity home = app.top();

        SettingsScreen.tap(app, settings, 2);
        assertTrue(SettingsScreen.shown(app) instanceof SelectSportsFragment);
        assertTrue(AppDriver.visibleText(app.top()).containsAll(List.of("Футбол", "Хоккей", "Баскетбол", "Теннис")));
        pick("Хоккей");
        assertSame(home, app.top());
        assertTrue(AppDriver.visibleText(home).contains("Хоккей"));

        SettingsScreen.tap(app, settings, 3);
        assertTrue(SettingsScreen.shown(app) instanceof SelectLeagueFragment);
        List<String> leagues = AppDriver.visibleText(app.top());
        assertTrue(leagues.containsAll(List.of("КХЛ", "НХЛ")));
        assertFalse(leagues.contains("РПЛ"));
        pick("НХЛ");
        assertTrue(AppDriver.visibleText(home).contains("Национальная хоккейная лига"));

        // news starts filtered by them
        shadowOf(HomeActivity.getDrawerList((HomeActivity) home)).performItemClick(0);
        app.settle();
        assertTrue(HomeActivity.getCurrentFragment((HomeActivity) home) instanceof NewsFragment);
        assertEquals(Long.valueOf(2), DataSingleton.INSTANCE.newsFiltersData.selectedSportsTypeId);
        assertEquals(Long.valueOf(22), DataSingleton.INSTANCE.newsFiltersData.selectedLeagueId);

        // only while the user is logged in
        shadowOf(HomeActivity.getDrawerList((HomeActivity) home)).performItemClick(SettingsScreen.DRAWER_SETTINGS);
        app.settle();
        SettingsScreen.tap(app, (SettingsFragment) HomeActivity.getCurrentFragment((HomeActivity) home), 0);
        shadowOf(HomeActivity.getDrawerList((HomeActivity) home)).performItemClick(0);
        app.settle();
        assertNull(DataSingleton.INSTANCE.newsFiltersData.selectedSportsTypeId);
    }

    @Test
    public void aNewSportOrTheResetActionClearsTheChoice() {
        SettingsFragment settings = SettingsScreen.logIn(app, "ivan", "secret1");
        Activity home = app.top();
        SettingsScreen.tap(app, settings, 2);
        pick("Футбол");
        SettingsScreen.tap(app, settings, 3);
        pick("РПЛ");
        assertTrue(AppDriver.visibleText(home).contains("Российская премьер-лига"));

        // another sport: its leagues differ, so the league goes
        SettingsScreen.tap(app, settings, 2);
        pick("Баскетбол");
        assertTrue(AppDriver.visibleText(home).contains(text(R.string.text_settings_league_all)));

        SettingsScreen.tap(app, settings, 2);
        shadowOf(app.top()).clickMenuItem(R.id.action_reset_selected);
        app.settle();
        List<String> shown = AppDriver.visibleText(home);
        assertTrue(shown.contains(text(R.string.text_settings_sports_all)));
        assertTrue(shown.contains(text(R.string.text_settings_league_all)));
        RalvaFenApplication application = RalvaFenApplication.from(home);
        assertNull(application.getSportsType());
        assertNull(application.getLeague());
    }

    @Test
    public void turnNotificationsOffAndOn() {
        SettingsFragment settings = SettingsScreen.logIn(app, "ivan", "secret1");
        Activity home = app.top();
        String pushId = HomeActivity.getRegistrationId(home);
        assertTrue(AppDriver.visibleText(home).contains(text(R.string.settings_description_pushes_on)));

        SettingsScreen.tap(app, settings, 4);
        assertTrue(AppDriver.visibleText(home).contains(text(R.string.settings_description_pushes)));
        assertFalse(Held.device(server, pushId).get("subscribed").getAsBoolean());

        SettingsScreen.tap(app, settings, 4);
        assertTrue(AppDriver.visibleText(home).contains(text(R.string.settings_description_pushes_on)));
        assertTrue(Held.device(server, pushId).get("subscribed").getAsBoolean());
    }

    @Test
    public void aboutAndFeedback() {
        SettingsFragment settings = SettingsScreen.open(app);
        settings.getView().findViewById(R.id.footer).performClick();
        app.settle();
        assertTrue(SettingsScreen.shown(app) instanceof InfoFragment);
        Activity info = app.top();
        assertTrue(AppDriver.visibleText(info).get(0).startsWith("Спортивные новости, блоги, видео и онлайн-трансляции."));

        info.findViewById(R.id.ralvafen_feedback).performClick();
        app.settle();
        assertEquals(text(R.string.enable_browser), ShadowToast.getTextOfLatestToast());

        Intent contacts = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/contacts/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browse";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(contacts, browser);
        info.findViewById(R.id.ralvafen_feedback).performClick();
        app.settle();
        assertEquals("http://portal.example/contacts/", app.outside.get(app.outside.size() - 1).getDataString());
    }

    @Test
    public void registerForPushAtStart() throws Exception {
        Activity home = app.launch();
        String pushId = GoogleCloudMessaging.getInstance(home).register("YOUR_GCM_SENDER_ID");
        assertEquals(pushId, prefs().getString(HomeActivity.PROPERTY_REG_ID, null));
        assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionCode,
                prefs().getInt("appVersion", -1));
        JsonObject device = Held.device(server, pushId);
        assertEquals("1", device.get("device").getAsString());
    }

    @Test
    public void aStoredPushIdIsSentAgainUnlessTheAppVersionChanged() throws Exception {
        prefs().edit().putString(HomeActivity.PROPERTY_REG_ID, "stored-push-id").putInt("appVersion", 1).commit();
        app.launch();
        assertEquals("stored-push-id", prefs().getString(HomeActivity.PROPERTY_REG_ID, null));
        assertEquals("1", Held.device(server, "stored-push-id").get("device").getAsString());
        AppDriver.reset();

        prefs().edit().putString(HomeActivity.PROPERTY_REG_ID, "old-version-push-id").putInt("appVersion", 0).commit();
        new AppDriver().launch();
        assertNotEquals("old-version-push-id", prefs().getString(HomeActivity.PROPERTY_REG_ID, null));
        assertNull(Held.device(server, "old-version-push-id"));
    }

    /** What Android does with a GCM message: the manifest's receiver gets it and starts the app's service. */
    private static void deliverPush(Context context, String message, String campaignId) {
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context.getPackageName())
                .putExtra("message", message).putExtra("campaignID", campaignId).putExtra("pushdropID", "0");
        context.sendBroadcast(received);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensHome() {
        Activity home = app.launch();
        deliverPush(home, "Гол! Счёт 1:0", "77");

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Сообщение", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Гол! Счёт 1:0", shadowOf(shown.get(0)).getContentText().toString());

        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("77", open.getStringExtra("campaignID"));
        assertFalse(open.hasExtra("pushdropID"));
        // Home hands the campaign to Geowave, whose ad page shows over it.
        AppDriver opened = new AppDriver();
        Activity ad = opened.start(open);
        assertTrue(ad instanceof AdWebView);
        ad.onBackPressed();
        opened.settle();
        assertTrue(opened.top() instanceof HomeActivity);
    }

    @Test
    public void noNotificationWhileNotificationsAreOff() {
        Activity home = app.launch();
        RalvaFenApplication.from(home).setNotificationsEnabled(false);
        deliverPush(home, "Гол!", "77");
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
