/*
 * Describes one video listing stored by ORMLite: name, description, photo, sport and league ids,
 * type and comment count. It sorts against any PublishedItem by publish date, newest first. It
 * prints that date as time only for today and as day plus time otherwise. The id getters and the
 * count getter turn nullable columns into primitive longs.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.tokenizer.TokenizerUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Video extends BaseDataItem implements PublishedItem, TokenizerUtils.Named, Comparable<PublishedItem> {

    /**
     * Database
     */

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    private String name;

    @DatabaseField
    private String desc;

    @DatabaseField
    private String photo;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date pablDate;

    @DatabaseField
    private Long sportId;

    @DatabaseField
    private String sportName;

    @DatabaseField
    private Long ligaId;

    @DatabaseField
    private Long commentsNum;

    @DatabaseField
    private String type;

    /**
     * Common
     */

    private static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    /**
     * Both formatters use the default locale, so the month name in "dd MMM HH:mm" follows it. In
     * English, 5 March 14:30 prints as "05 Mar 14:30".
     */
    private static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    /**
     * Getters
     */

    @Override
    public int compareTo(PublishedItem another) {
        // Reverses date order. If this video is at 10:00 and the other item is at 12:00, this one
        // is earlier and gets 1, so it sorts after the other. Equal dates give 0.
        return getPublDate().before(another.getPublDate()) ? 1 : getPublDate().after(another.getPublDate()) ? -1 : 0;
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public Date getPublDate() {
        return pablDate;
    }

    public String getPablDatePrintable() {
        return !MDateUtils.isToday(pablDate) ? dateFormat.format(pablDate) : dateFormatOnlyTime.format(pablDate);
    }

    public long getSportId() {
        return Utils.safeLong(sportId, EMPTY_ID);
    }

    public String getSportName() {
        return sportName;
    }

    public long getLigaId() {
        return Utils.safeLong(ligaId, EMPTY_ID);
    }

    public String getType() {
        return type;
    }

    /**
     * Uses 0L as the Utils.safeLong fallback, unlike the id getters, which pass EMPTY_ID.
     * setCommentsNum below stores whatever Long it receives.
     */
    public long getCommentsNum() {
        return Utils.safeLong(commentsNum, 0L);
    }

    public void setCommentsNum(Long commentsNum) {
        this.commentsNum = commentsNum;
    }
}
