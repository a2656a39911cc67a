/*
 * Runs many-to-many lookups through ORMLite join tables: given a news details row, the related
 * videos or related news, and given a search token, the linked news, blogs or videos. Each public
 * lookup builds its prepared query on first use, keeps it in a static field, binds the given
 * entity as its only argument, and runs it against the target DAO. Every query is a nested select:
 * the inner one reads the linked ids from a join table where the owner column equals the argument,
 * and the outer one returns target rows whose id is in that set. All DAOs are static and come from
 * the setters, so the join-table DAO and the target DAO used by a lookup must be set before that
 * lookup is first called.
 */
package com.ralvafen.android.data.database.utils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.NewsDetailsRelatedNews;
import com.ralvafen.android.data.model.supplementary.NewsDetailsRelatedVideos;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;
import com.ralvafen.android.data.model.supplementary.TokenBlog;
import com.ralvafen.android.data.model.supplementary.TokenNews;
import com.ralvafen.android.data.model.supplementary.TokenVideo;
import com.ralvafen.android.data.model.supplementary.VideoData_;

import java.sql.SQLException;
import java.util.List;

/**
 * Has only static members and a private constructor, so all lookups share one set of DAOs and
 * cached queries.
 */
public final class ManyToManyUtils {

    /**
     * Target-side DAOs. RuntimeExceptionDao.query wraps a SQLException in a RuntimeException, so a
     * failed lookup through these fails unchecked, not with the declared SQLException.
     */
    private static RuntimeExceptionDao<VideoData_, Long> videoDataDao;
    private static RuntimeExceptionDao<RelatedNewsData_, Long> relatedNewsDataDao;
    private static RuntimeExceptionDao<NewsDetails, Long> newsDetailsDao;
    private static RuntimeExceptionDao<NewsDetailsRelatedVideos, Long> newsDetailsRelatedVideosDao;
    private static RuntimeExceptionDao<NewsDetailsRelatedNews, Long> newsDetailsRelatedNewsDao;
    private static RuntimeExceptionDao<News, Long> newsDao;
    private static RuntimeExceptionDao<Blog, Long> blogsDao;
    private static RuntimeExceptionDao<Video, Long> videosDao;
    private static RuntimeExceptionDao<Token, Long> tokensDao;

    /**
     * Token join-table DAOs use the checked Dao type; only their queryBuilder is used here, to
     * build the inner selects.
     */
    private static Dao<TokenNews, Long> tokenNewsDao;
    private static Dao<TokenBlog, Long> tokenBlogDao;
    private static Dao<TokenVideo, Long> tokenVideoDao;

    /**
     * Cached prepared queries, null until their builder first runs. Once set they are never
     * rebuilt, so replacing a DAO through a setter afterwards does not change an already cached
     * query.
     */
    private static PreparedQuery<NewsDetails> newsDetailsQuery = null;
    private static PreparedQuery<VideoData_> videoDataForNewsDetailsQuery = null;
    private static PreparedQuery<NewsDetails> newsDetailsAltQuery = null;
    private static PreparedQuery<RelatedNewsData_> relatedNewsForNewsDetailsQuery = null;
    private static PreparedQuery<News> newsForTokenQuery = null;
    private static PreparedQuery<Blog> blogsForTokenQuery = null;
    private static PreparedQuery<Video> videosForTokenQuery = null;

    private ManyToManyUtils() {
    }

    /**
     * Returns the VideoData_ rows linked to newsDetails through NewsDetailsRelatedVideos. Binding
     * the argument and running the query are two separate steps on one shared cached query object.
     */
    public static List<VideoData_> lookupVideoData_ForNewsDetails(NewsDetails newsDetails)
            throws SQLException {
        // The lazy build needs newsDetailsRelatedVideosDao and videoDataDao to be set; a null DAO
        // here throws a NullPointerException.
        if (videoDataForNewsDetailsQuery == null) {
            videoDataForNewsDetailsQuery = buildVideoDataQuery();
        }
        // Index 0 is the single SelectArg placed in the inner where clause by the builder; it is
        // the only argument in the query.
        videoDataForNewsDetailsQuery.setArgumentHolderValue(0, newsDetails);
        return videoDataDao.query(videoDataForNewsDetailsQuery);
    }

