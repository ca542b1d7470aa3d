/*
 * Renders the active-account page into the account home view. renderTo builds a new ActivePageView
 * for the given context, gives it the account info passed to the constructor, attaches it as the
 * home view's child and then asks it to load its overview. Nothing is rendered when the context or
 * the home view is null.
 */
package com.talvidor.library.broker.common.home.view.state.active;

import android.content.Context;

import com.talvidor.library.broker.common.home.view.AccountHomeView;
import com.talvidor.library.broker.common.home.view.state.base.AccountStatusCallback;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class ActivePageState extends BaseState {
    public ActivePageState(AccountStatusCallback callback, AccountInfo accountInfo, String attr) {
        super(callback, accountInfo, attr);
    }

    @Override
    public void renderTo(Context activity, AccountHomeView accountHomeView) {
        if (activity != null && accountHomeView != null) {
            BaseStatusView<ActivePagePresenter> activeView = new ActivePageView(activity);
            activeView.setAccountInfo(mAccountInfo);
            accountHomeView.setChildView(activeView);
            // Runs after setChildView, so the view is already placed in the home view when
            // showOverview looks up a fragment manager from it.
            activeView.onPageShown();
        }
    }
}
