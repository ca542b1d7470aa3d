/*
 * Shows the details of one withdrawal record and lets the user cancel it while it is still
 * pending. initData reads the transfer id and account from the launching Intent. loadData hides
 * the cancel controls and calls onNoHardware, which queries the transfer and fills the views;
 * showStatus then decides the status text, colour and cancel state. showCancelDialog and
 * submitCancel send the cancellation, return the id as the result and close the screen. detailData
 * is shared state: it is null until the query succeeds, and the description click and cancel paths
 * read it.
 */
package com.talvidor.library.trade.funds.talvidor.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import retrofit2.Call;

/**
 * 出金明细
 */

@Deprecated
public class TalvidorFundsWithdrawRecordDetailActivity extends TradeBaseActivity {

    private TextView amountTitle;
    private TextView amount;
    private TextView accountTypeName;
    private TextView accountNumber;
    private TextView status;
    private RelativeLayout commissionLayout;
    private TextView commission;
    private TextView createDate;
    private TextView updateDate;
    private TextView transferType;
    private LinearLayout iraReasonLayout;
    private TextView iraReason;
    private RelativeLayout federalTaxLayout;
    private TextView federalTax;
    private RelativeLayout stateTaxLayout;
    private TextView stateTax;

    private AppCompatImageView descMoreIcon;
    private TextView descText;
    private LinearLayout descLayout;

    private LinearLayout cancelWithdrawLayout;
    private TextView cancelWithdrawText;
    private AppCompatImageView cancelIcon;

    /**
     * Transfer id read from the "transfer_id" extra and sent with the detail query.
     */
    private String transferId;
    /**
     * Account read from the "sec_account_id" extra, which holds a serialized AccountInfo. It
     * supplies the account and broker ids and decides the IRA wording throughout.
     */
    private AccountInfo secAccount;
    /**
     * Last record returned by the detail query; it stays null until onSuccess stores a non-null
     * response.
     */
    private TransferRecord2 detailData;

    /**
     * Does not launch this activity. It fills the withdraw-details FAQ URL template with the
     * account id, broker id and transfer id in that order, then opens it in the trade web view
     * with an empty title.
     */
    public static void start(Activity activity, AccountInfo secAccount, String detailTransferId, int resultCode) {
        String url = String.format(HelpFaqUrl.WB_WITHDRAW_DETAILS.toUrl(), secAccount.secAccountId, secAccount.brokerId, detailTransferId);
        TalvidorTradeWebViewActivity.start(activity, url, "", DeviceUtils.getDeviceType());
    }

