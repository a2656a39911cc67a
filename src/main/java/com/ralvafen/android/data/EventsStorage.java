/*
 * Keeps request events in one app-wide HashMap keyed by string, so a request can be stored and
 * later looked up or removed.
 */
package com.ralvafen.android.data;

import interfaces.events.RequestEvent;

import java.util.HashMap;
import java.util.Map;

public enum  EventsStorage {
    INSTANCE;

    private Map<String, RequestEvent> events = new HashMap<>();

    /**
     * Returns null if nothing is stored under the key.
     */
    public RequestEvent removeEvent(String key)
    {
        return events.remove(key);
    }

    public RequestEvent getEvent(String key)
    {
        return events.get(key);
    }

    public void putEvent(String key, RequestEvent event)
    {
        events.put(key, event);
    }
}
