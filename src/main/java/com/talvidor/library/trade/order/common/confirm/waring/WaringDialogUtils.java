/*
 * Shows pre-order risk warnings one group at a time, then reports onConfirm or onCancel.
 * showWarningsWithKey works through the caller's mutable checkResults list in stages:
 * option-expiry items first, then PTP warnings, then ARMS alerts. Each group is removed from the
 * list before its dialog shows. Confirming a stage calls showWarningsWithKey again with the
 * shorter list, so the next stage runs. Whatever remains goes into one CheckBoxWaringDialog that
 * gets the callback directly, and an empty list confirms at once.
 */
package com.talvidor.library.trade.order.common.confirm.waring;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.common.order.view.dialog.PlaceOrderArmsDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.waring.option.OptionDayTradeTips;
import com.talvidor.library.trade.order.common.confirm.waring.option.OptionDayTradeWaringDialog;
import com.talvidor.library.trade.order.common.confirm.waring.option.OptionDayTradeWaringDialogLauncher;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class WaringDialogUtils {

    /**
     * 显示风险提示
     */
    public static void showWarnings(final Context context, final AccountInfo accountInfo, final boolean withdrawMode,
                                    final ArrayList<OrderCheckResult.WarningItem> checkResults,
                                    final WarningCallback callback) {
        // Same flow with an empty bind key.
        showWarningsWithKey(context, accountInfo, "", withdrawMode, checkResults, callback);
    }

    /**
     * 显示风险提示
     */
    public static void showWarningsWithKey(final Context context, final AccountInfo accountInfo, final String bindKey, final boolean withdrawMode,
                                           final ArrayList<OrderCheckResult.WarningItem> checkResults,
                                           final WarningCallback callback) {
        // Besides the no-warning case, this is how the recursion ends: once every stage has
        // removed its items, the callback confirms.
        if (CollectionUtils.isEmpty(checkResults)) {
            Logger2.warn("WaringDialogUtils", "checkResults is empty");
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }

        // A null context returns without calling either callback method.
        if (context == null) {
            Logger2.warn("WaringDialogUtils", "context is null");
            return;
        }

        // 期权过期单下单需要特殊提示界面
        ArrayList<OrderCheckResult.WarningItem> optionExpiredWarnings = new ArrayList<>();
        Iterator<OrderCheckResult.WarningItem> warningItemIterator = checkResults.iterator();
        // The iterator's remove allows deleting while looping. Null items are skipped and stay in
        // the list. Expiry items are removed even when the tips dialog below is not shown, and in
        // that case they are dropped silently.
        while (warningItemIterator.hasNext()) {
            OrderCheckResult.WarningItem item = warningItemIterator.next();
            if (item == null) {
                continue;
            }
            if ("trade.talvidor.OPTION_CURR_DAY_EXPIRED_OPEN_ORDER".equals(item.code) || "trade.talvidor.OPTION_NOT_TRADING_DAY_EXPIRED_OPEN_ORDER".equals(item.code)) {
                optionExpiredWarnings.add(item);
                // 移除过期单风险提示
                warningItemIterator.remove();
            }
        }

        Activity activity = ContextUtils.getActivity(context);
        if (activity instanceof FragmentActivity) {
            // On re-entry the loop above finds no expiry items, so this stage is skipped and the
            // PTP stage runs.
            if (OptionDayTradeTips.shouldShowTips() && !CollectionUtils.isEmpty(optionExpiredWarnings)) {
                OptionDayTradeWaringDialog optionDayTradeWaringDialog = OptionDayTradeWaringDialogLauncher.newInstance(optionExpiredWarnings);
                optionDayTradeWaringDialog.onFieldChanged(new WarningCallback() {
                    @Override
                    public void onConfirm() {
                        // Recurses with the same list, which no longer holds the expiry items.
                        showWarningsWithKey(context, accountInfo, bindKey, withdrawMode, checkResults, callback);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
                optionDayTradeWaringDialog.showByClassName(((FragmentActivity) activity).getSupportFragmentManager());
                return;
            }
            // PTP风险提示
            List<OrderCheckResult.WarningItem> ptpWarnings = CollectionsKt.filter(checkResults, WaringDialogUtils::isPtpWarning);
            if (!ptpWarnings.isEmpty()) {
                // PTP items are removed before the dialog shows, so continuing afterwards skips
                // this stage. With a null account, the whole flow is cancelled.
                checkResults.removeAll(ptpWarnings);
                if (accountInfo == null) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }

                // The lambda hands the dialog's boolean result to onPtpResult: true continues to
                // the next stage, false cancels.
                PtpWaringDialog.show(
                        activity,
                        bindKey,
                        accountInfo.brokerId,
                        b -> onPtpResult(context, accountInfo, bindKey, withdrawMode, checkResults, callback, b)
                );
                return;
            }

            // 检查风险警报
            List<OrderCheckResult.WarningItem> armsAlerts = CollectionsKt.filter(checkResults, WaringDialogUtils::isArmsAlert);
            if (!CollectionUtils.isEmpty(armsAlerts)) {
                checkResults.removeAll(armsAlerts);
                // Every ARMS alert is removed, but only the first alert's message is shown. The
                // title depends on withdrawMode.
                String msg = armsAlerts.get(0).msg;
                String title = context.getString(withdrawMode ? R.string.ARMS_1066 : R.string.ARMS_1065);
                TalvidorReportManager.reportPageClick("stockOrder_alert_pop", (String) null, (ReportParams) null);
                // There are three outcomes. Confirm moves on to the next stage and cancel ends the
                // flow. The settings link opens the trade assistant and calls neither callback
                // method.
                PlaceOrderArmsDialog.show(
                        context,
                        title,
                        msg,
                        context.getString(R.string.ARMS_1009),
                        () -> onArmsConfirm(context, accountInfo, bindKey, withdrawMode, checkResults, callback),
                        () -> onCancel(callback),
                        () -> onArmsSettingsClick(context, accountInfo));
                return;
            }

            // 其余弹框需要勾选确认
            if (CollectionUtils.isEmpty(checkResults)) {
                Logger2.warn("WaringDialogUtils", "checkResults is empty");
                if (callback != null) {
                    callback.onConfirm();
                }
                return;
            }

            CheckBoxWaringDialog dialog = CheckBoxWaringDialogLauncher.newInstance(checkResults, false);
            // The caller's callback goes straight to the checkbox dialog, so its result ends the
            // flow.
            dialog.onFieldChanged(callback);
            dialog.showByClassName(((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            // Without a FragmentActivity no dialog can show, and neither callback method is
            // called.
            Logger2.warn("WaringDialogUtils", "context is not FragmentActivity");
        }
    }

    /**
     * Returns a boxed Boolean for Kotlin's filter. It matches two exact, case-sensitive codes,
     * unlike isArmsAlert, which ignores case.
     */
    private static Boolean isPtpWarning(OrderCheckResult.WarningItem it) {
        return it != null && (TextUtils.equals(it.code, "PTP_WARNING")
                || TextUtils.equals(it.code, "trade.talvidor.ORDER_PTP_WARNING"));
    }

    private static Unit onPtpResult(Context context,
                                    AccountInfo accountInfo,
                                    String bindKey,
                                    boolean withdrawMode,
                                    ArrayList<OrderCheckResult.WarningItem> checkResults,
                                    WarningCallback callback,
                                    Boolean b) {
        // true continues with the list that has already had the PTP items removed.
        if (b) {
            showWarningsWithKey(context, accountInfo, bindKey, withdrawMode, checkResults, callback);
        } else {
            if (callback != null) callback.onCancel();
        }
        // Returns null as the Unit value that the Kotlin lambda type requires.
        return null;
    }

    /**
     * Matches eight ARMS alert codes, ignoring case.
     */
    private static Boolean isArmsAlert(OrderCheckResult.WarningItem it) {
        return it != null && ("trade.talvidor.ARMS_ORDER_ALERTS".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_AMOUNT".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_AMOUNT_ALL".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_OPT".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_OPT_ALL".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_ALL".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_OPT_AMOUNT".equalsIgnoreCase(it.code)
                || "trade.talvidor.ARMS_ORDER_ALERTS_OPT_AMOUNT_ALL".equalsIgnoreCase(it.code)
        );
    }

    private static Unit onArmsConfirm(Context context, AccountInfo accountInfo, String bindKey, boolean withdrawMode, ArrayList<OrderCheckResult.WarningItem> checkResults, WarningCallback callback) {
        TalvidorReportManager.reportPageClick("stockOrder_alert_pop", "click", ReportParams.from("content_type", "confirm_btn"));
        showWarningsWithKey(context, accountInfo, bindKey, withdrawMode, checkResults, callback);
        return null;
    }

    /**
     * The cancel click is reported only when there is a callback to notify.
     */
    private static Unit onCancel(WarningCallback callback) {
        if (callback != null) {
            TalvidorReportManager.reportPageClick("stockOrder_alert_pop", "click", ReportParams.from("content_type", "cancel_btn"));
            callback.onCancel();
        }
        return null;
    }

    /**
     * Reports the click and opens the trade assistant. The warning flow is left without a confirm
     * or cancel.
     */
    private static Unit onArmsSettingsClick(final Context context, final AccountInfo accountInfo) {
        TalvidorReportManager.reportPageClick("stockOrder_alert_pop", "click", ReportParams.from("content_type", "changeSetting_link"));
        TradeHelper.openTradeAssistant(context, accountInfo);
        return null;
    }
}
