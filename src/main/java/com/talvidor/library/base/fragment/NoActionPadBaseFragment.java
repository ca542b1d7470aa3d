package com.talvidor.library.base.fragment;

import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * A pad page without the pad action bar: the page draws its own title bar, so the bar that
 * PadBaseFragment adds is hidden once it is set up.
 */
public abstract class NoActionPadBaseFragment<T extends MvpPresenter> extends PadBaseFragment<T> {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideActionBar();
    }
}
