/*
 * Holds app-wide UI selection state (news and blog filters, chosen video type, sports type, stream
 * flags) and saves network responses into the local ORMLite database. After register(), EventBus
 * delivers each response event to a matching onEventBackgroundThread handler off the main thread.
 * Most handlers act only on SUCCESS_PLAIN: they write the payload through DAOs from the shared
 * DatabaseHelper, then post a change event so screens can reload from the database. News, blog and
 * video handlers also rebuild the token index. Handlers read the databaseHelper field directly, so
 * getHelper(context) must run before any response arrives.
 */
package com.ralvafen.android.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;
import com.ralvafen.android.data.database.DatabaseHelper;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.BlogAuthorFull;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.data.model.StreamProgramItem;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.events.database.DatabaseBlogAuthorsChangeEvent;
import com.ralvafen.android.events.database.DatabaseBlogsChangeEvent;
import com.ralvafen.android.events.database.DatabaseCommentsChangeEvent;
import com.ralvafen.android.events.database.DatabaseLeaguesChangeEvent;
import com.ralvafen.android.events.database.DatabaseNewsChangeEvent;
import com.ralvafen.android.events.database.DatabaseSportsTypesChangeEvent;
import com.ralvafen.android.events.requests.RequestBlogAuthorsEvent;
import com.ralvafen.android.events.requests.RequestBlogDetailsEvent;
import com.ralvafen.android.events.requests.RequestBlogsEvent;
import com.ralvafen.android.events.requests.RequestCommentsEvent;
import com.ralvafen.android.events.requests.RequestFullVideoDetailsEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.requests.RequestNewsDetailsEvent;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestStreamDetailsEvent;
import com.ralvafen.android.events.requests.RequestStreamsStatusEvent;
import com.ralvafen.android.events.requests.RequestTVProgramEvent;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.online.OnlineStream;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.db.CleanupUtils;
import com.ralvafen.android.utils.tokenizer.TokenizerUtils;

import de.greenrobot.event.EventBus;

import interfaces.EventHandler;
import interfaces.EventSupplier;
import interfaces.codes.EventResult;
import interfaces.events.GenericDatabaseEvent;

import java.sql.SQLException;
import java.util.List;

import unnamed.SaveNewsCallable;

public enum DataSingleton implements EventHandler, EventSupplier {
    INSTANCE;

    // Exposes the log tag to helper classes outside this enum.
    public static String getLogTag(DataSingleton singleton) {
        return singleton.logTag;
    }

    /**
     * Only stores the value; nothing in this enum registers with GCM.
     */
    public String getGCMRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGCMRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    private final String logTag = DataSingleton.class.getSimpleName();

    /**
     * Selection state is public and mutable and lives as long as the process; clear() releases the
     * database helper but does not reset any of these fields.
     */
    public FiltersData newsFiltersData = new FiltersData();
    public BlogsFiltersData blogsFiltersData = new BlogsFiltersData();
    public RequestVideosEvent.VideoType selectedVideoType = RequestVideosEvent.VideoType.ALL_VIDEOS;
    public int selectedNewsTypePosition = 0;
    public Long selectedSportsTypeForVideo = -1L;
    /**
     * One flag per stream. The streams-status handler overwrites them by index, and
     * disableAllStreams turns them all off.
     */
    public boolean[] streamsEnabled = new boolean[]{false, false, false, false, false};

    /**
     * Volatile so the double-checked read in getHelper sees a fully published helper from another
     * thread without taking the lock.
     */
    private volatile DatabaseHelper databaseHelper = null;
    private String gcmRegistrationId = null;

    public void clear() {
        clearDatabaseHelper();
    }