    /**
     * Same pattern as the video lookup, through the NewsDetailsRelatedNews join table; it needs
     * newsDetailsRelatedNewsDao and relatedNewsDataDao.
     */
    public static List<RelatedNewsData_> lookupRelatedNews_ForNewsDetails(NewsDetails newsDetails)
            throws SQLException {
        if (relatedNewsForNewsDetailsQuery == null) {
            relatedNewsForNewsDetailsQuery = buildRelatedNewsQuery();
        }
        relatedNewsForNewsDetailsQuery.setArgumentHolderValue(0, newsDetails);
        return relatedNewsDataDao.query(relatedNewsForNewsDetailsQuery);
    }

    /**
     * For a token with id 7 the query reads as: select News where id in (select newsid from the
     * TokenNews table where tokenid = 7). When the token has no join rows the inner set is empty
     * and an empty list is returned.
     */
    public static List<News> lookupNewsForToken(Token token)
            throws SQLException {
        if (newsForTokenQuery == null) {
            newsForTokenQuery = buildNewsForTokenQuery();
        }
        newsForTokenQuery.setArgumentHolderValue(0, token);
        return newsDao.query(newsForTokenQuery);
    }

    /**
     * Same shape as lookupNewsForToken, through the TokenBlog join table and the blogid column.
     */
    public static List<Blog> lookupBlogsForToken(Token token)
            throws SQLException {
        if (blogsForTokenQuery == null) {
            blogsForTokenQuery = buildBlogsForTokenQuery();
        }
        blogsForTokenQuery.setArgumentHolderValue(0, token);
        return blogsDao.query(blogsForTokenQuery);
    }

    /**
     * Same shape again, through the TokenVideo join table and the videoid column.
     */
    public static List<Video> lookupVideosForToken(Token token)
            throws SQLException {
        if (videosForTokenQuery == null) {
            videosForTokenQuery = buildVideosForTokenQuery();
        }
        videosForTokenQuery.setArgumentHolderValue(0, token);
        return videosDao.query(videosForTokenQuery);
    }

    /**
     * The inner query selects only the videodataid column so that it can serve as the value set of
     * the outer IN clause; selecting more columns would not fit a single-column IN.
     */
    private static PreparedQuery<VideoData_> buildVideoDataQuery()
            throws SQLException {
        // select the "videoData" items that we want for the news details
        QueryBuilder<NewsDetailsRelatedVideos, Long> videoDataQuery = newsDetailsRelatedVideosDao.queryBuilder();
        videoDataQuery.selectColumns("videodataid");
        // The SelectArg is left unset here and is filled in on every call by
        // setArgumentHolderValue.
        SelectArg videoDataSelectArg = new SelectArg();
        videoDataQuery.where().eq("newsdetailsid", videoDataSelectArg);
        // build our outer query
        QueryBuilder<VideoData_, Long> videoDataOuterQuery = videoDataDao.queryBuilder();
        // The outer query matches its id column against the inner query, so the argument holder
        // stays reachable from the prepared outer query.
        videoDataOuterQuery.where().in("id", videoDataQuery);
        return videoDataOuterQuery.prepare();
    }

    private static PreparedQuery<RelatedNewsData_> buildRelatedNewsQuery()
            throws SQLException {
        // select the "relatedNewsData" items that we want for the news details
        QueryBuilder<NewsDetailsRelatedNews, Long> relatedNewsQuery = newsDetailsRelatedNewsDao.queryBuilder();
        // relatednewsid and newsdetailsid must match the column names of the join table; a
        // mismatch only shows as an SQL error when the query is first built or run.
        relatedNewsQuery.selectColumns("relatednewsid");
        SelectArg relatedNewsSelectArg = new SelectArg();
        relatedNewsQuery.where().eq("newsdetailsid", relatedNewsSelectArg);
        // build our outer query
        QueryBuilder<RelatedNewsData_, Long> relatedNewsOuterQuery = relatedNewsDataDao.queryBuilder();
        relatedNewsOuterQuery.where().in("id", relatedNewsQuery);
        return relatedNewsOuterQuery.prepare();
    }


