/*
 * Renders a stock price-movement post component inside a feed item. createView records the style
 * and applies padding. setData then parses the component's JSON snapshot, attaches the matching
 * linked ticker and binds the ticker name. The stored style decides whether renderSnapshot draws
 * only the title or the full price, change ratio and mini chart. Because setData reads mStyle,
 * createView has to run before it for style 2 to take effect.
 */
package com.talvidor.postItem.view.post.child;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.StockPriceMovementSnapshotData;
import com.talvidor.commonmodule.share.chart.TradeShareContainerLayout;
import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout;
import com.talvidor.financechats.chart.viewmodel.ShareChartViewModel;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.postItem.view.post.base.PostChildView;

import java.util.Map;

public class FeedStockPriceMovePostChildView extends LinearLayout implements Dismissible, PostChildView {
    private ShareChartContentLayout mSnapshotLayout;
    private TextView mTvMain;
    private SimpleTickerNameView simpleTickerNameView;
    private TextView changeRatioView;
    private TextView priceChangeView;
    /**
     * Style passed to createView; only 2 turns on the price, ratio and chart section, and any
     * other value shows just the title.
     */
    private int mStyle = 0;
    /**
     * Snapshot from the latest setData call. It stays unchanged when the view model, component or
     * snapshot string is missing, and becomes null when parsing yields null.
     */
    private StockPriceMovementSnapshotData data;
    /**
     * Chart container added to mSnapshotLayout on the first style-2 bind and rebound on later
     * binds, so repeated setData calls do not stack extra charts.
     */
    private TradeShareContainerLayout layout;
    private View lineView;
    private Context mContext;


    public FeedStockPriceMovePostChildView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public View createView(Context context, int style) {
        this.mStyle = style;
        PostChildStyler.INSTANCE.applyPadding(this, style, false);
        return this;
    }

