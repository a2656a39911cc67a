/*
 * Holds a stream response made of a token and an optional pair of current and next program items.
 * getStreamPrograms flattens that pair into a list, and setProgramsStreamNumber stamps both items
 * with a stream's ordinal. Both methods allow the container or either item to be missing.
 */
package com.ralvafen.android.data.model.requests;

import com.ralvafen.android.data.model.StreamProgramItem;
import com.ralvafen.android.ui.online.OnlineStream;

import java.util.ArrayList;
import java.util.List;

public class StreamResponse {
    private String token;
    private ProgramsContainer programs;

    public StreamResponse() {
    }

    public String getToken() {
        return token;
    }

    /**
     * After this call getToken returns null.
     */
    public void clearToken() {
        this.token = null;
    }

    /**
     * Builds a new list on each call, current first and then next. For example, if only next is
     * present the list has one element, and if programs is absent the list is empty.
     */
    public List<StreamProgramItem> getStreamPrograms() {
        List<StreamProgramItem> streamProgramItemList = new ArrayList<StreamProgramItem>();
        if (programs != null) {
            if (programs.current != null) {
                streamProgramItemList.add(programs.current);
            }
            if (programs.next != null) {
                streamProgramItemList.add(programs.next);
            }
        }
        return streamProgramItemList;
    }

    /**
     * The stream number is the enum ordinal, so reordering the OnlineStream constants changes the
     * numbers stored. onlineStream must not be null when either item is present.
     */
    public void setProgramsStreamNumber(OnlineStream onlineStream) {
        if (programs != null) {
            if (programs.current != null) {
                programs.current.setStreamNumber(onlineStream.ordinal());
            }
            if (programs.next != null) {
                programs.next.setStreamNumber(onlineStream.ordinal());
            }
        }
    }

    static class ProgramsContainer {
        StreamProgramItem current;
        StreamProgramItem next;

        private ProgramsContainer() {
        }
    }
}
