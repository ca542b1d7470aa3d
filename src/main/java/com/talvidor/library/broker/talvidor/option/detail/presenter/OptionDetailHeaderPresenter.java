/*
 * Keeps an OptionDetailViewModel.OptionDetailState passed in through setHeaderView, in a presenter
 * whose view type is plain Object.
 */
package com.talvidor.library.broker.talvidor.option.detail.presenter;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;

public class OptionDetailHeaderPresenter extends BasePresenter<Object> {

    private OptionDetailViewModel.OptionDetailState headerView;
    private boolean headerShown = false;

    public void setHeaderView(OptionDetailViewModel.OptionDetailState headerView) {
        this.headerView = headerView;
    }
}
