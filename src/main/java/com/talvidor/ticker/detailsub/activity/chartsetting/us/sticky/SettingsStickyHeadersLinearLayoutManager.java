/*
 * Extends the sticky-header linear layout manager so the currently pinned header hides its
 * R.id.space_line child; the adapter must be both a RecyclerView adapter and a TableHeaderHost.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us.sticky;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.ticker.R;
import com.talvidor.views.table.StickyHeadersLinearLayoutManager;
import com.talvidor.views.table.TableHeaderHost;

public class SettingsStickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & TableHeaderHost> extends StickyHeadersLinearLayoutManager<T> {
    public SettingsStickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected void updateStickyHeader() {
        // The parent refresh runs first so the lookup below sees the header that is now pinned; a
        // header without a space_line view is left unchanged.
        super.updateStickyHeader();
        // The sticky header does not show its divider line
        if (getStickyHeader() != null) {
            View spaceTitle = getStickyHeader().findViewById(R.id.space_line);
            if (spaceTitle != null) {
                spaceTitle.setVisibility(View.GONE);
            }
        }
    }
}
