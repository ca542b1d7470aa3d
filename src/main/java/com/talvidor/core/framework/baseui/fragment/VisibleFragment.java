package com.talvidor.core.framework.baseui.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page that hosts other pages. With {@link #needVisibleCallback()} its child pages are told
 * when it is shown or hidden (a tab switch or a pager hint), so that they can work out whether
 * they are really seen.
 */
public abstract class VisibleFragment extends BaseFragment {

    /**
     * Whether the child pages get the visibility of this page; off by default.
     */
    public boolean needVisibleCallback() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchChildVisibility(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchChildVisibility(isVisibleToUser);
    }

    private void dispatchChildVisibility(boolean visible) {
        if (!needVisibleCallback() || !isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof VisibilityHelper.Callback) {
                ((VisibilityHelper.Callback) child).dispatchVisibility(visible);
            }
        }
    }
}
