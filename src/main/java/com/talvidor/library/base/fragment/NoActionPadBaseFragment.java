package com.talvidor.library.base.fragment;

import android.view.View;
import android.view.ViewParent;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * A pad page without the pad action bar: the page draws its own title bar, so the bar that
 * PadBaseFragment adds is hidden once it is set up.
 */
public abstract class NoActionPadBaseFragment<T extends MvpPresenter> extends PadBaseFragment<T> {
    private ScrollableViews.Scrollable scrollable;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideActionBar();
    }

    /**
     * Hands the page's scrolling view to the ScrollableLayout that holds the page, if any, so
     * that the layout's header only comes back down once that view is at its top. A page that
     * registers before its view is attached is bound when it starts.
     */
    protected void registerScrollable(ScrollableViews.Scrollable scrollable) {
        this.scrollable = scrollable;
        bindScrollable();
    }

    @Override
    public void onStart() {
        super.onStart();
        bindScrollable();
    }

    private void bindScrollable() {
        View view = getView();
        if (scrollable == null || view == null) {
            return;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollableLayout) {
                ((ScrollableLayout) parent).getHelper().setScrollableContainer(scrollable);
                return;
            }
        }
    }
}
