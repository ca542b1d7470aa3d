package com.talvidor.library.trade.funds.talvidor.deposit.ira;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.ConfirmItem;
import com.talvidor.library.trade.order.common.views.desc.DescItemLayout;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;

import java.util.List;

/**
 * Base screen for confirming an IRA bank transfer: a description, the subclass's own content, the
 * summary rows, a footnote and the submit button. Subclasses read their extras in initData (this
 * class reads the bank account, "ach_acct_info"), send the transfer in submit, and get every
 * activity result through onResult.
 */
public abstract class IRABaseFundsTransferSubmitActivity extends TradeBaseActivity implements ActivityResultListener {

    protected AccountInfo accountInfo;

    protected AchAccount achAccount;

    private TextView descriptionView;
    private LinearLayout container;
    private LinearLayout summaryLayout;
    private TextView footnoteView;
    private TextView submitButton;

    /**
     * Fills the area between the description and the summary.
     */
    protected abstract void fillContainer(ViewGroup container);

    public abstract String getDescription();

    public abstract String getFootnote();

    /**
     * Null when there is nothing to confirm; the submit button is then disabled.
     */
    public abstract List<ConfirmItem> buildSummaryItems();

    /**
     * Sends the transfer. Loading is already shown when this is called.
     */
    public abstract void submit();

    /**
     * Goes on after the user chose to continue despite an existing or duplicate transfer.
     */
    protected abstract void submitContinue();

    /**
     * 1 deposit, 2 withdrawal; the method picker is reopened with it when the bank is refused.
     */
    protected abstract int getTradeType();

    /**
     * Whether the transfer may be sent without identity verification.
     */
    public boolean isVerifyOptional() {
        return true;
    }

    @Override
    protected void initData() {
        achAccount = (AchAccount) getIntent().getSerializableExtra("ach_acct_info");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ira_funds_transfer_submit;
    }

    @Override
    protected void initListeners() {
        descriptionView = findViewById(R.id.tv_description);
        container = findViewById(R.id.container);
        summaryLayout = findViewById(R.id.summary_layout);
        footnoteView = findViewById(R.id.tv_footnote);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(v -> {
            LoadingDialogManager.showLoadingNotCancelable(this, "");
            submit();
        });
    }

    @Override
    protected void initObservers() {
        addActivityResultListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        descriptionView.setText(getDescription());
        fillContainer(container);
        summaryLayout.removeAllViews();
        List<ConfirmItem> items = buildSummaryItems();
        if (items != null) {
            for (ConfirmItem item : items) {
                DescItemLayout row = new DescItemLayout(this);
                row.setKeyName(item.key);
                row.setValue(item.value);
                summaryLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        submitButton.setEnabled(items != null);
        String footnote = getFootnote();
        footnoteView.setText(footnote);
        footnoteView.setVisibility(TextUtils.isEmpty(footnote) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        removeActivityResultListener(this);
        super.onDestroy();
    }

    /**
     * Shows what the server refused. An existing or possibly duplicate transfer offers the records
     * or going on (submitContinue); a refused bank offers another transfer method; on a network
     * error after submitting (isConfirmSubmit) the records are offered, since the transfer may have
     * gone through.
     */
    protected void handleRequestError(Activity activity, ErrorResponse error, boolean isConfirmSubmit) {
        String code = error == null ? "" : error.code;
        String msg = error == null ? "" : error.msg;
        if ("trade.talvidor.transfer.exsit.period".equals(code) || "trade.talvidor.ira.transfer.possible.duplicate".equals(code)) {
            DialogHelper.showActivityDialog(activity, "", msg, getString(R.string.JY_Deposit_Link_1069),
                    getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openRecords();
                        }

                        @Override
                        public void onCancel() {
                            submitContinue();
                        }
                    });
        } else if ("trade.talvidor.ERROR_DONT_SUPPORT_BANK".equals(code)) {
            DialogHelper.showActivityDialog(activity, "", msg, getString(R.string.JY_Deposit_Link_1041),
                    getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SelectMethodActivity.open(activity, accountInfo, getTradeType());
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if ("network_error_code".equals(code) && isConfirmSubmit) {
            DialogHelper.showActivityDialog(activity, "", getString(R.string.Withdraw_Dpst_Dtls_1013),
                    getString(R.string.JY_Deposit_Link_1069), getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openRecords();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            DialogHelper.showActivityDialog(activity, "", ErrorMessageMapper.getErrorMessage(activity, code, msg),
                    getString(R.string.Operate_Button_Prs_1006), "", null);
        }
    }

    private void openRecords() {
        Intent intent = new Intent(this, TalvidorFundsRecordActivity.class);
        intent.putExtra("account", accountInfo);
        startActivity(intent);
        finish();
    }
}
