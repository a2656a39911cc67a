/*
 * Gson adapter that reads a Long from a JSON string or number token and writes it back as a JSON
 * number.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("unused")
public class LongStringTypeAdapter extends TypeAdapter<Long> {

    public LongStringTypeAdapter() {
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        Long result = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            // JsonReader.nextString also accepts number tokens, so both "42" and 42 reach the
            // parse below.
            String val = in.nextString();
            try {
                // Text that is not a valid long, such as "abc", is already consumed and yields
                // null instead of an error.
                result = Long.valueOf(val);
            } catch (NumberFormatException ignored) {

            }
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Long val) throws IOException {
        if (val == null) {
            out.nullValue();
        } else {
            // Output is a bare number, so a value read from "42" is written as 42.
            out.value(val);
        }
    }
}
