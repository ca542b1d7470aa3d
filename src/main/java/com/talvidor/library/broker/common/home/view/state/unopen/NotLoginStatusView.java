/*
 * Shows a login prompt with a button and a guide image. The button asks the registered
 * LoginService to refresh the account, and the image is chosen by the theme at inflation. Each
 * showing posts a BrokerSelection with no value and false to the EventBus. The action bar gets
 * either a settings entry or a help entry, depending on broker and account status. It keeps no
 * state holder and tags itself with a fragment controller that allows no tags.
 */
package com.talvidor.library.broker.common.home.view.state.unopen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.library.broker.common.home.BrokerSelection;
import com.talvidor.library.broker.common.home.view.state.base.BaseStatusView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import org.greenrobot.eventbus.EventBus;

public class NotLoginStatusView extends BaseStatusView {
    @Override
    public void onPageShown() {
    }

    public NotLoginStatusView(Context context) {
        super(context);
    }

    public NotLoginStatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NotLoginStatusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_trade_home_open_account_not_login;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Posted on every showing with the same arguments, unlike the varied selections
        // OpenAccountStatusWebView posts.
        EventBus.getDefault().post(new BrokerSelection((Integer) null, false));
    }

    @Override
    public void initViews(View view) {
        SubmitButton submitButton = (SubmitButton) view.findViewById(R.id.tvToLogin);
        submitButton.applyEmptyStyle();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                // Without a registered LoginService the tap does nothing.
                if (loginService != null) {
                    loginService.refreshAccount();
                }
            }
        });
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv);
        // The image is picked once, at inflation. onSkinChanged is not overridden here, so a later
        // theme switch keeps the old image.
        if (ThemeUtils.isDarkThemeActive()) {
            appCompatImageView.setImageResource(R.drawable.icon_trade_login_guide_dark);
        } else {
            appCompatImageView.setImageResource(R.drawable.icon_trade_login_guide_light);
        }
    }

    @Override
    public void initListeners() {
        // prepareView has an empty body.
        prepareView();
        // The controller under this tag reports container id 0, no FragmentManager and no allowed
        // tags, while still reporting itself enabled.
        setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller, new CommunityActivity() {
            @Override
            public int getContainerId(String tag) {
                return 0;
            }

            @Override
            public FragmentManager getFragmentManager(String tag) {
                return null;
            }

            @Override
            public boolean isTagAllowed(String tag) {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    @Override
    public WeakHolder createState() {
        // No holder, so initState skips set and clearState skips clear.
        return null;
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        // mAccountInfo is read when this runs, so it reflects the last setAccountInfo call.
        super.setupActionBar(actionBar);
        // Only an arms broker whose account is active gets the settings text item; every other
        // case gets the help icon.
        if (TradeHelper.isArmsBroker(this.mAccountInfo) && this.mAccountInfo.isActive()) {
            actionBar.setR2Item(new ActionBar.TextResItem() {
                @Override
                public void performAction(View view) {
                    JumpRouter.jump(NotLoginStatusView.this.mContext, "trade_account_setting_activity");
                }

                @Override
                public int getTextRes() {
                    return com.talvidor.core.R.string.icon_xiaoshezhi_24;
                }
            });
            return;
        }
        actionBar.setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                // Arms brokers open a help page by code: "RJ-101" when status is audit_success or
                // active, "KH-101" otherwise.
                if (TradeHelper.isArmsBroker(NotLoginStatusView.this.mAccountInfo)) {
                    if (TextUtils.equals(NotLoginStatusView.this.mAccountInfo.status, "audit_success") || TextUtils.equals(NotLoginStatusView.this.mAccountInfo.status, "active")) {
                        JumpRouter.jump(NotLoginStatusView.this.mContext, JumpUrlUtils.getHelpUrl("RJ-101"));
                        return;
                    } else {
                        JumpRouter.jump(NotLoginStatusView.this.mContext, JumpUrlUtils.getHelpUrl("KH-101"));
                        return;
                    }
                }
                AccountInfo accountInfo = NotLoginStatusView.this.mAccountInfo;
                // Other brokers go to the app's help center. The last argument is 1 for
                // audit_success or active and 0 otherwise, and the broker id falls back to -1 with
                // no account. For example, status "unopen" with broker id 7 passes (7, 0).
                if (accountInfo != null && (TextUtils.equals(accountInfo.status, "audit_success") || TextUtils.equals(NotLoginStatusView.this.mAccountInfo.status, "active"))) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().requestHelpCenter(NotLoginStatusView.this.mContext, NotLoginStatusView.this.mAccountInfo.brokerId, 1);
                } else {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().requestHelpCenter(NotLoginStatusView.this.mContext, NotLoginStatusView.this.mAccountInfo != null ? NotLoginStatusView.this.mAccountInfo.brokerId : -1, 0);
                }
            }
        });
    }

    /**
     * Empty; initListeners calls it before setting the tag.
     */
    private void prepareView() {
    }
}
