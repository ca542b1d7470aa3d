/*
 * Shared base for interceptors that act on an OrderCheckResult from a pre-order check;
 * dealCheckResult turns that result into dialogs and one checkResult call on the callback. A
 * result that does not allow forwarding goes to the permission, short-sell and PDT helpers in
 * turn, and otherwise to an error dialog, and is then reported as not passed. A forwardable result
 * with warnings waits on the user's choice, and one without warnings goes to passCheck. Loading
 * and step-reporting helpers are shared with subclasses.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.broker.wbhk.account.TradePermissionHelper;
import com.talvidor.library.broker.wbhk.home.shortsell.ShortSellTipHelper;
import com.talvidor.library.broker.talvidor.account.pdt.PdtDialogLauncher;
import com.talvidor.library.trade.dialog.AccountDialogHelper;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback;
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public abstract class BaseCheckInterceptor implements OrderInterceptor{

    /**
     * The account whose checks, dialogs and warnings are shown, set by the constructor.
     */
    protected AccountInfo account;

    public BaseCheckInterceptor(AccountInfo account) {
        this.account = account;
    }

    protected void showLoading(Context context) {
        // The loading dialog cannot be cancelled by the user and shows no text.
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context),"");
    }

    protected void dismissLoading() {
        LoadingDialogManager.hideLoading();
    }

    /**
     * Reports the order as passed; being protected, subclasses can override it to do more first.
     */
    protected void passCheck(Context context, OrderFields fields, InterceptorCallback callback, boolean hasLoadding) {
        callback.checkResult(true, fields, hasLoadding);
    }

    protected void dealCheckResult(final Context context,OrderCheckResult result, final OrderFields fields, final InterceptorCallback callback, boolean hasLoadding) {
        // With no context the method returns without calling the callback at all.
        if(context == null) return;

        TradeEventTracker.track(this, EventType.Event,"dealCheckResult");
        if (!result.forward) {
            // 下单前置检查结果为true才允许下单
            String msg = "";
            String code = "";
            try {
                // 校验账户权限
                if (TradePermissionHelper.checkPermissionList(context, account, result.checkResultList)) {
                    // 不允许下单，已由上面方法处理
                } else if (ShortSellTipHelper.showShortSellTipIfNeeded(context, account, result.checkResultList)) {
                    // 不允许下单，已由上面方法处理
                } else if (PdtDialogLauncher.showIfPdtMessages(context, account, result.checkResultList)) {
                    // 不允许下单，已由上面方法处理
                } else {
                    // Only the first warning item supplies the message and code; with an empty
                    // list both stay empty strings.
                    if (!CollectionUtils.isEmpty(result.checkResultList)) {
                        final OrderCheckResult.WarningItem item = result.checkResultList.get(0);
                        msg = item.msg;
                        code = item.code;
                    }

                    TradeEventTracker.track(this, EventType.Dialog,"not allow place order:" + msg);
                    showErrorDialog(context, code, msg);
                }
            } catch (Exception e) {
                // A failure while showing dialogs is only logged, so the callback below still
                // reports the order as not passed.
                Logger2.error("OrderPreCheckInterceptor", "show dialog error:" + e);
            }

            callback.checkResult(false, fields, hasLoadding);
        } else {
            if (!CollectionUtils.isEmpty(result.checkResultList)) {
                // The loading dialog is hidden while the warnings are shown and is shown again if
                // the user confirms.
                dismissLoading();
                // Warnings are keyed by ticker id, or by an empty key when the order or its ticker
                // is missing.
                String key = (fields != null && fields.ticker != null) ? fields.ticker.getTickerId() : "";
                WaringDialogUtils.showWarningsWithKey(context, account, key, false, result.checkResultList, new WarningCallback() {
                    @Override
                    public void onConfirm() {
                        showLoading(context);
                        callback.checkResult(true, fields, hasLoadding);
                    }

                    @Override
                    public void onCancel() {
                        callback.checkResult(false, fields, hasLoadding);
                    }
                });
            } else {
                //校验通过
                passCheck(context,fields, callback, hasLoadding);
            }
        }
    }

    protected void showErrorDialog(Context context, String code, String msg) {
        // Codes in RESTRICTED_ACCOUNT_CODES open the account status dialog; any other code gets a
        // simple dialog with no title.
        if (TradeConstants.RESTRICTED_ACCOUNT_CODES.contains(code)) {
            AccountDialogHelper.showAccountStatusDialog(context, account, msg);
        } else {
            DialogHelper.showSimpleDialog(context, "", msg);
        }
    }

    protected void reportCheckReq(){
        // Records the CheckReq step on the shared OrderReporter.
        OrderReporter.getInstance().recordStep(OrderStep.CheckReq);
    }

    protected void reportCheckRep(){
        // Records the CheckRep step on the shared OrderReporter.
        OrderReporter.getInstance().recordStep(OrderStep.CheckRep);
    }
}
