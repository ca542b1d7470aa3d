/*
 * Confirmation screen for an IRA withdrawal. It lists the transfer details and shows the amount
 * left after federal and state tax withholding, then runs the submit flow. submit first calls
 * checkTalvidorTransfer. A result flagged aml goes to a GIACT confirm dialog or an AmlRiskDialog,
 * both of which hand off to AmlRiskHelper. Any other result goes to requestVerification, which
 * opens a phone-captcha or password screen. onResult writes the answer into the shared verifyInfo
 * and calls submitWithdraw. On success that call opens the record detail screen and finishes with
 * RESULT_OK.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.IRABaseFundsTransferSubmitActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.ConfirmItem;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskDialog;
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskDialogLauncher;
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.TransferRequest;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * IRA取款确认界面
 */
public class IRAWithdrawConfirmActivity extends IRABaseFundsTransferSubmitActivity {
    /**
     * Holds the tax withholding and distribution reason read from the intent. When it is null,
     * calculateReceiveAmount deducts nothing and buildSummaryItems returns null.
     */
    private IraWithdrawParams requestInfo;
    private String amount;
    /**
     * Generated once for each screen instance and sent with every withdrawal attempt, both direct
     * and AML. It is replaced only by a lastSerialId returned in a submit error, so a retry reuses
     * that id.
     */
    private String serialId = new SerialIdGenerator().toHexString();
    /**
     * A single mutable object shared by both paths. requestVerification sets method, onResult adds
     * the captcha, answer or password, and submitWithdraw and submitWithAml send it.
     */
    private final TransferRequest.SecurityVerification verifyInfo = new TransferRequest.SecurityVerification();

    /**
     * Puts the account, bank, amount and params into extras. initData reads account_info, amount
     * and request_info back under the same keys. The caller gets RESULT_OK only after
     * submitWithdraw succeeds.
     */
    public static void start(Activity activity, AccountInfo accountInfo, AchAccount bankInfo, String amount, IraWithdrawParams
            requestInfo, int requestCode) {
        Intent intent = new Intent(activity, IRAWithdrawConfirmActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("ach_acct_info", bankInfo);
        intent.putExtra("amount", amount);
        intent.putExtra("request_info", requestInfo);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.IRA_Withdraw_1001);

        // Adds a history icon that opens the funds record list for this account.
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_history;
            }

