/*
 * Contract between the CYQ detail screen and its view layer. It covers chart data, a date seek
 * bar, a date picker fed by a data source, title and header data, and lifecycle hooks.
 */
package com.talvidor.ticker.cyq.chart;

import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialog;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.core.framework.baseui.views.FlipTitleLayout;
import com.talvidor.financechats.views.seekbar.DateSeekBar;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

public interface CyqDetailView {
    void setProgress(int index);

    void init();

    void setChartData(CYQChartData data);

    /**
     * The delegate decides what the seek bar shows for a position, and the listener receives
     * progress changes.
     */
    void setupSeekBar(int maxProgress, DateSeekBar.ShowDelegate progressDelegate, DateSeekBar.ProgressListener progressListener);

    /**
     * Callback that returns the CyqDetailView to use through onNotEnrolled.
     */
    public interface CyqDetailViewProvider{
        CyqDetailView onNotEnrolled();
    }

    void setDateProvider(ReplayDatePickDialog.DataSourceCallback dataSourceCallback, OnDateSureListener onDateSureListener);

    void onResume();
    void onPause();

    void onVisibilityChanged(boolean isVisible);

    /**
     * Index handed to the date picker dialog as its starting selection.
     */
    void setPickerMode(int pickerMode);

    void setTitle(String title);

    void setTickerId(String tickerId);

    void attachTitleLayout(FlipTitleLayout layout);

    void setHeadData(TickerRealtimeViewModel.HeaderModel headData);
}
