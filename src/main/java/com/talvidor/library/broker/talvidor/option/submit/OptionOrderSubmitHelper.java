/*
 * Drives an option order from trial check through pre-check, warning dialogs and final placement,
 * choosing a broker-specific model for each step from the account. A public check-only call runs a
 * trial check whose only visible outcome is an open/close hint. A public agreement call leads to
 * submit, which sets isSubmitting, runs the pre-check and, through handleCheckResult, either
 * submits or shows a reason dialog. Results arrive through model listener callbacks. finishSubmit
 * clears isSubmitting on every ending path, including token expiry. destroy must be called to
 * detach the model listeners and the two global session listeners registered in the constructor.
 */
package com.talvidor.library.broker.talvidor.option.submit;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.broker.talvidor.option.cache.OptionOrderJumpUtils;
import com.talvidor.library.broker.wbau.option.WBAUOptionOrderSubmitModel;
import com.talvidor.library.broker.wbau.option.check.WBAuOptionPreCheckModel;
import com.talvidor.library.broker.wbhk.account.TradePermissionHelper;
import com.talvidor.library.broker.wbhk.home.shortsell.ShortSellTipHelper;
import com.talvidor.library.broker.wbhk.option.WBHKOptionOrderSubmitModel;
import com.talvidor.library.broker.wbhk.option.check.WBHKOptionPreCheckModel;
import com.talvidor.library.broker.wbsg.option.WBSGOptionOrderSubmitModel;
import com.talvidor.library.broker.wbsg.option.check.WBSGOptionPreCheckModel;
import com.talvidor.library.broker.talvidor.account.pdt.PdtDialogLauncher;
import com.talvidor.library.broker.talvidor.option.check.BaseOptionPreCheckModel;
import com.talvidor.library.broker.talvidor.option.check.v2.PreCheckListener;
import com.talvidor.library.broker.talvidor.option.check.v2.WBUSOptionPreCheckModelV2;
import com.talvidor.library.broker.talvidor.option.submit.v2.WBUSOptionOrderSubmitModelV2;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.dialog.AccountDialogHelper;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback;
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one check-only model, one pre-check model and the latest submit model, each reused or
 * replaced per call, plus the in-flight flag that blocks a second submit until finishSubmit runs.
 */
@ScopedTypeAnnotation(value = TradePage.OptionOrderSubmitHelper)
public class OptionOrderSubmitHelper {
    protected Context context;
    protected final AccountInfo account;
    private OptionSubmitView submitListener;

    /**
     * Set only in submit and cleared only in finishSubmit, so while true, further submit calls
     * return at once.
     */
    private boolean isSubmitting = false;
    /**
     * Built on the first checkOnly call and reused afterwards with a new order; kept apart from
     * doPreCheckModel so trial checks and submit pre-checks keep separate listeners and results.
     */
    private BaseOptionPreCheckModel onlyCheckModel;
    private BaseOptionPreCheckModel doPreCheckModel;
    private BaseOptionSubmitModel submitModel;

    /**
     * Registers with the token store and login manager here; destroy removes both listeners, so
     * each helper needs a matching destroy call.
     */
    public OptionOrderSubmitHelper(Context context, AccountInfo account, OptionSubmitView submitView) {
        this.context = context;
        this.account = account;
        this.submitListener = submitView;

        TradeTokenStore.getInstance().addListener(orderStatusListener);
        TradeLoginManager.getInstance().addListener(refreshListener);
    }

