/*
 * Shows a two-sided order book with three parts: bid and ask price ladders in RecyclerViews, a bar
 * whose halves are weighted by the top-level bid and ask volumes, and optional exchange labels.
 * setRealTime drives each refresh. It reads the previous close and the depth from the quote,
 * rebuilds the selectable level counts, and calls updateBook. updateBook turns raw depth levels
 * into PriceLevel rows and ratios and passes them to updateBidAsk. Tapping the switch area cycles
 * through the level counts and changes only how many rows the adapters show. Price taps from both
 * adapters return through onPriceClick and are passed to the listener set with
 * setPriceClickListener.
 */
package com.talvidor.library.trade.order.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.trade.order.common.adapter.PriceLadderAdapter;
import com.talvidor.library.trade.order.common.adapter.PriceLevel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:买卖档位控件
 */
public class BidAskLayout extends LinearLayout implements View.OnClickListener, PriceClickListener {

    /**
     * Depth from the last quote whose baSize was numeric. It starts at 0 and is kept when a later
     * baSize is not numeric.
     */
    private int depthLevel; // 市场支持的档位
    /**
     * Index into levelOptions, advanced and wrapped by switchLevel. It is not reset when
     * levelOptions is rebuilt.
     */
    private int levelIndex;
    private Context context;

    private LinearLayout switchLevelLayout;
    private TextView switchLevelText;

    private TalvidorTextView bidRatioText;
    private TalvidorTextView askRatioText;
    private TextView bidRatioBar;
    private TextView askRatioBar;

    private RecyclerView bidRecyclerView;
    private RecyclerView askRecyclerView;
    private PriceLadderAdapter bidAdapter;
    private PriceLadderAdapter askAdapter;

    /**
     * Selectable level counts, rebuilt on every setRealTime call and null until the first one.
     */
    private ArrayList<Integer> levelOptions;
    /**
     * The same list objects passed to the two adapters. updateBidAsk refills them in place, and
     * they are never reassigned.
     */
    private ArrayList<PriceLevel> bidItems;
    private ArrayList<PriceLevel> askItems;
    private TextView bidExchangeText;
    private TextView askExchangeText;
    /**
     * Last numeric previous close, used as the base for each row's dif. It is 0 until a numeric
     * value arrives.
     */
    private double preClosePrice;
    private PriceClickListener priceClickListener;
    /**
     * When false, updateBidAsk leaves the exchange labels exactly as they were.
     */
    private boolean nbboEnabled = true;

