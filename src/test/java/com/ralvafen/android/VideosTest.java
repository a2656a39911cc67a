package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.ui.views.VideoControllerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Videos from the drawer: the list with its type and sport filters, and watching a video with the
 * player's controls and full screen by rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private static final String SPARTAK = "«Спартак» — «Зенит»: голы и лучшие моменты";
    private static final String CLUB = "Футбольный клуб. Выпуск перед плей-офф";
    private static final String RUBLEV = "Рублёв — лучшие розыгрыши четвертьфинала";
    private static final String ARCHIVE = "Архив: финал Единой лиги";
    private static final String DESCRIPTION = "Обзор центрального матча тура.";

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
    public void typeAndSportFiltersNarrowTheList() {
        VideosFragment videos = openVideos();
        assertTrue(shown().contains(SPARTAK));
        assertTrue(shown().contains(CLUB));
        Spinner types = VideosFragment.getSportSpinner(videos);
        assertEquals("Все видео", types.getSelectedItem().toString());

        types.setSelection(1);
        app.settle();
        assertEquals("Новости", types.getSelectedItem().toString());
        assertTrue(shown().contains(SPARTAK));
        assertTrue(shown().contains(RUBLEV));
        assertFalse(shown().contains(CLUB));

        ListView sports = openSportPopover(videos);
        assertEquals("Футбол", AppDriver.visibleText(home).get(AppDriver.visibleText(home).indexOf("Сбросить фильтр") + 1));
        shadowOf(sports).performItemClick(0);
        app.settle();
        assertTrue(shown().contains(SPARTAK));
        assertFalse(shown().contains(RUBLEV));

        openSportPopover(videos);
        videos.holderExtension.getPopover().findViewById(R.id.filter_idle).performClick();
        app.settle();
        assertTrue(shown().contains(RUBLEV));
    }

    /** A harmless mistake: archives of football, of which there are none. */
    @Test
    public void typeAndSportWithoutVideosShowTheEmptyMessage() {
        VideosFragment videos = openVideos();
        shadowOf(openSportPopover(videos)).performItemClick(0);
        app.settle();
        VideosFragment.getSportSpinner(videos).setSelection(4);
        // Each empty answer is retried over a longer span, twenty times, before the list gives up.
        for (int i = 0; i < 5 && !shown().contains("Видео нет"); i++) {
            app.settle();
        }
        assertTrue(shown().contains("Видео нет"));
        assertFalse(shown().contains(SPARTAK));
    }

    /** Dragging at the end asks for the day before the last one, and further back over empty days. */
    @Test
    public void draggingAtTheEndLoadsOlderDays() {
        openVideos();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < 6 && !titles(list).contains(ARCHIVE); i++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            for (int y = 280; y >= 200; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
            app.settle();
        }
        List<String> titles = titles(list);
        assertEquals(5, titles.size());
        assertEquals(ARCHIVE, titles.get(4));
    }

    @Test
    public void watchPauseRewindForwardAndSeek() {
        openVideos();
        Activity details = openFirstVideo();
        assertTrue(shows(details, DESCRIPTION));

        VideoControllerView controller = touchVideo(details);
        List<View> controls = controls(controller);
        ImageButton rewind = (ImageButton) controls.get(0);
        ImageButton pause = (ImageButton) controls.get(1);
        ImageButton forward = (ImageButton) controls.get(2);
        SeekBar seekBar = (SeekBar) controls.get(3);
        VideoControllerView.MediaPlayerControl player = VideoControllerView.getMediaPlayer(controller);
        assertTrue(player.isPlaying());
        assertEquals("1:30", times(controller).get(1));

        pause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        int second = seconds(times(controller).get(0));
        forward.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second + 15, seconds(times(controller).get(0)));
        rewind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second + 10, seconds(times(controller).get(0)));

        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seekBar.getProgress() * 90 / 1000, seconds(times(controller).get(0)));

        pause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
    }

    /** Full screen turns the device; in landscape the system bars go away 3 s after a touch. */
    @Test
    public void fullScreenIsLandscapeWithTheSystemUiHidden() {
        openVideos();
        VideoControllerView controller = touchVideo(openFirstVideo());
        VideoControllerView.MediaPlayerControl player = VideoControllerView.getMediaPlayer(controller);
        controls(controller).get(4).performClick();
        Activity landscape = app.followRequestedOrientation();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, landscape.getResources().getConfiguration().orientation);
        assertFalse(landscape.getActionBar().isShowing());
        assertFalse(shows(landscape, DESCRIPTION));
        assertTrue(player.isPlaying());
        touchVideo(landscape);
        View screen = landscape.getFragmentManager().getFragments().get(0).getView();
        assertEquals(0, screen.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue((screen.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((screen.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Back leaves full screen first.
        landscape.onBackPressed();
        Activity portrait = app.followRequestedOrientation();
        assertFalse(portrait.isFinishing());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, portrait.getResources().getConfiguration().orientation);
        assertTrue(shows(portrait, DESCRIPTION));
        assertTrue(player.isPlaying());
    }

    @Test
    public void theEndOffersPlayAgainAndPlaybackGoesOnAfterLeavingTheApp() {
        openVideos();
        Activity details = openFirstVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(AppDriver.visibleText(details).contains("Смотреть ещё раз"));
        ViewGroup container = (ViewGroup) details.findViewById(R.id.video_container);
        container.getChildAt(container.getChildCount() - 1).performClick();
        app.settle();
        assertFalse(AppDriver.visibleText(details).contains("Смотреть ещё раз"));
        VideoControllerView controller = touchVideo(details);
        assertTrue(VideoControllerView.getMediaPlayer(controller).isPlaying());
        assertTrue(seconds(times(controller).get(0)) < 5);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        app.leaveAndReturn();
        controller = touchVideo(details);
        assertTrue(VideoControllerView.getMediaPlayer(controller).isPlaying());
        assertTrue(seconds(times(controller).get(0)) >= 10);
    }

    @Test
    public void withoutNetworkARowOnlySaysSo() {
        openVideos();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((ListView) home.findViewById(android.R.id.list)).getChildAt(0).performClick();
        app.settle();
        assertEquals("Нет подключения к интернету", ShadowToast.getTextOfLatestToast());
        assertSame(home, app.top());
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    private VideosFragment openVideos() {
        home = (HomeActivity) app.launch();
        shadowOf(HomeActivity.getDrawerList(home)).performItemClick(3);
        app.settle();
        return (VideosFragment) HomeActivity.getCurrentFragment(home);
    }

    /** Taps the first row; its details open in their own activity. */
    private Activity openFirstVideo() {
        ((ListView) home.findViewById(android.R.id.list)).getChildAt(0).performClick();
        app.settle();
        assertTrue(app.top() instanceof SingleFragmentActivity);
        assertTrue(AppDriver.visibleText(app.top()).contains(SPARTAK));
        return app.top();
    }

    private ListView openSportPopover(VideosFragment videos) {
        videos.holderExtension.getViewHolder().filterSport.performClick();
        app.settle();
        return (ListView) videos.holderExtension.getPopover().findViewById(R.id.filter_list_view);
    }

    private List<String> shown() {
        return AppDriver.visibleText(home);
    }

    /** Whether a shown text starts with the given one (HTML texts end in line breaks). */
    private static boolean shows(Activity activity, String text) {
        for (String shown : AppDriver.visibleText(activity)) {
            if (shown.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Video video = (Video) list.getAdapter().getItem(i);
            if (video != null) {
                out.add(video.getName());
            }
        }
        return out;
    }

    /** Touches the picture, which brings up the player's controls over it. */
    private static VideoControllerView touchVideo(Activity activity) {
        View video = activity.findViewById(R.id.sv_fragment_video);
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.video_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof VideoControllerView) {
                return (VideoControllerView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no controls over the video");
    }

    /** Rewind, play/pause, forward, the seek bar and full screen, in this order. */
    private static List<View> controls(View view) {
        List<View> out = new ArrayList<>();
        if (view instanceof ImageButton || view instanceof SeekBar) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(controls(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The current time and the duration the controls show. */
    private static List<String> times(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof android.widget.Button)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(times(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
