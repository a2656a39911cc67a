/*
 * Holds the full data of one blog post as an ORMLite row, adding the detail text, photo, league,
 * comment lock and url to what the list item holds. The author is a nested BlogAuthor stored in
 * its own table and filled in automatically on load. Unlike Blog, most getters return the stored
 * values as they are, so sportId and ligaId can be null, and the boolean flags are primitives that
 * default to false.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BlogDetails extends BaseDataItem implements PublishedItem {

    /**
     * Column name of the id, public so other code can refer to it by constant.
     */
    public final static String ID_FIELD_NAME = "id";
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    protected Long id = EMPTY_ID;
    @DatabaseField
    private String name;
    @DatabaseField
    private String previewText;
    @DatabaseField
    private String detailText;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private BlogAuthor author;

    /**
     * No DATE_LONG here, so the date uses ORMLite's default Date storage, unlike publDate in Blog
     * and News.
     */
    @DatabaseField
    private Date publDate;

    @DatabaseField
    private boolean showVideoIcon;
    @DatabaseField
    private boolean showPhotoIcon;

    @DatabaseField
    private String photo;

    @DatabaseField
    private Long sportId;
    @DatabaseField
    private String sportName;

    @DatabaseField
    private Long ligaId;

    @DatabaseField
    private boolean stopComment;

    @DatabaseField
    private String url;

    /**
     * Shared static formats with the default locale, the same patterns as in Blog.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    private static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    public BlogDetails() {
    }

    /**
     * Builds an object with only the id set, leaving all other fields at their defaults.
     */
    public BlogDetails(Long id){this.id = id;}

    public String getUrl() {
        return url;
    }

    public void initOnParsed(RuntimeExceptionDao<BlogDetails, Long> newsDetailsDao) {
        //empty method
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        return name;
    }

    @Override
    public Date getPublDate() {
        return publDate;
    }

    /**
     * Shows only the time when the post date is today, else day, month and time; publDate must be
     * non-null.
     */
    public String getPublDatePrintable() {
        boolean isToday = MDateUtils.isToday(this.publDate);
        return (isToday) ? dateFormatOnlyTime.format(this.publDate) : dateFormat.format(this.publDate);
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

    public String getPhoto() {
        return photo;
    }

    /**
     * Returns the boxed value, so null is passed through instead of being mapped to EMPTY_ID as in
     * Blog.
     */
    public Long getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public Long getLigaId() {
        return ligaId;
    }

    public BlogAuthor getAuthor() {
        return author;
    }

    /**
     * Author record for the details view; blogsCount is a primitive int and reads 0 if never set.
     */
    public static class BlogAuthor extends BaseDataItem {
        @DatabaseField(id = true)
        protected Long id = EMPTY_ID;

        @DatabaseField
        private String name;
        @DatabaseField
        private String position;
        @DatabaseField
        private String photo;
        @DatabaseField
        private int blogsCount;

        public BlogAuthor() {
        }

        @Override
        public long getId() {
            return Utils.safeLong(id, EMPTY_ID);
        }

        public String getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public int getBlogsCount() {
            return blogsCount;
        }

        public String getPhoto() {
            return photo;
        }

    }


}
