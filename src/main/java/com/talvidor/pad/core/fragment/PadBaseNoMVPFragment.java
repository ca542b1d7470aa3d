/*
 * Base fragment for screens without a presenter: it switches MVP off and makes createPresenter
 * final, so subclasses cannot supply one.
 */
package com.talvidor.pad.core.fragment;

import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

public abstract class PadBaseNoMVPFragment extends PadBaseFragment {

    @Override
    protected final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isMvpEnabled() {
        return false;
    }

}
