/*
 * Shows the chosen ticker's symbol, its latest price with change ratio, and an embedded trade-info
 * view driven by a TradeInfoMorePresenter in land mode. setTickerData must run first: it picks one
 * of two quote rows by region, builds the presenter and resets the quote texts to "--" with the
 * status and date labels hidden. updateQuote then passes each quote to the presenter and fills
 * both rows, using pre/post-market or regular fields depending on the order settings. A tap on the
 * switch area is forwarded to a TickerSwitchListener.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.ticker.tradeinfomore.TradeInfoMoreLandView;
import com.talvidor.library.broker.common.ticker.tradeinfomore.TradeInfoMorePresenter;
import com.talvidor.library.trade.R;

public class DayTradeTickerInfoLayout extends LinearLayout {

    private TradeInfoMoreLandView tradeInfoView;
    private LinearLayout realTimeLayout;
    private LinearLayout hkRealTimeLayout;
    private TextView disSymbolText;
    private TalvidorTextView realTimeText;
    private TextView preStatusText;
    private TalvidorTextView dateText;
    private TalvidorTextView hkRealTimeText;
    private TextView hkPreStatusText;

    private Context context;
    private TickerBase ticker;
    private TradeInfoMorePresenter tradeInfoPresenter;

    /**
     * The values chosen by the latest updateQuote; they are set and read only inside that method.
     */
    private String price;
    private String change;
    private String changeRatio;

    /**
     * May be null; a tap on the switch area is then ignored.
     */
    private TickerSwitchListener listener;

    public DayTradeTickerInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public DayTradeTickerInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayTradeTickerInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_day_trade_ticker_info, this);
        bindViews(view);
    }

    private void bindViews(View view) {
        realTimeLayout = view.findViewById(R.id.ll_real_time);
        hkRealTimeLayout = view.findViewById(R.id.ll_hk_real_time);

        disSymbolText = view.findViewById(R.id.tv_dis_symbol);
        realTimeText = view.findViewById(R.id.tv_real_time);
        preStatusText = view.findViewById(R.id.tv_pre_status);
        dateText = view.findViewById(R.id.tv_date);
        tradeInfoView = view.findViewById(R.id.trade_info_view);
        hkRealTimeText = view.findViewById(R.id.tv_hk_real_time);
        hkPreStatusText = view.findViewById(R.id.tv_hk_pre_status);
        view.findViewById(R.id.switch_ticker_layout).setOnClickListener(switchClickListener);
    }

    public void setListener(TickerSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Status and date labels are hidden until a quote with settings arrives, and both quote rows
     * get placeholders, since either one may be the visible row.
     */
    public void setTickerData(TickerBase ticker) {
        setTickerBaseInfo(ticker);
        preStatusText.setVisibility(GONE);
        hkPreStatusText.setVisibility(GONE);
        dateText.setVisibility(GONE);

        if (ColorUtils.isCrypto(ticker)) {
            realTimeText.applyCryptoStyle();
            hkRealTimeText.applyCryptoStyle();
            dateText.applyCryptoStyle();
        } else {
            realTimeText.applyDefaultStyle();
            hkRealTimeText.applyDefaultStyle();
            dateText.applyDefaultStyle();
        }
        // Sign 0 gives the neutral color for the placeholder text.
        int color = ColorUtils.getColorBySign(context, 0);
        String emptyText = "--";
        realTimeText.setTextColor(color);
        realTimeText.setText(String.format("%s  %s", emptyText, emptyText));
        hkRealTimeText.setTextColor(color);
        hkRealTimeText.setText(String.format("%s  %s", emptyText, emptyText));
    }

    private void setTickerBaseInfo(TickerBase ticker) {
        // These regions show the name beside the symbol and use the HK quote row
        if (ColorUtils.isHkRegion(ticker.getRegionId()) || ColorUtils.isNameRegion(ticker.getRegionId())) {
            disSymbolText.setText(String.format("%s %s", ticker.getDisSymbol(), ticker.getName()));
            hkRealTimeLayout.setVisibility(VISIBLE);
            realTimeLayout.setVisibility(GONE);
        } else {
            disSymbolText.setText(ticker.getDisSymbol());
            hkRealTimeLayout.setVisibility(GONE);
            realTimeLayout.setVisibility(VISIBLE);
        }
        // A new presenter is built and attached on each call, replacing the reference updateQuote
        // uses; the ticker must be non-null, since its region is read above.
        this.ticker = ticker;
        tradeInfoView.bindTicker(ticker, true);
        tradeInfoPresenter = new TradeInfoMorePresenter(this.ticker);
        tradeInfoPresenter.setLandMode(true);
        tradeInfoPresenter.attachView(tradeInfoView);
    }

    /**
     * A null quote is ignored, and before setTickerData the presenter is null, so only the texts
     * update.
     */
    public void updateQuote(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        if (quote == null) {
            return;
        }
        if (tradeInfoPresenter != null) {
            tradeInfoPresenter.updateQuote(quote);
        }

        // The date label is shown when settings are given; only setTickerData hides it again.
        if (orderSettings != null) {
            dateText.setVisibility(VISIBLE);
            dateText.setText(orderSettings.dateText);
        }

        // showPrePost switches to the pre/post-market price, change and ratio getters and shows
        // the session status on both rows.
        if (orderSettings != null && orderSettings.showPrePost) {
            price = quote.getpPrice();
            change = quote.getpChange();
            changeRatio = quote.getpChRatio();

            preStatusText.setVisibility(VISIBLE);
            preStatusText.setText(orderSettings.statusText);

            hkPreStatusText.setVisibility(VISIBLE);
            hkPreStatusText.setText(orderSettings.statusText);
        } else {
            price = quote.getPrice();
            change = quote.getChange();
            changeRatio = quote.getChangeRatio();

            preStatusText.setVisibility(GONE);
            hkPreStatusText.setVisibility(GONE);
        }

        // The trend comes from the change ratio and change, and its color goes to both status
        // labels and both quote rows, so whichever row is visible looks the same.
        int trend = ColorUtils.getChangeType(changeRatio, change);
        int color = ColorUtils.getChangeColor(context, trend, ColorUtils.isCrypto(ticker));
        preStatusText.setTextColor(color);
        hkPreStatusText.setTextColor(color);
        realTimeText.setTextColor(color);
        realTimeText.setText(String.format("%s  %s", NumberUtils.formatPrice(price), NumberUtils.formatPercent(changeRatio)));
        hkRealTimeText.setTextColor(color);
        hkRealTimeText.setText(String.format("%s  %s", NumberUtils.formatPrice(price), NumberUtils.formatPercent(changeRatio)));
    }

    /**
     * A field initializer runs after the superclass constructor and before init, so this listener
     * exists by the time bindViews attaches it.
     */
    private OnClickListener switchClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSwitch();
            }
        }
    };

    /**
     * Receives a callback when the user taps the switch-ticker area.
     */
    public interface TickerSwitchListener {
        void onSwitch();
    }
}
