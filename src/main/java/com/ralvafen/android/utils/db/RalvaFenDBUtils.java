/*
 * Read helpers over the ORMLite DAOs exposed by the app's DataSingleton helper, plus batch inserts
 * and token search. Most list queries build a QueryBuilder, set the sort, then chain optional date
 * and filter clauses onto one Where, adding and() only between clauses that are actually added;
 * most return null on an SQLException and log elapsed time in a finally block. Token search first
 * resolves an exact token through a lazily prepared query kept in a static field, then gathers the
 * news, blogs and videos linked to it.
 */
package com.ralvafen.android.utils.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.database.utils.ManyToManyUtils;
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
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.ui.online.OnlineStream;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.MDateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DaoBatchCreateCallable;
import unnamed.RuntimeDaoBatchCreateCallable;

public final class RalvaFenDBUtils {
    private static final String logTag = RalvaFenDBUtils.class.getSimpleName();

    /**
     * Built on the first lookupTokenByValue call and reused afterwards; its single argument is
     * overwritten by each call, so all calls share it.
     */
    private static PreparedQuery<Token> cachedTokenQuery = null;

    private RalvaFenDBUtils() {

    }

    /**
     * Inserts every entity in one ORMLite batch through callBatchTasks; a checked exception other
     * than SQLException from the batch is wrapped in an SQLException so callers handle one type.
     */
    public static<T, K> void batchCommit(List<T> entityList, Dao<T, K> dao) throws SQLException {
        final DaoBatchCreateCallable callable = new DaoBatchCreateCallable(entityList, dao);
        try {
            dao.callBatchTasks(callable);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    /**
     * Same batch insert for a RuntimeExceptionDao, which reports failures as unchecked exceptions
     * instead of SQLException.
     */
    public static<T, K> void batchCommit(List<T> entityList, RuntimeExceptionDao<T, K> dao) {
        final RuntimeDaoBatchCreateCallable callable = new RuntimeDaoBatchCreateCallable(entityList, dao);
        dao.callBatchTasks(callable);
    }

    /**
     * Loads news filtered by an optional publDate range and optional sport, league and attached
     * flag; attachedOnly keeps rows whose index column is not null and sorts by index ascending,
     * otherwise rows sort newest first. Returns null on an SQLException.
     */
    public static List<News> getNews(Context appContext,
                                     Date from, Date to,
                                     Long sportId, Long leagueId, boolean attachedOnly) {
        final QueryBuilder<News, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getNewsDao().queryBuilder();
        if (!attachedOnly) {
            qb.orderBy("publDate", false);
        } else {
            qb.orderBy("index", true);
        }
        Where where = qb.where();
        final boolean hasDates;
        // Both bounds give between, which includes both ends; from alone gives >= and to alone
        // gives <, so a lone upper bound excludes rows at exactly that time.
        if ((from != null) && (to != null)) {
            hasDates = true;
            try {
                where = where.between("publDate", from, to);
                LogHelper.debug(logTag, "from: " + from.toString());
                LogHelper.debug(logTag, "to: " + to.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (from != null) {
            hasDates = true;
            try {
                where = where.ge("publDate", from);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (to != null) {
            hasDates = true;
            try {
                where = where.lt("publDate", to);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            hasDates = false;
        }
        // The and() joins the date clause to whatever follows, so it is added only when a further
        // clause will certainly come; this condition must stay in step with the branches below, or
        // the Where would end in an and() with nothing after it.
        if ((hasDates) && (leagueId != null || sportId != null || attachedOnly)) {
            where = where.and();
        }
        final long startTime = System.nanoTime();
        try {
            // Example: from set, sportId 5, leagueId 7, attachedOnly false gives publDate >= from
            // AND sportId = 5 AND ligaId = 7.
            if (sportId != null || leagueId != null) {
                if (attachedOnly) {
                    where = where.isNotNull("index").and();
                }
                if (sportId != null) {
                    where = where.eq("sportId", sportId);
                }
                if (leagueId != null) {
                    if (sportId != null) {
                        where = where.and();
                    }
                    where = where.eq("ligaId", leagueId);
                }
                return where.query();
            } else if (attachedOnly){
                return where.isNotNull("index").query();
            } else {
                // No filters and no dates: qb.where() above left an empty Where, so it is cleared
                // and the query runs unfiltered.
                if ((from == null) && (to == null)) {
                    qb.setWhere(null);
                    return qb.query();
                } else {
                    return where.query();
                }
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            // Runs after the return value is computed and also after an exception, so the time is
            // logged either way.
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded news from DB in a non-lunatic way, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Loads blogs newest first by publDate, with the same date-range rules as getNews and optional
     * sport and author_id filters; returns null on an SQLException.
     */
    public static List<Blog> getBlogs(Context appContext,
                                      Date from, Date to,
                                      Long sportId, Long authorId) {
        final QueryBuilder<Blog, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getBlogsDao().queryBuilder();
        final String ordinalColumnName;
        ordinalColumnName = "publDate";
        qb.orderBy(ordinalColumnName, false);
        Where where = qb.where();
        final boolean hasDates;
        if ((from != null) && (to != null)) {
            hasDates = true;
            try {
                where = where.between(ordinalColumnName, from, to);
                LogHelper.debug(logTag, "from: " + from.toString());
                LogHelper.debug(logTag, "to: " + to.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (from != null) {
            hasDates = true;
            try {
                where = where.ge(ordinalColumnName, from);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (to != null) {
            hasDates = true;
            try {
                where = where.lt(ordinalColumnName, to);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            hasDates = false;
        }
        // Same rule as in getNews: and() only when a sport or author clause will follow the date
        // clause.
        if ((hasDates) && (authorId != null || sportId != null)) {
            where = where.and();
        }
        final long startTime = System.nanoTime();
        try {
            if (sportId != null ||authorId != null) {
                if (sportId != null) {
                    where = where.eq("sportId", sportId);
                }
                if (authorId != null) {
                    if (sportId != null) {
                        where = where.and();
                    }
                    where = where.eq("author_id", authorId);
                }
                return where.query();
            } else {
                if ((from == null) && (to == null)) {
                    qb.setWhere(null);
                    return qb.query();
                } else {
                    return where.query();
                }
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded blogs from DB in a non-lunatic way, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Loads videos newest first by pablDate with the same date rules, an optional sport filter and
     * a type filter compared with videoType's type string; a null type or ALL_VIDEOS adds no type
     * clause.
     */
    public static List<Video> getVideos(Context appContext,
                                        Date from, Date to,
                                        Long sportId, RequestVideosEvent.VideoType videoType) {
        final QueryBuilder<Video, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getVideosDao().queryBuilder();
        final String ordinalColumnName;
        ordinalColumnName = "pablDate";
        qb.orderBy(ordinalColumnName, false);
        Where where = qb.where();
        final boolean hasDates;
        if ((from != null) && (to != null)) {
            hasDates = true;
            try {
                where = where.between(ordinalColumnName, from, to);
                LogHelper.debug(logTag, "from: " + from.toString());
                LogHelper.debug(logTag, "to: " + to.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (from != null) {
            hasDates = true;
            try {
                where = where.ge(ordinalColumnName, from);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (to != null) {
            hasDates = true;
            try {
                where = where.lt(ordinalColumnName, to);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            hasDates = false;
        }
        // This type test repeats the one in the branch below; both must agree for the and() to be
        // followed by a clause.
        if ((hasDates) && (sportId != null || ((videoType != null) && (videoType != RequestVideosEvent.VideoType.ALL_VIDEOS)))) {
            where = where.and();
        }
        final long startTime = System.nanoTime();
        try {
            if (sportId != null || ((videoType != null) && (videoType != RequestVideosEvent.VideoType.ALL_VIDEOS))) {
                if (sportId != null) {
                    where = where.eq("sportId", sportId);
                }
                if ((videoType != null) && (videoType != RequestVideosEvent.VideoType.ALL_VIDEOS)) {
                    if (sportId != null) {
                        where = where.and();
                    }
                    where = where.eq("type", videoType.getTypeString());
                }
                return where.query();
            } else {
                if ((from == null) && (to == null)) {
                    qb.setWhere(null);
                    return qb.query();
                } else {
                    return where.query();
                }
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded videos from DB in a non-lunatic way, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /** returns an empty list in case of an error */
    public static List<Token> getTokens(Context appContext, CharSequence sequence) {
        List<Token> matchingTokens;
        // Empty or null input returns an empty list without touching the database.
        if (TextUtils.isEmpty(sequence)) {
            matchingTokens = new ArrayList<Token>();
        } else {
            final long startTime = System.nanoTime();
            if (TextUtils.isEmpty(sequence)) {
                matchingTokens = DataSingleton.INSTANCE.getHelper(appContext).getTokensDao().queryForAll();
            } else {
                try {
                    // Prefix match on value LIKE sequence + "%": "fo" finds "foo" and "football"
                    // but not "afoot".
                    matchingTokens = DataSingleton.INSTANCE.getHelper(appContext).getTokensDao().queryBuilder().where()
                            .like("value", sequence + "%")
                            .query();
                } catch (SQLException e) {
                    matchingTokens = new ArrayList<Token>();
                    LogHelper.debugException(logTag, e);
                }
            }

            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded " + matchingTokens.size() + " tokens, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return matchingTokens;
    }

    /**
     * Finds items tagged with exactly the typed text: the token must match the whole value, then
     * its linked news, blogs and videos are appended in that order. Empty text, an unknown token
     * or an SQLException give an empty list, never null.
     */
    public static List<BaseDataItem> searchByTokenValue(Context appContext, CharSequence sequence) {
        final List<BaseDataItem> results = new ArrayList<BaseDataItem>();
        final long startTime = System.nanoTime();

        if (!TextUtils.isEmpty(sequence)) {
            try {
                final Token token = lookupTokenByValue(sequence.toString(), DataSingleton.INSTANCE.getHelper(appContext).getTokensDao());
                if (token != null) {
                    results.addAll(ManyToManyUtils.lookupNewsForToken(token));
                    results.addAll(ManyToManyUtils.lookupBlogsForToken(token));
                    results.addAll(ManyToManyUtils.lookupVideosForToken(token));
                }
            } catch (SQLException e) {
                LogHelper.debugException(logTag, e);
            }
        }

        final long endTime = System.nanoTime();
        LogHelper.debug(logTag, "found " + results.size() + " items, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        return results;
    }

    /**
     * Sports types ordered by sort ascending; topOnly keeps rows whose topSport is true. Returns
     * null on an SQLException.
     */
    public static List<SportsType> getSports(Context appContext, boolean topOnly) {
        final QueryBuilder<SportsType, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getSportsTypesDao().queryBuilder();
        qb.orderBy("sort", true);

        final long startTime = System.nanoTime();
        try {
            if (!topOnly) {
                return qb.query();
            } else {
                return qb.where()
                        .eq("topSport", true)
                        .query();
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded sports types from DB, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Leagues ordered by sort ascending; a null sportId returns every league, otherwise only that
     * sport's. Returns null on an SQLException.
     */
    public static List<League> getLeagues(Context appContext, Long sportId) {
        final QueryBuilder<League, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getLeaguesDao().queryBuilder();
        qb.orderBy("sort", true);

        final long startTime = System.nanoTime();
        try {
            if (sportId == null) {
                return qb.query();
            } else {
                return qb.where()
                        .eq("sportId", sportId)
                        .query();
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded leagues from DB, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * All full blog authors, most posts first; returns null on an SQLException.
     */
    public static List<BlogAuthorFull> getAuthors(Context appContext) {
        final QueryBuilder<BlogAuthorFull, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getBlogAuthorFullDao().queryBuilder();
        qb.orderBy("postCount", false);

        final long startTime = System.nanoTime();
        try {
            return qb.query();
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded authors from DB, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Loads the news details by id and returns its related-news entries through ManyToManyUtils;
     * any exception during that lookup is logged and yields null.
     */
    public static List<RelatedNewsData_> getRelatedNews(Context appContext, long newsId) {
        final NewsDetails newsDetails = DataSingleton.INSTANCE.getHelper(appContext).getNewsDetailsDao().queryForId(newsId);
        List<RelatedNewsData_> relatedNewsData = null;
        try {
            relatedNewsData = ManyToManyUtils.lookupRelatedNews_ForNewsDetails(newsDetails);
        } catch (Exception e) {
            LogHelper.debugException(logTag, e);
        }
        return relatedNewsData;
    }

    /**
     * Comments for one news, blog or video item, oldest first. The owner's details row is loaded
     * by itemId and comments are matched on the foreign-key column for that owner type; a missing
     * owner, an owner type not listed or an SQLException returns null.
     */
    public static List<Comment> getComments(Context appContext, long itemId, CommentsOwnerType ownerType) {
        final QueryBuilder<Comment, Long> queryBuilder = DataSingleton.INSTANCE.getHelper(appContext).getCommentsDao().queryBuilder();
        queryBuilder.orderBy("pablDate", true);

        try {
            // ownerType must not be null: switching on a null enum throws a NullPointerException,
            // which this catch does not handle.
            switch (ownerType) {
                case NEWS:
                    final NewsDetails parentNews = DataSingleton.INSTANCE.getHelper(appContext).getNewsDetailsDao().queryForId(itemId);
                    return parentNews == null ? null : queryBuilder.where().in("news_id", parentNews).query();
                case BLOG:
                    final BlogDetails parentBlog = DataSingleton.INSTANCE.getHelper(appContext).getBlogDetailsDao().queryForId(itemId);
                    return parentBlog == null ? null : queryBuilder.where().in("blog_id", parentBlog).query();
                case VIDEO:
                    final VideoDetails parentVideo = DataSingleton.INSTANCE.getHelper(appContext).getVideoDetailsDao().queryForId(itemId);
                    return parentVideo == null ? null : queryBuilder.where().in("video_id", parentVideo).query();
                default:
                    return null;
            }
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
            return null;
        }
    }

    /**
     * TV program items of one day, earliest first: pablDate between the values MDateUtils gives
     * for that day's start and end, both bounds included. Returns null on an SQLException.
     */
    public static List<TVProgramItem> getTVProgramForDay(Context appContext, Date day) {
        final QueryBuilder<TVProgramItem, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getTvProgramDao().queryBuilder();
        qb.orderBy("pablDate", true);

        final long startTime = System.nanoTime();
        try {
            return qb.where()
                    .between("pablDate", MDateUtils.getDayStart(day), MDateUtils.getDayEnd(day))
                    .query();
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded tv program from DB, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Stream program rows for one stream, matched by the enum ordinal stored as streamNumber,
     * earliest first. They are copied into a List of TVProgramItem, which compiles because
     * StreamProgramItem is a subtype of TVProgramItem, so callers can treat both kinds of program
     * alike.
     */
    public static List<TVProgramItem> getStreamProgram(Context appContext, OnlineStream targetStream) {
        final QueryBuilder<StreamProgramItem, Long> qb = DataSingleton.INSTANCE.getHelper(appContext).getStreamProgramDao().queryBuilder();
        qb.orderBy("pablDate", true);

        final long startTime = System.nanoTime();
        try {
            final List<StreamProgramItem> initiallyFoundItems = qb.where()
                    .eq("streamNumber", targetStream.ordinal())
                    .query();
            final List<TVProgramItem> foundItems = new ArrayList<TVProgramItem>(initiallyFoundItems.size());
            foundItems.addAll(initiallyFoundItems);
            return foundItems;
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
        } finally {
            final long endTime = System.nanoTime();
            LogHelper.debug(logTag, "loaded stream program from DB, elapsed seconds: " + ((endTime - startTime) * 1e-9));
        }
        return null;
    }

    /**
     * Selects only id and value, so the returned tokens carry just those two fields; the SelectArg
     * is argument 0, which lookupTokenByValue fills in.
     */
    private static PreparedQuery<Token> prepareTokenQuery(RuntimeExceptionDao<Token, Long> tokensDao) throws SQLException {
        QueryBuilder<Token, Long> queryBuilder = tokensDao.queryBuilder();
        queryBuilder.selectColumns("id", "value");

        SelectArg tokenValueArg = new SelectArg();
        queryBuilder.where().eq("value", tokenValueArg);

        return queryBuilder.prepare();
    }

    /**
     * Returns the first token whose value equals tokenValue exactly, or null if there is none. The
     * prepared query is built from the dao passed on the first call and reused for all later
     * calls.
     */
    public static Token lookupTokenByValue(String tokenValue, RuntimeExceptionDao<Token, Long> tokensDao) throws SQLException {
        if (cachedTokenQuery == null) {
            cachedTokenQuery = prepareTokenQuery(tokensDao);
        }
        cachedTokenQuery.setArgumentHolderValue(0, tokenValue);

        Token needed;
        final CloseableIterator<Token> iterator = tokensDao.iterator(cachedTokenQuery);
        try {
            final AndroidDatabaseResults rawResults = (AndroidDatabaseResults) iterator.getRawResults();
            // Only the first row is mapped; with duplicate values any later matches are ignored.
            if (rawResults.first()) {
                needed = tokensDao.getSelectStarRowMapper().mapRow(rawResults);
            } else {
                needed = null;
            }
            rawResults.close();
        } finally {
            // Closes the iterator even if mapping throws, releasing its database cursor.
            iterator.closeQuietly();
        }
        return needed;
    }
}
