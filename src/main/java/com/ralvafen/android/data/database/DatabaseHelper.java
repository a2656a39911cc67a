/*
 * Opens the app's SQLite database through ORMLite, builds its schema from the model classes and
 * hands out cached DAOs for those tables. A new install runs onCreate, which creates every table.
 * Raising the version runs onUpgrade, which drops all of them and calls onCreate again, so stored
 * rows do not survive a version change. Foreign keys are switched on in onConfigure on API 16 and
 * later, and in onOpen on older releases. Each getter builds its DAO on first use and keeps it in
 * a field; close clears two of those fields.
 */
package com.ralvafen.android.data.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.Blog.BlogAuthorShort;
import com.ralvafen.android.data.model.BlogAuthorFull;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.data.model.BlogDetails.BlogAuthor;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.NewsDetails.NewsDetailsAuthor;
import com.ralvafen.android.data.model.NewsDetails.NewsDetailsMarker;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.data.model.StreamProgramItem;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.NewsDetailsRelatedNews;
import com.ralvafen.android.data.model.supplementary.NewsDetailsRelatedVideos;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;
import com.ralvafen.android.data.model.supplementary.TokenBlog;
import com.ralvafen.android.data.model.supplementary.TokenNews;
import com.ralvafen.android.data.model.supplementary.TokenVideo;
import com.ralvafen.android.data.model.supplementary.VideoData_;
import com.ralvafen.android.utils.LogHelper;

import java.sql.SQLException;

