/*
 * Decides whether a logged-in user can go straight to a broker's account-opening web page. If the
 * user cannot, it shows a dialog asking them to set a password or link a phone or email first.
 * Confirming the dialog registers a one-shot login callback, then calls setLoginState with flags
 * derived from the broker. When that callback completes, the same page is opened.
 */
package com.talvidor.library.broker.common.home.openaccount;

import android.content.Context;

import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.VoidCallback;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OpenAccountHelper {
    /**
     * Returns true only when the page was opened directly. It returns false when a service,
     * account flag or session is missing, and also after showing the reminder dialog.
     */
    public static boolean checkOpenAccount(Context context, String tag, int brokerId, boolean needCheckEmailPhone) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) {
            return false;
        }

        // These early returns show no dialog, so the caller gets false with nothing shown to the
        // user.
        if (!loginService.hasAccountFlag(true)) {
            return false;
        }

        UserInfo user = loginService.getSession();
        if (user == null) {
            return false;
        }

        // The user already has the contact info the broker needs: go straight to the account page
        if (user.getPwdFlag() != null && user.getPwdFlag() == 1) {
            // For the AU broker set, both phone and email must be present to skip the dialog.
            if (TradeHelper.isAuBrokerIdSet(brokerId)) {
                if (!CollectionUtils.isEmpty(user.getPhoneNumber()) && !CollectionUtils.isEmpty(user.getEmailAddress())) {
                    openAccountPage(context, tag, brokerId);
                    return true;
                }
            } else if (TradeHelper.isBroker8Or80Id(brokerId) && UserFeatures.getInstance().isDefaultEnabled()) {
                if (!CollectionUtils.isEmpty(user.getPhoneNumber()) && !CollectionUtils.isEmpty(user.getEmailAddress())) {
                    openAccountPage(context, tag, brokerId);
                    return true;
                }
            } else if (TradeHelper.isSingaporeBrokerId(brokerId) || TradeHelper.isBrokerGroup13Id(brokerId)) {
                if (!CollectionUtils.isEmpty(user.getPhoneNumber())) {
                    openAccountPage(context, tag, brokerId);
                    return true;
                }

            } else {
                openAccountPage(context, tag, brokerId);
                return true;
            }
        }

        // Reached when the password flag is not 1, or when the broker's required contact data is
        // missing.
        int titleId = -1;
        int messageId = -1;
        String cancelBtnTxt;
        String okBtnTxt;

        // Without the password flag every broker gets the same set-password prompt.
        if (user.getPwdFlag() == null || user.getPwdFlag() != 1) {
            titleId = R.string.Remind_Link_Dtls_1015;
            messageId = R.string.Remind_Link_Dtls_1014;
            okBtnTxt = context.getString(R.string.Set_Phn_Pw_1002);
            cancelBtnTxt = context.getString(R.string.Set_Phn_Pw_1001);
        } else {
            okBtnTxt = context.getString(R.string.Link_Phn_Btn_1002);
            cancelBtnTxt = context.getString(R.string.Link_Phn_Btn_1001);

            if (TradeHelper.isAuBrokerIdSet(brokerId)) {
                if (CollectionUtils.isEmpty(user.getPhoneNumber())) {
                    titleId = R.string.complete_user_info_bind_phone_title;
                    messageId = R.string.Sg_Linkphn_Rmd_1001;
                } else if (CollectionUtils.isEmpty(user.getEmailAddress())) {
                    titleId = R.string.Remind_Link_Dtls_1002;
                    messageId = R.string.Remind_Link_Dtls_1001;
                }
            } else if (!TradeHelper.isBroker8Or80Id(brokerId) || !needCheckEmailPhone || !UserFeatures.getInstance().isDefaultEnabled()) {
                if ((TradeHelper.isSingaporeBrokerId(brokerId) || TradeHelper.isBrokerGroup13Id(brokerId))
                        && CollectionUtils.isEmpty(user.getPhoneNumber())) {
                    titleId = R.string.complete_user_info_bind_phone_title;
                    messageId = R.string.Sg_Linkphn_Rmd_1001;
                } else {
                    // Outside the Singapore and group-13 phone case, the texts depend only on
                    // isCnRegion, not on which contact is missing.
                    titleId = BaseApplication.instance.isCnRegion() ? R.string.complete_user_info_bind_phone_title : R.string.Remind_Link_Dtls_1002;
                    messageId = BaseApplication.instance.isCnRegion() ? R.string.Remind_Link_Dtls_1001 : R.string.complete_user_info_bind_email_message;
                }
            } else {
                if (CollectionUtils.isEmpty(user.getPhoneNumber())) {
                    titleId = R.string.complete_user_info_bind_phone_title;
                    messageId = R.string.Sg_Linkphn_Rmd_1001;
                } else if (CollectionUtils.isEmpty(user.getEmailAddress())) {
                    titleId = R.string.Remind_Link_Dtls_1002;
                    messageId = R.string.Remind_Link_Dtls_1001;
                }
            }
        }

        // Every fall-through path shows the dialog, and confirming it starts the login flow.
        showRemindDialog(context, tag, brokerId, context.getString(titleId), context.getString(messageId), cancelBtnTxt, okBtnTxt);

        return false;
    }

    private static void openAccountPage(Context context, String tag, int brokerId) {
        if (context == null) return;
        TradeHelper.openTradeWebView(context, tag, brokerId);
        // The start event is tracked only after the web view call, and only when context is
        // non-null.
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("openaccount_start");
    }

    private static void showRemindDialog(Context context, String tag, int brokerId, String title, String message, String cancelText, String btnText) {
        if (context == null) return;
        // Cancel just dismisses the dialog, and only the positive button continues to
        // loginThenOpenAccount.
        new CommonDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(btnText, (dialog, which) -> {
            loginThenOpenAccount(context, tag, brokerId);
        }).setNegativeButton(cancelText, null).show();
    }

    private static void loginThenOpenAccount(Context context, String tag, int brokerId) {
        LoginService loginService = ServiceRegistry.getInstance().getService(com.talvidor.core.framework.service.services.account.LoginService.class);

        if (loginService != null) {
            // The callback is added before setLoginState so a completion triggered by that call is
            // caught. Removing itself first means it opens the page at most once.
            loginService.addActionCallback(new VoidCallback() {
                @Override
                public void onComplete() {
                    loginService.removeActionCallback(this);
                    openAccountPage(context, tag, brokerId);
                }
            });

            // && binds tighter than ||, so the broker 8 or 80 case counts only with the feature
            // enabled. The first flag is true for group-13, Singapore, AU, or 8/80 with the
            // feature; the second only for AU or 8/80 with the feature.
            loginService.setLoginState(
                    TradeHelper.isBrokerGroup13Id(brokerId)
                            || TradeHelper.isSingaporeBrokerId(brokerId)
                            || TradeHelper.isAuBrokerIdSet(brokerId)
                            || TradeHelper.isBroker8Or80Id(brokerId) && UserFeatures.getInstance().isDefaultEnabled()
                    ,
                    TradeHelper.isAuBrokerIdSet(brokerId)
                            || TradeHelper.isBroker8Or80Id(brokerId) && UserFeatures.getInstance().isDefaultEnabled());

        }
    }

}
