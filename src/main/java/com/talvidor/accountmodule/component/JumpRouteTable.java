/*
 * Builds the account module's table from route name to screen class name, used to register this
 * module's screens with the router. A single static call fills a new HashMap with every route:
 * login and account, settings, alert, message, and wallet screens. Most keys are string literals,
 * and the rest come from ActionCollection, JumpRouter or a call on ActionCollection. The only
 * runtime choice is the login target, which depends on the application's region.
 */
package com.talvidor.accountmodule.component;

import com.talvidor.accountmodule.alert.ui.AlertEditFragmentV2;
import com.talvidor.accountmodule.alert.ui.AlertMessageDetailActivity;
import com.talvidor.accountmodule.alert.ui.StockAlertActivity;
import com.talvidor.accountmodule.diagnose.fragment.NetDiagnoseFragment;
import com.talvidor.accountmodule.invite.PosterInvitationActivity;
import com.talvidor.accountmodule.login.ui.login.page.PreLoginActivity;
import com.talvidor.accountmodule.login.ui.login.page.PreLoginActivityJp;
import com.talvidor.accountmodule.login.ui.other.page.AccountSwitchActivity;
import com.talvidor.accountmodule.login.ui.other.page.lock.AccountLockActivity;
import com.talvidor.accountmodule.menu.activity.AccumulatePointActivity;
import com.talvidor.accountmodule.message.conversation.MessageConversationActivity;
import com.talvidor.accountmodule.message.tcevent.TCEventListActivity;
import com.talvidor.accountmodule.message.ui.MessageSettingActivity;
import com.talvidor.accountmodule.newfeature.activity.NewFeatureActivity;
import com.talvidor.accountmodule.settings.activity.AlertCompanyEventActivity;
import com.talvidor.accountmodule.settings.activity.AlertDividenActivity;
import com.talvidor.accountmodule.settings.activity.AlertFinancialReportActivity;
import com.talvidor.accountmodule.settings.activity.AlertStockPriceActivity;
import com.talvidor.accountmodule.settings.activity.MessageSettingListActivity;
import com.talvidor.accountmodule.settings.activity.SettingListActivity;
import com.talvidor.accountmodule.settings.activity.SettingThemeActivity;
import com.talvidor.accountmodule.settings.activity.SettingsActivity;
import com.talvidor.accountmodule.settings.activity.SettingsPrivacyActivity;
import com.talvidor.accountmodule.settings.activity.TradeReminderActivity;
import com.talvidor.accountmodule.settings.activity.about.SettingAboutActivity;
import com.talvidor.accountmodule.settings.activity.appearance.SettingColorActivity;
import com.talvidor.accountmodule.settings.activity.appearance.SettingFontActivity;
import com.talvidor.accountmodule.settings.activity.appearance.SettingGeneralActivity;
import com.talvidor.accountmodule.settings.activity.appearance.SettingLanguageActivity;
import com.talvidor.accountmodule.settings.activity.market.SettingMarketActivity;
import com.talvidor.accountmodule.settings.activity.portfolios.SettingChangeColumnActivity;
import com.talvidor.accountmodule.settings.fragment.SettingHomeTabFragment;
import com.talvidor.accountmodule.update.ui.VersionUpdateActivity;
import com.talvidor.accountmodule.usercenter.LoginViewFragment;
import com.talvidor.accountmodule.usercenter.MessageActivity;
import com.talvidor.accountmodule.userinfo.bind.BindAccountActivity;
import com.talvidor.accountmodule.userinfo.bind.BindResultActivity;
import com.talvidor.accountmodule.userinfo.bind.PasswordSettingActivity;
import com.talvidor.accountmodule.userinfo.bind.UpdateBindAccountActivity;
import com.talvidor.accountmodule.userinfo.detail.SubmitActionActivity;
import com.talvidor.accountmodule.userinfo.detail.UserInfoActivity;
import com.talvidor.accountmodule.userinfo.privacy.activity.UserInfoDownloadActivity;
import com.talvidor.accountmodule.wallet.ui.BindAccountListActivity;
import com.talvidor.accountmodule.wallet.ui.CashActivity;
import com.talvidor.accountmodule.wallet.ui.CashResultActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.privacy.PrivacyAuthWebViewActivity;
import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;

import java.util.HashMap;

/**
 * The account module's routes (route name -> screen class name), shared by the phone and pad
 * components. Each call returns a new map, so a component can add its own routes before
 * registering it.
 */
public class JumpRouteTable {

