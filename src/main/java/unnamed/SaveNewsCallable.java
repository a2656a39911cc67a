/*
 * Saves the news items carried by a news response into the database and returns null, for use as a
 * Callable unit of work. Each item goes through createOrUpdate, so an existing row is updated
 * rather than duplicated.
 */
package unnamed;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.utils.LogHelper;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveNewsCallable implements Callable<Object> {

        final DataSingleton singleton;

        final RequestNewsEvent.NewsResponseEvent responseEvent;

        final RuntimeExceptionDao newsDao;

        public SaveNewsCallable(final DataSingleton singleton, final RequestNewsEvent.NewsResponseEvent responseEvent,
                                final RuntimeExceptionDao newsDao) {
            this.singleton = singleton;
            this.responseEvent = responseEvent;
            this.newsDao = newsDao;
        }

        @Override
        public Object call() {
            try {
                // The event data is cast through the raw List type, so its elements are checked as
                // News only when the loop reads them.
                final List<News> newsList = ((List<News>) (List) responseEvent.getEventData());
                for (final News news : newsList) {
                    newsDao.createOrUpdate(news);
                }
            } catch (Exception exc) {
                LogHelper.debugException(DataSingleton.getLogTag(singleton), exc);
            }
            return null;
        }

    }
