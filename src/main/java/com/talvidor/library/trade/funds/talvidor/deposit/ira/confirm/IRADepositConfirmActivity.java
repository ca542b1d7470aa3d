/*
 * Confirm screen of an IRA ACH contribution. start packs the account, bank, amount, contribution
 * request, signature flag and transfer estimate into extras, and initData reads them back. The
 * base class builds the screen from getItems and calls submit. submit copies the signature key
 * into the request, sends createAchIncoming with the screen's serial id, and on success refreshes
 * the broker's account store and closes with RESULT_OK. Any failure keeps the screen open with a
 * dialog, so the user can retry.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm screen of an IRA contribution by ACH from a linked bank. RESULT_OK tells the deposit
 * input screen to close as well.
 */
public class IRADepositConfirmActivity extends IRABaseConfirmActivity {

    private AchAccount ach;

    /**
     * Amount as entered text; it is sent to the server as is and parsed only for the check and the
     * display.
     */
    private String amount;

    private IraContributionRequest request;

    private boolean needSign;

    private AchTransferInfo transferInfo;

    /**
     * One serial id per screen, so repeated submits are recognised by the server, unless it hands
     * back a newer one.
     */
    private String serialId = new SerialIdGenerator().toHexString();

    /**
     * Must be started for a result: the caller learns the outcome from the result code, and only a
     * successful send sets RESULT_OK.
     */
    public static void start(Activity activity, AccountInfo account, AchAccount ach, String amount,
                             IraContributionRequest request, boolean needSign, AchTransferInfo transferInfo, int requestCode) {
        Intent intent = new Intent(activity, IRADepositConfirmActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("ach_acct_info", ach);
        intent.putExtra("amount", amount);
        intent.putExtra("intent_key_request", request);
        intent.putExtra("is_need_sign", needSign);
        intent.putExtra("transfer_info", transferInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.IRA_Deposit_1061);
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("intent_key_account");
        ach = (AchAccount) getIntent().getSerializableExtra("ach_acct_info");
        amount = getIntent().getStringExtra("amount");
        request = (IraContributionRequest) getIntent().getSerializableExtra("intent_key_request");
        needSign = getIntent().getBooleanExtra("is_need_sign", false);
        transferInfo = (AchTransferInfo) getIntent().getSerializableExtra("transfer_info");
    }

    @Override
    public String getTipText() {
        return getString(R.string.IRA_Deposit_1053);
    }

    @Override
    public boolean isNeedSign() {
        return needSign;
    }

    /**
     * Empty, so the base class hides the agreement box and enables submit by the rows alone.
     */
    @Override
    public String getAgreementText() {
        return "";
    }

    @Override
    public String getSubmitText() {
        return getString(R.string.IRA_Deposit_1019);
    }

    @Override
    public List<ConfirmItem> getItems() {
        // Any missing extra, or an amount that NumberUtils does not read as above zero, yields
        // null; the base class then disables submit, so submit cannot be tapped with these unset.
        if (account == null || ach == null || request == null || NumberUtils.toDouble(amount) <= 0) {
            return null;
        }
        List<ConfirmItem> items = new ArrayList<>();
        // Rows in order: the amount with two decimals after a dollar sign, the masked account
        // number and the contribution type, then the year, the note input and the estimated
        // arrival only when present. A request with no year and no input gives three or four rows.
        items.add(new ConfirmItem(getString(R.string.IRA_Deposit_1006), String.format("$%s", NumberUtils.formatDecimal(amount, 2))));
        items.add(new ConfirmItem(getString(R.string.IRA_Withdraw_1045), BankCardUtils.getMaskedAccountNumber(ach)));
        items.add(new ConfirmItem(getString(R.string.IRA_Deposit_1009), request.contributionTypeName));
        if (!TextUtils.isEmpty(request.contributionYear)) {
            items.add(new ConfirmItem(getString(R.string.IRA_Deposit_1018), request.contributionYear));
        }
        if (!TextUtils.isEmpty(request.input)) {
            items.add(new ConfirmItem(getString(R.string.IRA_Deposit_1012), request.input));
        }
        if (transferInfo != null && !TextUtils.isEmpty(transferInfo.estimatedArrivalTime)) {
            items.add(new ConfirmItem(getString(R.string.Withdraw_AML_Wire_1008), transferInfo.estimatedArrivalTime));
        }
        return items;
    }

    @Override
    public void submit() {
        // Read from the base class; it is null when no signature was drawn, which happens only
        // when isNeedSign is false, since the base opens the pad instead of submitting while a
        // needed signature is missing.
        request.signImgKey = signImageKey;
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        UsTradeRequests.createAchIncoming(account.secAccountId, ach.achId, amount, account.customerType, serialId, request,
                new ApiCallback<TransferResult>() {
                    @Override
                    public void onSuccess(retrofit2.Call<TransferResult> call, TransferResult result) {
                        LoadingDialogManager.hideLoading();
                        // A reply without a true result is treated as a failure and shows the
                        // generic message mapped from an empty code and text.
                        if (result == null || !result.result) {
                            DialogHelper.showActivityDialog(IRADepositConfirmActivity.this, "",
                                    ErrorMessageMapper.getErrorMessage(IRADepositConfirmActivity.this, "", ""),
                                    getString(R.string.Operate_Button_Prs_1006), "", null);
                            return;
                        }
                        // Refreshes the cached account data for this broker before closing.
                        AccountStore.forBroker(account.brokerId).refresh();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        LoadingDialogManager.hideLoading();
                        // pwdResult may be absent; only a non-empty lastSerialId replaces the id,
                        // and the error dialog shows either way.
                        if (error.pwdResult != null && !TextUtils.isEmpty(error.pwdResult.lastSerialId)) {
                            serialId = error.pwdResult.lastSerialId;
                        }
                        DialogHelper.showActivityDialog(IRADepositConfirmActivity.this, "",
                                ErrorMessageMapper.getErrorMessage(IRADepositConfirmActivity.this, error.code, error.msg),
                                getString(R.string.Operate_Button_Prs_1006), "", null);
                    }
                });
    }
}
