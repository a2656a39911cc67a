// Stand-in for the ExtendedCalendarView library's com.tyczj.extendedcalendarview.Event (not served by any registry).
package com.tyczj.extendedcalendarview;

/** One calendar event as stored by CalendarProvider: its id, start and end times and what it is about. */
public class Event {

    private final long id;
    private final long start;
    private final long end;
    private String name;
    private String description;
    private String location;
    private int color;

    public Event(long id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The event's name, as stored in the "event" column. */
    public String getTitle() {
        return name;
    }
}