    /**
     * IRA accounts get the IRA withdrawal title; every other account gets the generic
     * record-details title.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (TradeHelper.isIraBroker(secAccount)){
            setTitle(R.string.IRA_Withdraw_1070);
        }else {
            setTitle(R.string.Android_talvidor_funds_withdraw_record_details_title);
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    /**
     * The account extra is cast straight to AccountInfo, so a missing extra leaves secAccount null
     * and later reads of its fields would throw.
     */
    @Override
    protected void initData() {
        this.transferId = getIntent().getStringExtra("transfer_id");
        this.secAccount = (AccountInfo) getIntent().getSerializableExtra("sec_account_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_out_gold_detail;
    }

    /**
     * Binds every view used later. It must run before loadData and the query callbacks, which
     * write to these fields without null checks.
     */
    @Override
    protected void initListeners() {
        amountTitle = findViewById(R.id.tv_amount_title);
        amount = findViewById(R.id.tvAmount);
        accountTypeName = findViewById(R.id.tvAccountTypeName);
        accountNumber = findViewById(R.id.tvAccountNumber);
        status = findViewById(R.id.tvStatus);
        commissionLayout = findViewById(R.id.rlCommission);
        commission = findViewById(R.id.tvCommission);
        createDate = findViewById(R.id.tvCreateDate);
        updateDate = findViewById(R.id.tvUpdateDate);
        transferType = findViewById(R.id.tvTransferType);
        iraReasonLayout = findViewById(R.id.llIRAReason);
        iraReason = findViewById(R.id.tvIRAReason);
        federalTaxLayout = findViewById(R.id.rlFederalTax);
        federalTax = findViewById(R.id.tvFederalTax);
        stateTaxLayout = findViewById(R.id.rlStateTax);
        stateTax = findViewById(R.id.tvStateTax);
        descMoreIcon = findViewById(R.id.ivDescMore);
        descText = findViewById(R.id.tvDesc);
        descLayout = findViewById(R.id.llDesc);

        cancelWithdrawLayout = (LinearLayout) findViewById(R.id.cancelWithdrawLl);
        cancelWithdrawText = findViewById(R.id.cancelWithdraw);
        cancelIcon = findViewById(R.id.iv_cancel);
    }

    /**
     * The description row opens the failure-detail page only when a loaded record has a non-empty
     * URL; before the load, a click does nothing.
     */
    @Override
    protected void initObservers() {
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailData != null && !TextUtils.isEmpty(detailData.failDetailPageUrl)){
                    JumpRouter.jump(TalvidorFundsWithdrawRecordDetailActivity.this,
                            ActionCollection.buildWebViewAction(detailData.failDetailPageUrl,""));
                }
            }
        });
    }

    /**
     * The query starts right after showLoading, so the spinner stays up until its callback runs.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // Hides the cancel controls until the status is known. showStatus reveals them later
        // for cancellable or completed withdrawals.
        updateCancelButton(false, false);

        showLoading();
        onNoHardware();

        // IRA accounts swap the amount heading and cancel label here; the response callback does
        // not change them again.
        if (TradeHelper.isIraBroker(secAccount)){
            amountTitle.setText(R.string.IRA_Withdraw_1015);
            cancelWithdrawText.setText(R.string.IRA_Withdraw_1068);
        }
    }

    /**
     * Sets the three cancel states: hidden, which also hides the tips line; visible and
     * cancellable; or visible but disabled. Each call replaces the click listener, so the last
     * call wins.
     */
    private void updateCancelButton(boolean visible, boolean canCancel) {
        if (!visible){
            findViewById(R.id.tv_cancel_tips).setVisibility(View.GONE);
            cancelWithdrawLayout.setVisibility(View.GONE);
            return;
        }

        cancelWithdrawLayout.setVisibility(View.VISIBLE);
        // Cancellable state: tips hidden, accent colour, icon unselected, and a click asks for
        // confirmation through showCancelDialog.
        if (canCancel){
            findViewById(R.id.tv_cancel_tips).setVisibility(View.GONE);
            cancelWithdrawText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609));
            cancelIcon.setSelected(false);
            cancelWithdrawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog();
                }
            });
        }else {
            // Disabled state: tips shown, muted colour, icon selected, and a click only shows an
            // explanatory text dialog without sending any request.
            findViewById(R.id.tv_cancel_tips).setVisibility(View.VISIBLE);
            cancelWithdrawText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
            cancelIcon.setSelected(true);
            cancelWithdrawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showTextDialog(TalvidorFundsWithdrawRecordDetailActivity.this,getString(R.string.JY_Deposit_Link_1050),
                            getString(R.string.Account_Amt_Chck_1069),getString(R.string.JY_Deposit_Link_1080));
                }
            });
        }
    }

    /**
     * Queries the transfer detail for the account and transfer id, then fills the screen from the
     * result. It is called from loadData and onRetry.
     */
    @MethodAnnotation
    private void onNoHardware() {
        UsTradeRequests.queryTransferDetail(secAccount.secAccountId, this.transferId, new ApiCallback<TransferRecord2>() {
            @Override
            public void onSuccess(Call<TransferRecord2> call, TransferRecord2 data) {
                // Returns early when the activity is closing, so no views are touched after
                // finish.
                if (isFinishing()) return;
                hideLoading();
                // A null body hides the spinner but leaves every field at its layout default.
                if (data != null && !isFinishing()) {
                    detailData = data;
                    findViewById(R.id.unit).setVisibility(View.VISIBLE);
                    amount.setText(NumberUtils.formatNumber((Object) detailData.amountStr));
                    String typeName = "";
                    // An "ACH" type shows the ACH type name and ACH label; any other type,
                    // including null, shows the bank name and the other label.
                    if (TextUtils.equals(detailData.type, "ACH")) {
                        typeName = detailData.achTypeName;
                        transferType.setText(getString(R.string.Withdepo_Amt_Fnd_1007));
                    } else {
                        typeName = detailData.bankName;
                        transferType.setText(getString(R.string.Withdepo_Amt_Fnd_1008));
                    }
                    // An empty or null name shows "--" instead of a blank row.
                    if (TextUtils.isEmpty(typeName)) {
                        typeName = "--";
                    }
                    accountTypeName.setText(typeName);
                    setMaskedAccount(accountNumber, detailData.bankAccount);

                    // This must run after detailData is assigned, because showStatus reads the
                    // field.
                    showStatus();
                    // The fee row appears only when a fee string is present, for example "1.5"
                    // becomes "$" plus the formatted number; otherwise its visibility is left
                    // unchanged.
                    if (!TextUtils.isEmpty(detailData.transferFee)) {
                        commissionLayout.setVisibility(View.VISIBLE);
                        commission.setText(String.format("$%s", NumberUtils.formatNumber((Object) detailData.transferFee)));
                    }

                    createDate.setText(DateUtils2.formatDateTime(detailData.createTimeStr));
                    updateDate.setText(DateUtils2.formatDateTime(detailData.updateTimeStr));

                    // The IRA rows need both an IRA account and IRA transfer info. Each tax row is
                    // shown only when its amount passes the number check and is hidden otherwise.
                    if (TradeHelper.isIraBroker(secAccount) && detailData.iraTransferInfo != null) {
                        iraReasonLayout.setVisibility(View.VISIBLE);
                        iraReason.setText(detailData.iraTransferInfo.distributionReasonName);
                        if (NumberUtils.isValidNumber((Object) detailData.iraTransferInfo.federalTaxWithholding)) {
                            federalTaxLayout.setVisibility(View.VISIBLE);
                            federalTax.setText(formatWithholding(detailData.iraTransferInfo.federalTaxWithholdingType, detailData.iraTransferInfo.federalTaxWithholding));
                        } else {
                            federalTaxLayout.setVisibility(View.GONE);
                        }
                        if (NumberUtils.isValidNumber((Object) detailData.iraTransferInfo.stateTaxWithholding)) {
                            stateTaxLayout.setVisibility(View.VISIBLE);
                            stateTax.setText(formatWithholding(detailData.iraTransferInfo.stateTaxWithholdingType, detailData.iraTransferInfo.stateTaxWithholding));
                        } else {
                            stateTaxLayout.setVisibility(View.GONE);
                        }
                    }

                    // The chevron appears only when a failure-detail page exists, matching the
                    // click rule set in initObservers.
                    descMoreIcon.setVisibility(TextUtils.isEmpty(detailData.failDetailPageUrl) ? View.GONE : View.VISIBLE);
                }
            }

            // On failure it shows the no-data message; onRetry re-runs the query.
            @Override
            public void onError(ErrorResponse response) {
                if (isFinishing()) return;
                showMessage(getString(R.string.Android_no_data_on_click_load));
            }
        });

    }

    /**
     * Shows the spinner again and repeats the same detail query with the unchanged transferId.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        onNoHardware();
    }

    /**
     * Shows at most the last four characters after a fixed mask. For example "123456789" becomes
     * "(**** **** **** 6789)" and "12" becomes "(**** **** **** 12)". Null or empty input leaves
     * the view's text as it was.
     */
    private void setMaskedAccount(TextView view, String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        if (accountId.length() > 4) {
            view.setText(String.format("(**** **** **** %s)", accountId.substring(accountId.length() - 4, accountId.length())));
        } else {
            view.setText(String.format("(**** **** **** %s)", accountId));
        }

    }

    /**
     * Maps the status string to a label, a colour and a cancel state. A null record or an empty
     * status changes nothing.
     */
    private void showStatus() {
        if (detailData != null) {
            if (!TextUtils.isEmpty(detailData.status)) {
                // Resets the cancel controls to hidden first, so only the branches below can show
                // them again.
                updateCancelButton(false, false);
                // PENDING and NEW can still be cancelled. COMPLETED shows the disabled cancel
                // control. REJECTED, RETURNED and CANCELED show no cancel control.
                switch (detailData.status) {
                    case "PENDING":
                        status.setText(R.string.IRA_Deposit_210705_1009);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_progress));
                        updateCancelButton(true, true);
                        break;
                    case "NEW":
                        status.setText(R.string.IRA_Deposit_210705_1008);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_progress));
                        updateCancelButton(true, true);
                        break;
                    // Failed records show the server's failure reason in the description row, but
                    // only when a reason is present.
                    case "REJECTED":
                        status.setText(R.string.IRA_Deposit_210705_1014);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_failure));
                        if (!TextUtils.isEmpty(detailData.failedReason)) {
                            descLayout.setVisibility(View.VISIBLE);
                            descText.setText(detailData.failedReason);
                        }
                        break;
                    case "RETURNED":
                        status.setText(R.string.IRA_Deposit_210705_1013);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_failure));
                        if (!TextUtils.isEmpty(detailData.failedReason)) {
                            descLayout.setVisibility(View.VISIBLE);
                            descText.setText(detailData.failedReason);
                        }
                        break;
                    case "COMPLETED":
                        status.setText(R.string.IRA_Deposit_210705_1011);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_success));
                        updateCancelButton(true, false);
                        break;
                    // A cancelled record always shows the description row, with a tip that
                    // includes the raw update time string.
                    case "CANCELED":
                        status.setText(R.string.IRA_Deposit_210705_1012);
                        status.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_failure));
                        descLayout.setVisibility(View.VISIBLE);
                        descText.setText(getString(R.string.Android_cancel_out_tip, detailData.updateTimeStr));
                        break;
                    // Unknown statuses keep the layout's default status text and leave the cancel
                    // controls hidden.
                    default:

                }
            }
        }
    }

    /**
     * A "PERCENTAGE" type formats the value as a percent, and a "FIXED" type adds a dollar sign,
     * so "25" becomes "$25". An empty or unrecognised type returns the value unchanged.
     */
    private String formatWithholding(String type, String value) {
        if (TextUtils.isEmpty(type)) {
            return value;
        } else if ("PERCENTAGE".equals(type)) {
            return NumberUtils.formatPercent((Object) value);
        } else if ("FIXED".equals(type)) {
            return String.format("$%s", value);
        } else return value;
    }



    /**
     * Picks the title, message and button texts, using the IRA set for IRA accounts. Only the
     * positive button has a listener, and it starts submitCancel.
     */
    private void showCancelDialog() {
        int title = R.string.Android_cancel_ach_withdraw_dialog_title;
        int message = R.string.JY_Deposit_Link_1059;
        int yes = R.string.JY_Deposit_Link_1061;
        int no = R.string.JY_Deposit_Link_1060;

        if (TradeHelper.isIraBroker(secAccount)) {
            title = R.string.IRA_Withdraw_1068;
            message = R.string.IRA_Withdraw_1069;
            yes = R.string.GGXQ_Alert_List_1009;
            no = R.string.GGXQ_Alert_List_1008;
        }
        new CommonDialogBuilder(this)
                .setTitleRes(title)
                .setMessageRes(message)
                .setPositiveButtonRes(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitCancel();
                    }
                })
                .setNegativeButtonRes(no, null)
                .show();
    }

    /**
     * Shows a blocking loading dialog while the cancel request is in flight. Both callbacks hide
     * it unless the activity is already finishing.
     */
    private void submitCancel() {
        LoadingDialogManager.showLoading(this, "");
        // This request performs the cancellation, using the record's type and id. detailData is
        // non-null here because the cancel listener is only installed by showStatus after a
        // successful load.
        UsTradeRequests.cancelTransfer(secAccount.secAccountId, detailData.type, detailData.id, new ApiCallback<BooleanResult>() {
            @Override
            public void onSuccess(Call<BooleanResult> call, BooleanResult data) {
                if (isFinishing()) return;
                LoadingDialogManager.hideLoading();
                Intent intent = new Intent();
                // Returns the cancelled record's id with RESULT_OK so the caller can update its
                // list.
                intent.putExtra("transfer_id", detailData.id);
                setResult(RESULT_OK, intent);
                // Tells the broker's account store about the cancelled transfer before the screen
                // closes.
                AccountStore.forBroker(secAccount.brokerId).onTransferCancelled(detailData.id);
                finish();
            }

            // On failure the screen stays open and a toast shows the message mapped from the error
            // code and text.
            @Override
            public void onError(ErrorResponse response) {
                if (isFinishing()) return;
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(TalvidorFundsWithdrawRecordDetailActivity.this, response.code, response.msg));
            }
        });
    }


}
