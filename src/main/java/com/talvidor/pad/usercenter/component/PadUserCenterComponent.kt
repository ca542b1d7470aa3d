/*
 * Tablet variant of the user center component that supplies its own home tab and registers its
 * navigation targets. initJumpRouter fills two separate tables. The route table from
 * JumpRouteTable gets two activity class names and is handed to JumpRouter. A second map from
 * string keys to fragment classes is then handed to JumpRouteRegistry, so on this build most keys,
 * including those ending in "_activity", open fragments.
 */
package com.talvidor.pad.usercenter.component

import com.talvidor.accountmodule.alert.ui.AlertEditFragmentV2
import com.talvidor.accountmodule.alert.ui.AlertManagerFragment
import com.talvidor.accountmodule.component.JumpRouteTable
import com.talvidor.accountmodule.component.UsercenterComponent
import com.talvidor.accountmodule.diagnose.fragment.NetDiagnoseFragment
import com.talvidor.accountmodule.message.conversation.MessageConversationFragment
import com.talvidor.accountmodule.message.ui.MessageSettingFragment
import com.talvidor.accountmodule.settings.fragment.MessageSettingListFragment
import com.talvidor.accountmodule.settings.fragment.SettingGeneralFragment
import com.talvidor.accountmodule.settings.fragment.SettingHomeTabFragment
import com.talvidor.accountmodule.settings.fragment.SettingsFragment
import com.talvidor.accountmodule.usercenter.LoginViewFragment
import com.talvidor.accountmodule.userinfo.detail.UserDetailInfoActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouteRegistry
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.pad.common.webview.PadCommonWebViewFragment
import com.talvidor.pad.usercenter.activity.PadExpandableActivity
import com.talvidor.pad.usercenter.fragment.AccumulatePointFragment
import com.talvidor.pad.usercenter.fragment.NewFeatureFragment
import com.talvidor.pad.usercenter.fragment.PosterInvitationFragment
import com.talvidor.pad.usercenter.fragment.PrivacyAuthWebViewFragment
import com.talvidor.pad.usercenter.fragment.SubmitActionFragment
import com.talvidor.pad.usercenter.fragment.TradeReminderFragment
import com.talvidor.pad.usercenter.fragment.VersionUpdateFragment
import com.talvidor.pad.usercenter.fragment.account.AccountLockFragment
import com.talvidor.pad.usercenter.fragment.account.AccountSwitchFragment
import com.talvidor.pad.usercenter.fragment.account.BindResultFragment
import com.talvidor.pad.usercenter.fragment.account.UserDetailInfoFragment
import com.talvidor.pad.usercenter.fragment.account.UserInfoDownloadFragment
import com.talvidor.pad.usercenter.fragment.account.UserInfoFragment
import com.talvidor.pad.usercenter.fragment.alert.AlertCompanyEventFragment
import com.talvidor.pad.usercenter.fragment.alert.AlertDividenFragment
import com.talvidor.pad.usercenter.fragment.alert.AlertFinancialReportFragment
import com.talvidor.pad.usercenter.fragment.alert.AlertMessageDetailFragment
import com.talvidor.pad.usercenter.fragment.alert.AlertStockPriceFragment
import com.talvidor.pad.usercenter.fragment.message.MessageDetailFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingAboutFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingChangeColumnFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingColorFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingFontFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingLanguageFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingListFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingMarketFragment
import com.talvidor.pad.usercenter.fragment.settings.SettingsPrivacyFragment
import com.talvidor.pad.usercenter.fragment.wallet.CashResultFragment

class PadUserCenterComponent : UsercenterComponent() {
    /**
     * Narrows the return type to PadUserCenterHomeTab, so the tab's fragment choice and bottom
     * item styling come from that class.
     */
    override fun createHomeTab(): PadUserCenterHomeTab {
        return PadUserCenterHomeTab()
    }

