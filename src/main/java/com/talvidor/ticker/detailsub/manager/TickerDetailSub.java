package com.talvidor.ticker.detailsub.manager;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shares what the full-screen chart learns while loading with the chart's sub-views: the option
 * contract picked on the option chart (OptionUsActivityPresenter) and the data type of the last
 * loaded series with its chart type (BaseFullUsChartModel). Bottom views register once when they
 * are built; the one whose page is in front (onResume) is the active listener and gets the option.
 * Views are held weakly, so a closed page does not stay alive here.
 */
public class TickerDetailSub {

    private static volatile TickerDetailSub instance;

    private final List<WeakReference<TickerOptionListener>> listeners = new ArrayList<>();
    private WeakReference<TickerOptionListener> activeListener;

    private TickerOptionBean tickerOption;
    private String dataType;
    private int chartType;

    private TickerDetailSub() {
    }

    public static TickerDetailSub getInstance() {
        if (instance == null) {
            synchronized (TickerDetailSub.class) {
                if (instance == null) {
                    instance = new TickerDetailSub();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a listener; one whose view is gone is dropped on the way.
     */
    public synchronized void addListener(TickerOptionListener listener) {
        Iterator<WeakReference<TickerOptionListener>> it = listeners.iterator();
        while (it.hasNext()) {
            TickerOptionListener l = it.next().get();
            if (l == null) {
                it.remove();
            } else if (l == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * The page now in front: its listener gets every later option, and at once the one on hand.
     */
    public void setActiveListener(TickerOptionListener listener) {
        addListener(listener);
        activeListener = new WeakReference<>(listener);
        if (tickerOption != null) {
            listener.onTickerOptionChanged(tickerOption);
        }
    }

    public void setTickerOption(TickerOptionBean tickerOption) {
        this.tickerOption = tickerOption;
        TickerOptionListener listener = activeListener == null ? null : activeListener.get();
        if (listener != null) {
            listener.onTickerOptionChanged(tickerOption);
        }
    }

    /**
     * The data type of the series just loaded for the given chart type.
     */
    public void setDataType(String dataType, int chartType) {
        this.dataType = dataType;
        this.chartType = chartType;
    }
}
