package com.talvidor.ticker.detailsub.activity.option.setting;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears the option column setting lists: a column was shown, hidden or moved, and the list's
 * header or footer row was bound.
 */
public interface OptionColumnChangeListener {
    void onColumnsChanged(RecyclerView.Adapter adapter);

    void onHeaderBound();

    void onFooterBound();
}
