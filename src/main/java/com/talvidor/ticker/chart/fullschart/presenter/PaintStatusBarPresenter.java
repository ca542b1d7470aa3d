/*
 * Drives the chart's drawing toolbar: it switches draw mode on and off, forwards the toolbar's
 * style and button events to the ChartOperation that owns the drawings, and reports state changes
 * to a PaintStatusListener, a menu DrawItemListener and the UsChartPresenter. Entry goes through
 * setPaintMode or refreshStatusBar. Both show the bar, and when enabled, setPaintMode starts a
 * drawing with the chosen line style. Exit goes through exitDrawMode, which the quit, done and
 * delete buttons and orientation changes all end in. The magnet flag and line style are stored in
 * ChartConfigStore, so choices made on the bar are read again when drawing next starts.
 * setPaintListener must be called before any entry or exit method, because the listener is used
 * without a null check.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.painter.BaseUsChartStatusBarView;
import com.talvidor.commonmodule.ticker.chart.common.painter.setting.USChartDrawSettingActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.callback.ChartOperation;
import com.talvidor.financechats.uschart.handler.PaintEventListener;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.BaseLineHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.resource.R;
import com.talvidor.ticker.chart.fullschart.chart.UsChartPresenter;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;

import java.lang.ref.WeakReference;

/**
 * Links the drawing status bar to the ChartOperation and the chart presenter. It handles
 * entering and leaving draw mode, style changes and bar button clicks.
 */
