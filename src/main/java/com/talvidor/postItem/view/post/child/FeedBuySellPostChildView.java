/*
 * Shows a chart snapshot card inside a post. setData takes the component uuid and reads the
 * snapshot JSON from the view model. When the model has no snapshot, getData asks
 * GetSnapShotDataPresenter to load one. Either way the parsed ChartType is stored in the shared
 * ChartDataCache under the uuid, and bindChart reads it back to fill the ticker title and name and
 * to hand a ChartShareViewModel to the TradeShareContainerLayout. A failed load binds an empty
 * chart instead. The scene set by createView picks sizes and delete-widget visibility and is part
 * of componentKey, which onEvent matches against ChartSymbolParams from EventBus, so createView
 * should run before setData.
 */
package com.talvidor.postItem.view.post.child;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.event.ChartSymbolParams;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SnapShotDataBean;
import com.talvidor.commonmodule.share.chart.TradeShareContainerLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout;
import com.talvidor.financechats.chart.viewmodel.ChartShareViewModel;
import com.talvidor.financechats.chart2.ChartType;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.cache.ChartDataCache;
import com.talvidor.postItem.presenter.GetSnapShotDataPresenter;
import com.talvidor.postItem.view.post.base.PostChildView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBuySellPostChildView extends RelativeLayout implements Dismissible,
        GetSnapShotDataPresenter.SnapShotCallback, PostChildView {
    /**
     * Kept for the resource, density and chart-tip calls made after construction.
     */
    private Context context;

    private ShareChartContentLayout chartContentLayout;
    private TradeShareContainerLayout shareContainerLayout;

    private FrameLayout deleteWidget;
    private LinearLayout buySellTitleLayout;
    private TextView buySellTitleView;
    private SimpleTickerNameView tickerNameView;

    /**
     * Set only in createView and 0 until then; it drives height, margins, title and delete-widget
     * visibility, and is part of componentKey.
     */
    private int scene;
    private GetSnapShotDataPresenter snapShotPresenter;
    /**
     * Key for both ChartDataCache and the snapshot request; cleared to null when setData gets no
     * component.
     */
    private String componentUuid;
    /**
     * The uuid and scene concatenated, e.g. uuid "abc" in scene 2 gives "abc2"; passed to the
     * chart as chartKey and compared with event symbols in onEvent.
     */
    private String componentKey;
    /**
     * True while a snapshot request is pending, so getData does not send a second one.
     */
    private boolean snapShotLoading;
    /**
     * Starts at 0; onDismiss compares it with the current ColorUtils value to decide whether to
     * redraw.
     */
    private int lastDisplayMode;
    private String postId;
    /**
     * Parsed from the embedded snapshot in setData; keeps its earlier value when parsing fails or
     * no snapshot is embedded.
     */
    private Integer tickerId = null;
    /**
     * Makes the body of onDismiss run once until onReset clears it.
     */
    private boolean attached;
    /**
     * Reset on every setData, then set to the link ticker whose id matches the cached chart's
     * ticker id.
     */
    private LinkTickerBean linkTicker;

    public FeedBuySellPostChildView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBuySellPostChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedBuySellPostChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated children directly to this RelativeLayout.
        inflate(context, R.layout.view_feed_buy_sell_child_detail_layout, this);

        chartContentLayout = findViewById(R.id.chart_content);
        // Lets the share container, which gets negative margins in createView, draw into the
        // padding area.
        chartContentLayout.setClipToPadding(false);

        // The chart container is built in code and added as the only child created here rather
        // than from the layout.
        shareContainerLayout = new TradeShareContainerLayout(this.context);
        chartContentLayout.addView(shareContainerLayout);

        deleteWidget = findViewById(R.id.widget_delete_id);

        buySellTitleLayout = findViewById(R.id.layout_buy_sell_title);
        buySellTitleView = findViewById(R.id.tv_buy_sell_title);
        tickerNameView = findViewById(R.id.simpleTickerNameView);

        ChartTipHelper.getInstance().showTip(this.context, false, getResources().getString(R.string.SQ_NRCJ_YKFX_056), getResources().getString(R.string.SQ_NRCJ_YKFX_057), "T", false);

        snapShotPresenter = new GetSnapShotDataPresenter();
        // Registers this view as the callback, so results arrive in onSnapShotLoaded.
        snapShotPresenter.attachView(this);

        if (!CollectionUtils.isEmpty(componentUuid) && scene < 3) {
            snapShotPresenter.loadSnapShot(componentUuid);
            snapShotLoading = true;
        }
    }

    @Override
    public ViewGroup.MarginLayoutParams createLayoutParams(int position) {
        return null;
    }

    @Override
    public View createView(Context context, int scene) {
        this.scene = scene;
        // Padding is applied before the margins below because the container margins are read from
        // this padding.
        PostChildStyler.INSTANCE.applyPadding(chartContentLayout, scene, false);

        int chartContentHeight;
        // Scenes 2 and 5 get 484dp, scene 1 185dp, scene 4 170dp, and every other scene, scene 3
        // included, 198dp.
        switch (scene) {
            case 1:
                chartContentHeight = DensityUtils.dpToPx(this.context, 185f);
                break;
            case 2:
                chartContentHeight = DensityUtils.dpToPx(this.context, 484f);
                break;
            case 4:
                chartContentHeight = DensityUtils.dpToPx(this.context, 170f);
                break;
            case 5:
                chartContentHeight = DensityUtils.dpToPx(this.context, 484f);
                break;
            default:
                chartContentHeight = DensityUtils.dpToPx(this.context, 198f);
                break;
        }

        MarginLayoutParams chartContentLp = (MarginLayoutParams) chartContentLayout.getLayoutParams();
        chartContentLp.height = chartContentHeight;
        // Only scene 3 adds 12dp margins on the left, right and top.
        if (scene == 3) {
            chartContentLp.leftMargin = DisplayKt.dpToPx(12);
            chartContentLp.rightMargin = chartContentLp.leftMargin;
            chartContentLp.topMargin = chartContentLp.leftMargin;
        }
        chartContentLayout.setLayoutParams(chartContentLp);

        // Negative margins equal to the content padding make the container span the full padded
        // box, e.g. 16px left padding gives leftMargin -16.
        MarginLayoutParams chartContainerLp = (MarginLayoutParams) shareContainerLayout.getLayoutParams();
        chartContainerLp.leftMargin = -chartContentLayout.getPaddingLeft();
        chartContainerLp.rightMargin = -chartContentLayout.getPaddingRight();
        chartContainerLp.bottomMargin = -chartContentLayout.getPaddingBottom();
        chartContainerLp.topMargin = -chartContentLayout.getPaddingTop();
        shareContainerLayout.setLayoutParams(chartContainerLp);

        deleteWidget.setVisibility(scene == 3 ? VISIBLE : GONE);

        return this;
    }

    @Override
    public void setData(PostItemViewModel viewModel) {
        // With no component the uuid is cleared, so a later getData returns early.
        if (viewModel == null || viewModel.componentBean == null) {
            clearComponentId();
            return;
        }

        // A new component drops the pending flag so it can make its own request; the old callback
        // still caches under its own uuid.
        if (!TextUtils.equals(componentUuid, viewModel.componentBean.uuid)) {
            snapShotLoading = false;
        }
        componentUuid = viewModel.componentBean.uuid;
        componentKey = componentUuid + scene;

        postId = viewModel.getPostId();
        linkTicker = null;

        // Matching needs the chart already cached; when several link tickers share the id, the
        // last one wins.
        if (viewModel.componentBean != null && viewModel.componentBean.linkTickers != null && ChartDataCache.getInstance().getFinanceData(componentUuid) != null) {
            for (LinkTickerBean ticker : viewModel.componentBean.linkTickers) {
                if (!TextUtils.isEmpty(ticker.tickerId) && ticker.tickerId.equals(ChartDataCache.getInstance().getFinanceData(componentUuid).getTickerId())) {
                    linkTicker = ticker;
                }
            }

        }

        // In scenes 2 and 5 a cached chart is bound straight away without reparsing the model's
        // snapshot.
        if (chartContentLayout != null && ChartDataCache.getInstance().getFinanceData(componentUuid) != null && (scene == 2 || scene == 5)) {
            bindChart();
            return;
        }

        // No embedded snapshot, so getData either binds from the cache or starts a request.
        if (!TextUtils.isEmpty(viewModel.componentBean.uuid) && TextUtils.isEmpty(viewModel.componentBean.snapshotData)) {
            getData();
        }

        if (TextUtils.isEmpty(viewModel.componentBean.snapshotData)) {
            return;
        }

        ChartType chartData = null;

        // Bad JSON is treated the same as no snapshot and leaves the view unchanged.
        try {
            chartData = JsonUtils.fromJson(viewModel.componentBean.snapshotData, ChartType.class);
        } catch (Exception ignored) {

        }

        if (chartData == null) {
            return;
        }

        try {
            // A non-numeric ticker id is logged and tickerId keeps its previous value.
            tickerId = Integer.parseInt(chartData.getTickerId());
        } catch (Exception e) {
            Logger2.error("FeedBuySellPostChildView", e);
        }

        // The embedded snapshot overwrites any cached entry, and link-ticker matching runs again
        // because the cache may have been empty earlier.
        ChartDataCache.getInstance().putFinanceData(componentUuid, chartData);
        if (viewModel.componentBean != null && viewModel.componentBean.linkTickers != null && ChartDataCache.getInstance().getFinanceData(componentUuid) != null) {
            for (LinkTickerBean ticker : viewModel.componentBean.linkTickers) {
                if (!TextUtils.isEmpty(ticker.tickerId) && ticker.tickerId.equals(ChartDataCache.getInstance().getFinanceData(componentUuid).getTickerId())) {
                    linkTicker = ticker;
                }
            }

        }
        bindChart();
    }

    private void bindTickerName() {
        ChartType chartData = ChartDataCache.getInstance().getFinanceData(componentUuid);
        if (chartData == null) {
            return;
        }

        if (scene != 3) {
            // The title is set only outside scene 3 and shows the link ticker's show name when
            // non-empty, otherwise the chart symbol.
            buySellTitleView.setText(String.format(getResources().getString(R.string.SQ_NRCJ_YKFX_048), linkTicker != null && !TextUtils.isEmpty(linkTicker.getShowName()) ? linkTicker.getShowName() : chartData.getSymbol()));
            buySellTitleLayout.setVisibility(VISIBLE);
        }

        String tickerId = chartData.getTickerId();

        tickerNameView.bindTicker(tickerId, linkTicker != null && !TextUtils.isEmpty(linkTicker.getShowName()) ? linkTicker.getShowName() : chartData.getSymbol());
        // No link ticker clears the entry with null.
        tickerNameView.setTickerEntry(linkTicker == null ? null : new TickerData(linkTicker));
    }

    private void clearComponentId() {
        componentUuid = null;
    }

    private void getData() {
        // Nothing to request without a uuid or a presenter.
        if (CollectionUtils.isEmpty(componentUuid) || snapShotPresenter == null) {
            return;
        }

        // snapShotLoading is cleared in onSnapShotLoaded, or in setData when the component changes.
        // This keeps a second request from starting before the first one answers.
        if (getVisibility() != VISIBLE || snapShotLoading) {
            return;
        }

        // On a cache hit the chart is bound with no request; on a miss the flag is set before the
        // load starts.
        if (ChartDataCache.getInstance().getFinanceData(componentUuid) == null) {
            snapShotLoading = true;
            snapShotPresenter.loadSnapShot(componentUuid);
        } else {
            bindChart();
        }
    }

    @Override
    public Map<String, Object> getUploadMap() {
        // Holds the component id and the fixed type 256.
        HashMap<String, Object> map = new HashMap<>();
        map.put("componentId", componentUuid);
        map.put("type", 256);
        return map;
    }

    @Override
    public void onDismiss() {
        // Registration is checked on every call, before the attached gate, so events reach onEvent
        // even on repeat calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (attached) return;
        attached = true;
        setVisibility(VISIBLE);

        // The tip and the chart are refreshed only when the display mode differs from the last one
        // seen; the first run compares against 0.
        int displayMode = ColorUtils.getChangeColor(context, false, false);

        if (displayMode != lastDisplayMode) {
            lastDisplayMode = displayMode;
            ChartTipHelper.getInstance().showTip(context, true, getResources().getString(R.string.SQ_NRCJ_YKFX_056), getResources().getString(R.string.SQ_NRCJ_YKFX_057), "T", false);

            // Only scenes 1 and 4 rebind the chart here.
            if (scene == 1 || scene == 4) {
                bindChart();
            }
        }
    }

    private void bindChart() {
        // Binding needs chart data cached under the current uuid; otherwise the view is left as it
        // is.
        if (chartContentLayout == null || ChartDataCache.getInstance().getFinanceData(componentUuid) == null) {
            return;
        }

        bindTickerName();

        ChartTipHelper.getInstance().showTip(context, false, getResources().getString(R.string.SQ_NRCJ_YKFX_056), getResources().getString(R.string.SQ_NRCJ_YKFX_057), "T", false);

        deleteWidget.setVisibility(scene == 3 ? VISIBLE : GONE);

        ChartType chartData = ChartDataCache.getInstance().getFinanceData(componentUuid);

        // The scene and cached chart seed the model, and componentKey ties it to the events
        // handled in onEvent.
        ChartShareViewModel financeTicker = new ChartShareViewModel(scene, chartData);
        financeTicker.chartKey = componentKey;

        // Chart types 101 and 102 are flagged as special.
        if (chartData.getChartType() == 101 || chartData.getChartType() == 102) {
            financeTicker.specialChartType = true;
        }

        financeTicker.isFeedChart = true;
        financeTicker.touchEnabled = false;
        // Set to false only when isCryptoTicker matches.
        financeTicker.nonCryptoTicker = !isCryptoTicker(chartData.getTickerTemplate(), chartData.getTickerType());

        financeTicker.postId = postId;

        financeTicker.componentId = componentUuid;

        // Span of the x axis, e.g. highX 50 and lowX 20 give 30.
        financeTicker.xRange = chartData.getHighX() - chartData.getLowX();

        shareContainerLayout.setTickerEntry(financeTicker);
    }

    public boolean isCryptoTicker(String tickerTemplate, String tickerType) {
        // True when the template equals the crypto enum name or the type string is "8".
        return TickerType.crypto.name().equals(tickerTemplate) || "8".equals(tickerType);
    }

    @Override
    public void onReset() {
        // Clearing attached lets the next onDismiss run its body again.
        attached = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSnapShotLoaded(String uuId, SnapShotDataBean snapShotDataBean) {
        // Cleared first, so a failed or empty result still allows a new request.
        snapShotLoading = false;
        if (snapShotDataBean == null) {
            return;
        }

        String snapshotData = snapShotDataBean.getSnapshotData();

        ChartType chartData = null;

        try {
            chartData = JsonUtils.fromJson(snapshotData, ChartType.class);
        } catch (Exception ignored) {
        }

        // Unparsable data binds an empty chart, while a null bean returns with the view unchanged.
        if (shareContainerLayout == null || chartData == null) {
            bindEmptyChart();
            return;
        }

        // Cached under the callback's uuId, but bindChart reads the current componentUuid, so a
        // late result for an earlier component is stored without being drawn.
        ChartDataCache.getInstance().putFinanceData(uuId, chartData);
        bindChart();
    }

    private void bindEmptyChart() {
        if (chartContentLayout == null) {
            return;
        }

        deleteWidget.setVisibility(scene == 3 ? VISIBLE : GONE);

        // Model with only the scene and no chart data.
        ChartShareViewModel financeTicker = new ChartShareViewModel(scene);

        financeTicker.isFeedChart = true;
        financeTicker.touchEnabled = false;

        shareContainerLayout.setTickerEntry(financeTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same unregistration as onReset, so a detached view stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChartSymbolParams symbolParams) {
        if (tickerNameView == null || symbolParams == null || TextUtils.isEmpty(symbolParams.symbol)) {
            return;
        }

        if (symbolParams.symbol.equals(componentKey)) {
            if (symbolParams.crossConfig == null) {
                tickerNameView.setVisibility(VISIBLE);
            } else {
                tickerNameView.setVisibility(GONE);
            }
        }
    }

    @Override
    public Integer getLinkTickerId() {
        // Null until an embedded snapshot has a numeric ticker id.
        return tickerId;
    }
}
