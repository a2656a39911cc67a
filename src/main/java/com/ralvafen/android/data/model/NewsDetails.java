/*
 * Holds one news article as an ORMLite row, with its author and marker kept in their own tables
 * through foreign fields, and its video and related-news arrays held only in memory. After the
 * article is saved, initOnSaved writes the related-news items and one link row per item. Getters
 * return the stored values, format the publish date for display and turn the boxed id into a
 * primitive long.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.NewsDetailsRelatedNews;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;
import com.ralvafen.android.data.model.supplementary.VideoData_;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;

import java.util.Date;

public class NewsDetails extends BaseDataItem implements PublishedItem {

    /**
     * Database
     */

    public static final String ID_FIELD_NAME = "id";

    /**
     * Primary key, with its column named through ID_FIELD_NAME so other code can refer to it by
     * that constant. It starts at EMPTY_ID until a constructor or ORMLite sets it.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    private String name;

    @DatabaseField
    private Date publDate;

    @DatabaseField
    private String previewText;

    @DatabaseField
    private String detailText;

    @DatabaseField
    private boolean stopComment;

    @DatabaseField
    private boolean showPhotoIcon;

    @DatabaseField
    private boolean showVideoIcon;

    @DatabaseField
    private boolean noMobilePhoto;

    @DatabaseField
    private String photo;

    @DatabaseField
    private String url;

    @DatabaseField
    private Long sportId;

    @DatabaseField
    private String sportName;

    @DatabaseField
    private Long ligaId;

    /**
     * Stored as a foreign key column. foreignAutoCreate lets ORMLite create the author row
     * together with the article, and foreignAutoRefresh loads the full author when the article is
     * queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private NewsDetailsAuthor author;

    /**
     * Uses the same foreign setup as author, so the marker has its own table and is reloaded with
     * the article.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private NewsDetailsMarker marker;

    private VideoData_[] videoList;

    /**
     * This is not a column either. initOnSaved is the only shown code that persists its contents,
     * as separate related-news rows and link rows.
     */
    private RelatedNewsData_[] newsList;

    /**
     * Common
     */

    public NewsDetails() {}

    public NewsDetails(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Call this only after the article row exists. A null newsList writes nothing. The first loop
     * creates or updates every related item by its id. Only after that does the second loop save
     * one NewsDetailsRelatedNews pairing this article with each item, so every link is written
     * after the item it names. An item listed twice is updated twice in the first loop.
     */
    public void initOnSaved(RuntimeExceptionDao<RelatedNewsData_, Long> relatedNewsDao, RuntimeExceptionDao<NewsDetailsRelatedNews, Long> myNewsRalatedNewsLinkDao) {
        if (newsList != null) {
            for (RelatedNewsData_ relatedNewsData : newsList) {
                relatedNewsDao.createOrUpdate(relatedNewsData);
            }
            for (RelatedNewsData_ relatedNewsData : newsList) {
                myNewsRalatedNewsLinkDao.createOrUpdate(new NewsDetailsRelatedNews(this, relatedNewsData));
            }
        }
    }

    /**
     * Getters
     */

    @Override
    public long getId() {
        // Passes the boxed key and EMPTY_ID as the fallback to Utils.safeLong, so callers get a
        // primitive long.
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        return name;
    }

    @Override
    public Date getPublDate() {
        return publDate;
    }

    public String getPublDatePrintable() {
        // Shows time only for today's items, otherwise date and time, using the shared RalvaFenApi
        // formats rather than per-class ones.
        return !MDateUtils.isToday(publDate) ? RalvaFenApi.dateFormat.format(publDate) : RalvaFenApi.dateFormatOnlyTime.format(publDate);
    }

    public String getPreviewText() {
        return previewText;
    }

    public String getDetailText() {
        return detailText;
    }

    public boolean isStopComment() {
        return stopComment;
    }

    public boolean isShowPhotoIcon() {
        return showPhotoIcon;
    }

    public boolean isShowVideoIcon() {
        return showVideoIcon;
    }

    public boolean isNoMobilePhoto() {
        return noMobilePhoto;
    }

    public String getPhoto() {
        return photo;
    }

    public Long getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public Long getLigaId() {
        return ligaId;
    }

    public NewsDetailsAuthor getAuthor() {
        return author;
    }

    public NewsDetailsMarker getMarker() {
        return marker;
    }

    public VideoData_[] getVideoList() {
        return videoList;
    }

    public RelatedNewsData_[] getNewsList() {
        return newsList;
    }

    /**
     * Author row that NewsDetails.author points to. ORMLite builds it through the no-argument
     * constructor.
     */
    public static class NewsDetailsAuthor extends BaseDataItem {

        /**
         * Database
         */

        @DatabaseField(id = true)
        protected Long id = EMPTY_ID;

        @DatabaseField
        private String name;

        @DatabaseField
        private String surname;

        /**
         * Common
         */

        public NewsDetailsAuthor() {}

        /**
         * Getters
         */

        @Override
        public long getId() {
            return Utils.safeLong(id, EMPTY_ID);
        }

        public String getName() {
            return name;
        }

        public String getSurname() {
            return surname;
        }

    }

    public static class NewsDetailsMarker extends BaseDataItem {

        /**
         * Database
         */

        @DatabaseField(id = true)
        protected Long id = EMPTY_ID;

        @DatabaseField
        private String name;

        @DatabaseField
        private String text;

        @DatabaseField
        private String url;

        /**
         * Common
         */

        public NewsDetailsMarker() {}

        /**
         * Getters
         */

        @Override
        public long getId() {
            return Utils.safeLong(id, EMPTY_ID);
        }

        /**
         * Text and name go through Utils.safePrintableString with a "" fallback, while getUrl
         * below returns the raw field.
         */
        public String getText() {
            return Utils.safePrintableString(text, "");
        }

        public String getName() {
            return Utils.safePrintableString(name, "");
        }

        public String getUrl() {
            return url;
        }

    }
}
