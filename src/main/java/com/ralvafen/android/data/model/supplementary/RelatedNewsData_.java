/*
 * ORMLite entity for a related news entry with a name, a photo and an id that is not generated.
 * getId and getName pass fallbacks through Utils: EMPTY_ID for the id and a fixed error text for
 * the name.
 */
package com.ralvafen.android.data.model.supplementary;

import com.j256.ormlite.field.DatabaseField;
import com.ralvafen.android.data.model.base.BaseDataItem;
import com.ralvafen.android.utils.Utils;

public class RelatedNewsData_ extends BaseDataItem {

    public static final String ID_FIELD_NAME = "id";

    @DatabaseField
    private String name;

    @DatabaseField
    private String photo;

    /**
     * Primary key taken from the data rather than generated. It starts at EMPTY_ID (-1) until a
     * value is set, for example when ORMLite loads a row.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    protected Long id = EMPTY_ID;

    @SuppressWarnings("unused")
    public RelatedNewsData_() {
        // needed by ORMLite
    }

    @Override
    public long getId() {
        return Utils.safeLong(id, EMPTY_ID);
    }

    public String getName() {
        return Utils.safePrintableString(name,
                "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043d\u043e\u0432\u043e\u0441\u0442\u044c (\u043e\u0448\u0438\u0431\u043a\u0430)");
    }

    /**
     * Returned as stored and possibly null, unlike name, which has a fallback.
     */
    public String getPhoto() {
        return photo;
    }
}
