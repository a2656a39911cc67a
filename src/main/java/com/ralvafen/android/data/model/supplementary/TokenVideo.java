/*
 * Links a search Token to a Video in an ORMLite table with a generated id. The token and video
 * columns are unique as a pair, and deleting either referenced row cascades to this row.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.search.Token;

public class TokenVideo extends BaseDataItem {
    public static final String TOKEN_ID_NAME = "tokenid";
    public static final String VIDEO_ID_NAME = "videoid";

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * uniqueCombo on both foreign fields makes the token-video pair unique, so one token can link
     * to many videos but only once to each.
     */
    @DatabaseField(uniqueCombo = true, columnName = TOKEN_ID_NAME,
            foreign = true, columnDefinition = "integer references token(id) on delete cascade")
    private Token token;

    @DatabaseField(columnName = VIDEO_ID_NAME,
            uniqueCombo = true, foreign = true, columnDefinition = "integer references video(id) on delete cascade")
    private Video video;

    /**
     * No-argument constructor that ORMLite uses when it builds rows from query results.
     */
    @SuppressWarnings("unused")
    TokenVideo() {
    }

    public TokenVideo(Token token, Video video) {
        this.token = token;
        this.video = video;
    }

    @Override
    public long getId() {
        return id;
    }
}
