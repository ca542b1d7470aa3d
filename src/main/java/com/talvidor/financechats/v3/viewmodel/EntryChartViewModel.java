package com.talvidor.financechats.v3.viewmodel;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * A v3 chart view model whose line points can be read back, so the presenter can place the buy and
 * sell markers on them (EodChartPresenter).
 */
public interface EntryChartViewModel {
    /**
     * The line's points in x order; each entry's data is its ChartExport.
     */
    ArrayList<Entry> getEntries();
}
