/*
 * Holds one league or competition as an ORMLite row, with names, sport id, photo, sort key, venue,
 * web address and two feature flags. Only getId maps a null value to EMPTY_ID; every other getter
 * returns the stored value, so sportId, sort and both flags can be null.
 */
package com.ralvafen.android.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.utils.Utils;

/**
 * Класс, отображающий список лиг/соревнований
 *
 * @see com.ralvafen.android.data.model.base.BaseDataItem
 */
public class League extends BaseDataItem {

    @DatabaseField(id = true)
    protected Long id = EMPTY_ID;

    @DatabaseField
    private String name;
    @DatabaseField
    private String shortName;
    @DatabaseField
    private Long sportId;
    @DatabaseField
    private String photo;
    @DatabaseField
    private Long sort;
    @DatabaseField
    private String venue;
    @DatabaseField
    private String web;
    /**
     * Boxed flags: a row without a value gives null from getIfCalendar and getIfTournamentTable,
     * not false.
     */
    @DatabaseField
    private Boolean calendar;
    @DatabaseField
    private Boolean tournamentTable;

    public League() {
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public Long getSportId() {
        return sportId;
    }

    public String getPhoto() {
        return photo;
    }

    public Long getSort() {
        return sort;
    }

    public String getVenue() {
        return venue;
    }

    public String getWeb() {
        return web;
    }

    public Boolean getIfCalendar() {
        return calendar;
    }

    public Boolean getIfTournamentTable() {
        return tournamentTable;
    }
}
