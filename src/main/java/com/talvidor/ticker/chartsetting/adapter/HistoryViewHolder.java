/*
 * Holds the header row above the search history. It hides the layout's right_title_id view and
 * passes taps on tv_delete to a HistoryClickListener; bind only records the item and draws
 * nothing.
 */
package com.talvidor.ticker.chartsetting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;

/**
 * @des 历史记录
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {
    protected IndicatorItem item;
    protected TextView deleteView;
    /**
     * The adapter sets this again on every bind; while it is null, delete taps do nothing.
     */
    protected HistoryClickListener adapter;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected void bindViews() {
        // The layout comes from the common module, so this id is resolved through that module's R,
        // while tv_delete comes from the ticker module's R.
        itemView.findViewById(R.id.right_title_id).setVisibility(View.GONE);
        deleteView = itemView.findViewById(com.talvidor.ticker.R.id.tv_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.onClickIndicatorHistory();
                }
            }
        });
    }

    public void bind(int position, IndicatorItem item) {
        this.item = item;
    }

    public void setAdapter(HistoryClickListener adapter) {
        this.adapter = adapter;
    }

    public interface HistoryClickListener {
        void onClickIndicatorHistory();
    }
}
