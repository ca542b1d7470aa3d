package com.talvidor.commonmodule.position.view;

import android.view.View;

/**
 * Told by a sortable table header (HeaderSortView) when the user changes the sort of a column.
 * sortType is the header's new state as HeaderSortView defines it.
 */
public interface HeaderSortListener {

    void onSortChange(View view, int sortType);
}
