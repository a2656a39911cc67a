/*
 * Maps one sport entry to an ORMLite row keyed by id, with its name, sort value, icon and flags.
 * Getters turn the nullable id and top-sport flag into primitives.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.utils.Utils;

public class SportsType extends BaseDataItem {

    /**
     * Database
     */

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    private String name;

    /**
     * Kept boxed, so getSort returns null when the column is empty.
     */
    @DatabaseField
    private Long sort;

    @DatabaseField
    private String icon;

    @DatabaseField
    private Boolean topSport;

    @SuppressWarnings("UnusedDeclaration")
    @DatabaseField
    private Long sportBlock;

    /**
     * Common
     */

    public SportsType() {}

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

    public Long getSort() {
        return sort;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Unboxes the nullable topSport column through Utils.safeBoolean, with false as the fallback.
     */
    public boolean getTopSport() {
        return Utils.safeBoolean(topSport, false);
    }

    public Long getSportBlock() {
        return sportBlock;
    }

}
