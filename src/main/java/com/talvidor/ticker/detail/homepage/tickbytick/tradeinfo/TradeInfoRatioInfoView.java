package com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.adapter.TradeRadioAdapter;

/**
 * The trade ratio section of the tick-by-tick area: per-price buy/sell rows of the day's
 * TradeRadioDetail, priced against its average price. Hidden until a detail with rows arrives.
 */
public class TradeInfoRatioInfoView extends LinearLayout {
    private RecyclerView recyclerView;
    private TradeRadioAdapter adapter;

    public TradeInfoRatioInfoView(Context context) {
        this(context, null);
    }

    public TradeInfoRatioInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The rows scroll with the page, not on their own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TradeRadioAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * A null detail or one without rows keeps what is shown.
     */
    public void setData(TradeRadioDetail detail) {
        if (detail == null || CollectionUtils.isEmpty(detail.getStats())) {
            return;
        }
        Double average = NumberUtils.parseDouble(detail.getAvePrice());
        adapter.setAveragePrice(average == null ? 0.0d : average);
        adapter.setDetail(detail);
        setVisibility(VISIBLE);
    }

}
