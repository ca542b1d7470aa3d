/*
 * Adapter for the IPO record list that gives every row an HKIPORecordViewHolder, whatever the view
 * type. Item storage and the click listener are inherited from SelectableItemAdapter.
 */
package com.talvidor.library.broker.wbhk.ipo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;

public class HKIPORecordAdapter extends SelectableItemAdapter<HKIPORecord> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so that both creation paths yield the same holder type.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<HKIPORecord> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HKIPORecordViewHolder(parent);
    }

}