    private static PreparedQuery<News> buildNewsForTokenQuery()
            throws SQLException {
        // select news that we want for the Token
        QueryBuilder<TokenNews, Long> newsQuery = tokenNewsDao.queryBuilder();
        // newsid and tokenid are the TokenNews join table's column names, matched against the News
        // id column in the outer query.
        newsQuery.selectColumns("newsid");
        SelectArg newsSelectArg = new SelectArg();
        newsQuery.where().eq("tokenid", newsSelectArg);
        // build our outer query
        QueryBuilder<News, Long> newsOurterQuery = newsDao.queryBuilder();
        newsOurterQuery.where().in("id", newsQuery);
        return newsOurterQuery.prepare();
    }


    private static PreparedQuery<Blog> buildBlogsForTokenQuery()
            throws SQLException {
        // select blogs that we want for the Token
        QueryBuilder<TokenBlog, Long> blogsQuery = tokenBlogDao.queryBuilder();
        // The SelectArg is named newsSelectArg but binds the token in the blog join table.
        blogsQuery.selectColumns("blogid");
        SelectArg newsSelectArg = new SelectArg();
        blogsQuery.where().eq("tokenid", newsSelectArg);
        // build our outer query
        QueryBuilder<Blog, Long> blogsOurterQuery = blogsDao.queryBuilder();
        blogsOurterQuery.where().in("id", blogsQuery);
        return blogsOurterQuery.prepare();
    }

    private static PreparedQuery<Video> buildVideosForTokenQuery()
            throws SQLException {
        // select videos that we want for the Token
        QueryBuilder<TokenVideo, Long> videosQuery = tokenVideoDao.queryBuilder();
        // videoid and tokenid are the TokenVideo join table's column names.
        videosQuery.selectColumns("videoid");
        SelectArg videosSelectArg = new SelectArg();
        videosQuery.where().eq("tokenid", videosSelectArg);
        // build our outer query
        QueryBuilder<Video, Long> videosOurterQuery = videosDao.queryBuilder();
        videosOurterQuery.where().in("id", videosQuery);
        return videosOurterQuery.prepare();

    }

    /**
     * Setters only store the reference; no query is built until the matching lookup is first
     * called.
     */
    public static void setRelatedNewsData_Dao(RuntimeExceptionDao<RelatedNewsData_, Long> dao) {
        relatedNewsDataDao = dao;
    }

    public static void setNewsDetailsDao(RuntimeExceptionDao<NewsDetails, Long> dao) {
        newsDetailsDao = dao;
    }

    public static void setNewsDetailsRelatedVideosDao(RuntimeExceptionDao<NewsDetailsRelatedVideos, Long> dao) {
        newsDetailsRelatedVideosDao = dao;
    }

    public static void setNewsDetailsRelatedNewsDao(RuntimeExceptionDao<NewsDetailsRelatedNews, Long> dao) {
        newsDetailsRelatedNewsDao = dao;
    }

    public static void setVideoData_Dao(RuntimeExceptionDao<VideoData_, Long> dao) {
        videoDataDao = dao;
    }

    public static void setNewsDao(RuntimeExceptionDao<News, Long> dao) {
        newsDao = dao;
    }

    public static void setBlogsDao(RuntimeExceptionDao<Blog, Long> dao) {
        blogsDao = dao;
    }

    public static void setVideosDao(RuntimeExceptionDao<Video, Long> dao) {
        videosDao = dao;
    }

    public static void setTokensDao(RuntimeExceptionDao<Token, Long> dao) {
        tokensDao = dao;
    }

    public static void setTokenVideoDao(Dao<TokenVideo, Long> dao) {
        tokenVideoDao = dao;
    }

    public static void setTokenBlogDao(Dao<TokenBlog, Long> dao) {
        tokenBlogDao = dao;
    }

    public static void setTokenNewsDao(Dao<TokenNews, Long> dao) {
        tokenNewsDao = dao;
    }
}
