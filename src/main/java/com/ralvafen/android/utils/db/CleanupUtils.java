/*
 * Removes stale rows from the app's ORMLite tables. Each per-type method fixes a date column name
 * and a 30-day window and hands off to one generic helper, which measures the window back from the
 * newest stored item rather than from the current time. Two further methods clear program rows by
 * stream or by a date range. Each method returns the number of deleted rows, or -1 when an
 * SQLException is caught or a date cannot be parsed.
 */
package com.ralvafen.android.utils.db;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.BlogDetails;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.StreamProgramItem;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.VideoDetails;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.ui.online.OnlineStream;
import com.ralvafen.android.utils.LogHelper;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CleanupUtils {
    private static final String logTag = CleanupUtils.class.getSimpleName();

    private CleanupUtils() {

    }

    public static int deleteOldNews(RuntimeExceptionDao<News, Long> dao) {
        String dateFieldName = "publDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "news");
    }

    public static int deleteOldNewsDetails(RuntimeExceptionDao<NewsDetails, Long> dao) {
        String dateFieldName = "publDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "news details");
    }

    public static int deleteOldBlogs(RuntimeExceptionDao<Blog, Long> dao) {
        String dateFieldName = "publDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "blogs");
    }

    public static int deleteOldBlogDetails(RuntimeExceptionDao<BlogDetails, Long> dao) {
        String dateFieldName = "publDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "blog details");
    }

    public static int deleteOldVideos(RuntimeExceptionDao<Video, Long> dao) {
        // Videos, video details and comments are dated by the column named "pablDate".
        String dateFieldName = "pablDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "videos");
    }

    public static int deleteOldVideoDetails(RuntimeExceptionDao<VideoDetails, Long> dao) {
        String dateFieldName = "pablDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "video details");
    }

    public static int deleteOldComments(RuntimeExceptionDao<Comment, Long> dao) {
        String dateFieldName = "pablDate";
        int days = 30;
        return deleteOlderThan(dao, dateFieldName, days, "comments");
    }

    /**
     * Deletes rows whose date column is strictly earlier than the newest row's publication date
     * minus the given number of days; returns 0 for an empty table and -1 on an SQLException.
     */
    private static <T extends PublishedItem> int deleteOlderThan(RuntimeExceptionDao<T, Long> dao,
                                                                 String dateFieldName,
                                                                 int days,
                                                                 String deletedObjectName) {
        try {
            T oldestObject = null;
            // Sorted by the date column descending, so the first row is the most recent item.
            final CloseableIterator<T> iterator = dao.iterator(dao.queryBuilder().orderBy(dateFieldName, false).prepare());
            final AndroidDatabaseResults rawResults = (AndroidDatabaseResults) iterator.getRawResults();
            if (rawResults.first()) {
                // Only the first row is mapped; the rest of the result set is never read.
                oldestObject = dao.getSelectStarRowMapper().mapRow(rawResults);
            }
            rawResults.close();

            if (oldestObject == null) {
                return 0;
            }

            // Example: newest item at day 100 with days 30 gives a threshold of day 70; rows
            // before day 70 are deleted, and a row at day 70 itself is kept because lt is strict.
            final Calendar calendar = new GregorianCalendar();
            // Reads the date through PublishedItem.getPublDate, whichever column name was passed
            // for the query.
            calendar.setTime(oldestObject.getPublDate());
            calendar.add(Calendar.DATE, -days);
            Date dateThreshold = calendar.getTime();

            DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().lt(dateFieldName, dateThreshold);
            int deletedItemsCount = deleteBuilder.delete();
            LogHelper.debug(logTag, "deleted " + deletedItemsCount + " " + deletedObjectName);
            return deletedItemsCount;
        } catch (SQLException e) {
            LogHelper.debugException(logTag, e);
            return -1;
        }
    }

    /**
     * Deletes every program row whose streamNumber equals the stream enum's ordinal, so the stored
     * numbers depend on the declaration order of OnlineStream's constants.
     */
    public static int deleteStreamProgram(RuntimeExceptionDao<StreamProgramItem, Long> programDao, OnlineStream targetStream) {
        DeleteBuilder<StreamProgramItem, Long> deleteBuilder = programDao.deleteBuilder();
        int deletedItemsCount = -1;
        try {
            deleteBuilder.where().eq("streamNumber", targetStream.ordinal());
            deletedItemsCount = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deletedItemsCount;
    }

    /**
     * Deletes TV program rows whose pablDate lies between the two dates, both parsed with the
     * API's request format; SQL between includes both bounds. An unparsable date returns -1 before
     * anything is deleted.
     */
    public static int deleteTVProgram(RuntimeExceptionDao<TVProgramItem, Long> programDao, String dateFrom, String dateTo) {
        DeleteBuilder<TVProgramItem, Long> deleteBuilder = programDao.deleteBuilder();
        int deletedItemsCount = -1;
        try {
            try {
                deleteBuilder.where().between("pablDate",
                        RalvaFenApi.requestFormat.parse(dateFrom),
                        RalvaFenApi.requestFormat.parse(dateTo));
            } catch (ParseException e) {
                e.printStackTrace();
                return deletedItemsCount;
            }
            deletedItemsCount = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deletedItemsCount;
    }
}
