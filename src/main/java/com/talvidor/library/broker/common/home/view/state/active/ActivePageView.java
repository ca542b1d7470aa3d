/*
 * Shows the page for an active trading account: an overview fragment in the main area, with a
 * password login view that can be laid over it. Visibility changes drive the order of work.
 * onShown registers the presenter's token listener and then chooses between the existing login
 * view, a new login prompt when no trade token is stored, or a refresh of the overview. onHidden
 * undoes the registration. showPwdLogin and hidePwdLogin, called by the presenter or by onShown,
 * swap the login view against the overview and the action bar items.
 */
package com.talvidor.library.broker.common.home.view.state.active;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.BrokerSelection;
import com.talvidor.library.broker.common.home.page.OverViewPageFragment;
import com.talvidor.library.broker.common.home.view.pwd.TradePwdLoginView;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.robot.advisor.ui.RobotAdvisorMainFragmentLauncher;

import org.greenrobot.eventbus.EventBus;

public class ActivePageView extends BaseStatusView {
    private ActionBar actionBar;
    private TradePwdLoginView pwdLoginView;
    /**
     * Set only when the fragment placed by showOverview implements ActiveState; every later call
     * to it is guarded by a null check.
     */
    private ActiveState overviewFragment;

    public ActivePageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_trade_home_page_active_state;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        Logger2.debug("tradedev", "setAccountInfo accountInfo:" + accountInfo);
        super.setAccountInfo(accountInfo);
        ((ActivePagePresenter) mState).setAccountInfo(accountInfo);
    }

    /**
     * Resets the cached fragment first, so a null account or a missing fragment manager leaves it
     * null rather than pointing at an earlier fragment.
     */
    private void showOverview(AccountInfo accountInfo) {
        overviewFragment = null;
        if (accountInfo != null) {
            FragmentManager fm = FragmentsKt.findFragmentManager(this);
            // Accounts for which isBroker88 is true get the robot advisor fragment; every other
            // account gets OverViewPageFragment.
            Fragment fragment = TradeHelper.isBroker88(accountInfo)
                    ? RobotAdvisorMainFragmentLauncher.newInstance(accountInfo)
                    : OverViewPageFragment.newInstance(accountInfo);
            if (fm != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.trade_layout_overview, fragment);
                // commitAllowingStateLoss does not throw if the host has already saved its state,
                // but the replacement may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
                if (fragment instanceof ActiveState) {
                    overviewFragment = (ActiveState) fragment;
                }
            }
        }
    }

    @Override
    public void onPageShown() {
        showOverview(mAccountInfo);
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        this.actionBar = actionBar;
        // The settings item is rebuilt whenever setupActionBar runs, which lets hidePwdLogin put
        // it back after showPwdLogin cleared the right items.
        this.actionBar.setR2Item(new ActionBar.TextResItem() {

            @Override
            public void performAction(View view) {
                JumpRouter.jump(mContext, "trade_account_setting_activity");
            }

            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_xiaoshezhi_24;
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();

        if (mState != null) {
            ((ActivePagePresenter) mState).registerPwdListener();
        }

        // 优先判断账户锁
        if (pwdLoginView != null && (pwdLoginView.getVisibility() == VISIBLE)) {
            // A login view that is already visible takes priority, so its children are only told
            // the page is shown again.
            pwdLoginView.showChildOnShow();
        }
        // token 锁
        else if (TextUtils.isEmpty(AccountMaskSwitch.getTradeToken())) {
            // An empty trade token means the user must enter the password, so the login view is
            // shown with no lock info.
            showPwdLogin(null);
        } else {
            if (overviewFragment != null) {
                overviewFragment.onRefresh();
            }
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (mState != null) {
            ((ActivePagePresenter) mState).unregisterPwdListener();
        }
        // 优先判断账户锁
        if (pwdLoginView != null && (pwdLoginView.getVisibility() == VISIBLE)) {
            // The fragment callback below runs even when the login view is visible.
            pwdLoginView.showChildOnHide();
        }
        if (overviewFragment != null) {
            overviewFragment.onRemoveFailed();
        }
    }

    @Override
    public WeakHolder createState() {
        return createActivePresenter();
    }

    public ActivePagePresenter createActivePresenter() {
        return new ActivePagePresenter();
    }

    // 密码接口验证失败，展示密码登录界面
    public void showPwdLogin(TradeLockInfo tradeLockInfo) {
        // If the login view is already showing, a repeated token failure returns here and does not
        // update it.
        if (pwdLoginView != null && pwdLoginView.getVisibility() == VISIBLE) {
            // 重复密码校验失败不展示密码登录界面
            return;
        }
        if (pwdLoginView == null) {
            // A ViewStub can be inflated only once because it removes itself from the layout, so
            // the inflated view is kept and reused.
            pwdLoginView = (TradePwdLoginView) ((ViewStub) mRootView.findViewById(R.id.pwd_view_stub)).inflate();
        }
        pwdLoginView.onLoginResult(mAccountInfo, tradeLockInfo);
        pwdLoginView.setVisibility(VISIBLE);
        // Children are told the view is shown only while the page is on screen; otherwise onShown
        // does this later.
        if (mShown) {
            pwdLoginView.showChildOnShow();
        }
        if (overviewFragment != null) {
            overviewFragment.onRemoveFailed();
        }
        // Posts a BrokerSelection with a null value and false to the default EventBus for any
        // listeners.
        EventBus.getDefault().post(new BrokerSelection(null, false));
        if (actionBar != null) {
            actionBar.clearRightItems();
        }
    }

    // 密码接口验证成功，隐藏密码登录界面
    public void hidePwdLogin() {
        if (pwdLoginView != null) {
            pwdLoginView.setVisibility(GONE);
            pwdLoginView.showChildOnHide();
        }
        if (mShown) {
            if (overviewFragment != null) {
                overviewFragment.onRefresh();
            }
        }
        if (actionBar != null) {
            setupActionBar(actionBar);
        }
    }

    @Override
    public void clearState() {
        super.clearState();
        if (mState != null) {
            // The token listener is registered only in onShown, so it is removed here only while
            // the page is shown.
            if (mShown) {
                ((ActivePagePresenter) mState).unregisterPwdListener();
            }
            mState = null;
        }
        if (overviewFragment != null) {
            overviewFragment.onLoginCancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (overviewFragment != null) {
            overviewFragment.onLoaded();
        }
    }
}
