/*
 * Holds one news item for a list as an ORMLite row: title, preview, photo, publication date, icon
 * flags, sport, league and counts. Nullable columns go through Utils.safeLong or safeBoolean in
 * the getters, so ids default to EMPTY_ID and counts to 0. compareTo sorts newest first by
 * publication date, and getPublDatePrintable shows just the time for items published today.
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
 * Класс, отображающий список новостей.
 *
 * @see com.ralvafen.android.data.model.base.BaseDataItem
 */
public class News extends BaseDataItem implements PublishedItem, Named, Comparable<PublishedItem> {

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;
    @DatabaseField
    private String name;
    @DatabaseField
    private String previewText;
    @DatabaseField
    private String photo;

    /**
     * DATE_LONG stores the date as milliseconds, as in Blog.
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
    private Long ligaId;

    @DatabaseField
    private Long newsCount;
    @DatabaseField
    private Long commentsNum;


    /**
     * Shared by every News; the month abbreviation follows the default locale.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    private static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    /**
     * index starts null and has no getter or setter in this class.
     */
    @DatabaseField
    private Long index=null;

    public News() {
    }

    /**
     * Newer items sort first: this at 10:00 against another at 12:00 returns 1, so this one comes
     * after. Both dates must be set.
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
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPreviewText() {
        return previewText;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public Date getPublDate() {
        return publDate;
    }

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
     * A missing league id reads as EMPTY_ID.
     */
    public long getLigaId() {
        return Utils.safeLong(ligaId, EMPTY_ID);
    }

    public long getNewsCount(){
        return Utils.safeLong(newsCount, 0L);
    }

    public long getCommentsNum() {
        return Utils.safeLong(commentsNum, 0L);
    }

    /**
     * Passing null is allowed; getCommentsNum then reports 0.
     */
    public void setCommentsNum(Long commentsNum) {
        this.commentsNum = commentsNum;
    }
}
