/*
 * Holds the full record for one video as an ORMLite row. It adds a url, a link and the comment
 * count to listing fields such as name, photo, date and sport. It can be built empty for ORMLite
 * or with only its id. It presents the stored date through PublishedItem by delegating to
 * getPablDate, and formats that date as time only for today and as day plus time otherwise.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoDetails extends BaseDataItem implements PublishedItem {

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

    /**
     * Stored as epoch milliseconds through DATE_LONG, the same column type that Video and
     * TVProgramItem use.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date pablDate;

    @DatabaseField
    private Long sportId;

    @DatabaseField
    private String sportName;

    @DatabaseField
    private Long ligaId;

    @DatabaseField
    private String url;

    @DatabaseField
    private Long commentsNum;

    @DatabaseField
    private String link;

    /**
     * Common
     */

    private static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    private static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    public VideoDetails() {}

    public VideoDetails(Long id) {
        this.id = id;
    }

    /**
     * Getters
     */


    public String getUrl() {
        return url;
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhoto() {
        return photo;
    }

    public Date getPablDate() {
        return pablDate;
    }

    public String getPablDatePrintable() {
        // An item from today at 09:05 prints "09:05". One from 5 March prints "05 Mar 09:05", with
        // the month name following the default locale.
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

    public long getCommentsNum() {
        return Utils.safeLong(commentsNum, 0L);
    }

    public String getLink(){
        return link;
    }

    /**
     * Interface
     */

    @Override
    public Date getPublDate() {
        // Calls the getter rather than reading the field, so a subclass that overrides getPablDate
        // also changes what PublishedItem callers see.
        return getPablDate();
    }

}
