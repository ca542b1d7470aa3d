package com.talvidor.library.broker.common.ticker.fragment;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * Presenter of the tablet trade panel. The panel drives its child fragments itself, so this only
 * ties the panel into the MVP lifecycle.
 */
public class PadTickerTradeContainerPresenter extends BasePresenter<PadTickerTradeContainerFragment> {
}