    /**
     * 试算
     */
    public void checkOnly(SubmitRequest request) {
        // When canProceed returns false the trial check is skipped entirely, with no callback to
        // the view.
        if(!canProceed()) return;

        TradeEventTracker.log(this, EventType.Event, "onlyCheck");
        // The broker is fixed by the account, so the model type picked on first use stays valid;
        // later calls only swap the order before reloading.
        if (onlyCheckModel == null) {
            if (TradeHelper.isBroker9(account)) {
                onlyCheckModel = new WBHKOptionPreCheckModel(account, request);
            } else if (TradeHelper.isSingaporeBroker(account)) {
                onlyCheckModel = new WBSGOptionPreCheckModel(account, request);
            } else if (TradeHelper.isAuBroker(account)) {
                onlyCheckModel = new WBAuOptionPreCheckModel(account, request);
            } else {
                // The last argument true marks this V2 model as a check-only run; doPreCheck
                // passes false for the same model type.
                onlyCheckModel = new WBUSOptionPreCheckModelV2(account, request, true);
            }
            // Registered once at creation; re-registering on each call would attach the same
            // callback again.
            onlyCheckModel.register(onlyCheckCallback);
        } else {
            onlyCheckModel.setOrder(request);
        }
        onlyCheckModel.load();
    }

    /**
     * 提交流程中的预览检查
     */
    private void doPreCheck(SubmitRequest request) {
        if(!canProceed()) return;

        TradeEventTracker.log(this, EventType.Event, "doPreCheck");
        if (doPreCheckModel == null) {
            if (TradeHelper.isBroker9(account)) {
                doPreCheckModel = new WBHKOptionPreCheckModel(account, request);
            } else if (TradeHelper.isSingaporeBroker(account)) {
                doPreCheckModel = new WBSGOptionPreCheckModel(account, request);
            } else if (TradeHelper.isAuBroker(account)) {
                doPreCheckModel = new WBAuOptionPreCheckModel(account, request);
            } else {
                // Same broker branching as checkOnly, but the V2 model is built with false, the
                // submit-path mode.
                doPreCheckModel = new WBUSOptionPreCheckModelV2(account, request, false);
            }
            doPreCheckModel.register(doPreCheckCallback);
        } else {
            doPreCheckModel.setOrder(request);
        }
        // Results come back through doPreCheckCallback, which calls handleCheckResult or
        // finishSubmit.
        doPreCheckModel.load();
    }

