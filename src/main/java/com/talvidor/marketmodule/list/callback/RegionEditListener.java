package com.talvidor.marketmodule.list.callback;

import com.talvidor.basicdata.course.Region2;

/**
 * Told of edits to the list of selected market regions: a region added or removed, or a row
 * dragged from one position to another.
 */
public interface RegionEditListener {
    void onRegionAdded(Region2 region);

    void onRegionRemoved(Region2 region);

    void onRegionMoved(int fromPosition, int toPosition);
}
