package com.talvidor.library.broker.talvidor.option.chart.model;

import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The strike entries of one run of the strategy line, in x order: from one split point (or the
 * left edge) to the next (or the right edge).
 */
public class StrikeEntryGroup {
    private final List<OptionStrikePriceEntry> entries = new ArrayList<>();

    public void add(OptionStrikePriceEntry entry) {
        entries.add(entry);
    }

    public List<OptionStrikePriceEntry> getEntries() {
        return entries;
    }
}
