/*
 * Shows a trading-chart snapshot for a post component, together with a strategy badge and a ticker
 * name row. setData looks the snapshot up in ChartDataCache by component uuid. It binds right away
 * on a cache hit, parses inline JSON when present, and otherwise asks GetSnapShotDataPresenter,
 * which answers through onSnapShotLoaded. bindChart builds a SnapshotChartViewModel once per
 * refresh cycle, pushes paint data into the TradeShareContainerLayout and then fills the strategy
 * row. For view types 2 and 5 the view also listens on EventBus for chart tip events and places
 * their tip views over the chart. onReset and onDismiss pause and resume that listening.
 */
package com.talvidor.postItem.view.post.child;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SnapShotDataBean;
import com.talvidor.commonmodule.share.chart.TradeShareContainerLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.PaintingLineStore;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintServerSnapshot;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout;
import com.talvidor.financechats.chart.viewmodel.SnapshotChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.cache.ChartDataCache;
import com.talvidor.postItem.presenter.GetSnapShotDataPresenter;
import com.talvidor.postItem.view.post.base.PostChildView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for GetSnapShotDataPresenter. The presenter is attached in initView, so
 * snapshot results come back through onSnapShotLoaded.
 */
public class FeedPicPointPostChildView extends RelativeLayout implements PostChildView, Dismissible, GetSnapShotDataPresenter.SnapShotCallback {
    private ShareChartContentLayout chartContent;
    private TradeShareContainerLayout shareContainer;
    private Context mContext;
    private GetSnapShotDataPresenter presenter;

    /**
     * Key under which ChartDataCache stores both the parsed snapshot and the built view model for
     * this component.
     */
    private String componentUuid;
    private String postId;
    /**
     * Ticker passed to the share container with the view model; each call to bindChart or
     * showEmptyChart replaces it.
     */
    private TickerData tickerEntry;

    //true.不需要再刷新了，false.需要重新刷新一下
    private boolean needRefresh;
    /**
     * isResumed blocks repeated onDismiss work until onReset clears it. isPause is handed to
     * setPaintData and is reset to false by setData.
     */
    private boolean isResumed, isPause;
    /**
     * Set while a presenter request is in flight so loadSnapShot cannot start a second one;
     * onSnapShotLoaded clears it.
     */
    private boolean requestIng;
    private LinearLayout symbolLayout;
    private SimpleTickerNameView tickerNameView;

    /**
     * Layout variant chosen in createView. It sets the height, the chart type from
     * getChartTypeForView, the EventBus use and which resume paths rebind.
     */
    private int viewType;
    /**
     * componentUuid with viewType appended, for example "u1" plus 2 gives "u12". This equals the
     * view model's indicatorKey, which onEvent matches against ChartTipEvent.key.
     */
    private String cacheKey;
    /**
     * Link from the post whose tickerId matches the cached snapshot's ticker; its show name
     * replaces the snapshot symbol when non-empty.
     */
    private LinkTickerBean linkTicker;
    //交易策略
    private LinearLayout strategyLayout;
    private IconFontTextView strategyIcon;
    private View strategyNeutralIcon;
    private TextView strategyText;
    //浮标展示
    private TickerInterceptRelativeLayout pointLayout;
    /**
     * Last change color seen by onDismiss; when it differs, the next bindChart rebuilds the view
     * model.
     */
    private int lastTheme = 0;

    /**
     * Each of the three constructors ends in initView, so the layout, presenter and grid style are
     * ready whatever way the view is inflated.
     */
    public FeedPicPointPostChildView(Context context) {
        super(context);
        initView(context);
    }

