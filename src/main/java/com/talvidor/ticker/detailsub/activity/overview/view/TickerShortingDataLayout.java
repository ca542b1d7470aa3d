package com.talvidor.ticker.detailsub.activity.overview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortInterestViewHolder;

import java.util.List;

/**
 * The short-interest table: the header row, one row per record (settlement date, short interest,
 * days to cover) as the ticker page's toolkit shows them, and a divider below.
 */
public class TickerShortingDataLayout extends LinearLayout {
    private final View header;
    private final View divider;

    public TickerShortingDataLayout(Context context) {
        this(context, null);
    }

    public TickerShortingDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.ticker_shorting_data_item_header, this, false);
        addView(header);
        divider = new View(context);
        divider.setId(R.id.divider_view);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Replaces the rows with the records, in the order given.
     */
    public void setData(List<TickerShortInterestData> records) {
        removeAllViews();
        addView(header);
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                ShortInterestViewHolder holder = new ShortInterestViewHolder(this);
                holder.bindWithPosition(records.get(i), i);
                addView(holder.itemView);
            }
        }
        addView(divider);
    }
}