    public static HashMap<String, String> getJumpRoutes() {
        // The code adds 48 routes. A capacity of 64 with the default 0.75 load factor gives a
        // threshold of 48, so all fit without a resize; one more route makes the map resize once.
        HashMap<String, String> routes = new HashMap<>(64);
        // Log-in goes through the same pre-login page that LoginManager opens for the region.
        routes.put(ActionCollection.loginActivityRoute, BaseApplication.instance != null && BaseApplication.instance.isJpRegion()
                ? PreLoginActivityJp.class.getName() : PreLoginActivity.class.getName());
        // Values are class names only; how each class is opened is left to the router that reads
        // this map.
        routes.put(ActionCollection.ACTION_LOGIN_VIEW, LoginViewFragment.class.getName());
        // Keys are plain strings, and a later put with an equal key replaces the earlier entry, so
        // a new literal must not equal any ActionCollection or JumpRouter constant used here.
        routes.put("account_switch", AccountSwitchActivity.class.getName());
        routes.put("account_lock", AccountLockActivity.class.getName());
        routes.put("user_info", UserInfoActivity.class.getName());
        routes.put("userinfo_download_activity", UserInfoDownloadActivity.class.getName());
        routes.put("bind_other_app_activity", SubmitActionActivity.class.getName());
        routes.put("bind_account_comment", BindAccountActivity.class.getName());
        routes.put("set_password_activity", PasswordSettingActivity.class.getName());
        routes.put("update_bind_account_activity", UpdateBindAccountActivity.class.getName());
        routes.put("bind_result_activity", BindResultActivity.class.getName());
        routes.put(JumpRouter.WEB_VIEW_ROUTE, CommonWebviewActivity.class.getName());
        routes.put("target.privacy.auth.webview", PrivacyAuthWebViewActivity.class.getName());

        // Settings group: "setting.reminder" maps to MessageSettingListActivity, while
        // "setting.message" maps to MessageActivity.
        routes.put("setting", SettingsActivity.class.getName());
        routes.put("setting.general", SettingGeneralActivity.class.getName());
        routes.put("setting.theme", SettingThemeActivity.class.getName());
        routes.put("setting.reminder", MessageSettingListActivity.class.getName());
        routes.put("setting.message", MessageActivity.class.getName());
        routes.put("setting.market", SettingMarketActivity.class.getName());
        routes.put("setting.about", SettingAboutActivity.class.getName());
        routes.put("setting.color_scheme", SettingColorActivity.class.getName());
        routes.put("setting.font", SettingFontActivity.class.getName());
        routes.put("setting.language", SettingLanguageActivity.class.getName());
        routes.put("setting.list", SettingListActivity.class.getName());
        routes.put("setting.change_column", SettingChangeColumnActivity.class.getName());
        routes.put("setting.home_tab", SettingHomeTabFragment.class.getName());
        routes.put("privacy_activity", SettingsPrivacyActivity.class.getName());
        routes.put("version_update_activity", VersionUpdateActivity.class.getName());
        // The key comes from a method call, evaluated each time the table is built.
        routes.put(ActionCollection.newFeatureSettingRoute(), NewFeatureActivity.class.getName());
        routes.put(ActionCollection.ACTION_NET_DIAGNOSE, NetDiagnoseFragment.class.getName());

        // Alert group: the list, edit and message-detail routes, plus the reminder settings
        // screens for price, company event, financial report, dividend and trade.
        routes.put("alert.list", StockAlertActivity.class.getName());
        routes.put("alert.edit", AlertEditFragmentV2.class.getName());
        routes.put("alert.message.detail", AlertMessageDetailActivity.class.getName());
        routes.put("alert_price_reminder_activity", AlertStockPriceActivity.class.getName());
        routes.put("alert_event_reminder_activity", AlertCompanyEventActivity.class.getName());
        routes.put("alert_financial_reminder_activity", AlertFinancialReportActivity.class.getName());
        routes.put("alert_divide_reminder_activity", AlertDividenActivity.class.getName());
        routes.put("trade_reminder_activity", TradeReminderActivity.class.getName());

        // Both this constant key and "message_conversation" open MessageConversationActivity, so
        // links using either name reach the same screen.
        routes.put(ActionCollection.ACTION_MESSAGE_CONVERSATION, MessageConversationActivity.class.getName());
        routes.put("message_conversation", MessageConversationActivity.class.getName());
        routes.put(ActionCollection.ACTION_MESSAGE_SETTING, MessageSettingActivity.class.getName());
        routes.put("tc_event_list_activity", TCEventListActivity.class.getName());

        // Points, invitation poster and wallet cash screens.
        routes.put("accumulate_point", AccumulatePointActivity.class.getName());
        routes.put("poster_invitation_activity", PosterInvitationActivity.class.getName());
        routes.put("cash_activity", CashActivity.class.getName());
        routes.put("withdrawcash_result", CashResultActivity.class.getName());
        routes.put("bind_account_list_activity", BindAccountListActivity.class.getName());
        // Fully qualified because the BindAccountActivity imported above is the userinfo.bind one,
        // registered under "bind_account_comment"; this route is the wallet screen of the same
        // simple name.
        routes.put("bind_account_activity", com.talvidor.accountmodule.wallet.ui.BindAccountActivity.class.getName());
        return routes;
    }
}
