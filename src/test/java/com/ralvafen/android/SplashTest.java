package com.ralvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.utils.network.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Splash: old rows are cleaned up relative to each table's newest row, then home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    private static <T> T item(Class<T> cls, long id, long daysAgo) {
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * DAY));
        Gson gson = GsonUtils.getDateAndNullableLongEnabledBuilder().create();
        return gson.fromJson("{\"id\":" + id + ",\"name\":\"x\",\"publDate\":\"" + date + "\"}", cls);
    }

    @Test
    public void splashRemovesOldRowsAndOpensHome() {
        RuntimeExceptionDao<News, Long> news = DataSingleton.INSTANCE.getHelper(RuntimeEnvironment.getApplication()).getNewsDao();
        RuntimeExceptionDao<Blog, Long> blogs = DataSingleton.INSTANCE.getHelper(RuntimeEnvironment.getApplication()).getBlogsDao();
        news.create(item(News.class, 1, 200));
        news.create(item(News.class, 2, 150));
        news.create(item(News.class, 3, 125));
        blogs.create(item(Blog.class, 4, 60));
        blogs.create(item(Blog.class, 5, 1));

        AppDriver app = new AppDriver();
        assertTrue(app.launch() instanceof HomeActivity);
        assertEquals(1, app.depth());

        assertNull(news.queryForId(1L));
        assertNotNull(news.queryForId(2L));
        assertNotNull(news.queryForId(3L));
        assertNull(blogs.queryForId(4L));
        assertNotNull(blogs.queryForId(5L));
    }
}
