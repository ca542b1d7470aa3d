/*
 * Declares the panel contract the chart-detail presenter drives, with nested callbacks:
 * PresenterProvider lets an activity hand over its panel, DetailListener carries detail requests
 * and visibility changes to the presenter, and PanelCallback lets the host allow showing and hear
 * about close, detail, visibility and update events.
 */
package com.talvidor.ticker.chart.fullschart.mvpview;

import android.view.View;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.financechats.uschart.listener.ChartOverlay;

public interface CyqView {
    interface PresenterProvider {
        CyqView getPresenter();
    }

    interface DetailListener {
        void onDetailRequested();

        void onPanelVisibilityChanged(View panelView, boolean shown);
    }

    interface PanelCallback {
        /**
         * Gates CyqPanelView.show; with no callback set, the panel never shows.
         */
        boolean canShow();

        void onDetailClick();

        void onCloseClick();

        void onShownChanged(boolean shown);

        void onPanelUpdated();
    }

    void bindViews();

    void setData(CYQChartData data);

    void setChartListener(ChartOverlay listener);

    void show();

    void hide();

    boolean isShown();

    void notifyUpdated();

    void setPanelCallback(PanelCallback callback);

    void setDetailListener(DetailListener listener);

    void onDetailRequested();

    void setShown(boolean shown);

    View getRootView();
}
