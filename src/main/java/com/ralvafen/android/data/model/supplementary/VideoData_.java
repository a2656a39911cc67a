/*
 * ORMLite entity for a related video with a name, a photo and an id taken from the data rather
 * than generated. getId and getName pass fallbacks through Utils, while getPhoto returns the raw
 * value.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.utils.Utils;

public class VideoData_ extends BaseDataItem {
    public static final String ID_FIELD_NAME = "id";

    @DatabaseField
    private String name;

    @DatabaseField
    private String photo;

    /**
     * Starts at EMPTY_ID. As a boxed Long it can also hold null, and the fallback in getId covers
     * that case.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    protected Long id = EMPTY_ID;

    @SuppressWarnings("unused")
    public VideoData_() {
        // needed by ORMLite
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        // Falls back to a fixed placeholder text when name is absent.
        return Utils.safePrintableString(name, "Не указан");
    }

    public String getPhoto() {
        return photo;
    }
}