    override fun initJumpRouter() {
        // Adds to the map returned by JumpRouteTable, whose existing entries are registered with
        // JumpRouter together with the two added here.
        val jumpRoutes = JumpRouteTable.getJumpRoutes()
        // The key "account_detail_info" is also put in the fragment map below, so the same key
        // names an activity class name in the route table and UserDetailInfoFragment in the
        // registry.
        jumpRoutes["account_detail_info"] = UserDetailInfoActivity::class.java.name
        jumpRoutes["expandable_page"] = PadExpandableActivity::class.java.name
        // Only the entries present in the map at this point are passed to JumpRouter.
        JumpRouter.registerRoutes(jumpRoutes)
        // An initial capacity of 100 with HashMap's default 0.75 load factor holds up to 75
        // entries without resizing, and the 40 puts below stay well under that.
        val allItem: HashMap<String, Class<*>> = HashMap(100)
        allItem["setting"] = SettingsFragment::class.java
        allItem["setting.general"] = SettingGeneralFragment::class.java
        allItem["setting.reminder"] = MessageSettingListFragment::class.java
        allItem["setting.market"] = SettingMarketFragment::class.java
        allItem["setting.about"] = SettingAboutFragment::class.java
        allItem["setting.color_scheme"] = SettingColorFragment::class.java
        allItem["setting.font"] = SettingFontFragment::class.java
        allItem["setting.language"] = SettingLanguageFragment::class.java
        allItem["setting.list"] = SettingListFragment::class.java
        allItem["setting.change_column"] = SettingChangeColumnFragment::class.java
        allItem["alert.list"] = AlertManagerFragment::class.java
        allItem["user_info"] = UserInfoFragment::class.java
        allItem["account_lock"] = AccountLockFragment::class.java
        // MessageConversationFragment is also registered under
        // ActionCollection.ACTION_MESSAGE_CONVERSATION further down, so either key resolves to the
        // same fragment.
        allItem["message_conversation"] = MessageConversationFragment::class.java
        allItem["message_detail"] = MessageDetailFragment::class.java
        allItem["withdrawcash_result"] = CashResultFragment::class.java
        allItem["bind_result_activity"] = BindResultFragment::class.java
        allItem["version_update_activity"] = VersionUpdateFragment::class.java
        allItem["setting_new_feature_activity"] = NewFeatureFragment::class.java
        allItem["userinfo_download_activity"] = UserInfoDownloadFragment::class.java
        allItem["privacy_activity"] = SettingsPrivacyFragment::class.java
        allItem["bind_other_app_activity"] = SubmitActionFragment::class.java
        allItem["account_switch"] = AccountSwitchFragment::class.java
        allItem["setting.home_tab"] = SettingHomeTabFragment::class.java
        allItem["accumulate_point"] = AccumulatePointFragment::class.java
        allItem["account_detail_info"] = UserDetailInfoFragment::class.java
        allItem["poster_invitation_activity"] = PosterInvitationFragment::class.java
        // Keys with the "target." prefix map to the tablet web view fragments.
        allItem["target.common.webview"] = PadCommonWebViewFragment::class.java
        allItem["target.privacy.auth.webview"] = PrivacyAuthWebViewFragment::class.java
        allItem["trade_reminder_activity"] = TradeReminderFragment::class.java
        allItem["alert_price_reminder_activity"] = AlertStockPriceFragment::class.java
        allItem["alert_event_reminder_activity"] = AlertCompanyEventFragment::class.java
        allItem["alert_financial_reminder_activity"] = AlertFinancialReportFragment::class.java
        allItem["alert_divide_reminder_activity"] = AlertDividenFragment::class.java
        allItem["alert.message.detail"] = AlertMessageDetailFragment::class.java
        // HashMap.put replaces the value for an existing key, so if any ActionCollection constant
        // equals a literal key above, the class written here wins.
        allItem[ActionCollection.ACTION_MESSAGE_CONVERSATION] = MessageConversationFragment::class.java
        allItem[ActionCollection.ACTION_MESSAGE_SETTING] = MessageSettingFragment::class.java
        allItem[ActionCollection.ACTION_LOGIN_VIEW] = LoginViewFragment::class.java
        allItem[ActionCollection.ACTION_NET_DIAGNOSE] = NetDiagnoseFragment::class.java
        allItem["alert.edit"] = AlertEditFragmentV2::class.java
        // The whole fragment map is handed over in one call, so entries added after this line are
        // not registered by this method.
        JumpRouteRegistry.register(allItem)
    }
}
