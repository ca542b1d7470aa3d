package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.depth.BaseBidAskAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.commonmodule.views.depth.DepthModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-2 bid/ask block: a bid list and an ask list side by side, showCount rows each, and the
 * ratio bars above them. The layout of getLayoutId holds bid_recycler_view / ask_recycler_view,
 * ll_bid_ratio / ll_ask_ratio and may hold bid_ask_exchange. The row count is the stored
 * setting of getDefaultIndex.
 */
public abstract class BaseLv2BidAskView extends LinearLayout {
    protected TickerBase ticker;
    protected RecyclerView bidContainer;
    protected RecyclerView askContainer;
    protected ArrayList<DepthItem> bidList = new ArrayList<>();
    protected ArrayList<DepthItem> askList = new ArrayList<>();
    protected DepthModel depthModel;
    protected View exchangeView;
    /** When true a full refresh keeps the rows of a side that the new quote does not carry. */
    protected boolean keepData;
    protected int showCount;

    private BaseBidAskAdapter bidAdapter;
    private BaseBidAskAdapter askAdapter;

    public BaseLv2BidAskView(Context context) {
        super(context);
        init(context);
    }

    public BaseLv2BidAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLv2BidAskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected abstract int getLayoutId();

    abstract BaseBidAskAdapter getBidAdapter();

    abstract BaseBidAskAdapter getAskAdapter();

    protected abstract int getDefaultIndex();

    protected abstract void saveDefaultIndex(int index);

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        exchangeView = findViewById(com.talvidor.library.trade.R.id.bid_ask_exchange);
        bidContainer = findViewById(com.talvidor.library.trade.R.id.bid_recycler_view);
        askContainer = findViewById(com.talvidor.library.trade.R.id.ask_recycler_view);
        bidContainer.setLayoutManager(new LinearLayoutManager(context));
        askContainer.setLayoutManager(new LinearLayoutManager(context));
        showCount = getDefaultIndex();
        initRatioViews(context);
        bidAdapter = getBidAdapter();
        askAdapter = getAskAdapter();
        bidContainer.setAdapter(bidAdapter);
        askContainer.setAdapter(askAdapter);
    }

    /**
     * The ratio bars are found and coloured by the subclasses; the base only makes sure both
     * sides start at an even split.
     */
    protected void initRatioViews(Context context) {
        View bidRatio = findViewById(com.talvidor.library.trade.R.id.ll_bid_ratio);
        View askRatio = findViewById(com.talvidor.library.trade.R.id.ll_ask_ratio);
        bidRatio.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
        askRatio.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
    }

    /**
     * Exchange mode: rows carry the exchange tag. It is on for a bound ticker whose exchange
     * quotes BBO.
     */
    protected boolean isExchangeMode() {
        return ticker != null && ColorUtils.isBboExchange(ticker.getExchangeCode());
    }

    /** Alpha ratio of the row fill drawn behind each depth row. */
    protected float getAlphaRat() {
        return 0.16f;
    }

    public void setExchangeData(TickerBase tickerBase, boolean isNbbo) {
        this.ticker = tickerBase;
    }

    public void setItemClickListener(PriceClickListener l) {
        bidAdapter.setOnItemClickListener(l);
        askAdapter.setOnItemClickListener(l);
    }

    /**
     * Shows the header rows of both lists again once exchange data is known.
     */
    public void showExchangeViews() {
        bidContainer.setVisibility(VISIBLE);
        askContainer.setVisibility(VISIBLE);
    }

    /**
     * Changes how many rows each side shows and stores the choice.
     */
    public void setShowCount(int count) {
        showCount = count;
        saveDefaultIndex(count);
        updateRatio(true);
    }

    /** 0 while one row is shown, 1 for the full depth. */
    protected int getCurrentTypeIndex() {
        return showCount > 1 ? 1 : 0;
    }

    /**
     * Shows the depth of the quote. A full (non-push) quote refreshes both lists; a side the
     * quote does not carry keeps its rows.
     */
    public void setData(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        resetOnRefresh(!quote.isPush);
        depthModel = new DepthModel(quote, false);
        replaceRows(bidList, depthModel.bidRows);
        replaceRows(askList, depthModel.askRows);
        updateRatio(true);
    }

    private void replaceRows(List<DepthItem> target, List<DepthItem> rows) {
        if (CollectionUtils.isEmpty(rows)) {
            return;
        }
        target.clear();
        target.addAll(rows);
    }

    /**
     * On a refresh the adapters show placeholders for a side that has no rows left.
     */
    protected void resetOnRefresh(boolean refresh) {
        if (!refresh) {
            return;
        }
        bidAdapter.setPlaceholder(bidList.isEmpty());
        askAdapter.setPlaceholder(askList.isEmpty());
    }

    /**
     * Shows at most showCount rows per side and redraws them when tarChildNotify is set.
     */
    protected void updateRatio(boolean tarChildNotify) {
        bidAdapter.setDataCount(Math.min(showCount, bidList.size()));
        askAdapter.setDataCount(Math.min(showCount, askList.size()));
        if (tarChildNotify) {
            bidAdapter.notifyDataSetChanged();
            askAdapter.notifyDataSetChanged();
        }
        updateRatioLayout();
    }

    /**
     * Fits both lists to showCount rows.
     */
    protected void updateRatioLayout() {
        setViewHeith(showCount * getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24));
    }

    protected void setViewHeith(int height) {
        ViewGroup.LayoutParams bidParams = bidContainer.getLayoutParams();
        bidParams.height = height;
        bidContainer.setLayoutParams(bidParams);
        ViewGroup.LayoutParams askParams = askContainer.getLayoutParams();
        askParams.height = height;
        askContainer.setLayoutParams(askParams);
    }
}
