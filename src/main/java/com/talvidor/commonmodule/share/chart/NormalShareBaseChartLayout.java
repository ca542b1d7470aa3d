/*
 * Base layout for a shared price chart that turns chart touch and crosshair callbacks into
 * on-screen reactions and keeps the chart, loading, placeholder and indicator views in step with
 * the presenter's load state. Long presses on a sub or main chart open an indicator popup whose
 * choice goes back to the presenter. Crosshair moves update a floating label, and alert callbacks
 * open dialogs. Every alert action first runs checkHkRestriction, which sets the shared
 * hkRestricted flag. When that flag is set, showUpgradeDialog (or handleHkDown) replaces the alert
 * flow, and a callback from handleHkDown can set hkCheckSkipped, which clears the flag on later
 * checks.
 */
package com.talvidor.commonmodule.share.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.BaseShareChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartBitmapEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipsViews;
import com.talvidor.commonmodule.ticker.chart.common.widget.CreateAlertDialogFragment;
import com.talvidor.commonmodule.ticker.chart.drawing.DrawTextHelper;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorChoicePopup;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

public abstract class NormalShareBaseChartLayout<T extends BaseShareChartPresenter> extends ShareBaseChartLayout<T>
        implements View.OnClickListener, BaseShareChartPresenter.ChartView, IndicatorChoicePopup.OnSettingClickListener {
    protected RelativeLayout contentLayout;
    protected View normalContentView;
    protected LinearLayout indicatorLayout;
    protected View placeholderView;
    protected DrawTextHelper drawingManager;
    /**
     * Label above the chart that shows the crosshair values; it may be absent from the inflated
     * layout, so every use checks for null.
     */
    private FMFloatingLabelView floatingLabelView;
    /**
     * Two colors cached by setCandleData on its first call; later calls with the other direction
     * keep the first pair.
     */
    private int[] candleColors;
    protected FeatureSettings chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * The listener is a no-op and exists only to be registered with EventDispatcher; field
     * initializers run before each constructor body, so it is set when registerChartListener uses
     * it.
     */
    private final ChartDataHolder.DrawingFinishListener chartUpdateListener = () -> doNothing();
    /**
     * Recomputed by checkHkRestriction before each alert action and read by the alert dialog
     * callback when the user submits.
     */
    private boolean hkRestricted = false;
    /**
     * Only ever set to true (from markHkCheckSkipped); once set, checkHkRestriction always reports
     * no restriction for this view.
     */
    private boolean hkCheckSkipped = false;
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

    public NormalShareBaseChartLayout(Context context) {
        super(context);
        registerChartListener();
    }

    public NormalShareBaseChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerChartListener();
    }

    public NormalShareBaseChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerChartListener();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only in the legacy mode, and only on a real resize rather than the first layout where
        // old sizes are 0. A height change reloads the chart, but a width-only change, e.g.
        // 400x300 to 500x300, does not.
        if (BaseApplication.instance.isCnLegacy() && oldw != 0 && oldh != 0) {
            if (oldh != h && presenter != null) {
                presenter.reloadChart();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentLayout = findViewById(R.id.rl_content);
        indicatorLayout = findViewById(R.id.ll_indicator);
        normalContentView = findViewById(R.id.chart_normal_content_view);

        // The label is set up once here with its text size and icon width, and it starts with no
        // data, so it stays blank until the first crosshair update.
        floatingLabelView = findViewById(R.id.chart_floating_label_view);
        if (floatingLabelView != null) {
            floatingLabelView.setTextSize(10);
            floatingLabelView.setDrawableWidth(DensityUtils.dpToPx(12));
            floatingLabelView.setColorInfo(new Integer[]{900});
            floatingLabelView.setData((String[][]) null, false);
        }
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    }

    protected void registerChartListener() {
        // Registers with this view as owner; every constructor calls this, so each instance
        // registers once.
        EventDispatcher.register(NormalShareBaseChartLayout.this, ChartDataHolder.DrawingFinishListener.class, chartUpdateListener);
    }

    @Override
    public void onClick(View v) {
        // Tapping the error layout switches to the loading state first, so the spinner is visible
        // while the presenter refreshes.
        if (v.getId() == R.id.rl_error_layout) {
            this.showLoadedContent(chartContentLayout, loadingLayout);
            presenter.refreshChart();
        }
    }

    @Override
    public void showChart(ChartIndicator quote, ChartIndicator center, ChartState<ChartViewModel> viewModel) {
        // Both indicators are needed to draw; viewModel itself is dereferenced without a check, so
        // callers must pass one. When either indicator is null the chart keeps its old data and
        // only a debug line is logged.
        if (quote != null && center != null) {

            chartContentLayout.setChartData(quote, center, viewModel.getModel(), viewModel.getTouchIndex());

        } else {
            Logger2.d("NormalBaseChartLayout", "show chart viewModel is null");
        }
    }

    @Override
    protected void selectIndex(int index) {

        // Ignores a repeat selection so the presenter is not asked to mark the update time twice
        // for the same index.
        if (currentIndex == index) return;

        presenter.markUpdateTime(index, false);
        currentIndex = index;
    }

    @Override
    public void onCrossMovedToPoint(float rawX, float rawY, ChartIndicator quote) {
        // Crypto tickers get the other sub-indicator list; a missing ticker or key counts as not
        // crypto.
        boolean showCnStyle = tickerData != null && tickerData.tickerKey != null && tickerData.tickerKey.isCrypto();
        List indicators = ChartConfigManager.getInstance().getSubIndicators(showCnStyle);
        // The popup starts on the chart's current indicator type, and a choice is forwarded with
        // this same quote chart.
        IndicatorChoicePopup popup = new IndicatorChoicePopup(getContext(), quote.indicatorType, indicators, value -> selectIndicator(quote, value), false);
        popup.setSettingListener(this);
        // 往x自己取，表示往左边取popup
        popup.showAtLocation(NormalShareBaseChartLayout.this, Gravity.NO_GRAVITY,
                (int) rawX - getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd15),
                (int) rawY + getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10));
    }

    private void selectIndicator(ChartIndicator quoteChart, int indicatorValue) {
        presenter.onIndicatorTap(indicatorValue, quoteChart);
    }

    @Override
    public void onCrossMoved(float rawX, float rawY, int index) {
        List indicators = ChartConfigManager.getInstance().getMainIndicators(tickerData != null && tickerData.tickerKey != null && tickerData.tickerKey.isCrypto());
        // Same popup as for a sub chart, but built from the main indicator list, with the touched
        // index as the starting value and the last flag true; the choice replaces the main
        // indicator at that index.
        IndicatorChoicePopup popup = new IndicatorChoicePopup(getContext(), index, indicators, value -> updateChartRange(index, value), true);
        popup.setSettingListener(this);
        // 往x自己取，表示往左边取popup
        popup.showAtLocation(this, Gravity.NO_GRAVITY,
                (int) rawX - getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd15),
                (int) rawY + getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10));
    }

    private void updateChartRange(int index, int value) {
        presenter.replaceMainIndicator(index, value);
    }

    /**
     * Required by the popup listener; the settings entry does nothing in this layout.
     */
    @Override
    public void onSettingClick() {
    }


    @Override
    public void onCrossIndexChanged(int position) {

    }

    @Override
    public void onCrossChanged(com.talvidor.financechats.views.cross_view.TouchTrackingData trackingData, TimeZone timeZone) {
        // Without the normal content view there is nothing to show or hide, so the update is
        // dropped.
        if (normalContentView == null) {
            return;
        }
        // Posted on indicatorLayout so the change runs later on that view's UI message queue, not
        // inside the chart's touch dispatch.
        indicatorLayout.post(() -> updateCrossInfo(trackingData));
    }

    private void updateCrossInfo(com.talvidor.financechats.views.cross_view.TouchTrackingData trackingData) {
        // Null tracking data means the crosshair is gone, so the value panel is hidden; otherwise
        // it is shown and filled.
        if (trackingData == null) {
            normalContentView.setVisibility(View.GONE);
        } else {
            normalContentView.setVisibility(View.VISIBLE);
            setLineData(trackingData);
        }
    }

    @Override
    public void onScrollToIndex(int tickerId) {
        // The int is used as a ticker id; it is turned into a route URL and opened through the
        // router.
        String url = ActionCollection.tickerIdUrl(String.valueOf(tickerId));
        JumpRouter.jump(getContext(), url);
    }

    @Override
    public void onExportReady(ChartExport plotData, TimeZone timeZone, int type, boolean empty) {

    }

    protected void setLineData(com.talvidor.financechats.views.cross_view.TouchTrackingData trackingData) {
        // Labels change only while a cross point exists; otherwise the label keeps its previous
        // text.
        if (trackingData.getCrossPoint() != null) {
            if (floatingLabelView != null) {
                floatingLabelView.setData(trackingData.getMainTopLabels(), trackingData.isEnabled(), -1, tickerData != null && tickerData.tickerKey != null && tickerData.tickerKey.isCrypto());
            }
        }
    }

    protected void setCandleData(boolean isUp) {

        // Index 0 holds the color from the up or down getter called with 1, and index 1 the one
        // called with -1.
        if (candleColors == null) {
            Context context = getContext();
            candleColors = new int[]{isUp
                    ? ColorUtils.getUpColor(context, 1)
                    : ColorUtils.getDownColor(context, 1),
                    isUp
                            ? ColorUtils.getUpColor(getContext(), -1)
                            : ColorUtils.getDownColor(getContext(), -1)};
        }
    }


    @Override
    public void setCleanTimeVisible(boolean isCleanHour) {
    }

    @Override
    public void setCleanTimeValue(String value) {
    }

    public void setOnTouchEventListener(ChartStateListener listener) {
        presenter.setChartListener(listener);
    }

    @Override
    protected void showContentOnly(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout) {
        chartContentLayout.setVisibility(VISIBLE);
        this.contentLayout.setVisibility(VISIBLE);
        // hideAll is handed to TaskExecutor, and only when the loading layout is showing.
        if (loadingLayout.getVisibility() == VISIBLE) {
            TaskExecutor.execute(loadingLayout::hideAll);
        }
        placeholderView.setVisibility(GONE);
    }

    @Override
    protected void showLoadedContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout) {
        BaseApplication.instance.isCnLegacy();
        chartContentLayout.setVisibility(View.VISIBLE);
        // A null scale resets any scale set by an earlier state before loading starts.
        chartContentLayout.setScale(null);
        this.contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
        placeholderView.setVisibility(GONE);
    }

    @Override
    protected void showScaledContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout, Float scale) {
        // Same as the loaded state, but keeps the given scale instead of resetting it.
        chartContentLayout.setScale(scale);
        chartContentLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        BaseApplication.instance.isCnLegacy();
        loadingLayout.showLoading();
        placeholderView.setVisibility(GONE);
    }

    @Override
    protected void showErrorContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout, Float scale) {
        chartContentLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setScale(scale);
        // In the error state the placeholder is the only overlay left; the loading layout is
        // removed so it cannot cover it.
        loadingLayout.setVisibility(GONE);
        placeholderView.setVisibility(VISIBLE);
    }

    @Override
    protected void showEmptyContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout, Float scale) {
        // Empty and no-data states have the same end result: chart and content visible with the
        // given scale, and no loading or placeholder overlay.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setScale(scale);
        placeholderView.setVisibility(View.GONE);
    }

    @Override
    protected void showNoDataContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout, Float scale) {
        loadingLayout.setVisibility(GONE);
        placeholderView.setVisibility(GONE);
        contentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setScale(scale);
    }

    @Override
    protected void showReadyContent(ShareChartContentLayout chartContentLayout, LoadingLayout loadingLayout, Float scale) {
        // Unlike the other states, the ready state leaves the chart scale as it is.
        loadingLayout.setVisibility(GONE);
        placeholderView.setVisibility(GONE);

        contentLayout.setVisibility(View.VISIBLE);
        chartContentLayout.setVisibility(View.VISIBLE);
    }

    public void postChartBitmap(ChartExport plotData, int x, int y, int type) {
        // When no tips view is built for this export nothing is posted.
        View view = ChartTipsViews.buildTipsView(plotData, getContext());
        if (view != null) {
            plotData.prepare();
            // Measuring with UNSPECIFIED gives the view's natural width before it has a parent,
            // which the centering below needs.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int viewWidth = view.getMeasuredWidth();
            int dx = viewWidth / 2;
            int ch = getRight();
            // The view is centered on x and clamped to the layout. With width 80 (dx 40) and
            // getRight() 1000: x=100 gives 60, x=980 overflows (1020 > 1000) and gives 920, and
            // x=20 clamps to 0. getRight() is this layout's right edge in its parent's
            // coordinates.
            int px = x + dx > ch ? ch - viewWidth : Math.max(x - dx, 0);
            EventBus.getDefault().post(new ChartBitmapEvent(view, px, y, ChartStateListener.bitmapWidth, ChartStateListener.bitmapHeight, type));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes drawings held by the drawing helper so none remain once the view is torn down.
        if (drawingManager != null) {
            drawingManager.clearDrawings();
        }

    }

    @Override
    public void onHide() {
        super.onHide();
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getChartWidth() {
        return chartContentLayout.getChartWidth();
    }

    @Override
    public void showCreateAlert(String price) {
        // Does nothing without a ticker key, since both the symbol and the restriction check need
        // it.
        if (tickerData != null && tickerData.tickerKey != null) {
            checkHkRestriction();
            try {
                // The callback reads hkRestricted when the user submits, so it uses the value
                // computed just above unless another check ran in between. An exception while
                // showing the dialog is only printed.
                CreateAlertDialogFragment.Companion.show(getContext(), price, tickerData.tickerKey.getDisSymbol(), (alert) -> {

                            if (hkRestricted) {
                                showUpgradeDialog();
                            } else {
                                presenter.onAlertEvent(alert);
                            }
                            return null;
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onAlertShown(SingleAlertBean alert, Float value, int scale) {
        if (tickerData != null && tickerData.tickerKey != null) {
            checkHkRestriction();
            if (hkRestricted) {
                showUpgradeDialog();
            } else {
                // Any direction other than "above", including null, uses the second message.
                int resId = "above".equals(alert.getDirection()) ? R.string.Alert_Act_Chg_1022 : R.string.Alert_Act_Chg_1023;
                String message = getContext().getString(resId, tickerData.tickerKey.getDisSymbol(), NumberUtils.formatPrice(alert.getPrice(), scale));
                // Of the three callbacks, the no-argument one does nothing. The other two pass the
                // unboxed value to the presenter, with false and true as the last argument.
                AlertDialogKt.showAlertDialogWithCallbacks(getContext(), "", message,
                        getContext().getString(R.string.GRZX_Profile_Phone_66_1012),
                        getContext().getString(R.string.GRZX_Setting_611_1008), false, false, () -> {
                            return emptyAction();
                        }, dialog -> {
                            presenter.onAlertValueChanged(alert, value.floatValue(), false);
                            return emptyAction();
                        }, dialog -> {
                            presenter.onAlertValueChanged(alert, value.floatValue(), true);
                            return emptyAction();
                        });
            }
        }
    }

    public boolean checkHkRestriction() {
        // With no ticker key this reports restricted but leaves hkRestricted unchanged.
        if (tickerData == null || tickerData.tickerKey == null)
            return true;
        // The service lookup is retried here because the field lookup may have returned null.
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        // Restricted only if the service exists, the permission is missing, either the exchange or
        // the region check matches, and the ticker type string is "2" or "34"; if no service can
        // be found the ticker is never restricted.
        hkRestricted = subscriptionService != null && !subscriptionService.hasHKLv1Permission() &&
                (ColorUtils.isHkExchange(tickerData.tickerKey.getExchangeCode()) || ColorUtils.isHkRegion(tickerData.tickerKey.getRegionId())) &&  // 港股
                (String.valueOf(2).equals(tickerData.tickerKey.getTickerType()) || String.valueOf(34).equals(tickerData.tickerKey.getTickerType()));
        if (hkCheckSkipped)
            hkRestricted = false;
        return hkRestricted;
    }

    private void showUpgradeDialog() {
        if (subscriptionService == null)
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscriptionService != null) {
            // When handleHkDown has already shown its own message, the upgrade dialog is skipped
            // so only one dialog appears.
            if (!handleHkDown()) {
                DialogHelper.showActivityDialog(hostActivity, "", hostActivity.getString(R.string.GGXQ_SY_212_1071),
                        hostActivity.getString(R.string.Android_upgrade_now),
                        hostActivity.getString(R.string.Operate_Button_Prs_1007),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm opens the detail dialog only when the service reports a
                                // group bean; otherwise the dialog just closes.
                                if (subscriptionService.hasHKGroupBean()) {
                                    subscriptionService.showSubscriptionHKDetailDialog(hostActivity);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        }
    }

    private boolean handleHkDown() {
        // Only users without the permission are checked, and the IP-down case is tested before the
        // other one. Either case stores a flag in AppSettings, shows its message, and returns
        // true. Any exception is printed and yields false, so the upgrade dialog is shown instead.
        try {
            if (!subscriptionService.hasHKLv1Permission()) {
                if (subscriptionService.hksIpDown()) {
                    AppSettings.getInstance().setHkIpDownFlag(true, "HKG");
                    HkSubscriptionHelper.showHkIpDown(getContext());
                    return true;
                } else if (subscriptionService.hkDidDown()) {
                    AppSettings.getInstance().setHkDidDownFlag(true);
                    // The dialog's callback can set hkCheckSkipped, which turns off the
                    // restriction on every later check.
                    HkSubscriptionHelper.showHkDidDown(getContext(), this::markHkCheckSkipped);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void markHkCheckSkipped(boolean skip) {
        if (skip) {
            hkCheckSkipped = true;
        }
    }


    private static void doNothing() {
    }

    /**
     * Kotlin lambdas typed to return Unit need a return value from Java; null is returned and the
     * callers ignore it.
     */
    private static Unit emptyAction() {
        return null;
    }

}