    public BidAskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelIndex = 0;
        this.context = context;
        initViews();
    }

    private void initViews() {
        Context context = this.context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_bid_ask, this, true);
        switchLevelLayout = findViewById(R.id.ll_switch_level);
        switchLevelText = findViewById(R.id.switch_level);
        bidExchangeText = findViewById(R.id.bid_title_exchange);
        askExchangeText = findViewById(R.id.ask_title_exchange);

        bidRatioText = findViewById(R.id.bid_ratio);
        askRatioText = findViewById(R.id.ask_ratio);
        bidRatioBar = findViewById(R.id.llBidRatio);
        askRatioBar = findViewById(R.id.llAskRatio);

        bidRecyclerView = findViewById(R.id.bid_recycler_view);
        askRecyclerView = findViewById(R.id.ask_recycler_view);

        // With mask switch state 2, both bars use the c204 theme color; otherwise bid and ask get
        // the positive and decline colors. The state is read only here, so a later change does not
        // recolor the bars.
        if (AccountMaskSwitch.getState() == 2) {
            bidRatioBar.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c204));
            askRatioBar.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c204));
        } else {
            bidRatioBar.setBackgroundColor(TalvidorTradeTheme.getPositiveColor(context));
            askRatioBar.setBackgroundColor(TalvidorTradeTheme.getDeclineColor(context));
        }

        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        bidItems = new ArrayList<>();
        bidAdapter = new PriceLadderAdapter(this.context, this.bidItems, R.layout.talvidor_trade_item_bid);
        bidAdapter.setListener(this);
        bidRecyclerView.setAdapter(bidAdapter);

        askRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        askItems = new ArrayList<>();
        askAdapter = new PriceLadderAdapter(this.context, this.askItems, R.layout.talvidor_trade_item_ask);
        askAdapter.setListener(this);
        askRecyclerView.setAdapter(askAdapter);

        switchLevelLayout.setOnClickListener(this);
        // Width 0 lets the weight alone set each bar's share, and equal weights of 1 give a 50/50
        // bar until the first ratios arrive.
        bidRatioBar.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1f));
        askRatioBar.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1f));
    }

    public void setRealTime(TickerQuote data) {
        String prevClose = data.getPreClose();
        if (NumberUtils.isNumber((Object) prevClose)) {
            preClosePrice = NumberUtils.toDouble(prevClose);
        }

        String baSize = data.getBaSize();
        if(NumberUtils.isNumber((Object) baSize)){
            depthLevel = NumberUtils.toDoubleOrDefault(baSize,1d).intValue();
        }

        // The book is always built with the largest option, the last element. For example, depth
        // 10 gives options [1, 5, 10] and 10 rows per side, while the selected option only limits
        // how many rows the adapters display.
        buildLevelOptions(depthLevel);
        int levelCount = levelOptions.get(levelOptions.size() - 1);
        updateBook(levelCount, preClosePrice, data.getBidList(), data.getAskList());
    }

    /**
     * 是否是NBBO
     */
    public void setIsNBBO(boolean isNbbo) {
        this.nbboEnabled = isNbbo;
    }

    /**
     * 生成切换的档位列表
     */
    private void buildLevelOptions(int depthLevel) {
        // A depth of 1 or less gives [1], a depth of 2 to 5 gives [1, 5], and above 5 gives [1, 5,
        // 10]. With depth 3 the book gets 5 rows, and rows 4 and 5 show "--".
        levelOptions = new ArrayList<>();
        levelOptions.add(1);
        if (depthLevel > 1) {
            levelOptions.add(5);
        }

        if (depthLevel > 5) {
            levelOptions.add(10);
        }
        if (context != null) {
            updateLevelVisibility(depthLevel);
        }
    }

    /**
     * Shows the chosen count and limits both adapters to that many rows without rebuilding the
     * book.
     */
    private void setTvLevel(int num) {
        switchLevelText.setText(String.valueOf(num));

        bidAdapter.setCount(num);
        askAdapter.setCount(num);
    }

    private void updateBidAsk(ArrayList<PriceLevel> bid, ArrayList<PriceLevel> ask, float bidRatio, float askRatio) {
        // Both lists are refilled in place before each notify, so each adapter rebinds from its
        // own list.
        bidItems.clear();
        bidItems.addAll(bid);
        bidAdapter.notifyDataSetChanged();

        askItems.clear();
        askItems.addAll(ask);
        askAdapter.notifyDataSetChanged();

        bidRatioText.setText(NumberUtils.formatPercent(bidRatio));
        askRatioText.setText(NumberUtils.formatPercent(askRatio));

        LinearLayout.LayoutParams bidParams = (LinearLayout.LayoutParams) bidRatioBar.getLayoutParams();
        bidParams.width = 0;
        // The weights are the fractions from updateBook: 0.75 and 0.25 make the bid bar three
        // times as wide as the ask bar, and a weight of 0 collapses that bar.
        bidParams.weight = bidRatio;
        bidRatioBar.setLayoutParams(bidParams);

        LinearLayout.LayoutParams askParams = (LinearLayout.LayoutParams) askRatioBar.getLayoutParams();
        askParams.width = 0;
        askParams.weight = askRatio;
        askRatioBar.setLayoutParams(askParams);

        if(nbboEnabled){
            updateExchangeLabels(bid,ask);
        }

    }

    public void updateLevelVisibility(int level) {
        // Hidden when only one level exists, so switchLevel cannot be reached by tapping in that
        // case.
        switchLevelLayout.setVisibility(level > 1 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_switch_level) {
            switchLevel();
        }
    }

    public void switchLevel() {
        // setRealTime must have run first, because levelOptions is null before that. With [1, 5,
        // 10] and index 0, taps give 5, then 10, then wrap to 1. The modulo also brings a stale
        // index back into range after the options shrink, e.g. index 2 with [1, 5] becomes 1.
        levelIndex++;
        levelIndex %= levelOptions.size();

        if (context != null) {
            setTvLevel(levelOptions.get(levelIndex));

        }

    }

    private void updateExchangeLabels(List<PriceLevel> bidList, List<PriceLevel> askList) {
        // Only the first row of each side is checked. A null or empty list makes the lookup throw;
        // the exception is caught and the code stays null, so that side's label is hidden.
        String askExchange = null;
        String bidExchange = null;
        try {
            askExchange = askList.get(0).exchangeCode;
        } catch (Exception e) {
        }
        try {
            bidExchange = bidList.get(0).exchangeCode;
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(askExchange)) {
            askExchangeText.setVisibility(View.VISIBLE);
            askExchangeText.setText(" (" + askExchange + ") ");
        } else {
            askExchangeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bidExchange)) {
            bidExchangeText.setVisibility(View.VISIBLE);
            bidExchangeText.setText(" (" + bidExchange + ") ");
        } else {
            bidExchangeText.setVisibility(View.GONE);
        }
    }

    private void updateBook(int levelCount, double prevClose, List<TickerQuote.DepthLevel> bids, List<TickerQuote.DepthLevel> asks) {
        // A null or empty side yields no rows at all instead of placeholders. Otherwise exactly
        // levelCount rows are produced, padded with "--" when the quote has fewer levels.
        ArrayList<PriceLevel> finalBids = new ArrayList<>(levelCount);
        if (!CollectionUtils.isEmpty(bids)) {
            int bidLength = bids.size();

            for (int i = 0; i < levelCount; i++) {
                PriceLevel level = new PriceLevel();

                TickerQuote.DepthLevel entity = null;
                if (i < bidLength) {
                    entity = bids.get(i);
                }

                if (entity != null) {
                    level.price = NumberUtils.formatPrice((Object) entity.getPrice());
                    level.originPrice = entity.getPrice();
                    level.volume = NumberUtils.formatVolume(entity.getVolume(), "--", 1);
                    level.originVolume = entity.getVolume();
                    level.exchangeCode = entity.getQuoteEx();

                    // dif is the price minus the previous close, so 10.50 against 10.00 gives 0.5.
                    // A non-numeric price gives 0.
                    level.dif = NumberUtils.isNumber((Object) entity.getPrice()) ? NumberUtils.toDouble(entity.getPrice()) - prevClose : 0;
                } else {
                    level.price = "--";
                    level.volume = "--";
                }
                finalBids.add(level);

            }
        }

        ArrayList<PriceLevel> finalAsks = new ArrayList<>(levelCount);
        if (!CollectionUtils.isEmpty(asks)) {
            int askLength = asks.size();

            for (int i = 0; i < levelCount; i++) {
                PriceLevel level = new PriceLevel();

                TickerQuote.DepthLevel entity = null;
                if (i < askLength) {
                    entity = asks.get(i);
                }

                if (entity != null) {
                    level.price = NumberUtils.formatPrice((Object) entity.getPrice());
                    level.originPrice = entity.getPrice();
                    level.volume = NumberUtils.formatVolume(entity.getVolume(), "--", 1);
                    level.originVolume = entity.getVolume();
                    level.exchangeCode = entity.getQuoteEx();

                    level.dif = NumberUtils.isNumber((Object) entity.getPrice()) ? NumberUtils.toDouble(entity.getPrice()) - prevClose : 0;
                } else {
                    level.price = "--";
                    level.volume = "--";
                }

                finalAsks.add(level);
            }
        }

        PriceLevel bid1;
        if (CollectionUtils.isEmpty(finalBids)) {
            // When this quote has no bids, the first row still on screen is used for the ratio. It
            // is read before updateBidAsk clears bidItems, so the ratio reflects the previous top
            // level while the ladder itself becomes empty.
            if (CollectionUtils.isEmpty(bidItems)) {
                bid1 = null;
            } else {
                bid1 = bidItems.get(0);
            }
        } else {
            bid1 = finalBids.get(0);
        }
        // 买一档量
        BigDecimal bidTotal = bid1 == null ? BigDecimal.ZERO : NumberUtils.toBigDecimal(bid1.originVolume).abs();

        PriceLevel ask1;
        if (CollectionUtils.isEmpty(finalAsks)) {
            if (CollectionUtils.isEmpty(askItems)) {
                ask1 = null;
            } else {
                ask1 = askItems.get(0);
            }
        } else {
            ask1 = finalAsks.get(0);
        }
        // 卖一档量
        BigDecimal askTotal = ask1 == null ? BigDecimal.ZERO : NumberUtils.toBigDecimal(ask1.originVolume).abs();

        float askItemsRatio = 0;
        float bidItemsRatio = 0;

        // When both sides are non-zero, the bid share is bid/(bid+ask) rounded half-up to 4 places
        // and the ask share is the remainder: 300 and 100 give 0.75 and 0.25. If one side is zero
        // the shares are 0 and 1; if both are zero, each side gets 0.5.
        if (bidTotal.compareTo(BigDecimal.ZERO) != 0 && askTotal.compareTo(BigDecimal.ZERO) != 0) {
            BigDecimal totalVol = bidTotal.add(askTotal);
            bidItemsRatio = bidTotal.divide(totalVol, 4, BigDecimal.ROUND_HALF_UP).floatValue();
            askItemsRatio = 1 - bidItemsRatio;
        } else if (bidTotal.compareTo(BigDecimal.ZERO) == 0 && askTotal.compareTo(BigDecimal.ZERO) != 0) {

            bidItemsRatio = 0;
            askItemsRatio = 1;
        } else if (askTotal.compareTo(BigDecimal.ZERO) == 0 && bidTotal.compareTo(BigDecimal.ZERO) != 0) {
            bidItemsRatio = 1;
            askItemsRatio = 0;
        } else {
            bidItemsRatio = 0.5f;
            askItemsRatio = 0.5f;
        }
        if (context != null) {
            updateBidAsk(finalBids, finalAsks, bidItemsRatio, askItemsRatio);
        }
    }

    public void setPriceClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
    }

    @Override
    public void onPriceClick(String price) {
        if (priceClickListener != null) {
            priceClickListener.onPriceClick(price);
        }
    }
}
