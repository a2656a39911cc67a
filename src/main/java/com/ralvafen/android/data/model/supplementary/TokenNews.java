/*
 * Links a search Token to a News item in an ORMLite table with a generated id. The token and news
 * columns are unique together, and each one cascades deletes from its own table.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.search.Token;

public class TokenNews extends BaseDataItem {
    /**
     * Same token column name as in TokenBlog and TokenVideo, each used in its own table.
     */
    public static final String TOKEN_ID_NAME = "tokenid";
    public static final String NEWS_ID_NAME = "newsid";

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(uniqueCombo = true, columnName = TOKEN_ID_NAME,
            foreign = true, columnDefinition = "integer references token(id) on delete cascade")
    private Token token;

    @DatabaseField(columnName = NEWS_ID_NAME,
            uniqueCombo = true, foreign = true, columnDefinition = "integer references news(id) on delete cascade")
    private News news;

    @SuppressWarnings("unused")
    TokenNews() {
    }

    /**
     * A second TokenNews with the same token and news breaks the unique combination and is
     * rejected by the database.
     */
    public TokenNews(Token token, News news) {
        this.token = token;
        this.news = news;
    }

    @Override
    public long getId() {
        return id;
    }
}
