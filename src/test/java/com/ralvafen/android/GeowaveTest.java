package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import backend.BackendServer;

import com.calrario.geowave.AdWebView;
import com.calrario.geowave.Geowave;
import com.calrario.geowave.SliderWebView;
import com.ralvafen.android.ui.home.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Geowave ad SDK as home starts it: session and registration, location reports, the campaign
 * page of a push, and the slider ad, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GeowaveTest {

    private static final String HANDSET = "9774d56d682e549c";

    private static BackendServer server;
    private final AppDriver app = new AppDriver();
    private int seen;
    private long fixTime = System.currentTimeMillis();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @Before
    public void markRequests() {
        seen = server.adServerRequests().size();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    /** This test's ad server requests to the path, once at least count are in (or after 10 s); 0: those in now. */
    private List<Map<String, String>> requests(String path, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        List<Map<String, String>> found;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            found = new ArrayList<>();
            List<Map<String, String>> all = server.adServerRequests();
            for (Map<String, String> request : all.subList(seen, all.size())) {
                if (request.get("path").equals("/api/" + path)) {
                    found.add(request);
                }
            }
            Thread.sleep(20);
        } while (found.size() < count && System.currentTimeMillis() < deadline);
        return found;
    }

    private static SharedPreferences geowavePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(HomeActivity.class.getName(), Context.MODE_PRIVATE);
    }

    private Intent home(String campaignId) {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("campaignID", campaignId).putExtra("pushdropID", "3");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView text(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("No \"" + text + "\" on " + activity);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A GPS fix, later than the one before; accuracy < 0: none. */
    private void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        if (accuracy >= 0) {
            location.setAccuracy(accuracy);
        }
        fixTime += 20000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(fixTime * 1000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        app.settle();
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void homeStartsTheSdkAndRegistersOnce() throws Exception {
        app.launch();
        Geowave geowave = Geowave.getInstance();
        assertTrue(geowave.getSessionID().startsWith(HANDSET.substring(0, 4)));
        Map<String, String> startup = requests("startup.aspx", 1).get(0);
        assertEquals("YOUR_GEOWAVE_APP_ID", startup.get("appID"));
        assertEquals(HANDSET, startup.get("handsetID"));
        assertEquals(geowave.getSessionID(), startup.get("sessionID"));
        assertTrue(Geowave.isStarted(geowave));
        Map<String, String> registration = requests("register.aspx", 1).get(0);
        app.settle();
        assertEquals(registration.get("registrationID"), geowavePrefs().getString(Geowave.PROPERTY_REG_ID, ""));

        app.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(2, requests("startup.aspx", 2).size());
        assertEquals(1, requests("register.aspx", 1).size());
    }

    @Test
    public void anAppUpdateRenewsTheRegistration() throws Exception {
        geowavePrefs().edit().putString(Geowave.PROPERTY_REG_ID, "old-id").putString("appVersion", "0.9").commit();
        app.launch();
        assertEquals(1, requests("register.aspx", 1).size());
        app.settle();
        assertFalse("old-id".equals(geowavePrefs().getString(Geowave.PROPERTY_REG_ID, "")));
        assertEquals("1.0", geowavePrefs().getString("appVersion", ""));
    }

    @Test
    public void anAccurateFixIsReportedAndEndsUpdates() throws Exception {
        grantLocation();
        app.launch();
        requests("register.aspx", 1);
        app.settle();
        fix(55.7558, 37.6173, 30);
        Map<String, String> first = requests("launch.aspx", 1).get(0);
        assertEquals("no", first.get("adLaunched"));
        assertEquals("55.7558", first.get("lat"));
        Map<String, String> report = requests("location.aspx", 1).get(0);
        assertEquals(Geowave.getInstance().getSessionID(), report.get("sessionID"));
        assertEquals("37.6173", report.get("lng"));
        assertEquals(geowavePrefs().getString(Geowave.PROPERTY_REG_ID, ""), report.get("registrationID"));

        fix(59.9343, 30.3351, 10);
        assertEquals(1, requests("location.aspx", 0).size());
    }

    @Test
    public void roughFixesAreReportedOncePerSession() throws Exception {
        grantLocation();
        app.launch();
        fix(55.75, 37.61, 300);
        assertEquals(1, requests("location.aspx", 1).size());
        fix(55.76, 37.62, 400);
        fix(55.77, 37.63, 900);
        fix(55.78, 37.64, -1);
        assertEquals(1, requests("location.aspx", 0).size());
        fix(55.79, 37.65, 50);
        List<Map<String, String>> reports = requests("location.aspx", 2);
        assertEquals(2, reports.size());
        assertEquals("55.79", reports.get(1).get("lat"));
        assertEquals(1, requests("launch.aspx", 1).size());
    }

    @Test
    public void aPushCampaignOpensItsPageUntilDone() throws Exception {
        app.launch();
        Activity ad = app.start(home("7"));
        assertTrue(ad instanceof AdWebView);
        String page = shadowOf(find(ad.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/SDK_WebView/default.aspx?appID=YOUR_GEOWAVE_APP_ID&handsetID=" + HANDSET
                + "&campainID=7&pushdropID=3&sdkVersion=3&platformID=2", page);
        assertTrue(fetch(page).contains("Билеты на финал"));

        text(ad, "Done").performClick();
        app.settle();
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals(2, app.depth());
    }

    @Test
    public void campaignZeroShowsNoAdPage() {
        Activity shown = app.start(home("0"));
        assertTrue(shown instanceof HomeActivity);
        assertEquals(1, app.depth());
        assertEquals("yes", Geowave.adLaunchedOf(Geowave.getInstance()));
    }

    @Test
    public void theSliderOpensAfterTheTapsAndTracksItsAdvert() throws Exception {
        Activity home = app.launch();
        // The SDK's start fetches the advert ahead of the taps, and the first tap again.
        assertEquals(1, requests("adformat/slider.aspx", 1).size());
        for (int tap = 1; tap <= 5; tap++) {
            assertFalse(Geowave.getInstance().incrementGeoWaveCounter(home));
            app.settle();
            assertSame(home, app.top());
        }
        assertEquals(2, requests("adformat/slider.aspx", 2).size());
        assertTrue(Geowave.getInstance().incrementGeoWaveCounter(home));
        app.settle();
        SliderWebView slider = (SliderWebView) app.top();
        WebView webView = find(slider.getWindow().getDecorView(), WebView.class);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/api/adformat/advert.aspx?advertID=12", page);
        assertTrue(fetch(page).contains("Форма сборной"));

        // Robolectric's WebView loads nothing: the client hears what Android's would.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, page);
        assertEquals(View.GONE, slider.overlayLayout.getVisibility());
        assertEquals("0", requests("adformat/track.aspx", 1).get(0).get("launch"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.adserver.example/kit"));
        Map<String, String> tap = requests("adformat/track.aspx", 2).get(1);
        assertEquals("1", tap.get("launch"));
        assertEquals("12", tap.get("advertID"));
        Intent browser = null;
        for (long deadline = System.currentTimeMillis() + 5000; browser == null && System.currentTimeMillis() < deadline; ) {
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.adserver.example/kit", browser.getDataString());

        text(slider, "Done").performClick();
        app.settle();
        assertSame(home, app.top());
    }
}
