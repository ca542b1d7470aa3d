package com.talvidor.library.broker.talvidor.option.detail.presenter;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * Presenter of the option detail greeks grid (OptionDetailRiskView). The grid is filled by the
 * detail screen through the view's setData, so it loads nothing of its own.
 */
public class OptionDetailRiskPresenter extends BasePresenter<Object> {
}
