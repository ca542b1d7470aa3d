package com.talvidor.ticker.chart.replay.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * The replay screen's presenter: it keeps the ticker replayed and tells the screen, once the
 * ticker is known, to show what the ticker's exchange supports.
 */
public class ReplayActivityPresenter extends BasePresenter<ReplayActivityPresenter.ReplayView> {
    private TickerKey tickerKey;

    public interface ReplayView {
        /** The ticker is known: the screen shows the parts its exchange supports. */
        void onNoHardware();
    }

    public void loadTicker(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }
}
