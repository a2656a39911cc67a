/*
 * Holds one comment as an ORMLite row: author, avatar, date, parent id, text, votes and links to
 * the news, video or blog details it belongs to. Each link is a foreign column whose SQL
 * definition references the details table with on delete cascade, so the database removes comments
 * together with their owner row. The linked objects are not refreshed on load and carry only what
 * the row stores. getPublDate returns the comment date, so comments can be handled as any other
 * PublishedItem.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.supplementary.interfaces.PublishedItem;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.Utils;

import java.util.Date;

/**
 * Представляет модель комментариев к каким-либо данным
 */
public class Comment extends BaseDataItem implements PublishedItem {
    /**
     * Column names of the three foreign links, used both in the field annotations and by callers
     * that query by owner.
     */
    public static final String NEWS_FIELD = "news_id";
    public static final String VIDEO_FIELD = "video_id";
    public static final String BLOG_FIELD = "blog_id";
    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;
    @DatabaseField
    private String author;
    @DatabaseField
    private String avatar;

    /**
     * The comment date is stored under the pablDate name and exposed through getPublDate for
     * PublishedItem.
     */
    @DatabaseField
    private Date pablDate;
    @DatabaseField
    private Long parent;

    @DatabaseField
    private String text;

    @DatabaseField
    private Long positiveVotes;
    @DatabaseField
    private Long negativeVotes;

    //don't fetch depended objects
    @DatabaseField(foreign = true, foreignAutoRefresh = false, columnDefinition = "integer references newsdetails(id) on delete cascade", columnName = Comment.NEWS_FIELD)
    private NewsDetails news;

    /**
     * The columnDefinition replaces ORMLite's generated type, so the column is a plain integer
     * with its own reference and cascade rule.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = false, columnDefinition = "integer references videodetails(id) on delete cascade", columnName = Comment.VIDEO_FIELD)
    private VideoDetails video;

    @DatabaseField(foreign = true, foreignAutoRefresh = false, columnDefinition = "integer references blogdetails(id) on delete cascade", columnName = Comment.BLOG_FIELD)
    private BlogDetails blog;

    public Comment() {}


    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getAuthor() {
        return author;
    }

    public Date getPablDate() {
        return pablDate;
    }

    /**
     * Uses the date formats held in RalvaFenApi, not per-class formats like Blog and News.
     */
    public String getPablDatePrintable() {
        // Today gives only the time; other days use the shared RalvaFenApi.dateFormat. pablDate
        // must be non-null.
        boolean isToday = MDateUtils.isToday(this.pablDate);
        return (isToday) ? RalvaFenApi.dateFormatOnlyTime.format(this.pablDate) : RalvaFenApi.dateFormat.format(this.pablDate);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public Long getParent() {
        return parent;
    }

    /**
     * Vote counts are boxed and may be null; no default is applied.
     */
    public Long getPositiveVotes() {
        return positiveVotes;
    }

    public Long getNegativeVotes() {
        return negativeVotes;
    }

    public NewsDetails getNews() {
        return news;
    }

    public BlogDetails getBlog(){
        return blog;
    }

    /**
     * Setters store the owner objects; the owner's id is what the foreign column will hold when
     * saved.
     */
    public void setBlog(BlogDetails blog) {
        this.blog = blog;
    }

    public void setNews(NewsDetails newsDetails) {
        this.news = newsDetails;
    }

    public void setVideo(VideoDetails videoDetails) {
        this.video = videoDetails;
    }

    public void setPositiveVotes(Long positiveVotes) {
        this.positiveVotes = positiveVotes;
    }

    public void setNegativeVotes(Long negativeVotes) {
        this.negativeVotes = negativeVotes;
    }

    @Override
    public Date getPublDate() {
        return getPablDate();
    }
}
