package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.ProgramAdapter;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;
import com.ralvafen.android.utils.reminder.ReminderUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Online TV from drawer row 1: the streams in the action-bar spinner and the player, the
 * programme with its tabs and pull to refresh, and the reminders on its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    /** Robolectric's MediaPlayer plays only sources it is told of: every stream is an hour long. */
    @Before
    public void mediaSources() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void streamPlaysAndAnotherIsPicked() throws Exception {
        HomeActivity home = openOnline();
        Spinner spinner = OnlineFragment.getStreamSpinner(fragment(home));
        List<String> streams = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            streams.add(spinner.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("Канал 1", "Канал 2", "Канал 4"), streams);
        assertTrue(AppDriver.visibleText(home).contains("Канал 1"));
        assertPlaying(home, "smil:online1");

        pick(home, "Канал 2");
        assertPlaying(home, "smil:online2");
        List<String> titles = Arrays.asList("Баскетбол. Повтор", "Баскетбол. Лига ВТБ", "Вечер баскетбола");
        ProgramAdapter programme = OnlineFragment.getProgramAdapter(fragment(home));
        assertEquals(2, programme.getCount());
        assertTrue(programme.getItem(0).getEfir());
        for (int i = 0; i < programme.getCount(); i++) {
            assertTrue(titles.contains(programme.getItem(i).getName()));
            assertTrue(AppDriver.visibleText(home).contains(programme.getItem(i).getName()));
        }
    }

    @Test
    public void fullScreenButtonRotatesAndBackLeavesIt() {
        HomeActivity home = openOnline();
        MediaPlayerHandler player = OnlineFragment.getMediaPlayerHandler(fragment(home));
        ViewGroup controls = MediaPlayerHandler.getController(player);
        List<ImageButton> buttons = new ArrayList<>();
        collect(controls, ImageButton.class, buttons);
        buttons.get(buttons.size() - 1).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        assertTrue(player.isFullScreen());

        app.rotate(true);
        HomeActivity landscape = (HomeActivity) app.top();
        assertFalse(AppDriver.visibleText(landscape).contains("Сегодня"));
        landscape.onBackPressed();
        app.settle();
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, landscape.getRequestedOrientation());
        assertFalse(landscape.isFinishing());

        app.rotate(false);
        HomeActivity portrait = (HomeActivity) app.top();
        assertTrue(AppDriver.visibleText(portrait).contains("Сегодня"));
        assertTrue(AppDriver.visibleText(portrait).contains("Канал 1"));
        assertPlaying(portrait, "smil:online1");
    }

    /** A phone held sideways: Онлайн asks for portrait, and turned so, shows the stream and the programme. */
    @Test
    @Config(qualifiers = "land")
    public void onALandscapePhoneOnlineTurnsToPortraitWithTheProgramme() {
        HomeActivity home = openOnline();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, home.getRequestedOrientation());
        HomeActivity portrait = (HomeActivity) app.followRequestedOrientation();
        assertTrue(AppDriver.visibleText(portrait).contains("Канал 1"));
        assertTrue(AppDriver.visibleText(portrait).contains("В эфире"));
    }

    @Test
    public void todaysProgrammeScrolledToNowWithRemindersAheadOnly() {
        HomeActivity home = openOnline();
        ListView list = programmeList(home);
        ProgramAdapter programme = OnlineFragment.getProgramAdapter(fragment(home));
        List<String> times = new ArrayList<>();
        int onAir = -1;
        for (int i = 0; i < programme.getCount(); i++) {
            times.add(programme.getItem(i).getPablDatePrintable());
            if (programme.getItem(i).getEfir()) {
                onAir = i;
            }
        }
        assertEquals(Arrays.asList("00:00", "06:00", "10:00", "14:00", "18:00", "21:00"), times);
        int shownAt = onAir + list.getHeaderViewsCount();
        assertTrue(list.getFirstVisiblePosition() <= shownAt && shownAt <= list.getLastVisiblePosition());
        assertTrue(AppDriver.visibleText(home).contains("В эфире"));

        long remindable = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(16);
        for (int i = 0; i < programme.getCount(); i++) {
            View row = showRow(list, i);
            boolean ahead = programme.getItem(i).getPublDate().getTime() > remindable;
            assertEquals(ahead, row.findViewById(R.id.check_box_reminder).isShown());
            assertTrue(AppDriver.visibleText(home).contains(
                    programme.getItem(i).getName().replace("<b>", "").replace("</b>", "")));
        }
    }

    @Test
    public void pullToRefreshReloadsTheProgramme() throws Exception {
        HomeActivity home = openOnline();
        RuntimeExceptionDao<TVProgramItem, Long> stored = DataSingleton.INSTANCE.getHelper(home).getTvProgramDao();
        stored.deleteBuilder().delete();
        android.support.v4.widget.SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_today);
        programmeList(home).setSelection(0);
        app.settle();
        swipeDown(refresh);
        app.settle();
        assertFalse(refresh.isRefreshing());
        assertEquals(6, stored.countOf());
        assertEquals(6, OnlineFragment.getProgramAdapter(fragment(home)).getCount());
    }

    @Test
    public void programmeTabHidesTheStreamsAndTodayBringsThemBack() {
        HomeActivity home = openOnline();
        home.findViewById(R.id.btn_program).performClick();
        app.settle();
        assertTrue(home.findViewById(R.id.btn_program).isSelected());
        assertFalse(AppDriver.visibleText(home).contains("Канал 1"));
        home.findViewById(R.id.btn_today).performClick();
        app.settle();
        assertTrue(home.findViewById(R.id.btn_today).isSelected());
        assertTrue(AppDriver.visibleText(home).contains("Канал 1"));
    }

    @Test
    public void channelWithNoProgrammeTodayShowsTheEmptyMessage() {
        HomeActivity home = openOnline();
        pick(home, "Канал 4");
        assertTrue(AppDriver.visibleText(home).contains("Программа передач пуста"));
        assertPlaying(home, "smil:online4");
    }

    @Test
    public void reminderIsSetKeptFiredAndCleared() throws Exception {
        HomeActivity home = openOnline();
        String stream = "Канал 1";
        int position = remindablePosition(home);
        if (position < 0) {
            stream = "Канал 2";
            pick(home, stream);
            position = remindablePosition(home);
        }
        TVProgramItem item = OnlineFragment.getProgramAdapter(fragment(home)).getItem(position);
        CheckBox box = showRow(programmeList(home), position).findViewById(R.id.check_box_reminder);
        assertFalse(box.isChecked());
        box.performClick();
        app.settle();

        assertTrue(ReminderUtils.existsEvent(home, item.getId()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(item.getPublDate().getTime() - TimeUnit.MINUTES.toMillis(15), alarm.getTriggerAtMs());
        assertTrue(((CheckBox) showRow(programmeList(home), position).findViewById(R.id.check_box_reminder)).isChecked());

        // Leave the screen and come back: the box shows the reminder again.
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(0);
        app.settle();
        home = openOnline();
        if (!stream.equals("Канал 1")) {
            pick(home, stream);
        }
        assertTrue(((CheckBox) showRow(programmeList(home), position).findViewById(R.id.check_box_reminder)).isChecked());

        alarms.fireAlarm(alarm);
        app.settle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().startsWith("Скоро в эфире: "));
        assertTrue(shadowOf(shown).getContentText().toString().contains(item.getName()));
        assertFalse(ReminderUtils.existsEvent(home, item.getId()));
        assertFalse(((CheckBox) showRow(programmeList(home), position).findViewById(R.id.check_box_reminder)).isChecked());

        shown.contentIntent.send();
        app.settle();
        assertTrue(app.top() instanceof HomeActivity);
        assertTrue((shadowOf(shown.contentIntent).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void uncheckingRemovesTheReminderAndItsAlarm() {
        HomeActivity home = openOnline();
        int position = remindablePosition(home);
        if (position < 0) {
            pick(home, "Канал 2");
            position = remindablePosition(home);
        }
        TVProgramItem item = OnlineFragment.getProgramAdapter(fragment(home)).getItem(position);
        showRow(programmeList(home), position).findViewById(R.id.check_box_reminder).performClick();
        app.settle();
        showRow(programmeList(home), position).findViewById(R.id.check_box_reminder).performClick();
        app.settle();
        assertFalse(ReminderUtils.existsEvent(home, item.getId()));
        assertEquals(0, shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertFalse(((CheckBox) showRow(programmeList(home), position).findViewById(R.id.check_box_reminder)).isChecked());
    }

    // ---- helpers ----

    private HomeActivity openOnline() {
        HomeActivity home = app.top() instanceof HomeActivity ? (HomeActivity) app.top() : (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(1);
        app.settle();
        return home;
    }

    private static OnlineFragment fragment(HomeActivity home) {
        return (OnlineFragment) HomeActivity.getCurrentFragment(home);
    }

    private static ListView programmeList(HomeActivity home) {
        return home.findViewById(R.id.lv_today);
    }

    private void pick(HomeActivity home, String stream) {
        Spinner spinner = OnlineFragment.getStreamSpinner(fragment(home));
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(stream)) {
                spinner.setSelection(i);
            }
        }
        app.settle();
        assertTrue(AppDriver.visibleText(home).contains(stream));
    }

    /** Scrolls the programme to the row and returns its view. */
    private View showRow(ListView list, int position) {
        list.setSelection(position + list.getHeaderViewsCount());
        app.settle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The first row of the shown programme that starts more than 16 minutes from now, or -1. */
    private static int remindablePosition(HomeActivity home) {
        ProgramAdapter programme = OnlineFragment.getProgramAdapter(fragment(home));
        long remindable = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(17);
        for (int i = 0; i < programme.getCount(); i++) {
            if (programme.getItem(i).getPublDate().getTime() > remindable) {
                return i;
            }
        }
        return -1;
    }

    /** The player's source is the stream host's playlist for the stream, with a token it accepts. */
    private static void assertPlaying(HomeActivity home, String streamId) {
        MediaPlayer player = OnlineFragment.getMediaPlayerHandler(fragment(home)).getMediaPlayer();
        assertNotNull(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        String source = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
        String host = System.getProperty("ralvafen.stream.host");
        assertTrue(source, source.startsWith("http://" + host + "/live/" + streamId + "/playlist.m3u8?token="));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger pulls the view down from its top. */
    private static void swipeDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // Android ends the spinner's animation, which calls the refresh listener, in a drawn frame;
        // Robolectric draws none.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
