package com.talvidor.commonmodule.ticker.chart.option.cache;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for the app's run, the option contracts found to have no minute K-lines, so their
 * charts offer only the daily chart. A contract not marked counts as having them.
 */
public class OptionMinuteKCache {
    private static final OptionMinuteKCache INSTANCE = new OptionMinuteKCache();

    private final Set<String> withoutMinuteK = new HashSet<>();

    private OptionMinuteKCache() {
    }

    public static OptionMinuteKCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasMinuteK(String tickerId) {
        return tickerId == null || !withoutMinuteK.contains(tickerId);
    }

    public synchronized void setHasMinuteK(String tickerId, boolean hasMinuteK) {
        if (tickerId == null) {
            return;
        }
        if (hasMinuteK) {
            withoutMinuteK.remove(tickerId);
        } else {
            withoutMinuteK.add(tickerId);
        }
    }
}
