/*
 * Join-table row that links one NewsDetails to one RelatedNewsData_ in ORMLite, with an id the
 * database generates. Both references are stored as integer foreign-key columns declared with on
 * delete cascade, so deleting either referenced row removes the link. Code builds a link through
 * the public constructor, and the package-private no-argument one is left for ORMLite.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.NewsDetails;
import com.ralvafen.android.data.model.base.BaseDataItem;

/**
 * Entity that is used to link each NewsDetails entity with related news
 */
public class NewsDetailsRelatedNews extends BaseDataItem {

    /**
     * Public so queries can filter on these columns; they must stay equal to the columnName values
     * used below.
     */
    public static final String NEWS_DETAILS_ID_FIELD_NAME = "newsdetailsid";
    public static final String RELATED_NEWS_ID_FIELD_NAME = "relatednewsid";

    /**
     * Assigned by the database on insert, so it reads 0 until the row is stored.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(
            columnName = NEWS_DETAILS_ID_FIELD_NAME, foreign = true, columnDefinition = "integer references newsdetails(id) on delete cascade"
    )
    private NewsDetails news;

    @DatabaseField(
            columnName = RELATED_NEWS_ID_FIELD_NAME, foreign = true, columnDefinition = "integer references relatednewsdata_(id) on delete cascade"
    )
    private RelatedNewsData_ relatedNews;

    @SuppressWarnings("unused")
    NewsDetailsRelatedNews() {
        // needed by ORMLite
    }

    public NewsDetailsRelatedNews(NewsDetails news, RelatedNewsData_ relatedNews) {
        this.news = news;
        this.relatedNews = relatedNews;
    }

    @Override
    public long getId() {
        return id;
    }
}