    /**
     * Pairs with OpenHelperManager.getHelper in getHelper. The field is nulled so the next
     * getHelper call fetches a helper again rather than reusing a released one.
     */
    public void clearDatabaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }

    public void disableAllStreams() {
        for (int i = 0; i < streamsEnabled.length; i++) {
            streamsEnabled[i] = false;
        }
    }

    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A sticky post keeps the latest event of its class on the bus, so a subscriber that registers
     * later still receives it.
     */
    public void sendStickyEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public String getEventHandlerTag() {
        return logTag;
    }

    /**
     * Uses the same tag as getEventHandlerTag, so both identify the handler the same way.
     */
    @Override
    public String getIdentity() {
        return logTag;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Double-checked locking: the first unlocked read returns quickly once a helper exists, and
     * the second read inside the lock stops two threads from both fetching one. The application
     * context is passed so the helper does not keep an activity alive.
     */
    public DatabaseHelper getHelper(Context context) {
        DatabaseHelper private_HelperInstance = databaseHelper;
        if (private_HelperInstance == null) {
            synchronized (this) {
                private_HelperInstance = databaseHelper;
                if (private_HelperInstance == null) {
                    Context appContext = context.getApplicationContext();
                    databaseHelper = OpenHelperManager.getHelper(appContext, DatabaseHelper.class);
                    private_HelperInstance = databaseHelper;
                }
            }
        }
        return private_HelperInstance;
    }

    public void onEventBackgroundThread(RequestNewsEvent.NewsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            // Reads the field without calling getHelper, so it is null if no getHelper call has
            // run yet.
            RuntimeExceptionDao<News, Long> dao = databaseHelper.getNewsDao();

            long start = System.nanoTime();
            // All news rows are saved inside one callBatchTasks call instead of one statement at a
            // time.
            dao.callBatchTasks(new SaveNewsCallable(this, event, dao));
            long finish = System.nanoTime();
            // Nanoseconds become seconds here: a gap of 250,000,000 ns is logged as 0.25 sec.
            LogHelper.debug(logTag, "saved " + event.getEventData().size() + " news new style: " + (finish - start) * 1e-9 + " sec");

            // The change event is posted before the token index is written, so listeners may
            // reload while the search index for these items is still being built.
            sendStickyEvent(new DatabaseNewsChangeEvent());
            TokenizerUtils.writeInvertedNewsIndexToDB(databaseHelper.getTokensDao(), event.getEventData(), databaseHelper.getTokenNewsDao());
        }
    }

    public void onEventBackgroundThread(RequestBlogsEvent.BlogsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<Blog, Long> blogsDao = databaseHelper.getBlogsDao();
            RuntimeExceptionDao<Blog.BlogAuthorShort, Long> authorsDao = databaseHelper.getBlogAuthorShortDao();
            for (Blog blog : event.getEventData()) {
                // An author is saved before its blog so the author row exists when the blog refers
                // to it. Blogs without an author skip this step.
                if (blog.getAuthor() != null)
                    authorsDao.createOrUpdate(blog.getAuthor());
                blogsDao.createOrUpdate(blog);
            }
            sendStickyEvent(new DatabaseBlogsChangeEvent());

            // Indexes the same list just saved, linking tokens to blogs through the token-blog
            // DAO.
            TokenizerUtils.writeInvertedBlogsIndexToDB(databaseHelper.getTokensDao(), event.getEventData(), databaseHelper.getTokenBlogDao());
        }
    }

    public void onEventBackgroundThread(RequestVideosEvent.VideoResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<Video, Long> videosDao = databaseHelper.getVideosDao();
            for (Video video : event.getEventData()) {
                videosDao.createOrUpdate(video);
            }
            // Videos have no dedicated change event, so a generic database event keyed by the
            // Video class is posted instead.
            sendStickyEvent(new GenericDatabaseEvent(Video.class));
            TokenizerUtils.writeInvertedVideosIndexToDB(databaseHelper.getTokensDao(), event.getEventData(), databaseHelper.getTokenVideoDao());
        }
    }

    public void onEventBackgroundThread(RequestSportsTypesEvent.SportsTypesResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<SportsType, Long> sportsTypesDao = databaseHelper.getSportsTypesDao();
            for (SportsType sportsType : event.getEventData()) {
                sportsTypesDao.createOrUpdate(sportsType);
            }
            // Sticky, like the other database events: a picker that registers after the write still reloads.
            sendStickyEvent(new DatabaseSportsTypesChangeEvent());
        }
    }

    public void onEventBackgroundThread(RequestLeaguesEvent.LeaguesResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<League, Long> leaguesDao = databaseHelper.getLeaguesDao();
            for (League league : event.getEventData()) {
                leaguesDao.createOrUpdate(league);
            }
            sendStickyEvent(new DatabaseLeaguesChangeEvent());
        }
    }

    public void onEventBackgroundThread(RequestBlogAuthorsEvent.BlogAuthorsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<BlogAuthorFull, Long> authorsDao = databaseHelper.getBlogAuthorFullDao();

            // The table is emptied first so authors missing from the new list do not remain. If
            // clearing fails, the error is only logged and the new authors are still written over
            // the old rows.
            try {
                TableUtils.clearTable(authorsDao.getConnectionSource(), BlogAuthorFull.class);
            } catch (SQLException e) {
                LogHelper.debugException(logTag, e);
            }

            for (BlogAuthorFull author : event.getEventData()) {
                authorsDao.createOrUpdate(author);
            }
            // Unlike the list handlers above, this post is not sticky, so only subscribers
            // registered at the moment receive it.
            sendEvent(new DatabaseBlogAuthorsChangeEvent());
        }
    }

    public void onEventBackgroundThread(RequestNewsDetailsEvent.NewsDetailsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            databaseHelper.getNewsDetailsDao().createOrUpdate(event.getEventData());
            // Runs after the details row is written, passing the DAOs for related news and for the
            // join between details and related news.
            event.getEventData().initOnSaved(databaseHelper.getRelatedNewsDataDao(), databaseHelper.getNewsDetailsRelatedNewsDao());
            sendEvent(new GenericDatabaseEvent(NewsDetails.class));
        }
    }

    public void onEventBackgroundThread(RequestBlogDetailsEvent.BlogDetailsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            // Its author comes with an id, which foreignAutoCreate does not store: written here.
            if (event.getEventData().getAuthor() != null)
                databaseHelper.getRuntimeExceptionDao(BlogDetails.BlogAuthor.class).createOrUpdate(event.getEventData().getAuthor());
            // Saved after its author, in the same order as the blog list handler.
            databaseHelper.getBlogDetailsDao().createOrUpdate(event.getEventData());
            sendEvent(new GenericDatabaseEvent(BlogDetails.class));
        }
    }

    public void onEventBackgroundThread(RequestFullVideoDetailsEvent.FullVideoDetailsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            // One object per response, saved directly with no extra cleanup.
            databaseHelper.getVideoDetailsDao().createOrUpdate(event.getEventData());
            sendEvent(new GenericDatabaseEvent(VideoDetails.class));
        }
    }

    public void onEventBackgroundThread(RequestCommentsEvent.CommentsResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<Comment, Long> commentsDao = databaseHelper.getCommentsDao();
            for (Comment comment : event.getEventData()) {
                // Comments are only added or updated. Rows no longer in the response stay in the
                // table.
                commentsDao.createOrUpdate(comment);
            }
            sendEvent(new DatabaseCommentsChangeEvent());
        }
    }

    public void onEventBackgroundThread(RequestTVProgramEvent.TVProgramResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            RuntimeExceptionDao<TVProgramItem, Long> tvProgramDao = databaseHelper.getTvProgramDao();
            // The original request's payload is cast to TVProgramParams, so a TV program request
            // must carry that type.
            RequestTVProgramEvent.TVProgramParams params = (RequestTVProgramEvent.TVProgramParams) event.getRequest().getEventData();
            // Deletes stored programs between dateFrom and dateTo, so items the server no longer
            // returns for that window disappear before the new ones are inserted.
            int deletedCount = CleanupUtils.deleteTVProgram(tvProgramDao, params.dateFrom, params.dateTo);
            LogHelper.debug(logTag, "deleted programs: " + deletedCount);
            for (TVProgramItem item : event.getEventData()) {
                tvProgramDao.createOrUpdate(item);
            }
            sendEvent(new GenericDatabaseEvent(TVProgramItem.class));
        }
    }

    /**
     * Unlike the other handlers, this one does not check the result. It always clears the stream's
     * stored program, and if the payload is null it posts the change with the stream left empty.
     */
    public void onEventBackgroundThread(RequestStreamDetailsEvent.StreamDetailsResponseEvent event) {
        RuntimeExceptionDao<StreamProgramItem, Long> streamProgramDao = databaseHelper.getStreamProgramDao();
        RequestStreamDetailsEvent.StreamDetailsParams params = event.getRequest().getEventData();
        // Deletes by the stream named in the request, so programs of other streams are kept.
        CleanupUtils.deleteStreamProgram(streamProgramDao, params.stream);
        if (event.getEventData() != null) {
            for (StreamProgramItem item : event.getEventData().getStreamPrograms()) {
                streamProgramDao.createOrUpdate(item);
            }
        }
        sendEvent(new GenericDatabaseEvent(StreamProgramItem.class));
    }

    public void onEventBackgroundThread(RequestStreamsStatusEvent.StreamsStatusResponseEvent event) {
        if (event.getResult() == EventResult.SUCCESS_PLAIN) {
            for (int i = 0; i < streamsEnabled.length; i++) {
                // Copies entries by position, so the response list needs at least as many entries
                // as streamsEnabled, and each entry must be non-null to unbox. Later entries are
                // ignored.
                streamsEnabled[i] = event.getEventData().get(i);
            }
            // The event is keyed by OnlineStream so stream screens can reload their enabled state.
            sendEvent(new GenericDatabaseEvent(OnlineStream.class));
        }
    }

    /**
     * News filter selection. clear() resets both ids to null.
     */
    public static class FiltersData {
        public Long selectedSportsTypeId;
        public Long selectedLeagueId;

        public void clear() {
            selectedSportsTypeId = null;
            selectedLeagueId = null;
        }
    }

    /**
     * Blog filter selection, kept apart from the news filters so each screen keeps its own choice.
     */
    public static class BlogsFiltersData {
        public Long selectedSportsTypeId;
        public Long selectedAuthorId;

        public void clear() {
            selectedSportsTypeId = null;
            selectedAuthorId = null;
        }
    }
}
