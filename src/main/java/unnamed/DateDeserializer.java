/*
 * Turns a JSON primitive into a Date by trying the GsonUtils date-time format first and then the
 * date-only format.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.ralvafen.android.utils.network.GsonUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public final class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) {
        // JSON objects and arrays are rejected here, before any parsing is tried.
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        } else {
            try {
                return GsonUtils.getDateTimeFormat().parse(json.getAsString());
            } catch (ParseException e) {
                // The first ParseException is discarded; only the date-only failure is wrapped in
                // the JsonParseException that is thrown.
                try {
                    return GsonUtils.getDateFormat().parse(json.getAsString());
                } catch (ParseException exception) {
                    throw new JsonParseException(exception);
                }
            }
        }
    }
}
