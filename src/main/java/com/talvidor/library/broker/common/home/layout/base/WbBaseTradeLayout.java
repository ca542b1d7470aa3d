/*
 * Drives a trade home panel for one broker account. setOrientation inflates the portrait or
 * landscape layout and binds the optional child views by id. setAccountInfo then attaches the pad
 * presenter, wires the action bar's account switcher and binds the account to the presenter;
 * because the action bar is found by id, it is only found once a layout has been inflated.
 * Presenter callbacks deliver account view models (forwarded to onAccountDataChanged), asset
 * summaries and operation messages. Picking a different account in the drop-down popup updates
 * accountInfo and notifies accountSelectListener.
 */
package com.talvidor.library.broker.common.home.layout.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.layout.presenter.PadTradeLayoutPresenter;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.OverViewCardTradeLayout;
import com.talvidor.library.broker.common.home.view.function.TradeFunctionLayout;
import com.talvidor.library.broker.common.home.view.more.TradeMoreLayout;
import com.talvidor.library.broker.common.home.view.netvalue.NetValueLayout;
import com.talvidor.library.broker.common.home.view.risk.RiskAndLeftStateLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.banner.TradeBannerLayout;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WbBaseTradeLayout extends BaseTradeLayout implements PadTradeLayoutPresenter.PadTradeLayoutView {
    protected OverViewCardTradeLayout accountCard;//账户卡片信息
    protected NetValueLayout netValueLayout;
    protected TradeFunctionLayout functionLayout;

    private DropMenuPopup popupMenu;
    //在界面展示的横幅
    private TradeBannerLayout bannerLayout;
    private FrameLayout operationMsgContainer;
    //风控展示的信息
    protected RiskAndLeftStateLayout riskLayout;
    protected TradeMoreLayout moreLayout;
    /**
     * Set by setOrientation before bindChildViews runs, which passes it on to the risk and more
     * layouts.
     */
    protected int orientation;
    protected LinearLayout tradeActionBar;
    protected TalvidorTextView accountNameText;
    protected boolean enabled = false;

    //当前真实展示的账户
    protected AccountInfo accountInfo;
    /**
     * Called when the popup picks an account whose brokerId differs from the displayed one.
     */
    public OnAccountSelectListener accountSelectListener;
    protected AccountDetailsViewModel accountData;
    protected Context viewContext;
    /**
     * Shared by the HK, SG, AU and JP setters, so it holds whichever regional view model was set
     * most recently.
     */
    protected com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel hkAccountData;
    /**
     * viewContext, used for inflation and popup strings, is assigned in both constructors.
     */
    public WbBaseTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
    }

    public WbBaseTradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
    }

    public void setAccountData(AccountDetailsViewModel accountData) {
        this.accountData = accountData;
        onAccountDataChanged();
    }
    public void setHKAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel accountData) {
        this.hkAccountData = accountData;
        onAccountDataChanged();
    }
    /**
     * Stores into the same hkAccountData field as the HK setter.
     */
    public void setSGAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel accountData) {
        this.hkAccountData = accountData;
        onAccountDataChanged();
    }
    public void setAUAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel accountData) {
        this.hkAccountData = accountData;
        onAccountDataChanged();
    }
    public void setJPAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel accountData) {
        this.hkAccountData = accountData;
        onAccountDataChanged();
    }

    /**
     * Invoked after each account-data setter has stored its view model.
     */
    public abstract void onAccountDataChanged( );

    @Override
    protected BasePresenter createPresenter() {
        return createPadPresenter();
    }

    /**
     * The presenter is attached before bindAccount so the binding has a presenter to go to;
     * initActionBar reads the new accountInfo for the name text.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        attachPresenter();
        initActionBar();
        if (presenter != null) {
            ((PadTradeLayoutPresenter)presenter).bindAccount(accountInfo);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Any orientation other than portrait, including an undefined one, takes the landscape
        // branch.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            // A layout id of 0 means the subclass has no layout for this orientation, so nothing
            // is inflated or bound.
            if (getPortLayoutId() != 0) {
                inflate(viewContext, getPortLayoutId(), this);
                bindChildViews();
                inflatePortraitViews();
            }
        }else {
            if (getLandLayoutId() != 0) {
                inflate(viewContext, getLandLayoutId(), this);
                bindChildViews();
                inflateLandscapeViews();
            }
        }
    }

    abstract public int getPortLayoutId();

    abstract public int getLandLayoutId();

    abstract public void inflatePortraitViews();

    abstract public void inflateLandscapeViews();

    private void initActionBar() {
        tradeActionBar = findViewById(R.id.trade_action_bar);
        accountNameText = findViewById(R.id.accountNameText);
        if (accountNameText != null && accountInfo != null) {
            accountNameText.setText(accountInfo.brokerName);
        }
        if (tradeActionBar != null) {
            // The switcher is only installed when the account manager holds more than one account;
            // with zero or one, the bar's click handling is left as it was.
            ArrayList<AccountInfo> accounts = TradeAccountDataManager.getInstance().getAllAccounts();
            if (!CollectionUtils.isEmpty(accounts) && accounts.size() > 1) {
                setupAccountSwitcher(accounts, false);
            }
        }
    }


    /**
     * Requires tradeActionBar to be bound. popupMenu is cleared so the next click builds a new
     * popup for this account list and option flag. With one account or none, the triangle
     * indicator image is cleared and the bar stops reacting to clicks.
     */
    public void setupAccountSwitcher(List<AccountInfo> accounts, boolean isShowOptions) {
        popupMenu = null;
        int size = CollectionUtils.isEmpty(accounts) ? 0 : accounts.size();
        if (size > 1) {
            tradeActionBar.setOnClickListener(view -> onSwitcherClicked(accounts, isShowOptions, view));
        } else {
            ((ImageView) findViewById(R.id.tranagleView)).setImageResource(View.NO_ID);
            tradeActionBar.setOnClickListener(null);
        }
    }

    private void onSwitcherClicked(List<AccountInfo> accounts, boolean isShowOptions, View view) {
        showAccountPopup(view, accounts, isShowOptions);
    }

    public void showAccountPopup(View v, List<AccountInfo> accounts, boolean isShowOptions) {
        if (v == null) {
            return;
        }

        if (CollectionUtils.isEmpty(accounts)) {
            return;
        }
        // Names start with the optional options entry, followed by one entry for each non-null
        // account. For example, with isShowOptions set, accounts [A, B] and B displayed, names is
        // [options, A, B] and currentSelection is 2.
        List<String> names = new ArrayList<>();
        if (isShowOptions) {
            names.add(viewContext.getString(R.string.JY_ZHZB_ZH_2159));
        }
        int currentSelection = 0;
        for (int i = 0; i < accounts.size(); i++) {
            AccountInfo account = accounts.get(i);
            if (account == null) continue;
            names.add(account.getFormatNameString());
            if (account.brokerId == accountInfo.brokerId) {
                currentSelection = names.size() - 1;
            }
        }
        // The drop listener captures names, accounts and isShowOptions when the popup is first
        // built; later calls refresh only the items and the selection.
        if (popupMenu == null) {
            int width = ScreenUtils.dpToPx(getContext(), 200.0f);
            PreferenceService service = ServiceKt.getService(PreferenceService.class);
            // The popup is 200dp wide, or 220dp when the preference value is "en"; if the service
            // is unavailable, the value counts as "en" and the width is 220dp.
            String language = service == null ? "en" : service.getAccountName();
            //账户名称是英文的时候 需要更长一些
            if ("en".equals(language)) width = ScreenUtils.dpToPx(getContext(), 220.0f);
            popupMenu = new DropMenuPopup(getContext(), names, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setAnimationStyle(com.talvidor.resource.R.style.PopupAnimation);
            popupMenu.setDropListener((position, select) -> {
                onPopupItemSelected(names, accounts, isShowOptions, position, select);
            });
        }
        popupMenu.setSelectedPosition(currentSelection);
        popupMenu.setItems(names);
        // Each click toggles the popup, showing it if hidden and dismissing it if shown.
        // Exceptions from showing or dismissing are printed rather than thrown out of the click
        // handler.
        try {
            if (!popupMenu.isShowing()) {
                popupMenu.showAsDropDown(tradeActionBar);
            } else {
                popupMenu.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPopupItemSelected(List<String> names, List<AccountInfo> accounts, boolean isShowOptions, int position, String select) {
        // Positions are 1-based and the options entry (position 1 when shown) selects no account.
        // For example, with isShowOptions set, position 2 maps to accounts[0]; without it,
        // position 1 maps to accounts[0].
        if (position <= (isShowOptions ? 1 : 0) || position - 1 >= names.size()) {
            return;
        }
        AccountInfo account = accounts.get(position - (isShowOptions ? 2 : 1));
        AccountInfo curAccount = getCurDisplayAccount();
        // Picking the account that is already displayed does nothing; when no account is
        // displayed, any non-null pick is accepted. accountInfo is updated before the listener
        // runs, so getCurDisplayAccount returns the new account during the callback.
        if (account != null && (curAccount == null || account.brokerId != curAccount.brokerId)) {
            accountInfo = account;
            accountSelectListener.onAccountSelected(account);
        }
    }


    public void onResume() {
        if (presenter != null) {
            ((PadTradeLayoutPresenter) presenter).onPageShown();
        }
        if (bannerLayout != null) {
            bannerLayout.onShow();
        }
        if (accountNameText != null) {
            // With no account, the name text is cleared rather than left with a stale broker name.
            accountNameText.setText(accountInfo != null ? accountInfo.brokerName : "");
        }

    }

    public void onPause() {
        if (presenter != null) {
            ((PadTradeLayoutPresenter) presenter).onPageHidden();
        }
        if (bannerLayout != null) {
            bannerLayout.onHide();
        }
    }

    protected PadTradeLayoutPresenter createPadPresenter() {
        return new PadTradeLayoutPresenter();
    }

    /**
     * Each child is optional, and one missing from the inflated layout stays null; the methods
     * using these fields check for null first.
     */
    public void bindChildViews() {
        functionLayout = findViewById(R.id.trade_function);
        accountCard = findViewById(R.id.trade_account);
        netValueLayout = findViewById(R.id.trade_net);
        riskLayout = findViewById(R.id.trade_risk);
        if (riskLayout != null) {
            riskLayout.setOrientation(orientation);
        }
        moreLayout = findViewById(R.id.trade_more);
        if (moreLayout != null) {
            moreLayout.setOrientation(orientation);
        }
        operationMsgContainer = findViewById(R.id.fl_operation_msg_container);
        // The message container gets a rounded background built from a theme colour attribute at a
        // 0.4 alpha ratio.
        if (operationMsgContainer != null) operationMsgContainer.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc125, 0.4f), new float[]{2.0f}));
    }


    /**
     * Any earlier message is removed before the new one is added. If OperationService is
     * unavailable, the container is made visible but left empty.
     */
    public void showOperationMsg(com.talvidor.core.framework.service.services.operation.bean.OperationMessage assetOperation) {
        if (operationMsgContainer == null) return;
        operationMsgContainer.setVisibility(VISIBLE);
        operationMsgContainer.removeAllViews();
        OperationService hkOpeationService = ServiceKt.getService(OperationService.class);
        if (hkOpeationService != null) {
            View result = hkOpeationService.createMessageView(getContext(), this::onOperationMsgClick, assetOperation);

            operationMsgContainer.addView(result);
            result.setSelected(true);
            result.setFocusable(true);

        }
    }

    /**
     * Clicking the message view removes it and hides the container.
     */
    private void onOperationMsgClick(View view) {
        hideOperationMsg();
    }

    @Override
    public void showLoadError() {

    }

    public void hideOperationMsg() {
        if (operationMsgContainer == null) return;
        operationMsgContainer.removeAllViews();
        operationMsgContainer.setVisibility(GONE);
    }

    /**
     * pos is only logged; every tab selection triggers a full reload.
     */
    @Override
    public void selectTab(int pos) {
        DebugLog.log("BaseTrade Layout onTradeLoginSuccessful: 这里真正的刷新 " + pos);
       refreshData();
    }

    public void refreshData() {
        DebugLog.log("TradeLayout  refreshData");
        if (presenter != null) {
            ((PadTradeLayoutPresenter) presenter).loadData();
        }
    }

    /**
     * Only forwarded to the presenter; nothing happens before a presenter is attached.
     */
    public void setLoop(boolean loop) {
        if (presenter != null) {
            ((PadTradeLayoutPresenter) presenter).setLoopRunning(loop);
        }
    }


    public AccountInfo getCurDisplayAccount() {
        return accountInfo;
    }

    @Override
    public void setData(AccountDetailsViewModel viewModel) {
        setAccountData(viewModel);
    }

    @Override
    public void setHKData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        setHKAccountData(viewModel);
    }

    @Override
    public void setSGData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        setSGAccountData(viewModel);
    }
    @Override
    public void setJPData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        setJPAccountData(viewModel);
    }
    @Override
    public void setAUData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        setAUAccountData(viewModel);
    }

    /**
     * Must be set before an account switch, because onPopupItemSelected calls the listener without
     * a null check.
     */
    public void setOnChangeTradeHomeViewListener(OnAccountSelectListener accountSelectListener) {
        this.accountSelectListener = accountSelectListener;
    }

    /**
     * Only notifies the presenter; detaching it is left to detachPresenter.
     */
    public void onFinish() {

        DebugLog.log(" TradeLayout onfinish");
        if (presenter != null) {
            ((PadTradeLayoutPresenter) presenter).onPageDestroy();
        }
    }

    public interface OnAccountSelectListener {
        void onAccountSelected(AccountInfo accountInfo);
    }

    /**
     * The same summary bean feeds both the account card and the function layout, and each is
     * skipped if its view was not bound.
     */
    @Override
    public void showAssetsSummary(AssetsTradeHomeBean bean) {
        if (accountCard != null) accountCard.setAssetsData(bean);
        if (functionLayout != null) {
            functionLayout.setPositionData(bean);
        }
    }

    @Override
    public void showOperation(com.talvidor.core.framework.service.services.operation.bean.OperationMessage assetOperation) {

        if (operationMsgContainer != null) {
            showOperationMsg(assetOperation);
        }
    }

    /**
     * Both showLoading and hideLoading clear any displayed operation message.
     */
    @Override
    public void showLoading() {
        if (operationMsgContainer != null) {
            hideOperationMsg();
        }
    }

    @Override
    public void hideLoading() {
        if (operationMsgContainer != null) {
            hideOperationMsg();
        }
    }

}
