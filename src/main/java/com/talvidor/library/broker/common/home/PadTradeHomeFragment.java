/*
 * Hosts the trading home screen as two layers in one frame: a trade layout handed over by the
 * presenter, and a password or unlock view inflated from a ViewStub on first need. Lazy loading
 * shows a spinner and asks the presenter to checkStatus; the presenter answers through
 * showTradeLayout, onTokenExpired and onLoginSuccess. Visibility changes are forwarded to the
 * password view's child, and to the layout either through the presenter or directly when there is
 * no presenter. The orientation field is shared with the presenter and handed back on each status
 * check.
 */
package com.talvidor.library.broker.common.home;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.view.pwd.TradePwdLoginView;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 交易主页面
 * 这个Fragment中的layout有两层，第一层帧布局：交易状态对应的布局
 * 第二层布局：登陆解锁：如果需要登陆/解锁 则显示登陆/解锁布局
 */

public class PadTradeHomeFragment extends PadBaseFragment implements
        PadTradeHomeFragmentPresenter.PadTradeHomeView {

    private FrameLayout contentFrame; // Layout的容器
    private WbBaseTradeLayout currentLayout; // 当前Layout，用于销毁
    private TradePwdLoginView pwdLoginView; // 登陆/解锁 登陆布局
    /**
     * Overwritten in createPresenter and after each configuration change, and passed to
     * checkStatus on lazy load.
     */
    int orientation = Configuration.ORIENTATION_LANDSCAPE;

    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Reads the orientation from the current configuration when the context allows. Otherwise the
     * landscape default is kept. The field is updated too, so onLazyLoad passes the same value to
     * checkStatus.
     */
    protected PadTradeHomeFragmentPresenter createPresenter() {
        if (getContext() != null && getContext().getResources() != null && getContext().getResources().getConfiguration() !=null) {
            orientation = getContext().getResources().getConfiguration().orientation;
            return new PadTradeHomeFragmentPresenter(orientation);
        }
        return new PadTradeHomeFragmentPresenter(orientation);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_pad_trade_home_fragment;
    }

    @Override
    protected void initView() {
        // initView must run first, because removeCurrentLayout and showPwdLogin use contentFrame
        // without a null check.
        contentFrame = contentView.findViewById(R.id.parent_layout);
        if(contentFrame != null) {
            if(ThemeUtils.isDarkThemeActive()) {
                contentFrame.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx008));
            }
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The spinner stays up until showTradeLayout or onLoginSuccess hides it, or until
        // checkStatus finds no accounts and keeps it.
        if(presenter != null) {
            showLoading();
            ((PadTradeHomeFragmentPresenter)presenter).checkStatus(orientation);
        }
    }

    // 添加交易布局
    @Override
    public void showTradeLayout(WbBaseTradeLayout layout, boolean showPwd) {
        // The spinner is hidden before the early return, so a null layout still clears it.
        hideLoading();
        if (layout == null || contentFrame == null) {
            return;
        }
        removeCurrentLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.currentLayout = layout;
        contentFrame.addView(currentLayout, params);

        // showPwd carries the presenter's tradeActive flag, so only active layouts are covered by
        // the login view, and only when the AccountMaskSwitch value is empty; onTokenExpired(null)
        // inflates and shows it with no lock info.
        if(showPwd && TextUtils.isEmpty(AccountMaskSwitch.getValue())) {
            onTokenExpired(null);
            // The new layout was just added on top of the frame, so the login view must be raised
            // above it.
            pwdLoginView.bringToFront();
            currentLayout.setVisibility(View.GONE);
            return;
        }
        showContentView();

    }

    @Override
    protected void initData() {
        super.initData();
        initPageState();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
    }

    public void removeCurrentLayout(){
        // The frame also holds the password ViewStub or the view it inflates, so a count above one
        // means another child is present; the old layout is finished before it is detached, and
        // the reference is cleared so later visibility callbacks skip it.
        if(contentFrame.getChildCount()>1){
            if (currentLayout!=null){
                 currentLayout.onFinish();
                 contentFrame.removeView(currentLayout);
                 currentLayout = null;
            }
        }
    }

    public boolean isPwdLoginShowing() {
        // False until the ViewStub has been inflated.
        return pwdLoginView != null && pwdLoginView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setOrientation2 rebuilds the current account's layout for the new orientation, then
        // checkStatus matches it against the account list; the field is updated last, so the next
        // lazy load uses the new value.
        super.onConfigurationChanged(newConfig);
        ((PadTradeHomeFragmentPresenter)presenter).setOrientation2(newConfig.orientation);
        ((PadTradeHomeFragmentPresenter)presenter).checkStatus(newConfig.orientation);
        orientation = newConfig.orientation;
        DebugLog.log(" 主页 横竖屏: " + newConfig.orientation);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        TradeAccountDataManager.getInstance().refreshData();

        // While the login view is up, only its child is told about showing, and the hidden trade
        // layout stays paused; otherwise the layout is resumed through the presenter, or directly
        // only when no presenter exists.
        if (isPwdLoginShowing()) {
            pwdLoginView.showChildOnShow();
        } else {
            if (currentLayout!=null && presenter == null){
                currentLayout.onResume();
            }
            if(presenter != null) {
                ((PadTradeHomeFragmentPresenter)presenter).resumeLayout();
            }
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Mirrors onUserVisible, but the layout is paused even when the login view is showing.
        if (isPwdLoginShowing()) {
            pwdLoginView.showChildOnHide();
        }
        if(presenter != null) {
            ((PadTradeHomeFragmentPresenter)presenter).pauseLayout();
        }
        if (currentLayout!=null && presenter == null){
            currentLayout.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.log("主页 setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onTokenExpired(TradeLockInfo tradeLockInfo) {
        // Repeated expiry events while the login view is up do not call onLoginResult again.
        if (isPwdLoginShowing()) return;
        showPwdLogin(tradeLockInfo);
    }

    private void showPwdLogin(TradeLockInfo tradeLockInfo) {
        if (pwdLoginView == null) {
            // Inflation replaces the stub, so it runs once; the kept reference serves every later
            // call.
            View view = ((ViewStub)contentFrame.findViewById(R.id.pwd_view_stub)).inflate();
            pwdLoginView = (TradePwdLoginView) view;
        }
        // Passes the presenter's current account, which may be null, and the lock info, which is
        // null when called from showTradeLayout.
        pwdLoginView.onLoginResult(((PadTradeHomeFragmentPresenter) presenter).getAccountInfo(), tradeLockInfo);
        pwdLoginView.setVisibility(View.VISIBLE);
        if(currentLayout != null) {
            currentLayout.setVisibility(View.GONE);
            // The trade layout is hidden and paused while the login view covers it.
            currentLayout.onPause();
        }
        // When the fragment is not visible, showing the child is left to onUserVisible.
        if(isUserVisible()) {
            pwdLoginView.showChildOnShow();
        }
    }

    @Override
    public void onLoginSuccess(int loginType) {
        DebugLog.log("主页登陆成功");
        hideLoading();
        showContentView();
    }

    public void showContentView() {
        DebugLog.log("showContentView showContentView");
        // Shared by showTradeLayout and onLoginSuccess: the login view is hidden and its child
        // told, and the layout is resumed only if the fragment is visible to the user.
        if (pwdLoginView != null) {
            pwdLoginView.setVisibility(View.GONE);
            pwdLoginView.showChildOnHide();
        }
        if (currentLayout != null) {
            currentLayout.setVisibility(View.VISIBLE);
            if(isUserVisible()) {
                currentLayout.onResume();
            }
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        // The spinner stays until a later status check shows a layout.
        showLoading();
        TradeAccountDataManager.getInstance().refreshData();
    }
    /**选择交易账户**/
    public void selectAccount(int brokerId){
        // An unknown brokerId gives null and leaves the current layout unchanged; otherwise the
        // presenter rebuilds the layout for that account.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo != null) {
            ((PadTradeHomeFragmentPresenter) presenter).setAccountInfo(accountInfo);
        }
    }
}
