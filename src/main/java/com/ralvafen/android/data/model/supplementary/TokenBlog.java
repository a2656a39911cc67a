/*
 * ORMLite join row that ties one search Token to one Blog, with a generated id. The two foreign
 * columns form a unique combination, so a given token-blog pair can be stored only once. Each
 * column cascades deletes from its referenced table.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.data.model.search.Token;

/**
 * This is entity that stores linking between exact token and exact blog
 * in database
 */
public class TokenBlog extends BaseDataItem {

    public static final String TOKEN_ID_NAME = "tokenid";
    public static final String BLOG_ID_NAME = "blogid";

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * uniqueCombo on both fields makes the pair unique, not either column alone, so one token can
     * still link to many blogs.
     */
    @DatabaseField(
            uniqueCombo = true, columnName = TOKEN_ID_NAME, foreign = true, columnDefinition = "integer references token(id) on delete cascade"
    )
    private Token token;

    @DatabaseField(
            columnName = BLOG_ID_NAME, uniqueCombo = true, foreign = true, columnDefinition = "integer references blog(id) on delete cascade"
    )
    private Blog blog;

    @SuppressWarnings("unused")
    TokenBlog() {
    }

    /**
     * Storing a second TokenBlog with the same token and blog is rejected by the unique
     * combination.
     */
    public TokenBlog(Token token, Blog blog) {
        this.token = token;
        this.blog = blog;
    }

    @Override
    public long getId() {
        return id;
    }
}
