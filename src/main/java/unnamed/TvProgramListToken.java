/*
 * Gson type token that captures ArrayList<TVProgramItem> as a full generic type, so a JSON array
 * can be deserialized into that list type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.events.requests.RequestTVProgramEvent;

import java.util.ArrayList;

public class TvProgramListToken extends TypeToken<ArrayList<TVProgramItem>> {

    final RequestTVProgramEvent tvProgramEvent;

    public TvProgramListToken(final RequestTVProgramEvent event) {
        super();
        this.tvProgramEvent = event;
    }

}
