package com.talvidor.commonmodule.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds the dates (yyyy-MM-dd) that have calendar events, shared by the calendar pages that load
 * them and the month views that mark those days.
 */
public class EventDateManager {

    private static volatile EventDateManager instance;

    private final Set<String> eventDates = new HashSet<>();

    private EventDateManager() {
    }

    public static EventDateManager getInstance() {
        if (instance == null) {
            synchronized (EventDateManager.class) {
                if (instance == null) {
                    instance = new EventDateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the stored dates with the given ones.
     */
    public synchronized void setEventDates(List<String> dates) {
        eventDates.clear();
        if (dates != null) {
            eventDates.addAll(dates);
        }
    }

    /**
     * Whether a day has an event; month runs 1 to 12.
     */
    public synchronized boolean isEventDate(int year, int month, int day) {
        return eventDates.contains(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
    }
}