    /**
     * 处理预览的返回结果
     */
    private void handleCheckResult(OrderCheckResult result, SubmitRequest request, boolean isNew) {
        // After destroy nulls the context, a late result is dropped here without calling
        // finishSubmit.
        if(context == null) return;

        //预览通过
        if (result.forward || CollectionUtils.isEmpty(result.checkResultList)) {
            // Forward with warnings, e.g. forward=true and two warning items, waits for the user:
            // confirm submits, cancel ends via finishSubmit. Forward with no items, or not forward
            // with an empty list, submits at once.
            if (result.forward && !CollectionUtils.isEmpty(result.checkResultList)) {
                if (this.submitListener != null) this.submitListener.onSubmitSuccess();
                WaringDialogUtils.showWarnings(context, account, true, result.checkResultList, new WarningCallback() {
                    @Override
                    public void onConfirm() {
                        TradeEventTracker.log(this, EventType.Click, "WaringDialogUtils onOK");
                        doSubmit(request, isNew);
                    }

                    @Override
                    public void onCancel() {
                        TradeEventTracker.log(this, EventType.Click, "WaringDialogUtils onCancel");
                        finishSubmit();
                    }
                });
            } else {
                if (this.submitListener != null) this.submitListener.onSubmitSuccess();
                doSubmit(request, isNew);
            }
            return;
        }

        //预览不通过
        if (!TradePermissionHelper.checkPermissionList(context, account, result.checkResultList)
                && !ShortSellTipHelper.showShortSellTipIfNeeded(context, account, result.checkResultList)
                && !PdtDialogLauncher.showIfPdtMessages(context, account, result.checkResultList)) {
            // Reached only when none of the permission, short-sell or PDT helpers handled the
            // list; only the first item picks the dialog, and the list is non-empty because the
            // empty case returned above.
            OrderCheckResult.WarningItem item = result.checkResultList.get(0);
            // A strategy-level mismatch offers to open the option account page; the cancel branch
            // only logs.
            if ("trade.talvidor.OPTION_STRATEGY_NOT_MATCH_LEVEL".equals(item.code)) {
                DialogHelper.showDialogWithResult(context, context.getString(R.string.Account_Amt_Chck_1069), item.msg, context.getString(R.string.Option_Apply_Trade_1075), context.getString(R.string.Option_Apply_Trade_1076), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        TradeEventTracker.log(this, EventType.Click, "ACME_OPTION_STRATEGY_NOT_MATCH onOkButtonClick");
                        OptionOrderJumpUtils.INSTANCE.openOptionAccount(context, account);
                    }

                    @Override
                    public void onCancel() {
                        TradeEventTracker.log(this, EventType.Click, "ACME_OPTION_STRATEGY_NOT_MATCH onCancelButtonClick");
                    }
                });
            } else if (TradeHelper.isArmsBroker(account) && TradeConstants.RESTRICTED_ACCOUNT_CODES.contains(item.code)) {
                // Restricted-account codes get the account status dialog only for accounts
                // TradeHelper marks as Arms; other brokers fall through to the plain dialog.
                AccountDialogHelper.showAccountStatusDialog(context, account, item.msg);
            } else {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069), item.msg);
            }
        }
        // Runs on every failing path, whether or not a dialog was shown, so the submit lock is
        // released while the dialog is still open.
        finishSubmit();
    }

    /**
     * 提交前的期权下单协议检测
     */
    public void checkAgreement(final SubmitRequest request) {
        // Only the option-order agreement is checked; a rejection does nothing, so no submit
        // starts and isSubmitting is untouched.
        List<AgreementBizType> list = new ArrayList<AgreementBizType>();
        list.add(AgreementBizType.WB_OPTION_ORDER);
        // Submit is called only from this callback and from submitAfterAgreement's, so every
        // submission passes the agreement check first.
        AgreementManager.getInstance().checkAgreement(context, account.brokerId, list,
                new AgreementManager.AgreementCallback() {
                    @Override
                    public void onConfirm() {
                        TradeEventTracker.log(this, EventType.Event, "init");
                        submit(request);
                    }
                    @Override
                    public void onReject() {
                    }
                });
    }

    /**
     * 检查协议后提交订单。
     */
    public void submitAfterAgreement(final SubmitRequest request) {
        List<AgreementBizType> list = new ArrayList<>();
        list.add(AgreementBizType.WB_OPTION_ORDER);
        AgreementManager.getInstance().checkAgreement(context, account.brokerId, list,
                new AgreementManager.AgreementCallback() {
                    // 检查协议完成。
                    @Override
                    public void onConfirm() {
                        submit(request);
                    }
                    @Override
                    public void onReject() {
                    }
                });
    }

    /**
     * 提交前的前置检查
     */
    private void submit(SubmitRequest request) {
        // When canProceed is false the in-flight guard and pre-check are skipped, and the order
        // goes straight to placement with isNew false.
        if (!canProceed()) {
            doSubmit(request, false);
            return;
        }
        TradeEventTracker.log(this, EventType.Event, "submit, isSubmitting:" + isSubmitting);
        if (isSubmitting) {
            return;
        }
        // Set before notifying the view and starting the pre-check, so a re-entrant submit from
        // submitOrder is already blocked.
        isSubmitting = true;
        if (this.submitListener != null) {
            this.submitListener.submitOrder();
        }
        doPreCheck(request);
    }

    /**
     * 提交
     */
    private void doSubmit(SubmitRequest request, boolean isNew) {
        TradeEventTracker.log(this, EventType.Event, "doSubmit");
        // isNew picks the reporter step: true records NewPlaceRep, false records PlaceReq.
        OrderReporter.getInstance().recordStep(isNew ? OrderStep.NewPlaceRep : OrderStep.PlaceReq);

        if (this.submitListener != null) {
            this.submitListener.submitOrder();
        }
        // A fresh model per submission replaces the previous one; the replaced model is not
        // unregistered or cancelled here.
        submitModel = createSubmitModel(request, isNew);
        submitModel.register(submitCallback);
        submitModel.load();
    }

    /**
     * Protected so a subclass can supply another model; isNew is only passed to the default V2
     * model, the HK, SG and AU models ignore it.
     */
    protected BaseOptionSubmitModel createSubmitModel(SubmitRequest request, boolean isNew) {
        if (TradeHelper.isBroker9(account)) {
            return new WBHKOptionOrderSubmitModel(account, request);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            return new WBSGOptionOrderSubmitModel(account, request);
        } else if (TradeHelper.isAuBroker(account)) {
            return new WBAUOptionOrderSubmitModel(account, request);
        } else {
            // 使用默认的 v2 下单模式
            return new WBUSOptionOrderSubmitModelV2(account, request, isNew);
        }
    }

    public boolean isSubmitting() {
        return isSubmitting;
    }

    /**
     * Detaches each callback before cancelling its model, then removes the session listeners;
     * nulling the context makes handleCheckResult return early if a result still arrives.
     */
    public void destroy() {
        TradeEventTracker.log(this, EventType.Event, "onDestroy");
        if (onlyCheckModel != null) {
            onlyCheckModel.unRegister(onlyCheckCallback);
            onlyCheckModel.cancel();
            onlyCheckModel = null;
        }
        if (doPreCheckModel != null) {
            doPreCheckModel.unRegister(doPreCheckCallback);
            doPreCheckModel.cancel();
            doPreCheckModel = null;
        }
        if( submitModel != null) {
            submitModel.unRegister(submitCallback);
            submitModel.cancel();
            submitModel = null;
        }
        TradeTokenStore.getInstance().removeListener(orderStatusListener);
        TradeLoginManager.getInstance().removeListener(refreshListener);

        submitListener = null;
        context = null;
    }

    /**
     * Reads the flag before clearing it: the view always gets onSubmitSuccess, and also
     * onSubmitFailure only when a submit was in flight, e.g. a token expiry with isSubmitting true
     * triggers both, with it false only the first.
     */
    private void finishSubmit() {
        boolean isSub = isSubmitting;
        isSubmitting = false;
        if (this.submitListener != null) {
            this.submitListener.onSubmitSuccess();
            if (isSub) {
                this.submitListener.onSubmitFailure();
            }
        }
    }

    /**
     * check only callback
      */
    private final BaseModel.ModelListener onlyCheckCallback = new PreCheckCallback(true);
    /**
     * The flag selects which model a result is read from: true for onlyCheckModel, false for
     * doPreCheckModel.
     */
    private final BaseModel.ModelListener doPreCheckCallback = new PreCheckCallback(false);

    private class PreCheckCallback implements PreCheckListener {
        private final boolean newCheck;

        public PreCheckCallback(boolean newCheck) {
            this.newCheck = newCheck;
        }

        @Override
        public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            handleResult(newCheck ? onlyCheckModel : doPreCheckModel, errCode, errMsg, false);
        }

        @Override
        public void onCheckResult(int errCode, String errMsg) {
            handleResult(newCheck ? onlyCheckModel : doPreCheckModel, errCode, errMsg, true);
        }

        /**
         * result is false when reached from onLoadFinish and true from onCheckResult; it picks the
         * reporter step and, for the pre-check, is passed on as isNew.
         */
        private void handleResult(BaseOptionPreCheckModel model, int errCode, String errMsg, boolean result) {
            if (!result) {
                OrderReporter.getInstance().recordStep(OrderStep.CheckRep);
            } else if (newCheck) {
                OrderReporter.getInstance().recordStep(OrderStep.NewCheckRep);
            } else {
                OrderReporter.getInstance().recordStep(OrderStep.CheckThenPlaceRepConfirm);
            }
            // errCode 1 is the only value treated as a successful load; a non-empty open/close
            // hint is shown for both the trial check and the pre-check.
            if (errCode == 1 && model.getPreCheckResult() != null && !TextUtils.isEmpty(model.getPreCheckResult().openOrClose)) {
                if (submitListener != null) submitListener.showError(model.getPreCheckResult().openOrClose);
            }

            // Trial-check results stop here; only the pre-check continues into failure handling or
            // handleCheckResult.
            if (!newCheck) {
                TradeEventTracker.log(this, EventType.Event, "preCheck finish, isSubmitting:" + isSubmitting);
                // Failure if the code is not 1 or no result object was parsed; the submission ends
                // either way.
                if (errCode != 1 || model.getPreCheckResult() == null) {
                    if (submitListener != null) {
                        ApiResponse2 response = model.getResponse();
                        // The detailed dialogs need a server response. If response is null,
                        // errMsg is shown as is, and the submission still ends.
                        if (response == null
                                || (!TradePermissionHelper.showPermissionDialog(context, account, response.code, response.msg)
                                && !ShortSellTipHelper.showShortSellTip(context, account, response.code, response.msg)
                                && !PdtDialogLauncher.showIfPdtMessage(context, account, response.code, response.msg))) {
                            submitListener.showResult(errMsg, "");
                        }
                    }
                    finishSubmit();
                    return;
                }

                // The pre-check model's stored order is used, which is the request last set by
                // doPreCheck.
                handleCheckResult(model.getPreCheckResult(), model.getOrder(), result);
            }
        }

        @Override
        public void onOrderPlaced(String orderId) {
            // In this path the pre-check model placed the order itself, so the order shown is
            // taken from doPreCheckModel.
            OrderReporter.getInstance().recordStep(OrderStep.CheckThenPlaceRepSuccess);
            if (submitListener != null) {
                submitListener.showSubmitObj(orderId, doPreCheckModel.getOrder());
            }
            finishSubmit();
            OrderReporter.getInstance().finishPlaceOrder(orderId);
        }
    }

    private final BaseModel.ModelListener submitCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // A combo order records PlaceRep, any other NewPlaceRep, whichever step doSubmit
            // recorded before.
            if (submitModel.isCombo) {
                OrderReporter.getInstance().recordStep(OrderStep.PlaceRep);
            } else {
                OrderReporter.getInstance().recordStep(OrderStep.NewPlaceRep);
            }
            if (errCode == 1) {
                if (submitListener != null) {
                    submitListener.showSubmitObj(submitModel.getOrderId(), submitModel.getSubmitParam());
                }
                OrderReporter.getInstance().finishPlaceOrder(submitModel.getOrderId());
            } else {
                // For errCode -5 the message is replaced by an order summary text; if building it
                // throws, the server errMsg is kept.
                if (-5 == errCode) {
                    try {
                        errMsg = TradeHelper.getOrderSummaryTextByType(BaseApplication.instance, account, submitModel.getSubmitParam());
                    } catch (Exception ignored) {
                    }
                }

                if (submitListener != null) submitListener.showResult(errMsg, submitModel.getLastSerialId());
            }
            // Called after both success and failure so the in-flight flag is always released.
            finishSubmit();
        }
    };

    /**
     * A token expiry ends any in-flight submission; with nothing in flight the view still gets
     * onSubmitSuccess.
     */
    private final TradeStatusListener orderStatusListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            finishSubmit();
        }
    };

    private final TradeLoginListener refreshListener= new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            // After a login, only the trial check is reloaded with its last order; a pending
            // pre-check or submit is not retried.
            if(onlyCheckModel != null) onlyCheckModel.load();
        }

        @Override
        public void onLoginCancel() {
        }
    };

    /**
     * The base helper always returns true; a subclass returning false turns checkOnly and
     * doPreCheck into no-ops and makes submit place the order directly.
     */
    protected boolean canProceed() {
        return true;
    }
}