    public FeedPicPointPostChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedPicPointPostChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating must come before the findViewById calls that follow, which look up children of
        // the inflated layout.
        inflate(context, R.layout.view_feed_pic_point_child_detail_layout, this);
        pointLayout = findViewById(R.id.ll_point_child_layout);
        chartContent = findViewById(R.id.chart_content);
        strategyLayout =  findViewById(R.id.layout_strategy);
        strategyIcon = findViewById(R.id.icon_strategy);
        strategyNeutralIcon = findViewById(R.id.icon_strategy_neutral);
        strategyText = findViewById(R.id.tv_strategy);
        // The share container is built in code and added inside chartContent; all chart and paint
        // data goes through it.
        shareContainer = new TradeShareContainerLayout(this.mContext);
        chartContent.addView(shareContainer);
        symbolLayout = findViewById(R.id.view_symbol_layout);
        tickerNameView = findViewById(R.id.simpleTickerNameView);
        presenter = new GetSnapShotDataPresenter();
        // Attaching the view makes this instance the receiver of onSnapShotLoaded.
        presenter.attachView(this);

        // With clipToPadding off, the chart, which is pulled into the padding by negative margins
        // in createView, and the tip views still draw there.
        pointLayout.setClipToPadding(false);
        initChartSettings();
    }

    /**
     * Builds one grid style from theme attributes and dp sizes, then stores it on the
     * ChartSettings instance from getInstance() rather than on this view. The text color is
     * attribute c133 at 10% alpha.
     */
    private void initChartSettings() {
        ChartStyle.GridStyle gridStyle = new ChartStyle.GridStyle();
        gridStyle.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c133));
        gridStyle.rowHeight = ChartUtils.dpToPx(15.0F);
        gridStyle.labelTextSize = ChartUtils.dpToPx(3.0F);
        gridStyle.backgroundColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c101);
        gridStyle.axisColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c636);
        gridStyle.axisLabelColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c635);
        gridStyle.upColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c301);
        gridStyle.downColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c609);
        gridStyle.titleSize = ChartUtils.dpToPx(3.0F);
        gridStyle.headerSize = ChartUtils.dpToPx(4.0F);
        ChartSettings.getInstance().setGridStyle(gridStyle);
    }


    @Override
    public View createView(Context context, int type) {
        // Types 2 and 5 register for ChartTipEvent here. The register call in the switch below is
        // guarded by isRegistered, so the view is subscribed once.
        this.viewType = type;
        if (type == 2 || type == 5) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        int height = 0;
        // Heights in dp: type 4 gets 150, types 2 and 5 get 464, type 1 gets 165 and every other
        // type 178. Types 2, 4 and 5 start as resumed with needRefresh cleared, so the first
        // bindChart builds a view model.
        switch (type) {
            case 4:
                isResumed = true;
                needRefresh = false;
                height = DensityUtils.dpToPx(mContext, 150.0F);
                break;
            default:
                height = DensityUtils.dpToPx(mContext, 178.0F);
                break;
            case 2:
            case 5:
                height = DensityUtils.dpToPx(mContext, 464.0F);
                isResumed = true;
                needRefresh = false;
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                break;
            case 1:
                height = DensityUtils.dpToPx(mContext, 165.0F);
                break;
        }
        // Java requires a variable that a lambda captures to be effectively final; height is
        // reassigned in the switch, so it is copied first.
        int finalHeight = height;
        ViewKt.updateLayoutParams(pointLayout, params -> {
            params.height = finalHeight;
            return null;
        });
        PostChildStyler.INSTANCE.applyPadding(pointLayout, type, false);

        // These margins must be set after applyPadding, because they read the padding it sets.
        // Negating the left, right and bottom padding makes the chart span pointLayout edge to
        // edge; for example, 12px of padding becomes a -12px margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) chartContent.getLayoutParams();
        marginLayoutParams.leftMargin = -pointLayout.getPaddingLeft();
        marginLayoutParams.rightMargin = -pointLayout.getPaddingRight();
        marginLayoutParams.bottomMargin = -pointLayout.getPaddingBottom();
        chartContent.setLayoutParams(marginLayoutParams);
        return this;
    }



    @Override
    public MarginLayoutParams createLayoutParams(int type) {
        return null;
    }

    @Override
    public void setData(PostItemViewModel data) {
        // A null model or component only clears the uuid and the refresh flag and returns, so
        // earlier chart content stays on screen.
        if (data == null || data.componentBean == null) {
            clearData();
            return;
        }
        // Clearing needRefresh makes the next bindChart build a fresh view model instead of
        // reusing the cached one.
        needRefresh = false;
        isPause = false;
        componentUuid = data.componentBean.uuid;
        postId = data.getPostId();
        cacheKey = componentUuid + viewType;
        // Cache hit path: any cached snapshot is bound right away, with the matching ticker link
        // picked first, and the inline JSON is never parsed. When several links match, the last
        // one wins.
        if (data.componentBean != null && data.componentBean.linkTickers != null && ChartDataCache.getInstance().getPaintServer(componentUuid) != null) {
            for (LinkTickerBean link : data.componentBean.linkTickers) {
                if (!TextUtils.isEmpty(link.tickerId)) {
                    if (link.tickerId.equals(ChartDataCache.getInstance().getPaintServer(componentUuid).getTickerId())) {
                        linkTicker = link;
                    }
                }
            }
        }
        if (chartContent != null && ChartDataCache.getInstance().getPaintServer(componentUuid) != null) {
            bindChart(ChartDataCache.getInstance().getPaintServer(componentUuid));
            return;
        }

        // With no inline snapshot, a network load is started by component uuid and the method
        // returns on the next check; the result arrives later in onSnapShotLoaded.
        if (!TextUtils.isEmpty(componentUuid) && TextUtils.isEmpty(data.componentBean.snapshotData)) {
            loadSnapShot(componentUuid);
        }
        if (TextUtils.isEmpty(data.componentBean.snapshotData)) {
            return;
        }
        PaintServerSnapshot paintServer = null;
        // A parse failure is swallowed and leaves nothing new in the cache, so the following null
        // check returns without binding.
        try {
            paintServer = JsonUtils.fromJson(data.componentBean.snapshotData, PaintServerSnapshot.class);
            ChartDataCache.getInstance().putPaintServer(componentUuid, paintServer);
        } catch (Exception ignore) {
        }
        if (ChartDataCache.getInstance().getPaintServer(componentUuid) == null) {
            return;
        }
        // Link matching runs again here because the first pass only runs when a snapshot was
        // already cached.
        if (data.componentBean != null && data.componentBean.linkTickers != null && ChartDataCache.getInstance().getPaintServer(componentUuid) != null) {
            for (LinkTickerBean link : data.componentBean.linkTickers) {
                if (!TextUtils.isEmpty(link.tickerId)) {
                    if (link.tickerId.equals(ChartDataCache.getInstance().getPaintServer(componentUuid).getTickerId())) {
                        linkTicker = link;
                    }
                }
            }
        }
        bindChart(paintServer);

    }
    /**
     * 交易策略，默认数值（0:利多，1：中性，2：利空）
     */
    private void bindStrategy(PaintServerSnapshot paintServer) {
        String strategyContent = "";
        int strategyColor = 0;
        String icon = "";
        // Values other than 1 and 2 take the default branch and show the up icon in the up change
        // color. Value 1 hides the font icon and shows the separate neutral view in color cg006.
        // Value 2 shows the down icon in the down color.
        switch (paintServer.getStrategy()) {
            default:
                strategyContent = getResources().getString(R.string.SQ_NRCJ_TBGD_007);
                icon = getResources().getString(com.talvidor.core.R.string.icon_color_scheme_up_v7);
                strategyColor = ColorUtils.getChangeColor(mContext,true, false);
                strategyIcon.setVisibility(VISIBLE);
                strategyNeutralIcon.setVisibility(GONE);
                break;
            case 1:
                strategyContent = getResources().getString(R.string.SQ_NRCJ_TBGD_008);
                icon = getResources().getString(com.talvidor.core.R.string.icon_color_scheme_up_v7);
                strategyIcon.setVisibility(GONE);
                strategyNeutralIcon.setVisibility(VISIBLE);
                strategyColor = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.cg006);
                break;
            case 2:
                strategyContent = getResources().getString(R.string.SQ_NRCJ_TBGD_009);
                icon = getResources().getString(com.talvidor.core.R.string.icon_color_scheme_down_v7);
                strategyColor = ColorUtils.getChangeColor(mContext,false, false);
                strategyIcon.setVisibility(VISIBLE);
                strategyNeutralIcon.setVisibility(GONE);
                break;
        }
        // The background tint follows the same strategy value, so badge fill and text color stay
        // in step.
        strategyLayout.setBackground(createStrategyBackground(paintServer.getStrategy()));
        strategyLayout.setVisibility(VISIBLE);
        strategyIcon.setText(icon);
        strategyIcon.setTextColor(strategyColor);
        strategyText.setText(strategyContent);
        strategyText.setTextColor(strategyColor);
        // The display name is the link's show name when it is non-empty, otherwise the snapshot
        // symbol. Without a link, the ticker entry is set to null.
        tickerNameView.bindTicker(paintServer.getTickerId(),linkTicker!=null&&!TextUtils.isEmpty(linkTicker.getShowName()) ? linkTicker.getShowName() : paintServer.getSymbol());
        tickerNameView.setTickerEntry(linkTicker==null ? null : new TickerData(linkTicker));
        symbolLayout.setVisibility(VISIBLE);
    }

    private void clearData() {
        componentUuid = null;
        needRefresh = false;
    }

    /**
     * Called with the component uuid as its key. It returns early when CollectionUtils reports the
     * key empty, no presenter exists, the view is not VISIBLE or a request is already pending.
     * Otherwise it fetches on a cache miss or binds on a hit.
     */
    private void loadSnapShot(String tickerId) {
        if (CollectionUtils.isEmpty(tickerId) || presenter == null || getVisibility() != VISIBLE || requestIng) {
            return;
        }
        if (ChartDataCache.getInstance().getPaintServer(tickerId) == null) {
            this.requestIng = true;
            presenter.loadSnapShot(tickerId);
        } else {
            bindChart(ChartDataCache.getInstance().getPaintServer(tickerId));
        }
    }

    @Override
    public Integer getLinkTickerId() {
        return null;
    }

    @Override
    public void onDismiss() {
        // After the first call, this runs again only after onReset has cleared isResumed.
        if (isResumed) return;
        isResumed = true;
        setVisibility(VISIBLE);
        // When the change color differs from the one last seen, needRefresh is cleared so the next
        // bindChart rebuilds the view model with current colors.
        int colorTheme = ColorUtils.getChangeColor(mContext,false, false);
        if (lastTheme != colorTheme) {
            lastTheme = colorTheme;
            needRefresh = false;
        }
        if (viewType == 2 || viewType == 5) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // Only types 1 and 4 rebind from the cache here. bindChart returns at once if nothing is
        // cached for the uuid.
        if (viewType == 1 || viewType == 4) {
            bindChart(ChartDataCache.getInstance().getPaintServer(componentUuid));
        }
    }

    @Override
    public void onReset() {
        // Clearing isResumed lets the next onDismiss run. isPause is handed to setPaintData on
        // later binds until setData resets it.
        isResumed = false;
        if (viewType == 2 || viewType == 5) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        this.isPause = true;
    }

    @Override
    public Map<String, Object> getUploadMap() {
        return null;
    }

    @Override
    public void onSnapShotLoaded(String tickerId, SnapShotDataBean bean) {
        // Clearing the flag first allows a later loadSnapShot to request again, whatever this
        // result holds.
        requestIng = false;
        if (bean == null) {
            showEmptyChart();
            return;
        }
        String snapshotData = bean.getSnapshotData();
        PaintServerSnapshot paintServer = null;
        // The parsed snapshot is cached under the key the request used, and setData passes the
        // component uuid as that key. Parse errors are swallowed.
        try {
            paintServer = JsonUtils.fromJson(snapshotData, PaintServerSnapshot.class);
            ChartDataCache.getInstance().putPaintServer(tickerId, paintServer);
        } catch (Exception ignore) {
        }

        // The chart is bound only if the container exists and the cache now holds a snapshot for
        // the key; any other outcome shows the blank chart.
        if (shareContainer != null && ChartDataCache.getInstance().getPaintServer(tickerId) != null) {
            bindChart(paintServer);
            return;
        }
        showEmptyChart();
    }

    /**
     * 网络异常，空白图表
     */
    private void showEmptyChart() {
        // Builds a ticker from a fixed TickerKey and a view model that carries only the chart type
        // and indicator key. It caches that model under the component uuid and gives both to the
        // share container.
        if (shareContainer == null) {
            return;
        }
        this.tickerEntry = new TickerData(new TickerKey("-1"));

        SnapshotChartViewModel vmData = new SnapshotChartViewModel(getChartTypeForView(viewType));
        vmData.indicatorKey = componentUuid + viewType;
        ChartDataCache.getInstance().putChartData(componentUuid, vmData);
        shareContainer.setChartData(tickerEntry, vmData);
    }

    private void bindChart(PaintServerSnapshot paintServer) {
        if (paintServer == null) return;
        // needAddTickerInfo is true when nothing is cached or needRefresh is false, and
        // needRefresh is then set to true. So the first bind after setData, or after a theme
        // change, builds and caches a model. Later binds only push new paint data and the
        // strategy.
        SnapshotChartViewModel vmData = ChartDataCache.getInstance().getChartData(componentUuid);
        boolean needAddTickerInfo = vmData == null || !needRefresh;
        needRefresh = true;
        if (needAddTickerInfo) {
            vmData = new SnapshotChartViewModel(getChartTypeForView(viewType));
            // xRange is highX minus lowX; for example, lowX 40 and highX 100 give 60.
            vmData.startTime = (NumberUtils.toLong(paintServer.getStartTime()));
            vmData.lowX = (paintServer.getLowX());
            vmData.highX = (paintServer.getHighX());
            vmData.dataCount = (paintServer.getDataCount());
            vmData.xRange = (paintServer.getHighX() - paintServer.getLowX());
            vmData.chartStyle = (paintServer.getChartStyle());
            vmData.chartType = (paintServer.getChartType());
            vmData.layers = (paintServer.getLayers());
            // prepare() runs before the keys, the indicators and the chart settings are applied to
            // the new model.
            vmData.prepare();
            // indicatorKey and drawingKey both equal cacheKey, so indicator values, config entries
            // and tip events share one key per component and view type.
            vmData.indicatorKey = componentUuid + viewType;
            vmData.drawingKey = componentUuid + viewType;
            vmData.postId = postId;
            vmData.showExtendTrading = paintServer.getShowExtendTrading() == 1;
            // Indicators are applied before the chart settings; showCompanyEvents is read only
            // after both have run.
            applyIndicators(vmData, paintServer);
            applyChartSetting(vmData, paintServer);
            TickerKey data = new TickerKey(paintServer.getTickerId());
            // The ticker key takes the same name rule as the name row: the link's show name when
            // non-empty, otherwise the snapshot symbol.
            data.setSymbol(linkTicker != null && !TextUtils.isEmpty(linkTicker.getShowName()) ? linkTicker.getShowName() :  paintServer.getSymbol());
            data.setDisSymbol(paintServer.getDisSymbol());
            data.setTickerType(paintServer.getTickerType());
            data.setTemplate(paintServer.getTickerTemplate());
            data.belongTickerId = (paintServer.getBelongTickerId());
            tickerEntry = new TickerData(data);
            vmData.nonCrypto = !data.isCrypto();
            // Each enabled event type passes the previous result to the next PaintingLineStore
            // call. A disabled type yields 0, which the next step then receives. Only the last
            // value goes to ChartTipHelper, and errors are printed, not rethrown.
            if (vmData.showCompanyEvents) {
                int firstColor = 0;
                try {
                    firstColor = vmData.firstEventEnabled ? PaintingLineStore.addSplit(0) : 0;
                    int secondColor = vmData.secondEventEnabled ? PaintingLineStore.addDividend(firstColor) : 0;
                    int thirdColor = vmData.thirdEventEnabled ? PaintingLineStore.addReport(secondColor) : 0;
                    ChartTipHelper.getInstance().applyColor(thirdColor, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ChartDataCache.getInstance().putChartData(componentUuid, vmData);
            shareContainer.setChartData(tickerEntry, vmData);
        }
        // Paint data and the strategy row are refreshed on every bind, including binds that reuse
        // the cached view model.
        shareContainer.setPaintData(paintServer.getPaintServerData(), isPause);
        bindStrategy(paintServer);
    }


    private void applyChartSetting(SnapshotChartViewModel vmData, PaintServerSnapshot paintServer) {
        // Without a chart setting, the model keeps the values it had after prepare().
        if (paintServer.getChartSetting() == null) return;

        // defaultChartType is true only when the setting's chartType is 0, and kStyleEnabled only
        // when kStyle is 1.
        vmData.defaultChartType = paintServer.getChartSetting().chartType == 0;
        vmData.preAfterMarketType = vmData.parsePreAfterMarketType(paintServer.getChartSetting().preAfterMarketType);
        // 公司事件配置更新, 隐藏则显示空事件
        vmData.setCompanyEvents(vmData.showCompanyEvents ? paintServer.getChartSetting().companyEvents : "");
        // 同步绘图
        vmData.drawSync = paintServer.getChartSetting().drawSyn;
        vmData.kStyleEnabled = paintServer.getChartSetting().kStyle == 1;
        // 辅助线配置更新, 隐藏则显示空数据
        vmData.setAssistLine(vmData.showAssistLine ? paintServer.getChartSetting().assistLine : "");

        // Y轴类型
        vmData.yAxisType = vmData.parseYAxisType(paintServer.getChartSetting().yAxisType);

        // 区域板块
        vmData.regionId = (paintServer.getChartSetting().regionId);
    }

    private void applyIndicators(SnapshotChartViewModel vmData, PaintServerSnapshot paintServer) {
        // Resets the ChartConfigManager entry for the current key before the new lists are
        // applied. applyIndicatorList then moves currentKey to this model's key when it sets a
        // list.
        ChartConfigManager.getInstance().reset(ChartConfigManager.currentKey);
        applyIndicatorList(vmData, paintServer.getMainIndicators(), true);
        // Sub indicators apply only to types 2 and 5.
        if (viewType == 2 || viewType == 5) {
            applyIndicatorList(vmData, paintServer.getSubIndicators(), false);
            if (!vmData.subIndicators.isEmpty()) {
                ViewKt.updateLayoutParams(chartContent, (ViewGroup.LayoutParams params1) -> {
                    // 重新计算高度
                    int height = (vmData.subIndicators.size() * 62) + 484;
                    params1.height = DisplayKt.dpToPx(height);
                    return null;
                });
            }
        }
    }

    private void applyIndicatorList(SnapshotChartViewModel vmData, List<PaintServerSnapshot.IndicatorBean> indicatorList, boolean isMain) {
        if (indicatorList == null || indicatorList.isEmpty()) {
            return;
        }

        // Collects the local indicator codes mapped from the server codes; codes that map to 0 or
        // less are dropped.
        final List<Integer> mpchIndicators = new ArrayList<>();
        for (PaintServerSnapshot.IndicatorBean fullIndicatorBean : indicatorList) {
                int indicatorType = fullIndicatorBean.type;
                int fcType = isMain ? PaintServerSnapshot.revMainIndicatorCode(indicatorType) : PaintServerSnapshot.revSubIndicatorCode(indicatorType);
                if (fcType > 0) {
                    // 端侧标签值和服务端不一样， 特殊处理
                    if (fcType == 3000 && fullIndicatorBean.values != null && fullIndicatorBean.values.length == 2) {
                        float k = NumberUtils.toFloat(fullIndicatorBean.values[1]);
                        String bolValue2 = String.valueOf((int) ((k * 100.0F)));
                        String[] bollValues = {fullIndicatorBean.values[0], bolValue2};
                        // Values and colors are stored under indicatorKey with the code appended,
                        // for example "u12" plus 3000 gives "u123000".
                        IndicatorInfoProvider.setValues(vmData.indicatorKey + fcType, bollValues);
                    } else {
                        IndicatorInfoProvider.setValues(vmData.indicatorKey + fcType, fullIndicatorBean.values);
                    }
                    IndicatorInfoProvider.setColors(vmData.indicatorKey + fcType, fullIndicatorBean.colors);
                    mpchIndicators.add(fcType);
                }
        }

        // 有选中指标时，才进行界面重新配置，否则走默认配置
        if (!mpchIndicators.isEmpty()) {
            if (isMain) {
                // For main indicators only, caching is turned on in FeatureSettings when that
                // service reports it is not editable.
                if (!ServiceRegistry.getInstance().getService(FeatureSettings.class).isEditable()) {
                    ServiceRegistry.getInstance().getService(FeatureSettings.class).setCacheEnabled(true);
                }
                vmData.mainIndicators = (mpchIndicators);
                ChartConfigManager.currentKey = (vmData.indicatorKey);
                ChartConfigManager.getInstance().setMainIndicators(vmData.mainIndicators, vmData.indicatorKey);
            } else {
                vmData.subIndicators = (mpchIndicators);
                ChartConfigManager.currentKey = (vmData.indicatorKey);
                ChartConfigManager.getInstance().setSubIndicators(vmData.subIndicators, vmData.indicatorKey);
            }

        }
    }

    @Subscribe
    public void onEvent(ChartTipEvent eventData) {
        // Only types 2 and 5 subscribe. An event is used only if its key equals cacheKey and its
        // chart type matches the one this view type maps to.
        if (viewType != 5 && viewType != 2) {
            return;
        }
        if (TextUtils.isEmpty(eventData.key) || !eventData.key.equals(cacheKey)) {
            return;
        }
        int chartType = getChartTypeForView(viewType);
        if (eventData.chartType != chartType) {
            return;
        }
        View eventView = eventData.tipView;
        // The tip view is added to pointLayout and moved to the event's x and y. pointLayout then
        // resets its tips and takes this view as the current tip.
        pointLayout.addView(eventView);
        eventView.requestLayout();
        eventView.setX(eventData.x);
        eventView.setY(eventData.y);
        pointLayout.resetTips();
        pointLayout.setTipsView(eventData.tipView);
    }

    private Drawable createStrategyBackground(int strategy) {
        GradientDrawable bg = new GradientDrawable();
        int fillColor;
        // Strategy 1 uses cg006 as the fill; any other value uses the change color, the up color
        // only when the strategy is 0. The alpha is 0.1, or 0.2 when the black theme is active.
        // Corners are 6dp.
        if(strategy==1) {
            fillColor = ThemeUtils.resolveThemeColorAlphaRatio(mContext, com.talvidor.resource.R.attr.cg006, !ThemeUtils.isBlackThemeActive() ? 0.1f : 0.20f);
        } else {
            fillColor = ThemeUtils.applyAlphaRatio(!ThemeUtils.isBlackThemeActive() ? 0.1f : 0.20f, ColorUtils.getChangeColor(mContext,strategy==0, false));
        }
        bg.setColor(fillColor);

        float radius = DensityUtils.dpToPx(mContext,6.0F);
        bg.setCornerRadius(radius);
        return bg;
    }

    /**
     * Maps type 2 to 12, 4 to 14 and 5 to 15, and every other type to 11. The result builds each
     * view model and filters tip events.
     */
    private int getChartTypeForView(int viewType) {
        switch (viewType) {
            case 2:
                return 12;
            case 4:
                return 14;
            case 5:
                return 15;
            default:
                return 11;
        }
    }
}
