/*
 * Writes each Date as a JSON string in the GsonUtils date-time format, the first format
 * DateDeserializer tries when reading it back.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralvafen.android.utils.network.GsonUtils;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(
            Date src,
            Type typeOfSrc,
            JsonSerializationContext context) {
        return new JsonPrimitive(GsonUtils.getDateTimeFormat().format(src));
    }
}
