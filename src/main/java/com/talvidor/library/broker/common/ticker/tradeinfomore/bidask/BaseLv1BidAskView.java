package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.commonmodule.views.depth.DepthModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;

/**
 * Level-1 bid/ask block: the best bid and ask row (price and size), a bar split by the bid share
 * of the two sizes, and the optional header and exchange rows. The layout of getLayoutId holds
 * ll_bid_ratio / ll_ask_ratio, bid_root_view / ask_root_view (each with title_exchange,
 * item_price and item_value) and may hold bid_ask_header and bid_ask_exchange.
 */
public abstract class BaseLv1BidAskView extends LinearLayout implements View.OnClickListener {
    protected TickerBase ticker;
    protected boolean isNbbo;

    protected View headerView;
    protected View exchangeView;

    protected View bidRowView;
    protected View askRowView;
    protected View bidContainer;
    protected View askContainer;

    protected BidAskItemTextView bidPriceView;
    protected BidAskItemTextView askPriceView;
    protected BidAskItemTextView bidSizeView;
    protected BidAskItemTextView askSizeView;

    private PriceClickListener priceClickListener;

    public BaseLv1BidAskView(Context context) {
        super(context);
        init(context);
    }

    public BaseLv1BidAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLv1BidAskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected abstract int getLayoutId();

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        headerView = findViewById(com.talvidor.library.trade.R.id.bid_ask_header);
        exchangeView = findViewById(com.talvidor.library.trade.R.id.bid_ask_exchange);
        // Both rows hold children with the same ids, so each one is looked up inside its row.
        bidRowView = findViewById(com.talvidor.commonmodule.R.id.bid_root_view);
        askRowView = findViewById(com.talvidor.commonmodule.R.id.ask_root_view);
        bidPriceView = bidRowView.findViewById(com.talvidor.library.trade.R.id.item_price);
        askPriceView = askRowView.findViewById(com.talvidor.library.trade.R.id.item_price);
        bidSizeView = bidRowView.findViewById(com.talvidor.library.trade.R.id.item_value);
        askSizeView = askRowView.findViewById(com.talvidor.library.trade.R.id.item_value);
        bidPriceView.setOnClickListener(this);
        askPriceView.setOnClickListener(this);
        initRatioViews();
    }

    /**
     * Finds the two ratio bars and colours them bid and ask.
     */
    public void initRatioViews() {
        bidContainer = findViewById(com.talvidor.library.trade.R.id.ll_bid_ratio);
        askContainer = findViewById(com.talvidor.library.trade.R.id.ll_ask_ratio);
        bidContainer.setBackground(DrawableUtils.createRoundDrawable(
                ColorUtils.getBidAskColor(getContext(), true, isExchangeMode()), 2f, 0f, 0f, 0f));
        askContainer.setBackground(DrawableUtils.createRoundDrawable(
                ColorUtils.getBidAskColor(getContext(), false, isExchangeMode()), 0f, 2f, 0f, 0f));
    }

    /**
     * Exchange mode: the rows carry an exchange title column. It is on for a bound ticker whose
     * exchange quotes BBO, so it is off until setExchangeData binds one.
     */
    protected boolean isExchangeMode() {
        return ticker != null && ColorUtils.isBboExchange(ticker.getExchangeCode());
    }

    /**
     * Binds the ticker and its NBBO flag. The ratio views are set up again, since the ticker
     * decides the exchange mode.
     */
    public void setExchangeData(TickerBase tickerBase, boolean isNbbo) {
        this.ticker = tickerBase;
        initRatioViews();
        setIsNbbo(isNbbo);
        updateExchangeState();
    }

    public void setIsNbbo(boolean isNbbo) {
        this.isNbbo = isNbbo;
    }

    public void setItemClickListener(PriceClickListener l) {
        this.priceClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // A tap on a price hands that price on; rows without a price ("--") are ignored.
        if (priceClickListener == null || !(v instanceof TextView)) {
            return;
        }
        String price = ((TextView) v).getText().toString();
        if (!CollectionUtils.isEmpty(price) && !"--".equals(price)) {
            priceClickListener.onPriceClick(price);
        }
    }

    public abstract void setBboData(BidAskSnapshot bboData);

    public abstract void updateExchangeState();

    /**
     * Shows the exchange title of both rows.
     */
    public void showExchangeViews() {
        bidRowView.findViewById(com.talvidor.commonmodule.R.id.title_exchange).setVisibility(VISIBLE);
        askRowView.findViewById(com.talvidor.commonmodule.R.id.title_exchange).setVisibility(VISIBLE);
    }

    /**
     * The bid bar takes the bid share and the ask bar the rest. A negative ratio (no sizes) keeps
     * the last split.
     */
    protected void setupRatio(DepthModel depthModel) {
        if (depthModel.ratio < 0) {
            return;
        }
        bidContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) depthModel.ratio));
        askContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) (1 - depthModel.ratio)));
    }

    /**
     * Shows the best bid and ask of the quote. A side the quote does not carry keeps its last
     * row.
     */
    public void setData(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        DepthModel depthModel = new DepthModel(quote, false);
        if (!CollectionUtils.isEmpty(depthModel.bidRows)) {
            DepthItem bid = depthModel.bidRows.get(0);
            bidPriceView.setText(bid.displayPrice);
            bidSizeView.setText(bid.displayVolume);
        }
        if (!CollectionUtils.isEmpty(depthModel.askRows)) {
            DepthItem ask = depthModel.askRows.get(0);
            askPriceView.setText(ask.displayPrice);
            askSizeView.setText(ask.displayVolume);
        }
        setupRatio(depthModel);
        autoResizeText();
    }

    /**
     * Outside exchange mode the rows go back to the sizes of the layout, undoing an earlier fit.
     */
    protected void autoResizeText() {
        if (isExchangeMode()) {
            return;
        }
        bidPriceView.resetLayout();
        askPriceView.resetLayout();
        bidSizeView.resetLayout();
        askSizeView.resetLayout();
    }
}
