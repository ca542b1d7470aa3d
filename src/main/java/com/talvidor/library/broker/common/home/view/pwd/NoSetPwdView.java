/*
 * Prompt for a trading account that has no transaction passcode: a logo, a tips message, a button
 * that opens the set-passcode screen and a button that opens the personal page. For some broker
 * types the tips come straight from a string resource; for the rest a tips model loads them
 * asynchronously, and a loading state shows while no text is cached. applyLayout rebuilds the
 * whole view for landscape or portrait and runs again on each activity configuration change. After
 * a rebuild it restores the cached tipsText or repeats the lookup for the saved account. The model
 * callback is registered while the view is attached, and onShow asks the current model to refresh.
 */
package com.talvidor.library.broker.common.home.view.pwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.view.pwd.model.BaseNoSetPwdTipsModel;
import com.talvidor.library.broker.common.home.view.pwd.model.SaxoNoSetPwdTipsModel;
import com.talvidor.library.broker.common.home.view.pwd.model.WBNoSetPwdTipsModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class NoSetPwdView extends FrameLayout implements ConfigurationChangeListener, PwdViewLifecycle {

    private AppCompatImageView logoView;
    private TextView tipsView;
    private TextView setButton;
    private TextView customerButton;
    private View contentView;
    private LoadingLayout loadingLayout;

    /**
     * The last account given, kept so that applyLayout can repeat the lookup after a rebuild.
     */
    private AccountInfo accountInfo;
    /**
     * Set only for accounts whose tips must be loaded. It is replaced or cleared on each
     * setAccountInfo call.
     */
    private BaseNoSetPwdTipsModel tipsModel;
    /**
     * Cached message. When it is non-empty, applyLayout shows it at once instead of the loading
     * state.
     */
    private String tipsText;

    public NoSetPwdView(@NonNull Context context) {
        this(context, null);
    }

    public NoSetPwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSetPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Builds the layout during construction so the child views exist before setAccountInfo can
        // touch them. At this point there is no cached text, so loading is shown.
        applyLayout(context, context.getResources().getConfiguration());
    }

    private void applyLayout(Context context, Configuration configuration) {
        // Registering a listener makes this view clickable, so touches on it are consumed here.
        // The handler does nothing.
        setOnClickListener(NoSetPwdView::onViewClicked);
        // A full rebuild: the old children are removed and every child-view field is reassigned
        // below.
        removeAllViews();
        // Detaches the callback from the current model during the rebuild. It is registered again
        // only when setAccountInfo creates a new model or the view is next attached.
        if (tipsModel != null) {
            tipsModel.unRegister(loadFinishCallback);
        }
        View view;
        // A width greater than the height selects the landscape layout. A square screen uses the
        // portrait one.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_no_pwd_hor_view, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_no_pwd_view, this);
        }

        contentView = view.findViewById(R.id.cus_content);
        loadingLayout = view.findViewById(R.id.cus_loading_layout);
        logoView = view.findViewById(R.id.iv_logo);
        tipsView = view.findViewById(R.id.tv_tips);
        setButton = view.findViewById(R.id.tv_set);
        customerButton = view.findViewById(R.id.tv_customer);
        TradeHelper.setDefaultDayTradeButtonStyle(getContext(), setButton);

        // The logo follows the active dark or light theme and is chosen again on every rebuild.
        if (ThemeUtils.isDarkThemeActive()) {
            logoView.setBackgroundResource(com.talvidor.resource.R.drawable.icon_trade_home_no_pwd_dark);
        } else {
            logoView.setBackgroundResource(com.talvidor.resource.R.drawable.icon_trade_home_no_pwd_light);
        } 
        
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeTransactionPasscodeActivity.startSetPasscode(v.getContext());
            }
        });
        customerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(v.getContext(), ActionCollection.personalPageUrl("", "personal", ""));
            }
        });
        // With no cached text, loading is shown and the lookup is repeated for a saved account,
        // which either sets fixed text or starts a new model. With no account yet, loading stays
        // until setAccountInfo is called.
        if (TextUtils.isEmpty(tipsText)) {
            showLoading();
            if (accountInfo != null) {
                setAccountInfo(accountInfo);
            }
        } else {
            tipsView.setText(tipsText);
            showContent();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception from finding the activity is swallowed, and the view then gets no
        // configuration callbacks.
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).addConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
        // Unregisters and then registers, so a reattach does not depend on whether the callback is
        // still registered.
        if (tipsModel != null) {
            tipsModel.unRegister(loadFinishCallback);
            tipsModel.register(loadFinishCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof SuperBaseActivity) {
                ((SuperBaseActivity) activity).removeConfigurationChangeListener(this);
            }
        } catch (Exception ignored) {
        }
        // Drops the callback while detached, so loads that finish off-screen do not update the
        // views.
        if (tipsModel != null) {
            tipsModel.unRegister(loadFinishCallback);
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // A null argument falls back to findDefaultAccount, which may itself return null.
        if (accountInfo == null) {
            accountInfo = findDefaultAccount();
        }
        this.accountInfo = accountInfo;
        // Detaches and drops the previous model, so a late load for the old account cannot
        // overwrite the tips.
        if (tipsModel != null) {
            tipsModel.unRegister(loadFinishCallback);
            tipsModel = null;
        }
        // The three broker checks run in order, and a match shows fixed resource text at once with
        // no model. For example, a Singapore account gets the set-trade-password message. Broker9
        // and AU accounts share one string.
        if (TradeHelper.isBroker9(accountInfo)) {
            showContent();
            tipsText = getResources().getString(R.string.GRZX_Account_Secure_Set_1066);
            tipsView.setText(tipsText);
            return;
        }
        if (TradeHelper.isSingaporeBroker(this.accountInfo)) {
            showContent();
            tipsText = getResources().getString(R.string.Android_request_set_trade_pwd_dialog_message);
            tipsView.setText(tipsText);
            return;
        }
        if (TradeHelper.isAuBroker(this.accountInfo)) {
            showContent();
            tipsText = getResources().getString(R.string.GRZX_Account_Secure_Set_1066);
            tipsView.setText(tipsText);
            return;
        }
        // Every other account gets a model: Arms accounts use the WB model and the rest use the
        // Saxo one. The text updates when loadFinishCallback fires.
        if (TradeHelper.isArmsBroker(this.accountInfo)) {
            tipsModel = new WBNoSetPwdTipsModel(accountInfo);
        } else {
            tipsModel = new SaxoNoSetPwdTipsModel(accountInfo);
        }
        tipsModel.register(loadFinishCallback);
    }

    private AccountInfo findDefaultAccount() {
        // Returns the first account, in the manager's list order, that has a deposit or a gift
        // stock arrival. Returns null when none qualifies or the list is empty.
        for (AccountInfo account : TradeAccountDataManager.getInstance().getActiveDerivativeAccounts()) {
            if (account.deposit
                    || account.isGiftStockArrival()
            ) {
                return account;
            }
        }
        return null;
    }

    private void showLoading() {
        contentView.setVisibility(GONE);
        loadingLayout.showLoading();
    }

    private void showContent() {
        contentView.setVisibility(VISIBLE);
        loadingLayout.hideAll();
    }

    /**
     * Runs on every load completion regardless of statusCode or isEmpty, and reads the tips from
     * tipsModel, the field it is registered on.
     */
    private BaseModel.ModelListener loadFinishCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int statusCode, String statusMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            tipsText = tipsModel.getTips();
            tipsView.setText(tipsText);
            showContent();
        }
    };

    /**
     * Reloads the tips each time the view is shown. Fixed-text brokers have no model, so nothing
     * happens for them.
     */
    @Override
    public void onShow() {
        if (tipsModel != null) {
            tipsModel.refresh();
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        // Rebuilds on any configuration change. applyLayout picks the orientation from the screen
        // size, not from newConfig.
        applyLayout(getContext(), newConfig);
    }

    private static void onViewClicked(View view) {
    }

}