/**
 * Android's SQLiteOpenHelper machinery calls onConfigure, onCreate, onUpgrade and onOpen when a
 * connection is first opened, so none of them is called directly except onCreate from onUpgrade.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * When this is higher than the version stored in an existing database file, onUpgrade runs and
     * discards every cached table before recreating them.
     */
    private final static int DATABASE_VERSION = 29;
    private final static String DATABASE_NAME = "com.ralvafen.android.db";
    /**
     * Log tag used only by the three token DAO getters; the other log calls pass the fully
     * qualified class name.
     */
    private static final String tag = DatabaseHelper.class.getSimpleName();

	/**
	 * Each DAO field stays null until its getter first runs and then holds the same instance;
	 * RuntimeExceptionDao rethrows SQLException as an unchecked exception.
	 */
	private RuntimeExceptionDao<TVProgramItem, Long> tvProgramDao = null;
	private RuntimeExceptionDao<StreamProgramItem, Long> streamProgramDao = null;
	private RuntimeExceptionDao<News, Long> newsDao = null;
	private RuntimeExceptionDao<NewsDetails, Long> newsDetailsDao = null;
	private RuntimeExceptionDao<Blog, Long> blogsDao = null;
	private RuntimeExceptionDao<BlogDetails, Long> blogDetailsDao = null;
	private RuntimeExceptionDao<Video, Long> videosDao = null;
	private RuntimeExceptionDao<VideoDetails, Long> videoDetailsDao = null;
	private RuntimeExceptionDao<Comment, Long> commentsDao = null;
	private RuntimeExceptionDao<SportsType, Long> sportsTypesDao = null;
	private RuntimeExceptionDao<League, Long> leaguesDao = null;
	private RuntimeExceptionDao<BlogAuthorShort, Long> blogAuthorShortDao = null;
	private RuntimeExceptionDao<BlogAuthorFull, Long> blogAuthorFullDao = null;
	private RuntimeExceptionDao<RelatedNewsData_, Long> relatedNewsDataDao = null;
	private RuntimeExceptionDao<VideoData_, Long> videoDataDao = null;
	private RuntimeExceptionDao<NewsDetailsRelatedVideos, Long> newsDetailsRelatedVideosDao = null;
	private RuntimeExceptionDao<NewsDetailsRelatedNews, Long> newsDetailsRelatedNewsDao = null;
	private RuntimeExceptionDao<Token, Long> tokensDao = null;
    /**
     * The token join DAOs are plain checked Dao instances, so their getters catch SQLException
     * themselves and can leave these fields null.
     */
    private Dao<TokenNews, Long> tokenNewsDao = null;
    private Dao<TokenBlog, Long> tokenBlogDao = null;
    private Dao<TokenVideo, Long> tokenVideoDao = null;
	
	/**
	 * A null cursor factory makes SQLite use its default cursors.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// before Jelly Bean onConfigure is not called, so foreign keys are enabled here
		if (!db.isReadOnly() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * onConfigure and setForeignKeyConstraintsEnabled exist only from API 16, and older releases
	 * never call this method, so the lint warning is suppressed rather than guarded.
	 */
	@SuppressLint("NewApi")
	@Override         
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		// onConfigure runs before onCreate, onUpgrade and onOpen, so the constraint already
		// applies while tables are created, dropped and first used.
		db.setForeignKeyConstraintsEnabled(true);
	}
	
	
	/**
	 * Runs once, when the database file has no schema yet. SQLiteOpenHelper wraps it in a
	 * transaction, so a thrown exception rolls back all tables created so far and leaves the
	 * version unset for the next open to retry.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			LogHelper.debug(DatabaseHelper.class.getName(), "onCreate");
			// createTable, not the if-not-exists form, fails on an existing table, so this list is
			// only safe on an empty schema or right after onUpgrade has dropped the same classes.
			TableUtils.createTable(connectionSource, TVProgramItem.class);
			TableUtils.createTable(connectionSource, StreamProgramItem.class);
			TableUtils.createTable(connectionSource, News.class);
			TableUtils.createTable(connectionSource, NewsDetails.class);
			TableUtils.createTable(connectionSource, NewsDetailsAuthor.class);
			TableUtils.createTable(connectionSource, NewsDetailsMarker.class);
			TableUtils.createTable(connectionSource, VideoData_.class);
			TableUtils.createTable(connectionSource, RelatedNewsData_.class);
			TableUtils.createTable(connectionSource, NewsDetailsRelatedNews.class);
			TableUtils.createTable(connectionSource, NewsDetailsRelatedVideos.class);
			TableUtils.createTable(connectionSource, Comment.class);
			TableUtils.createTable(connectionSource, Blog.class);
			TableUtils.createTable(connectionSource, BlogAuthorShort.class);
			TableUtils.createTable(connectionSource, BlogDetails.class);
			TableUtils.createTable(connectionSource, BlogAuthor.class);
			TableUtils.createTable(connectionSource, BlogAuthorFull.class);			
			TableUtils.createTable(connectionSource, Video.class);
			TableUtils.createTable(connectionSource, VideoDetails.class);			
			TableUtils.createTable(connectionSource, SportsType.class);
			TableUtils.createTable(connectionSource, League.class);
			TableUtils.createTable(connectionSource, Token.class);
            TableUtils.createTable(connectionSource, TokenNews.class);
            TableUtils.createTable(connectionSource, TokenBlog.class);
            TableUtils.createTable(connectionSource, TokenVideo.class);
		} catch (SQLException e) {
			LogHelper.debugException(DatabaseHelper.class.getName() + ": can't create database", e);
			// Wrapping in an unchecked exception makes the open call that triggered creation fail
			// instead of returning a helper with an incomplete schema.
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * oldVersion and newVersion are ignored: any increase, for example from 28 to 29, drops and
	 * recreates everything. Each of the 24 classes created in onCreate is also dropped here, and a
	 * new model class must be added to both lists, or createTable would hit an existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LogHelper.debug(DatabaseHelper.class.getName(), "onUpgrade");
			// Passing true for ignoreErrors keeps a missing table, such as one that an older
			// schema never had, from aborting the remaining drops.
			TableUtils.dropTable(connectionSource, TVProgramItem.class, true);
			TableUtils.dropTable(connectionSource, StreamProgramItem.class, true);
			TableUtils.dropTable(connectionSource, VideoData_.class, true);
			TableUtils.dropTable(connectionSource, RelatedNewsData_.class, true);
			TableUtils.dropTable(connectionSource, Comment.class, true);		
			TableUtils.dropTable(connectionSource, News.class, true);
			TableUtils.dropTable(connectionSource, NewsDetailsAuthor.class, true);
			TableUtils.dropTable(connectionSource, NewsDetailsMarker.class, true);
			TableUtils.dropTable(connectionSource, NewsDetailsRelatedNews.class, true);
			TableUtils.dropTable(connectionSource, NewsDetailsRelatedVideos.class, true);
			TableUtils.dropTable(connectionSource, Blog.class, true);
			TableUtils.dropTable(connectionSource, BlogAuthorShort.class, true);
			TableUtils.dropTable(connectionSource, BlogDetails.class, true);
			TableUtils.dropTable(connectionSource, BlogAuthor.class, true);
			TableUtils.dropTable(connectionSource, BlogAuthorFull.class, true);			
			TableUtils.dropTable(connectionSource, Video.class, true);	
			TableUtils.dropTable(connectionSource, VideoDetails.class, true);	
			TableUtils.dropTable(connectionSource, SportsType.class, true);
			TableUtils.dropTable(connectionSource, League.class, true);			
			TableUtils.dropTable(connectionSource, TokenNews.class, true);
            TableUtils.dropTable(connectionSource, TokenBlog.class, true);
            TableUtils.dropTable(connectionSource, TokenVideo.class, true);
			TableUtils.dropTable(connectionSource, Token.class, true);		
			TableUtils.dropTable(connectionSource, NewsDetails.class, true);

			// Recreating from the same list that a new install uses gives upgraded and freshly
			// installed databases an identical schema.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			LogHelper.debugException(DatabaseHelper.class.getName() + ": can't drop databases", e);
			// Like in onCreate, the exception rolls back the surrounding transaction, so the old
			// tables and old version remain in place.
			throw new RuntimeException(e);
		}
	}
	
	
    /**
     * Same lazy pattern as every getter below: the first call asks ORMLite for the DAO, later
     * calls return the stored field; there is no locking around the null check.
     */
    public RuntimeExceptionDao<TVProgramItem, Long> getTvProgramDao() {
        if(null == tvProgramDao)
        	tvProgramDao = getRuntimeExceptionDao(TVProgramItem.class);
        return tvProgramDao;
    }
    
    public RuntimeExceptionDao<StreamProgramItem, Long> getStreamProgramDao() {
        if(null == streamProgramDao)
        	streamProgramDao = getRuntimeExceptionDao(StreamProgramItem.class);
        return streamProgramDao;
    }
 
    /**
     * One of the two DAOs that close resets, so a call after close fetches a new instance.
     */
    public RuntimeExceptionDao<News, Long> getNewsDao() {
        if(null == newsDao)
        	newsDao = getRuntimeExceptionDao(News.class);
        return newsDao;
    }

    /**
     * Also reset by close, like newsDao.
     */
    public RuntimeExceptionDao<NewsDetails, Long> getNewsDetailsDao() {
        if(null == newsDetailsDao)
        	newsDetailsDao = getRuntimeExceptionDao(NewsDetails.class);
        return newsDetailsDao;
    }
    
    public RuntimeExceptionDao<Blog, Long> getBlogsDao() {
        if(null == blogsDao)
        	blogsDao = getRuntimeExceptionDao(Blog.class);
        return blogsDao;
    }

    public RuntimeExceptionDao<BlogDetails, Long> getBlogDetailsDao() {
        if(null == blogDetailsDao)
        	blogDetailsDao = getRuntimeExceptionDao(BlogDetails.class);
        return blogDetailsDao;
    }

    public RuntimeExceptionDao<Video, Long> getVideosDao() {
        if(null == videosDao)
        	videosDao = getRuntimeExceptionDao(Video.class);
        return videosDao;
    }
    
    public RuntimeExceptionDao<VideoDetails, Long> getVideoDetailsDao() {
        if(null == videoDetailsDao)
        	videoDetailsDao = getRuntimeExceptionDao(VideoDetails.class);
        return videoDetailsDao;
    }
    
    public RuntimeExceptionDao<BlogAuthorShort, Long> getBlogAuthorShortDao() {
    	if(null == blogAuthorShortDao)
    		blogAuthorShortDao = getRuntimeExceptionDao(BlogAuthorShort.class);
        return blogAuthorShortDao;
    }
    
    public RuntimeExceptionDao<Comment, Long> getCommentsDao() {
    	if(null == commentsDao)
    		commentsDao = getRuntimeExceptionDao(Comment.class);
        return commentsDao;
    }

    public RuntimeExceptionDao<SportsType, Long> getSportsTypesDao() {
    	if(null == sportsTypesDao)
    		sportsTypesDao = getRuntimeExceptionDao(SportsType.class);
        return sportsTypesDao;
    }

    public RuntimeExceptionDao<League, Long> getLeaguesDao() {
    	if(null == leaguesDao)
    		leaguesDao = getRuntimeExceptionDao(League.class);
        return leaguesDao;
    }
    
    public RuntimeExceptionDao<BlogAuthorFull, Long> getBlogAuthorFullDao() {
    	if(null == blogAuthorFullDao)
    		blogAuthorFullDao = getRuntimeExceptionDao(BlogAuthorFull.class);
        return blogAuthorFullDao;
    }
    
    public RuntimeExceptionDao<RelatedNewsData_, Long> getRelatedNewsDataDao() {
    	if(null == relatedNewsDataDao)
    		relatedNewsDataDao = getRuntimeExceptionDao(RelatedNewsData_.class);
        return relatedNewsDataDao;
    }

    public RuntimeExceptionDao<VideoData_, Long> getVideoDataDao() {
    	if(null == videoDataDao)
    		videoDataDao = getRuntimeExceptionDao(VideoData_.class);
        return videoDataDao;
    }
    
    public RuntimeExceptionDao<NewsDetailsRelatedVideos, Long> getNewsDetailsRelatedVideosDao() {
    	if(null == newsDetailsRelatedVideosDao)
    		newsDetailsRelatedVideosDao = getRuntimeExceptionDao(NewsDetailsRelatedVideos.class);
        return newsDetailsRelatedVideosDao;
    }
 
    public RuntimeExceptionDao<NewsDetailsRelatedNews, Long> getNewsDetailsRelatedNewsDao() {
    	if(null == newsDetailsRelatedNewsDao)
    		newsDetailsRelatedNewsDao = getRuntimeExceptionDao(NewsDetailsRelatedNews.class);
        return newsDetailsRelatedNewsDao;
    }

    /**
     * Unlike the RuntimeExceptionDao getters, a failure here is only logged and null is returned;
     * the field stays null, so the next call tries getDao again, and callers must handle a null
     * result.
     */
    public Dao<TokenVideo, Long> getTokenVideoDao(){
        if(tokenVideoDao == null){
            try {
                tokenVideoDao = getDao(TokenVideo.class);
            } catch (SQLException e) {
                LogHelper.debugException(tag, e);
            }
        }
        return tokenVideoDao;
    }

    /**
     * Same null-on-failure behaviour as getTokenVideoDao.
     */
    public Dao<TokenBlog, Long> getTokenBlogDao(){
        if(tokenBlogDao == null){
            try {
                tokenBlogDao = getDao(TokenBlog.class);
            } catch (SQLException e) {
                LogHelper.debugException(tag, e);
            }
        }
        return tokenBlogDao;
    }

    /**
     * Same null-on-failure behaviour as getTokenVideoDao.
     */
    public Dao<TokenNews, Long> getTokenNewsDao(){
        if(tokenNewsDao == null){
            try {
                tokenNewsDao = getDao(TokenNews.class);
            } catch (SQLException e) {
                LogHelper.debugException(tag, e);
            }
        }
        return tokenNewsDao;
    }

    /**
     * Token itself goes through a RuntimeExceptionDao, so errors surface as unchecked exceptions,
     * while its three join tables use the null-returning getters above.
     */
    public RuntimeExceptionDao<Token, Long> getTokensDao() {
    	if(null == tokensDao)
    		tokensDao = getRuntimeExceptionDao(Token.class);
        return tokensDao;
    }
    
	/**
	 * super.close() releases the helper's database connections first. Only newsDao and
	 * newsDetailsDao are then cleared; every other DAO field keeps its cached instance after
	 * close.
	 */
	@Override
	public void close() {
		super.close();
		newsDao = null;
		newsDetailsDao = null;
	}
}
