/*
 * Routes a frozen bank or ACH account to its next screen by unfreeze status. handleBankAccount
 * already holds an AccountApprovalInfo and uses frozen type 2. The ACH paths query the status by
 * achId through queryCardBindStatus and use frozen type 1. Either path may be put behind a confirm
 * dialog. All of them end in routeByStatus, which picks the pending page, a deposit prompt, a
 * frozen notice or the self-help page. When a callback is given and the context is a
 * FragmentActivity, the next screen is started for result; otherwise it is started plainly.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.ui.permission.ActivityResultAnywhereKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.ApiResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;

/**
 * 账户冻结时,处理解冻跳转逻辑
 */
public class BankSelfHelpRouter {

    /**
     * 按解冻状态处理冻结账户, showConfirmDialog 为 true 时先弹确认框
     */
    public static void handleBankAccount(Context context, AccountInfo account, AccountApprovalInfo info, String message, boolean showConfirmDialog, Function1<ActivityResult, Unit> callback) {
        // Without approval info nothing is shown or started, even if a confirm dialog was asked
        // for.
        if (info == null) {
            return;
        }
        if (showConfirmDialog) {
            DialogHelper.showDialogWithResult(context, "", message, context.getString(R.string.States_Account_Unfreeze_0001), context.getString(R.string.PayPal_1135), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The approval id becomes the relationship id, the email is passed in the
                    // account-number slot, and the message becomes the remark.
                    routeByStatus(context, account, info.unfreezeStatus(), info.getId(), info.getEmail(), message, 2, callback);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            routeByStatus(context, account, info.unfreezeStatus(), info.getId(), info.getEmail(), message, 2, callback);
        }
    }

    /**
     * ACH 账户冻结, 查询解冻状态后跳转
     */
    public static void routeAchFrozen(Context context, AccountInfo bankInfo, AchAccount ach) {
        // ach must be non-null; its achId, account number and frozen reason feed the status query
        // and the later self-help intent.
        submitUnfreeze(context, bankInfo, ach.achId, ach.accountNum, ach.frozenReason);
    }

    /**
     * 按 achId 触发解冻流程
     */
    public static void unfreezeAccount(Context context, AccountInfo accountInfo, String achAlias) {
        // Passes an empty account number and no remark, so the self-help intent carries an empty
        // account number and no frozen-reason extra.
        submitUnfreeze(context, accountInfo, achAlias, "", null);
    }

    /**
     * ACH 冻结弹窗, 确认后进入解冻流程
     */
    public static void showAchFrozenDialog(Context context, AccountInfo bankInfo, AchAccount ach, String message) {
        DialogHelper.showDialogWithResult(context, "", message, context.getString(R.string.JY_ZHZB_YHK_Unfrozon_1002), context.getString(R.string.JY_ZHZB_YHK_Unfrozon_1001), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                routeAchFrozen(context, bankInfo, ach);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 查询解冻状态, 成功后按状态跳转
     */
    private static void submitUnfreeze(Context context, AccountInfo bankInfo, String achAlias, String accountNumber, String remark) {
        // The callback reaches the context only through this weak reference, so the pending
        // request does not hold it alive.
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // Tries the non-cancelable loader on the activity found from the context; if that throws,
        // it falls back to the plain loader on the context itself.
        try {
            LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");
        } catch (Exception e) {
            LoadingDialogManager.showLoading(context, "");
        }
        UsTradeRequests.queryCardBindStatus(achAlias, new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(Call<ApiResult> call, ApiResult result) {
                // Loading is hidden before the context check in both callbacks, so the loader is
                // closed even when the context is gone.
                LoadingDialogManager.hideLoading();
                if (weakReference.get() == null) {
                    return;
                }
                // A null result becomes an empty status, which matches none of the named states
                // and so opens the self-help page. No callback is passed here, so that page is
                // started plainly.
                BankSelfHelpRouter.routeByStatus(weakReference.get(), bankInfo, result == null ? "" : result.resultCode, achAlias, accountNumber, remark, 1, null);
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.hideLoading();
                if (weakReference.get() == null) {
                    return;
                }
                ToastHelper.showToast(response.msg);
            }
        });
    }

    /**
     * 按解冻状态跳转: 审核中、已解冻、冻结中, 其余进入自助解冻页
     */
    private static void routeByStatus(Context context, AccountInfo accountInfo, String status, String relationshipId, String accountNumber, String remark, int frozenType, Function1<ActivityResult, Unit> callback) {
        // The constants are compared first, so a null status is safe and falls through to the
        // self-help branch.
        if ("PENDING".equals(status)) {
            if (callback != null && (context instanceof FragmentActivity)) {
                FragmentActivity activity = (FragmentActivity) context;
                BankSelfHelpRouter.startForResult(activity,
                                                  SelfHelpPendingActivity.newIntent(context),
                                                  callback);
            } else {
                SelfHelpPendingActivity.start(context);
            }
        } else if ("UNFROZEN".equals(status)) {
            DialogHelper.showDialogWithResult(context, "", context.getString(R.string.FC_Bank_TX_1001), context.getString(R.string.FC_Bank_TX_1002), context.getString(R.string.FC_Bank_TX_1003), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    DepositLauncher.launch(context, accountInfo);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if ("FROZEN".equals(status)) {
            DialogHelper.showConfirmDialog(context, "", context.getString(R.string.FC_Bank_TX_1004), context.getString(R.string.FC_Bank_TX_1003), null);
        } else {
            Intent intentFrom = SelfHelpActivityLauncher.getIntentFrom(context, accountInfo, relationshipId, frozenType, accountNumber, remark);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intentFrom.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (callback != null && (context instanceof FragmentActivity)) {
                FragmentActivity activity = (FragmentActivity) context;
                startForResult(activity, intentFrom, callback);
            } else {
                context.startActivity(intentFrom);
            }
        }

    }

    /**
     * Registers a result launcher at call time and launches it at once. If registration returns
     * null, the intent is not started and the callback never runs.
     */
    private static void startForResult(FragmentActivity activity, Intent intent, Function1<ActivityResult, Unit> callback) {
        ActivityResultLauncher<Intent> launcher = ActivityResultAnywhereKt.registerActivityResultAnywhere(activity,
                                                                                                  new ActivityResultContracts.StartActivityForResult(),
                                                                                                  callback);
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

}
