package com.ralvafen.android;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.database.DatabaseHelper;
import com.ralvafen.android.data.database.utils.ManyToManyUtils;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.TokenNews;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.utils.persistentcookies.PersistentCookieStore;

import de.greenrobot.event.EventBus;

import interfaces.codes.EventResult;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up: what RalvaFenApplication.onCreate sets up, checked by its outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    @Test
    public void startUpWiresResourcesDatabaseEventsAndCookies() throws Exception {
        RalvaFenApplication app = (RalvaFenApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(2131558680), RequestVideosEvent.VideoType.ALL_VIDEOS.toString());

        DatabaseHelper helper = DataSingleton.INSTANCE.getHelper(app);
        News news = new Gson().fromJson("{\"id\":7,\"name\":\"Матч\"}", News.class);
        helper.getNewsDao().create(news);
        Token token = new Token("матч");
        helper.getTokensDao().create(token);
        helper.getTokenNewsDao().create(new TokenNews(token, news));
        assertEquals(7L, ManyToManyUtils.lookupNewsForToken(token).get(0).getId());

        // A request without a context is answered by the registered request handler.
        EventBus.getDefault().post(new RequestNewsEvent(null,
                new RequestNewsEvent.NewsParams("md5", "15-12-26", "16-12-26", false), "startup", "startup"));
        RequestNewsEvent.NewsResponseEvent response = null;
        for (int i = 0; i < 100 && response == null; i++) {
            Thread.sleep(20);
            response = EventBus.getDefault().getStickyEvent(RequestNewsEvent.NewsResponseEvent.class);
        }
        assertEquals(EventResult.FAILURE_BAD_PARAMS, response.getResult());

        URI uri = new URI("http://mediahub.example/mobile/news/");
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().add(uri, new HttpCookie("RFSESSID", "abc"));
        HttpCookie restored = new PersistentCookieStore(app).get(uri).get(0);
        assertEquals("abc", restored.getValue());
        assertEquals("RFSESSID", restored.getName());
    }
}
