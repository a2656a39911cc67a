/*
 * Represents one TV program entry stored by ORMLite, with a name, a broadcast date and a boxed
 * efir flag. It acts as a PublishedItem by reporting that date as its publish date. Its fields and
 * its two static formatters are protected, so subclasses such as StreamProgramItem can reuse them.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TVProgramItem extends BaseDataItem implements PublishedItem {

    /**
     * Database
     */

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    protected String name;

    /**
     * DATE_LONG makes ORMLite store the date as epoch milliseconds in a numeric column.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    protected Date pablDate;

    @DatabaseField
    protected Boolean efir;

    /**
     * Common
     */

    protected static DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    protected static DateFormat dateFormatOnlyTime = new SimpleDateFormat("HH:mm");
    public TVProgramItem() {}

    public TVProgramItem(Long id) {
        this.id = id;
    }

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

    public Date getPablDate() {
        return pablDate;
    }

    /**
     * Always prints the time only, so 14:30 on any day gives "14:30". StreamProgramItem overrides
     * this to add the day for any date that is not today.
     */
    public String getPablDatePrintable() {
        return dateFormatOnlyTime.format(pablDate);
    }

    public Boolean getEfir() {
        return efir;
    }

    /**
     * Interface
     */

    @Override
    public Date getPublDate() {
        return getPablDate();
    }

}
