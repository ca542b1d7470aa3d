/*
 * Connects the drawing status bar to the chart's painting handler and to a mini-chart presenter.
 * The constructor attaches to the presenter and registers itself as the status bar's click and
 * paint-change listener. startDraw and startEdit move the bar into drawing mode, and dismissPanel
 * and setDrawingEnabled move it out again. The landscape flag, set by the orientation methods,
 * decides whether the bar shows its colour panel. The magnet toggle and the default line style are
 * kept in ChartConfigStore, so they carry over to later sessions.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.painter.setting.USChartDrawSettingActivity;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.handler.PaintEventListener;
import com.talvidor.financechats.uschart.callback.ChartOperation;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.BaseLineHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;

public class UsChartDrawController implements View.OnClickListener, BaseUsChartStatusBarView.PaintChangeListener, PaintEventListener {
    private final ChartOperation paintHandler;
    private BaseUsChartStatusBarView statusBarView;
    private DrawSettingListener settingListener;
    /**
     * The presenter is held weakly, and each use reads it and skips the work if it has been
     * collected.
     */
    private WeakReference<BaseMiniChartPresenter> presenterRef;
    private boolean landscape;
    /**
     * This is read from the service registry when the controller is created; startDraw checks it
     * for null before using it.
     */
    private FeatureSettings paintService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    public UsChartDrawController(BaseMiniChartPresenter presenter, ChartOperation paintHandler, BaseUsChartStatusBarView statusBarView) {
        // presenter must be non-null because it is dereferenced before being wrapped.
        presenter.attachView(this);
        presenterRef = new WeakReference<>(presenter);
        this.paintHandler = paintHandler;
        this.statusBarView = statusBarView;
        statusBarView.setViewClickListener(this);
        statusBarView.setOnPaintChangedListener(this);
    }

    public void setSettingListener(DrawSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    /**
     * updateOrientation only records the orientation; applyOrientation also leaves drawing mode.
     */
    public void updateOrientation(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
    }

    public void applyOrientation(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        setDrawingEnabled(false);
    }

    public void bindFibonacciListener() {
        // The group view is found from the status bar. When a Fibonacci drawing ends, the bar
        // rebinds its paint callback.
        UsPaintingsGroupView groupView = EventDispatcher.findView(statusBarView, UsPaintingsGroupView.class);
        if (null != groupView) {
            if (null != statusBarView)
                groupView.setFibDrawListener(new UsPaintingsGroupView.FibDrawListener() {
                    @Override
                    public void onFibDrawEnd() {
                        if (null != statusBarView) {
                            statusBarView.bindPaintCallback();
                        }
                    }
                });
        }
    }

    private void onPaintTypeSelected(int paintType) {
        // Only these five paint types install the Fibonacci end listener.
        if (paintType == 108
                || paintType == 109
                || paintType == 110
                || paintType == 104
                || paintType == 114) {
            bindFibonacciListener();
        }
    }

    public void startDraw(int paintType) {
        if (statusBarView == null) {
            return;
        }
        Logger2.d("user_paint", "startDraw");
        statusBarView.colorPanelShown = landscape;
        ViewGroup.LayoutParams layout = statusBarView.getLayoutParams();
        if (layout instanceof ViewGroup.MarginLayoutParams) {
            // The 30dp top margin applies only in legacy CN mode for type 104. Other cases reset
            // it to 0 so that an earlier margin does not persist.
            if (BaseApplication.instance.isCnLegacy() && paintType == 104) {
                ((ViewGroup.MarginLayoutParams) layout).topMargin = DensityUtils.dpToPx(statusBarView.getContext(), 30.0f);
            } else {
                ((ViewGroup.MarginLayoutParams) layout).topMargin = 0;
            }
        }
        // Paint type 113 hides the bar entirely; every other type shows it.
        if (paintType != 113) {
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
        onPaintTypeSelected(paintType);
        statusBarView.enterStatus(true);
        if (null != paintHandler && null != paintHandler.getHighLightHandler()) {
            statusBarView.setPaintType(paintHandler.getHighLightHandler().getSubType());
        }
        // If the banner has not been shown, the tip is marked as shown and the chart is refreshed
        // through onEyeToggled.
        if (paintService != null && !paintService.isBannerShown()) {
            paintService.setTipShown(true);
            onEyeToggled();
        }
    }

    public void startEditWithType(int paintType) {
        startEdit(true, paintType);
    }

    public void startEdit(boolean beginFreeDraw) {
        // Without an explicit type, editing starts with paint type 105.
        startEdit(beginFreeDraw, 105);
    }

    public void startEdit(boolean beginFreeDraw, int paintType) {
        Logger2.d("user_paint", "editDraw");
        if (null != paintHandler && null != paintHandler.getHighLightHandler()) {
            statusBarView.setPaintType(paintHandler.getHighLightHandler().getSubType());
        }
        statusBarView.colorPanelShown = landscape;
        //打开测量配色方案的时候禁止设置框
        if (paintType != 113) {
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
        statusBarView.enterStatus(beginFreeDraw);
        // Magnet mode is restored from the stored setting on every edit start.
        if (paintHandler != null) paintHandler.setMagneticEnabled(ChartConfigStore.getInstance().isDrawMagnet());
        if (beginFreeDraw) {
            StyledDrawing.LineStyle paintStyle = (StyledDrawing.LineStyle) statusBarView.getPaintStyle();
            // If the bar has no style yet, the stored default line style is used.
            if (paintStyle == null) {
                paintStyle = ChartConfigStore.getInstance().getDrawLinePaintStyle();
            }
            //测量设置默认的颜色填充
            if (paintType == 113) {
                paintStyle.setMeasureColor(ThemeUtils.resolveThemeColor(statusBarView.getContext(), R.attr.us_302));
                // -1 as an ARGB int is opaque white.
                paintStyle.setMeasureTextColor(-1);
            }
            // Painting starts only when beginFreeDraw is true; otherwise the bar only enters its
            // edit status.
            if (paintHandler != null) {
                paintHandler.startPainting(paintType, paintStyle);
            }
        }
    }

    public void setDrawingEnabled(boolean enable) {
        // The bar exits its status first, then the painting highlight is ended.
        statusBarView.exitStatus(enable);
        // 取消高亮
        paintHandler.onPaintingEnd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talvidor.commonmodule.R.id.setting_draw_del) {
            // Delete clears the painting and exits, then dismissPanel runs, which exits again
            // through setDrawingEnabled(true) and saves through the presenter.
            paintHandler.clearPainting();
            statusBarView.exitStatus(true);
            dismissPanel();
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_magn) {
            // The magnet button toggles its own selected state, which is then both persisted and
            // applied to the handler.
            boolean ss = !v.isSelected();
            v.setSelected(ss);
            setMagnetMode(v.isSelected());
            paintHandler.setMagneticEnabled(v.isSelected());
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_quit) {
            dismissPanel();
        } else if (id == com.talvidor.commonmodule.R.id.setting_fibonacci_line) {
            openFibonacciSetting(v.getContext());
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_done) {
            dismissPanel();
        }
    }

    /**
     * The settings screen opens only if the presenter is alive, the group view is found and the
     * highlighted drawing has finished. The highlight handler is cast to BaseLineHandler to save
     * it. The painting data is stored and upload is flagged before the screen starts with the
     * saved drawing's id.
     */
    private void openFibonacciSetting(Context context) {
        BaseMiniChartPresenter presenter = null;
        if (null != presenterRef) {
            presenter = presenterRef.get();
        }
        if (null == presenter) return;
        UsPaintingsGroupView usPaintingsGroupView = EventDispatcher.findView(statusBarView, UsPaintingsGroupView.class);
        if (null == usPaintingsGroupView) {
            return;
        }
        if (usPaintingsGroupView.getHighLightHandler() == null || (!usPaintingsGroupView.getHighLightHandler().isEnd())) {
            return;
        }
        Drawing save = ((BaseLineHandler) usPaintingsGroupView.getHighLightHandler()).save();
        PaintingViewModel paintingViewModel = presenter.getPaintingViewModel();
        if (null != save && null != paintingViewModel) {
            // hasSave is cleared before savePaintingData is called on the same view model.
            paintingViewModel.setHasSave(false);
            UsChartUtil.savePaintingData(paintingViewModel);
            usPaintingsGroupView.setFIBPaintingSetting(true);
            usPaintingsGroupView.setNeedUploadServer(true);
            USChartDrawSettingActivity.start(context, save.id, presenter.getPeriod(), presenter.getTickerId(),
                    paintingViewModel.getYStyle(), paintingViewModel.isPk(), presenter.getChartName(), statusBarView.getPaintType(), presenter.getPriceDecimal());
        }
    }

    private void setMagnetMode(boolean magnet) {
        ChartConfigStore.getInstance().setDrawMagnet(magnet);
    }

    public void reset() {

    }

    @Override
    public void onPaintReset() {
        paintHandler.resetPainting();
    }

    @Override
    public void onLineStyleChanged(StyledDrawing.LineStyle lineStyle) {
        // The style is applied to the current painting and saved as the default that startEdit
        // reads for later free draws.
        paintHandler.applyPaintStyle(lineStyle);
        ChartConfigStore.getInstance().saveDrawLinePaintStyle(lineStyle);
    }

    @Override
    public void onDrawSizeRequested() {
        paintHandler.refreshPainting();
    }

    @Override
    public void onEyeToggled() {
        BaseMiniChartPresenter presenter = null;
        if (presenterRef != null) {
            presenter = presenterRef.get();
        }
        if (presenter != null) {
            presenter.refreshChart();
        }

    }

    @Override
    public void dismissPanel() {
        // Drawing mode is left first; then the presenter cancels its highlight and saves drawings
        // if needed.
        setDrawingEnabled(true);
        BaseMiniChartPresenter presenter = null;
        if (presenterRef != null) {
            presenter = presenterRef.get();
        }
        if (presenter != null) {
            presenter.cancelHighlightedDrawing();
            presenter.saveDrawingIfNeeded();
        }
    }

    @Override
    public void onPaintStyleSelected(PaintStyle paintStyle, int paintType) {
        // Choosing a preset starts edit mode without free drawing, using the default type 105, and
        // then applies the style to the bar.
        startEdit(false);
        statusBarView.setPaintStyle(paintStyle, paintType);
    }

    public interface DrawSettingListener {
    }
}
