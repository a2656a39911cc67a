/*
 * ORMLite join-table row that links a NewsDetails to a VideoData_, keyed by a generated id. Each
 * foreign column's SQL definition cascades deletes, so removing either the news details row or the
 * video row also removes the link.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.base.BaseDataItem;

/**
 * Entity that is used to link each NewsDetails entity with related videos
 */
public class NewsDetailsRelatedVideos extends BaseDataItem {

    /**
     * Column names exposed for queries; the news details column has the same name as in
     * NewsDetailsRelatedNews, but lives in its own table.
     */
    public static final String NEWS_DETAILS_ID_FIELD_NAME = "newsdetailsid";
    public static final String VIDEO_DATA_ID_FIELD_NAME = "videodataid";

    /**
     * Filled by the database on insert, so it stays 0 before the row is stored.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = NEWS_DETAILS_ID_FIELD_NAME, foreign = true, columnDefinition = "integer references newsdetails(id) on delete cascade")
    private NewsDetails news;

    @DatabaseField(columnName = VIDEO_DATA_ID_FIELD_NAME, foreign = true, columnDefinition = "integer references videodata_(id) on delete cascade")
    private VideoData_ relatedVideo;

    @SuppressWarnings("unused")
    NewsDetailsRelatedVideos() {
        // needed by ORMLite
    }

    @Override
    public long getId() {
        return id;
    }
}
