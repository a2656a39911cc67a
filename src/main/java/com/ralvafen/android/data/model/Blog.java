/*
 * Holds one blog post row for ORMLite, with a short author record in its own table, publication
 * date, icon flags, sport and comment count. Nullable columns are read back through Utils.safeLong
 * or safeBoolean, so the getters give fixed defaults instead of null. compareTo orders items
 * newest first by publication date, and getPublDatePrintable shows only the time for posts from
 * today.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.tokenizer.TokenizerUtils.Named;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comparable against any PublishedItem, so blogs can be sorted together with other published items
 * by date.
 */
public class Blog extends BaseDataItem implements PublishedItem, Named, Comparable<PublishedItem> {

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;
    @DatabaseField
    private String name;
    @DatabaseField
    private String previewText;

    /**
     * The author lives in its own table; foreignAutoRefresh fills its fields when a Blog is
     * loaded, and foreignAutoCreate lets ORMLite insert the author row when a Blog is saved.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private BlogAuthorShort author;

    /**
     * DATE_LONG stores the date as a number of milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date publDate;

    @DatabaseField
    private Boolean videoIcon;
    @DatabaseField
    private Boolean photoIcon;

    @DatabaseField
    private Long sportId;
    @DatabaseField
    private String sportName;

    @DatabaseField
    private Long commentsNum;

    /**
     * Shared by every Blog; SimpleDateFormat uses the default locale, so the month abbreviation
     * follows it.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    private static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    public Blog() {
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    /**
     * Returns 1 when this item is older, so an ascending sort puts newer items first: this at
     * 10:00 and another at 12:00 gives 1. Both dates must be non-null.
     */
    @Override
    public int compareTo(PublishedItem another) {
        if (getPublDate().before(another.getPublDate())) {
            return 1;
        } else if (getPublDate().after(another.getPublDate())) {
            return -1;
        }
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPreviewText() {
        return previewText;
    }

    public BlogAuthorShort getAuthor() {
        return author;
    }

    @Override
    public Date getPublDate() {
        return publDate;
    }

    /**
     * Today gives just "HH:mm", such as 14:05; an earlier day gives day, abbreviated month and
     * time. publDate must be set.
     */
    public String getPublDatePrintable() {
        boolean isToday = MDateUtils.isToday(this.publDate);
        return (isToday) ? dateFormatOnlyTime.format(this.publDate) : dateFormat.format(this.publDate);
    }

    public boolean getVideoIcon() {
        return Utils.safeBoolean(videoIcon, false);
    }

    public boolean getPhotoIcon() {
        return Utils.safeBoolean(photoIcon, false);
    }

    public long getSportId() {
        return Utils.safeLong(sportId, EMPTY_ID);
    }

    public String getSportName() {
        return sportName;
    }

    /**
     * A null comment count reads as 0.
     */
    public long getCommentsNum() {
        return Utils.safeLong(commentsNum, 0L);
    }

    public void setCommentsNum(Long commentsNum) {
        this.commentsNum = commentsNum;
    }

    /**
     * Short author record as embedded in a blog; its full_name column is exposed through
     * getFullName.
     */
    public static class BlogAuthorShort extends BaseDataItem {

        @DatabaseField(id = true)
        protected Long id = EMPTY_ID;
        @DatabaseField
        private String full_name;
        @DatabaseField
        private String photo;

        public BlogAuthorShort() {
        }

        @Override
        public long getId() {
            return Utils.safeLong(id, EMPTY_ID);
        }

        public String getPhoto() {
            return photo;
        }

        public String getFullName() {
            return full_name;
        }

    }

}