public class PaintStatusBarPresenter implements
        View.OnClickListener, BaseUsChartStatusBarView.PaintChangeListener, PaintEventListener {

    /**
     * Receives every drawing command from the bar. exitDrawMode and the toolbar callbacks call it
     * without a null check, so it must be non-null for those paths.
     */
    private final ChartOperation paintingsHolder;
    private BaseUsChartStatusBarView statusBar;
    private PaintStatusListener listener;
    private boolean landscape;

    private ChartMenuController.DrawItemListener paintStateListener;

    /**
     * statusBar and activeStatusBar start as the same view. Exit, delete and Fibonacci-setting
     * paths use statusBar, while entry and style paths use activeStatusBar.
     */
    private BaseUsChartStatusBarView activeStatusBar;
    /**
     * Held weakly so the toolbar does not keep the chart presenter alive. Each use re-reads it and
     * skips its action once the presenter has been cleared.
     */
    private WeakReference<UsChartPresenter> presenterRef;

    /**
     * Looked up once at construction. refreshStatusBar tolerates a null result.
     */
    private FeatureSettings drawService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    public PaintStatusBarPresenter(UsChartPresenter presenter, ChartOperation paintingsHolder, BaseUsChartStatusBarView statusBarView) {
        // Registers as the presenter's drawing listener, and as the bar's click and style
        // listener, so bar events arrive in onClick and in the PaintChangeListener methods below.
        presenter.addDrawingListener(this);
        presenterRef = new WeakReference<>(presenter);
        this.paintingsHolder = paintingsHolder;
        this.statusBar = statusBarView;
        activeStatusBar = statusBarView;

        this.statusBar.setViewClickListener(this);
        this.statusBar.setOnPaintChangedListener(this);
    }

    public View getView2() {
        return activeStatusBar;
    }

    public void setPaintListener(PaintStatusListener l) {
        listener = l;
    }

    /**
     * Only records the orientation and leaves draw mode as it is, unlike onOrientationChange. The
     * flag decides colorPanelShown the next time the bar is shown.
     */
    public void updateOrientation(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void bindFibonacciListener() {
        // Searches from the status bar for the paintings view. When a Fibonacci-type drawing ends,
        // both status bar fields rebind their paint callbacks.
        UsPaintingsGroupView magicPainting = EventDispatcher.findView(activeStatusBar, UsPaintingsGroupView.class);
        if (magicPainting != null && activeStatusBar != null) {
            magicPainting.setFibDrawListener(new UsPaintingsGroupView.FibDrawListener() {
                @Override
                public void onFibDrawEnd() {
                    if (activeStatusBar != null) {
                        activeStatusBar.bindPaintCallback();
                    }

                    if (statusBar != null) {
                        statusBar.bindPaintCallback();
                    }
                }
            });
        }
    }

    // paint types that need the fibonacci draw listener
    private void handlePaintType(int paintType) {
        if (paintType == 108
                || paintType == 109
                || paintType == 110
                || paintType == 104
                || paintType == 114) {
            bindFibonacciListener();
        }
    }

    /**
     * Also leaves draw mode, passing false so the bar's exitStatus is not asked to keep the draw
     * bar view showing.
     */
    public void onOrientationChange(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        exitDrawMode(false);
    }

    /**
     * Re-enters draw mode for the highlighted drawing instead of starting a new one. The bar is
     * forced visible, then set back to GONE when the highlighted subtype is 113. The Fibonacci
     * listener is bound for the subtypes that handlePaintType lists, and the bar takes the
     * highlighted subtype as its paint type.
     */
    public void refreshStatusBar() {
        listener.onDrawPrepared();
        activeStatusBar.colorPanelShown = landscape;
        activeStatusBar.setVisibility(View.VISIBLE);
        if (paintingsHolder != null && paintingsHolder.getHighLightHandler() != null) {
            if (paintingsHolder.getHighLightHandler().getSubType() == 113) {
                activeStatusBar.setVisibility(View.GONE);
            }
        }

        if (paintingsHolder != null && paintingsHolder.getHighLightHandler() != null) {
            int paintType = paintingsHolder.getHighLightHandler().getSubType();
            handlePaintType(paintType);
        }

        activeStatusBar.enterStatus(true);

        if (paintingsHolder != null && paintingsHolder.getHighLightHandler() != null)
            activeStatusBar.setPaintType(paintingsHolder.getHighLightHandler().getSubType());

        if (drawService != null && !drawService.isBannerShown()) {
            drawService.setTipShown(true);
            onEyeToggled();
        }
    }

    public void startPaintMode(int paintType) {
        setPaintMode(true, paintType);
    }

    public void setPaintModeEnabled(boolean enabled) {
        // Uses 105 as the paint type. With enabled false, no drawing is started: the bar is only
        // shown and drawing is reported active.
        setPaintMode(enabled, 105);
    }

    /**
     * The order matters. First the bar is configured and entered, then the magnet setting from
     * ChartConfigStore is applied. Only when enabled does startPainting run. Drawing is reported
     * active to the listener even when enabled is false, and the menu listener receives 1 on every
     * call.
     */
    public void setPaintMode(boolean enabled, int paintType) {
        if (paintingsHolder != null && paintingsHolder.getHighLightHandler() != null)
            activeStatusBar.setPaintType(paintingsHolder.getHighLightHandler().getSubType());

        activeStatusBar.colorPanelShown = landscape;
        activeStatusBar.setCreateStyle(paintType);
        // For type 113 the bar is not made visible here and keeps whatever visibility it already
        // had.
        if (paintType != 113) {
            activeStatusBar.setVisibility(View.VISIBLE);
        }
        activeStatusBar.enterStatus(enabled);
        listener.setDrawingActive(true);
        if (paintingsHolder != null) {
            paintingsHolder.setMagneticEnabled(ChartConfigStore.getInstance().isDrawMagnet());
        }
        if (enabled && paintingsHolder != null) {
            // The bar's style must be a LineStyle, or this cast throws. A null style falls back to
            // ChartConfigStore's draw line style.
            StyledDrawing.LineStyle lineStyle = (StyledDrawing.LineStyle) activeStatusBar.getPaintStyle();
            if (lineStyle == null) {
                lineStyle = ChartConfigStore.getInstance().getDrawLinePaintStyle();
            }
            if (paintType == 113) { // 测量工具默认样式
                // For type 113 the measure colour comes from the theme attribute us_302. The text
                // colour -1 is an ARGB int with all bits set, which is opaque white.
                lineStyle.setMeasureColor(ThemeUtils.resolveThemeColor(activeStatusBar.getContext(), R.attr.us_302));
                lineStyle.setMeasureTextColor(-1);
            }
            paintingsHolder.startPainting(paintType, lineStyle);
        }

        if (paintStateListener != null) {
            paintStateListener.onDrawTypeSelected(1);
        }
    }

    public void setPaintStateListener(ChartMenuController.DrawItemListener paintStateListener) {
        this.paintStateListener = paintStateListener;
    }

    /**
     * Teardown order: the listener is reset, the bar leaves its status, drawing is marked
     * inactive, the ChartOperation ends painting, and the menu listener receives 5.
     */
    public void exitDrawMode(boolean isShowDrawBarView) {
        listener.onDrawReset();
        statusBar.exitStatus(isShowDrawBarView);
        listener.setDrawingActive(false);
        paintingsHolder.onPaintingEnd();
        if (paintStateListener != null) {
            paintStateListener.onDrawTypeSelected(5);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id from the common module's resources. Ids not listed here are
        // ignored.
        int id = v.getId();
        // After deleting, dismissPanel exits draw mode with the bar shown and notifies the chart
        // presenter.
        if (id == com.talvidor.commonmodule.R.id.setting_draw_del) {
            paintingsHolder.clearPainting();
            listener.setDrawingActive(false);
            activeStatusBar.exitStatus(true);
            dismissPanel();
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_magn) {
            // The button's selected state drives the magnet. It is toggled, persisted to
            // ChartConfigStore so setPaintMode restores it later, and applied to the current
            // painting at once.
            v.setSelected(!v.isSelected());
            setMagnifierEnabled(v.isSelected());
            paintingsHolder.setMagneticEnabled(v.isSelected());
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_quit) {
            dismissPanel();
        } else if (id == com.talvidor.commonmodule.R.id.setting_fibonacci_line) {
            openFibonacciSetting(v.getContext());
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_done) {
            dismissPanel();
        }
    }

    /**
     * Opens the Fibonacci settings screen for the highlighted drawing. It returns without action
     * when the presenter is gone, no paintings view is found from statusBar, nothing is
     * highlighted, or the saved drawing or the view model is null.
     */
    private void openFibonacciSetting(Context context) {
        if (null == presenterRef) {
            return;
        }
        UsChartPresenter wbPresenter = presenterRef.get();
        if (null == wbPresenter) {
            return;
        }
        UsPaintingsGroupView magicPainting = EventDispatcher.findView(statusBar, UsPaintingsGroupView.class);
        if (magicPainting == null || magicPainting.getHighLightHandler() == null) {
            return;
        }
        // The highlighted handler must be a BaseLineHandler for this cast to succeed. save()
        // yields the Drawing whose id the settings screen is started with.
        Drawing mh = ((BaseLineHandler) magicPainting.getHighLightHandler()).save();
        PaintingViewModel viewModel = wbPresenter.getPaintingViewModel();
        if (mh == null || viewModel == null) return;
        UsChartUtil.savePaintingData(viewModel);
        magicPainting.setFIBPaintingSetting(true);
        magicPainting.setNeedUploadServer(true);
        USChartDrawSettingActivity.start(context, mh.id, wbPresenter.getTickerPeriod(),
                wbPresenter.getTickerIdentity(), viewModel.getYStyle(), viewModel.isPk(),
                wbPresenter.getTickerSymbol(), statusBar.getPaintType(), wbPresenter.getChartTypeValue());
    }

    private void setMagnifierEnabled(boolean checked) {
        ChartConfigStore.getInstance().setDrawMagnet(checked);

    }

    @Override
    public void onLineStyleChanged(StyledDrawing.LineStyle lineStyle) {
        // Applies the new style to the current drawing and stores it in ChartConfigStore.
        // setPaintMode reads that store when the bar supplies no style.
        paintingsHolder.applyPaintStyle(lineStyle);
        ChartConfigStore.getInstance().saveDrawLinePaintStyle(lineStyle);
    }

    @Override
    public void onPaintReset() {
        paintingsHolder.resetPainting();
    }

    @Override
    public void onDrawSizeRequested() {
        paintingsHolder.refreshPainting();
    }

    @Override
    public void onEyeToggled() {
        // Does nothing once the presenter has been collected. refreshStatusBar also calls this
        // when the service reports the banner as not shown.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().resetPaintMode();
        }
    }

    @Override
    public void dismissPanel() {
        exitDrawMode(true);
        if (presenterRef != null) {
            UsChartPresenter wbPresenter = presenterRef.get();
            if (wbPresenter != null) {
                wbPresenter.onPaintDismissed();
            }
        }
    }

    @Override
    public void onPaintStyleSelected(PaintStyle style, int paintType) {
        setPaintModeEnabled(false);
        activeStatusBar.setPaintStyle(style, paintType);
        listener.onDrawPrepared();
    }

    public void release() {

    }

    /**
     * Callbacks to the host: onDrawPrepared when the bar is shown for drawing, onDrawReset at the
     * start of exitDrawMode, and setDrawingActive on entry and exit.
     */
    public interface PaintStatusListener {
        void onDrawPrepared();

        void onDrawReset();

        void setDrawingActive(boolean active);

    }
}
