/*
 * Shows the best bid and ask prices and volumes of an option, plus a bar split by the bid share,
 * and reports taps on either price to a PriceClickListener. Data arrives through setData, usually
 * from the base class's trade events. It is wrapped in a TickerOptionViewModel and stored, and
 * showViewModel then asks scheduleRefresh for a throttled redraw. The BidAskHandler runs
 * refreshPrices on the looper of the thread that built the view, reading the stored viewModel.
 * Pending refreshes are dropped when the view is detached.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.talvidor.option.manager.OptionTradeListener;
import com.talvidor.library.broker.talvidor.option.viewmodel.TickerOptionViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OptionBidAskView extends BaseOptionTradeDataView implements View.OnClickListener, OptionTradeListener {
    protected View bidRootView;
    protected View askRootView;
    protected TextView bidPriceView;
    protected TextView askPriceView;
    protected TextView bidValueView;
    protected TextView askValueView;
    private TextView lv1TitleView;
    protected LinearLayout bidRatioLayout;
    protected LinearLayout askRatioLayout;
    protected PriceClickListener itemClickListener;
    private String tickerId;
    private BidAskHandler handler;
    private TickerOptionViewModel viewModel;
    /**
     * Time in milliseconds of the last immediate refresh. It starts at 0, so the first
     * scheduleRefresh always refreshes at once.
     */
    private long lastRefreshTime;
    /**
     * The delayed code is removed and sent again to merge bursts, while the immediate code is sent
     * directly. BidAskHandler treats both codes the same way.
     */
    public static int MSG_REFRESH_DELAYED = 0x3333;
    public static int MSG_REFRESH = 0x3366;
    /**
     * Only when this is true does showViewModel make a GONE view visible; nothing here hides the
     * view again.
     */
    private boolean hasPermission;

    public OptionBidAskView(Context context) {
        super(context);
        initViews(context);
    }

    public OptionBidAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setItemClickListener(PriceClickListener listener) {
        this.itemClickListener = listener;
    }

    public OptionBidAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected int getLayoutId() {
        return R.layout.layout_ask_bid_option;
    }

    /**
     * Bid and ask rows reuse the same child ids, so each price and volume view is looked up inside
     * its own root view.
     */
    private void initViews(Context context) {
        if (handler == null) handler = new BidAskHandler();
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        bidRootView = findViewById(R.id.bid_root_view);
        askRootView = findViewById(R.id.ask_root_view);
        bidPriceView = (TextView) bidRootView.findViewById(R.id.item_price);
        askPriceView = (TextView) askRootView.findViewById(R.id.item_price);
        bidValueView = (TextView) bidRootView.findViewById(R.id.item_value);
        askValueView = (TextView) askRootView.findViewById(R.id.item_value);
        bidPriceView.setTextColor(ColorUtils.getColorBySign(getContext(), true));
        askPriceView.setTextColor(ColorUtils.getColorBySign(getContext(), false));
        bidPriceView.setOnClickListener(this);
        askPriceView.setOnClickListener(this);
        lv1TitleView = findViewById(R.id.lv1_title);
        initRatioBackgrounds();
    }

    private void initRatioBackgrounds() {
        bidRatioLayout = (LinearLayout) findViewById(R.id.ll_bid_ratio);
        askRatioLayout = (LinearLayout) findViewById(R.id.ll_ask_ratio);
        // Each bar gets its side color with a radius of 2 in a different corner argument, and each
        // root view gets the same side color at alpha 33.
        askRatioLayout.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.getBidAskColor(getContext(), false), 0, 2, 0, 0));
        int roundRadius = 2;
        bidRatioLayout.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.getBidAskColor(getContext(), true), roundRadius, 0, 0, 0));
        bidRootView.setBackgroundColor(DensityUtils.applyAlpha(33, ColorUtils.getBidAskColor(getContext(), true)));
        askRootView.setBackgroundColor(DensityUtils.applyAlpha(33, ColorUtils.getBidAskColor(getContext(), false)));
    }

    /**
     * Splits the width by weight, giving bid the ratio and ask 1 - ratio. For example, a ratio of
     * 0.7 gives bid 0.7 and ask 0.3 of the space.
     */
    protected void setupRatio(TickerOptionViewModel data) {
        LayoutParams ltLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (1 - data.ratio));
        LayoutParams ltLayoutParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) data.ratio);
        askRatioLayout.setLayoutParams(ltLayoutParams);
        bidRatioLayout.setLayoutParams(ltLayoutParams2);
    }

    protected void refreshPrices() {
        try {
            setupRatio(viewModel);
            // Only the first level of each side is shown. An empty side keeps its previous text,
            // and a null viewModel throws inside setupRatio, which is caught and printed.
            if (!CollectionUtils.isEmpty(viewModel.bidItems)) {
                bidPriceView.setText(viewModel.bidItems.get(0).displayPrice);
                bidValueView.setText(viewModel.bidItems.get(0).displayVolume);
            }
            if (!CollectionUtils.isEmpty(viewModel.askItems)) {
                askPriceView.setText(viewModel.askItems.get(0).displayPrice);
                askValueView.setText(viewModel.askItems.get(0).displayVolume);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the first level's raw price, not its display text. An empty list throws, which is
        // caught, so the tap does nothing.
        if (v == bidPriceView) {
            if (itemClickListener != null && viewModel != null) {
                try {
                    itemClickListener.onPriceClick(viewModel.bidItems.get(0).price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (v == askPriceView) {
            if (itemClickListener != null && viewModel != null) {
                try {
                    itemClickListener.onPriceClick(viewModel.askItems.get(0).price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void scheduleRefresh() {
        // Within 380 ms of the last immediate refresh, any pending delayed refresh is replaced by
        // one 100 ms later. For example, after a refresh at t=0, updates at t=100 and t=200 leave
        // a single redraw at t=300. Delayed refreshes do not update lastRefreshTime, so the first
        // update 380 ms after t=0 goes through immediately.
        if (System.currentTimeMillis() - lastRefreshTime < 380) {
            handler.removeMessages(MSG_REFRESH_DELAYED);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_DELAYED, 100);
        } else {
            handler.sendEmptyMessage(MSG_REFRESH);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes every queued refresh so the handler does not redraw a detached view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    private class BidAskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                refreshPrices();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * The refresh reads the viewModel field, which setData assigns before calling here, not the
     * parameter.
     */
    public synchronized void showViewModel(TickerOptionViewModel viewModel) {
        if (hasPermission && getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        scheduleRefresh();
    }

    @Override
    public void setData(TickerOptionBean bean) {
        // Beans with neither bids nor asks are skipped, so the view keeps its last prices instead
        // of going blank.
        if (bean == null) {
            return;
        }

        if (CollectionUtils.isEmpty(bean.getBidList()) && CollectionUtils.isEmpty(bean.getAskList())) {
            return;
        }

        viewModel = new TickerOptionViewModel(bean);

        showViewModel(viewModel);
        tickerId = bean.getTickerId();
    }
}
