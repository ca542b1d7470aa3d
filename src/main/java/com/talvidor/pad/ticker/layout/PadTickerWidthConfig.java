/*
 * Persists pane and chart widths, in pixels, to a preference store named "pad_ticker_config"
 * through one lazily created shared instance. The right-pane getters fall back to fixed dp
 * defaults converted for the context. Each saver reads the view's current width and writes it only
 * when a sanity check passes, so a rejected width leaves the stored value unchanged.
 */
package com.talvidor.pad.ticker.layout;

import android.content.Context;
import android.view.View;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

public class PadTickerWidthConfig extends PreferenceStore {
    /**
     * Created on first getInstance call; the synchronized getter stops two threads from creating
     * separate instances.
     */
    private static PadTickerWidthConfig instance;

    public synchronized static PadTickerWidthConfig getInstance() {
        if (instance == null) {
            instance = new PadTickerWidthConfig();
        }
        return instance;
    }

    public int getPadLandRightWidth(Context context) {
        // The 380dp default is used only while nothing has been stored under this key.
        return getInt("pad_land_right_width", DensityUtils.dpToPx(context, 380f));
    }

    public void savePadLandRightWidth(View view) {
        if (!isWidthValid(view)) return;
        putInt("pad_land_right_width", view.getWidth());
    }

    public int getPadPortRightWidth(Context context) {
        // Portrait right-pane width, with a narrower 320dp default than the landscape pane.
        return getInt("pad_port_right_width", DensityUtils.dpToPx(context, 320f));
    }

    public void savePadPortRightWidth(View view) {
        if (!isWidthValid(view)) {
            return;
        }
        putInt("pad_port_right_width", view.getWidth());
    }

    /**
     * Uses a looser check than isWidthValid: any positive width is stored, with no 100-pixel
     * margins against the screen.
     */
    public void savePadLandChartWidth(View view) {
        if (view == null || view.getWidth() <= 0) {
            return;
        }
        putInt("pad_land_chart_width", view.getWidth());
    }

    public void saveOptionLandChartWidthSingleInfo(View view) {
        if (!isWidthValid(view)) {
            return;
        }
        putInt("PAD_OPTION_LAND_CHART_WIDTH_SINGLE_INFO_V3", view.getWidth());
    }

    public void savePadPortChartWidth(View view) {
        if (!isWidthValid(view)) {
            return;
        }
        putInt("pad_port_chart_width", view.getWidth());
    }

    /**
     * chartView must pass isWidthValid even when the stored value is ends up coming from
     * tradeView's fixed width.
     */
    public void savePadQuotesWidth(View chartView, View tradeView) {
        if (!isWidthValid(chartView)) return;

        // A tradeView width from 0 to 49 stores a fixed 322dp instead of the chart width; a null
        // tradeView, or one 50 or wider, stores chartView's width.
        if (tradeView != null && (tradeView.getWidth() >= 0 && tradeView.getWidth() < 50)) {
            putInt("PAD_QUOTES_WIDTH", DensityUtils.dpToPx(tradeView.getContext(), 322f));
        } else {
            putInt("PAD_QUOTES_WIDTH", chartView.getWidth());
        }
    }

    public void savePadOptionLandChartWidth(View view){
        if (!isWidthValid(view)) return;
        putInt("PAD_OPTION_LAND_CHART_WIDTH", view.getWidth());
    }

    private boolean isWidthValid(View view) {
        // Accepts only widths strictly between 100 and the screen width minus 100. For example, if
        // the screen width is reported as 1200, widths 101 to 1099 pass, while 100 and 1100 are
        // rejected.
        if (view == null || view.getWidth() <= 100 || view.getWidth() >= (ScreenUtils.getScreenWidth(view.getContext()) - 100)) {
            return false;
        }
        return true;
    }

    @Override
    protected String getPreferenceName() {
        return "pad_ticker_config";
    }
}
