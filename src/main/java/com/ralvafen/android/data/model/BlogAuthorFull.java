/*
 * Holds the complete profile of a blog author as an ORMLite row: id, first and last name, post
 * count and photo. getId maps a null id to EMPTY_ID, while postCount is a primitive int and so
 * reads 0 when never set.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.utils.Utils;

/**
 * класс полных данных об авторе бложека
 */
public class BlogAuthorFull extends BaseDataItem {

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    private String name;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private int postCount;
    @DatabaseField
    private String photo;

    /**
     * @see com.ralvafen.android.data.model.base.BaseDataItem
     **/
    public BlogAuthorFull() {
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getPhoto() {
        return photo;
    }

}