            @Override
            public void performAction(View view) {
                // Does nothing until initData has loaded the account.
                if (accountInfo == null) return;
                Intent intent = new Intent(IRAWithdrawConfirmActivity.this, TalvidorFundsRecordActivity.class);
                intent.putExtra("account", accountInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // super.initData runs first, then the intent extras are read over it.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        amount = getIntent().getStringExtra("amount");
        requestInfo = (IraWithdrawParams) getIntent().getSerializableExtra("request_info");
    }

    @Override
    protected void fillContainer(ViewGroup container) {
        // The container is cleared first so repeated calls do not stack several amount views.
        container.removeAllViews();
        EstWithdrawAmountView receiveAmountView = new EstWithdrawAmountView(this);
        receiveAmountView.setData(calculateReceiveAmount());
        container.addView(receiveAmountView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 计算实际到账的金额
    private String calculateReceiveAmount() {
        // amountDecimal stays the gross amount and is the base of every percentage. receiveAmount
        // is reduced step by step.
        BigDecimal amountDecimal = NumberUtils.toBigDecimal(amount);
        BigDecimal receiveAmount = NumberUtils.toBigDecimal(amount);
        if (requestInfo != null) {
            if (requestInfo.federalTaxWithholding != null) {
                // The federal value is a fraction of the gross amount, cut down to cents. Example:
                // amount "1000" with value "0.1" gives 1000 - 100.0 = 900.00.
                receiveAmount = receiveAmount.subtract(NumberUtils.toBigDecimal(requestInfo.federalTaxWithholding.value).multiply(amountDecimal)).setScale(2, RoundingMode.DOWN);
            }
            // A null or empty valueType skips the state deduction. A type other than PERCENTAGE or
            // FIXED falls to default and changes nothing.
            if (requestInfo.stateTaxWithholding != null && !TextUtils.isEmpty(requestInfo.stateTaxWithholding.valueType)) {
                String valueType = requestInfo.stateTaxWithholding.valueType;
                switch (valueType) {
                    case "PERCENTAGE":
                        // Continuing the example, a PERCENTAGE value "0.05" takes 50.00 from the
                        // gross 1000, leaving 850.00.
                        receiveAmount = receiveAmount.subtract(NumberUtils.toBigDecimal(requestInfo.stateTaxWithholding.value).multiply(amountDecimal)).setScale(2, RoundingMode.DOWN);
                        break;
                    case "FIXED":
                        // A FIXED value is subtracted as is, with no rounding at this step.
                        // Example: 900.00 - 25.555 = 874.445.
                        receiveAmount = receiveAmount.subtract(NumberUtils.toBigDecimal(requestInfo.stateTaxWithholding.value));
                        break;
                    default:
                        break;
                }
            }
        }
        // The final HALF_UP scaling rounds any unrounded FIXED result, so 874.445 becomes
        // "874.45". toPlainString avoids exponent notation.
        return receiveAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String getDescription() {
        // Example: a brokerAccountId of "123" becomes "(123)". A missing account or empty id gives
        // an empty string in the description.
        String accNum = accountInfo != null && !TextUtils.isEmpty(accountInfo.brokerAccountId) ? String.format("(%1$s)", accountInfo.brokerAccountId) : "";
        return getString(R.string.IRA_Withdraw_21_0705_13, accNum);
    }

    @Override
    public String getFootnote() {
        return getString(R.string.IRA_Withdraw_1046);
    }

    @Override
    public List<ConfirmItem> buildSummaryItems() {
        if (accountInfo == null || achAccount == null || requestInfo == null || NumberUtils.toDouble(amount) <= 0) {
            return null;
        }
        List<ConfirmItem> items = new ArrayList<>();
        items.add(new ConfirmItem(getString(R.string.IRA_Withdraw_1044), getString(R.string.IRA_Withdraw_1001)));
        // 收款资金账号
        items.add(new ConfirmItem(
                getString(R.string.IRA_Withdraw_1045),
                BankCardUtils.getMaskedAccountNumber(achAccount)));
        // 提现类型
        items.add(new ConfirmItem(
                getString(R.string.IRA_Withdraw_1023),
                requestInfo.distributionReasonStr));
        // 取款金额
        items.add(new ConfirmItem(
                getString(R.string.IRA_Withdraw_1015),
                String.format("$%s", NumberUtils.formatDecimal(amount, 2))
        ));
        // 联邦代扣税
        if (requestInfo.federalTaxWithholding != null) {
            // Uses the same formula and DOWN rounding as calculateReceiveAmount, so the row
            // matches the amount deducted there.
            String fedTaxFee = NumberUtils.toBigDecimal(requestInfo.federalTaxWithholding.value).multiply(NumberUtils.toBigDecimal(amount)).setScale(2, RoundingMode.DOWN).toString();
            items.add(new ConfirmItem(
                    getString(R.string.IRA_Withdraw_1033),
                    String.format("$%s", fedTaxFee)
            ));
        }
        // 州代扣税
        if (requestInfo.stateTaxWithholding != null && requestInfo.stateTaxWithholding.valueType != null) {
            String staTaxFee = "";
            String valueType = requestInfo.stateTaxWithholding.valueType;
            switch (valueType) {
                case "PERCENTAGE":
                    staTaxFee = NumberUtils.toBigDecimal(requestInfo.stateTaxWithholding.value).multiply(NumberUtils.toBigDecimal(amount)).setScale(2, RoundingMode.DOWN).toString();
                    break;
                case "FIXED":
                    // A FIXED fee is shown as its raw value, formatted by formatMoney below.
                    staTaxFee = requestInfo.stateTaxWithholding.value;
                    break;
                default:
                    break;
            }
            items.add(new ConfirmItem(
                    getString(R.string.IRA_Withdraw_1037),
                    String.format("$%s", NumberUtils.formatMoney((Object) staTaxFee))
            ));
        }
        // 转账费用
        items.add(new ConfirmItem(
                getString(R.string.IRA_Withdraw_21_0705_01),
                String.format("$%s", achAccount.transferFees)
        ));
        // 预计到账时间
        items.add(new ConfirmItem(
                getString(R.string.Withdraw_AML_Wire_1008),
                DateUtils2.formatDate(achAccount.estimatedSettlementDate)
        ));

        return items;
    }

    @Override
    public void submit() {
        // Any bank type other than exactly "ACH" is sent as "WIRE".
        String bankType = TextUtils.equals(achAccount.type, "ACH") ? "ACH" : "WIRE";
        UsTradeRequests.checkTalvidorTransfer(accountInfo.secAccountId,
                bankType,
                "OUT",
                amount,
                "" + achAccount.id,
                achAccount.achId,
                requestInfo,
                0,
                new ApiCallback<AchTransferInfo>() {
                    @Override
                    public void onSuccess(retrofit2.Call<AchTransferInfo> call, AchTransferInfo info) {
                        // A null info, or aml set to false, goes straight to verification. In that
                        // case the loading indicator stays up until onResult or the submit
                        // callback hides it.
                        if (info != null && info.aml) {
                            if ("GIACT".equals(info.amlBizType)) {
                                // Confirming sends the transfer through the AML helper with type
                                // GIACT. Cancelling does nothing and leaves this screen open.
                                DialogHelper.showDialogWithResult(IRAWithdrawConfirmActivity.this,
                                        "",
                                        getResources().getString(R.string.Withdraw_ACH_AML_1039),
                                        getResources().getString(R.string.Withdraw_ACH_AML_1040),
                                        new DialogHelper.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                IRAWithdrawConfirmActivity.this.submitWithAml(info, "GIACT");
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }, true
                                );
                            } else {
                                showAmlRiskDialog(info);
                            }
                            // Loading is hidden after either AML dialog is shown, because the user
                            // must act before anything else is sent.
                            LoadingDialogManager.hideLoading();
                        } else {
                            requestVerification();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        // A failed check hides loading and passes false to handleRequestError.
                        // submitWithdraw passes true for its own errors.
                        LoadingDialogManager.hideLoading();
                        handleRequestError(IRAWithdrawConfirmActivity.this, error, false);
                    }
                });
    }

    /**
     * The dialog offers two outcomes. Keeping the current bank submits with type SB_ORIGIN.
     * Choosing the original bank opens the link-type screen. Both outcomes finish this screen.
     */
    private void showAmlRiskDialog(AchTransferInfo info) {
        AmlRiskDialog amlRiskDialog = AmlRiskDialogLauncher.newInstance(info, achAccount);
        amlRiskDialog.setCurrentBankCallback(() -> onAmlAccepted(info));
        amlRiskDialog.setOriginalBankCallback(this::goToLinkType);
        amlRiskDialog.showByClassName(getSupportFragmentManager());
    }

    /**
     * Returns null to satisfy the Kotlin Unit return of the callback. finish runs after the AML
     * helper has been started.
     */
    private Unit onAmlAccepted(AchTransferInfo info) {
        submitWithAml(info, "SB_ORIGIN");
        finish();
        return null;
    }

    private Unit goToLinkType() {
        SelectAchLinkTypeActivity.start(IRAWithdrawConfirmActivity.this, accountInfo, true);
        finish();
        return null;
    }

    /**
     * Hands the same amount, serialId, params and verifyInfo to AmlRiskHelper along with the check
     * result.
     */
    private void submitWithAml(AchTransferInfo info, String amlType) {
        AmlRiskHelper.startAmlCheck(IRAWithdrawConfirmActivity.this
                , accountInfo, achAccount, amount, serialId, requestInfo, verifyInfo, info, amlType, false);
    }

    @Override
    protected void submitContinue() {
        // Continuing re-enters the verification step rather than submitting directly.
        requestVerification();
    }

    /**
     * Called only from onResult, after verifyInfo holds a method and its captcha, answer or
     * password.
     */
    private void submitWithdraw() {
        UsTradeRequests.submitBankWithdrawal(accountInfo,
                achAccount,
                amount,
                serialId,
                requestInfo,
                verifyInfo,
                new ApiCallback<TransferResult>() {
                    @Override
                    public void onSuccess(retrofit2.Call<TransferResult> call, TransferResult result) {
                        StatisticsManager.reportActionState("withdrawal", "success");

                        LoadingDialogManager.hideLoading();
                        TalvidorFundsWithdrawRecordDetailActivity.start(
                                IRAWithdrawConfirmActivity.this,
                                accountInfo,
                                result.id,
                                -1
                        );

                        // Asks this broker's AccountStore to refresh once the withdrawal is
                        // accepted.
                        AccountStore.forBroker(accountInfo.brokerId).refresh();

                        // RESULT_OK goes back to the caller that used start's requestCode.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (error.pwdResult != null && !TextUtils.isEmpty(error.pwdResult.lastSerialId)) {
                            // The id returned by the server replaces the local one, so the next
                            // attempt sends it.
                            serialId = error.pwdResult.lastSerialId;
                        }
                        LoadingDialogManager.hideLoading();
                        handleRequestError(IRAWithdrawConfirmActivity.this, error, true);
                    }
                });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        // 12628 is the phone verification screen. The returned type overwrites the method, and the
        // value goes into captcha or questionAnswer depending on that type.
        if (12628 == requestCode) {
            if (resultCode == RESULT_OK) {
                verifyInfo.method = data.getStringExtra("RESULT_KEY_VERIFY_TYPE");
                if (TextUtils.equals(verifyInfo.method, "captcha")) {
                    verifyInfo.captcha = data.getStringExtra("RESULT_KEY_VERIFY_VALUE");
                } else if (TextUtils.equals(verifyInfo.method, "question")) {
                    verifyInfo.questionAnswer = data.getStringExtra("RESULT_KEY_VERIFY_VALUE");
                }
                submitWithdraw();
            } else {
                // Cancelling verification only hides loading, so the user can submit again.
                hideLoading();
            }
        } else if (12629 == requestCode) {
            // 12629 is the password login screen. It needs both RESULT_OK and non-null data before
            // the password is stored with method "login".
            if (resultCode == RESULT_OK && data != null) {
                verifyInfo.method = "login";
                verifyInfo.pwd = data.getStringExtra("result_key_pass_word");
                submitWithdraw();
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Chooses the verification screen: a captcha when the session has a phone number, otherwise a
     * password check. Each screen returns to onResult with its own request code.
     */
    private void requestVerification() {
        // 判断是否绑定手机
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Without a LoginService no verification screen can start, so an error dialog is shown and
        // nothing is submitted.
        if (loginService == null) {
            Logger2.log(tag, "loginService is null");
            DialogHelper.showSimpleDialog(IRAWithdrawConfirmActivity.this, "", getString(R.string.Android_network_error));
            return;
        }
        UserInfo user = loginService.getSession();
        if (user != null && !TextUtils.isEmpty(user.getPhoneNumber())) {
            verifyInfo.method = "captcha";
            // The result keys passed here are the same keys onResult reads for 12628.
            startActivityForResult(
                    TradeVerifyPhoneActivityLauncher.getIntentFrom(
                            this,
                            accountInfo.brokerId,
                            "WITHDRAW",
                            "RESULT_KEY_VERIFY_TYPE",
                            "RESULT_KEY_VERIFY_VALUE",
                            getString(R.string.Assets_Order_Trd_1022)
                    ), 12628
            );
        } else {
            verifyInfo.method = "login";
            // result_key_pass_word and 12629 match what onResult expects for the password path.
            loginService.startLogin(
                    this,
                    "result_key_pass_word",
                    0,
                    1,
                    getString(R.string.Account_Withdraw_Verify_1003, InputPasswordView.Companion.getDesensitizedAccount()),
                    12629,
                    getString(R.string.Assets_Order_Trd_1022),
                    "DepositWithdrawVerification");
        }
    }

    @Override
    public boolean isVerifyOptional() {
        return false;
    }

    @Override
    protected int getTradeType() {
        return 2;
    }
}
