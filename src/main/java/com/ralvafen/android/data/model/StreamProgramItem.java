package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.utils.MDateUtils;

/**
 * Programme entry that adds a title and a stream number to the inherited TVProgramItem columns.
 */
public class StreamProgramItem extends TVProgramItem {
    
    /**
     * Database
     */

    public static final String STREAM_NUMBER_FIELD = "streamNumber";

    @DatabaseField
    private String title;

    @DatabaseField(columnName = STREAM_NUMBER_FIELD)
    private Integer streamNumber;

    /**
     * Access
     */

    /** Default constructor, creates a new object. */
    @SuppressWarnings("UnusedDeclaration")
    public StreamProgramItem() {
        super();    
    }
    /** Creates an item with the given id */
    public StreamProgramItem(Long id) {
        super(id);
    }
    /** Time only for today's items, otherwise day and time */
    @Override
    public String getPablDatePrintable() {
        // Overrides the parent's time-only text and adds the day for items not dated today.
        return !MDateUtils.isToday(pablDate) ? dateFormat.format(pablDate) : dateFormatOnlyTime.format(pablDate);
    }
    /**
     * Shows title, not the inherited name column.
     */
    @Override
    public String getName() {
        return title;
    }
    public void setStreamNumber(int streamNumber){
        this.streamNumber = streamNumber;
    }
    public Integer getStreamNumber(){
        return this.streamNumber;
    }
}