    private void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.view_feed_stock_price_move_child_layout, this);
        setOrientation(VERTICAL);
        setClipToPadding(false);

        mTvMain = findViewById(R.id.tvMain);
        priceChangeView = findViewById(R.id.tv_symbol_change);
        changeRatioView = findViewById(R.id.tv_symbol_change_radio);
        mSnapshotLayout = findViewById(R.id.chart_content);
        simpleTickerNameView = findViewById(R.id.simpleTickerNameView);
        lineView = findViewById(R.id.line);
    }

    @Override
    public void setData(PostItemViewModel viewModel) {
        // Nothing is parsed or rebound when the snapshot JSON is absent, so whatever was bound
        // before stays on screen.
        if (viewModel == null || viewModel.componentBean == null || TextUtils.isEmpty(viewModel.componentBean.snapshotData)) {
            return;
        }

        data = GsonKt.fromJson2(viewModel.componentBean.snapshotData , StockPriceMovementSnapshotData.class);
        if (data == null) return;

        if (viewModel.componentBean != null && viewModel.componentBean.linkTickers != null) {
            // Each linked ticker whose id equals the snapshot's ticker id is attached in turn, so
            // if several match, the last one in the list wins.
            for (LinkTickerBean ticker : viewModel.componentBean.linkTickers) {
                if (ticker != null && !TextUtils.isEmpty(ticker.tickerId) && ticker.tickerId.equals(data.getTickerId())) {
                    data.setTicker(ticker);
                }
            }
        }

        bindTicker();
    }

    private void bindTicker() {
        if (data == null || mTvMain == null) return;
        // The display name is the linked ticker's show name when present and non-empty, otherwise
        // the raw symbol from the snapshot.
        simpleTickerNameView.bindTicker(data.getTickerId(), data.getTicker() != null && !TextUtils.isEmpty(data.getTicker().getShowName()) ? data.getTicker().getShowName() : data.getSymbol());
        LinkTickerBean ticker = data.getTicker();
        // Passing null clears the ticker entry when no linked ticker matched.
        simpleTickerNameView.setTickerEntry(ticker == null ? null : new TickerData(ticker));

        renderSnapshot(data);
    }

    private void renderSnapshot(StockPriceMovementSnapshotData e) {

        if (mStyle == 2) {
            // Any quote-change value other than "down", including null, counts as a rise, so
            // colours and tip text use the up variant.
            boolean isDown = "down".equals(e.getQuoteChange());
            changeRatioView.setText(NumberFormatUtils.formatPercent(String.valueOf(e.getChangeRatio())));
            priceChangeView.setText(e.getPrice());
            int targetColor = ColorUtils.getChangeColor(mContext, !isDown, false);
            changeRatioView.setTextColor(targetColor);
            priceChangeView.setTextColor(targetColor);
            lineView.setVisibility(VISIBLE);
            priceChangeView.setVisibility(VISIBLE);
            changeRatioView.setVisibility(VISIBLE);
            mSnapshotLayout.setVisibility(VISIBLE);
            mTvMain.setText(e.getTitle());
            mTvMain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            if (layout == null) {
                layout = new TradeShareContainerLayout(mContext);
                mSnapshotLayout.addView(layout);
            }

            ShareChartViewModel viewModel = new ShareChartViewModel(17);
            viewModel.scale = -1F;
            viewModel.priceText = e.getPrice();
            viewModel.tipText = getPrchgText(e.getMessageType(), !isDown, e.getPrice());
            viewModel.tipColor = targetColor;
            // The chart window ends one minute after the snapshot time; a timestamp of 5,000 ms
            // gives an end time of 65,000 ms.
            viewModel.endTime = e.getTimestamp() + 60 * 1000L;
            viewModel.chartType = 501;
            // The tip type comes from mapMessageType, not from the raw message type.
            viewModel.tipType = mapMessageType(e.getMessageType());
            viewModel.showTip = true;
            TickerKey key = new TickerKey(e.getTickerId());
            key.setSymbol(e.getSymbol());
            TickerData tickerData = new TickerData(key);
            layout.bindChart(tickerData, viewModel);
        } else {
            mTvMain.setText(e.getTitle());
        }
    }

    /**
     * Builds the chart tip from the message type and direction. Each of the five handled codes
     * picks one string for a rise and another for a fall. The first four fill a literal "%" and
     * the price into the template, and the last fills only the price. Any other code gives an
     * empty tip.
     */
    private String getPrchgText(int messageType, boolean up, String price) {
        switch (messageType) {
            case 101:
                return up ? mContext.getString(R.string.Post_Stock_Prchg_1011, "%", price) : mContext.getString(R.string.Post_Stock_Prchg_1012, "%", price);
            case 201:
                return up ? mContext.getString(R.string.Post_Stock_Prchg_1013, "%", price) : mContext.getString(R.string.Post_Stock_Prchg_1014, "%", price);
            case 301:
                return up ? mContext.getString(R.string.Post_Stock_Prchg_1015, "%", price) : mContext.getString(R.string.Post_Stock_Prchg_1016, "%", price);
            case 401:
                return up ? mContext.getString(R.string.Post_Stock_Prchg_1017, "%", price) : mContext.getString(R.string.Post_Stock_Prchg_1018, "%", price);
            case 501:
                return up ? mContext.getString(R.string.Post_Stock_Prchg_1019, price) : mContext.getString(R.string.Post_Stock_Prchg_1020, price);
            default:
                return "";
        }
    }

    /**
     * Collapses the message type to one of two tip types: 501 gives 201, and every other value,
     * unknown ones included, gives 101.
     */
    private int mapMessageType(int prchgMessageType) {
        if (prchgMessageType == 501) return 201;
        return 101;
    }

    /**
     * Dismiss and reset do no work in this view; nothing is rebound or released on them.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public void onReset() {
    }

    /**
     * This view supplies no link ticker id, upload map or custom layout params.
     */
    @Override
    public Integer getLinkTickerId() {
        return null;
    }

    @Override
    public Map<String, Object> getUploadMap() {
        return null;
    }

    @Override
    public MarginLayoutParams createLayoutParams(int position) {
        return null;
    }
}
