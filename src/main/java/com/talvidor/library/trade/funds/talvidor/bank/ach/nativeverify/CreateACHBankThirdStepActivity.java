/*
 * Collects the two micro-deposit amounts for an ACH link and sends them to matchAchAccount along
 * with the account's secAccountId and the link's achId. If they match, achDetail is marked
 * "NORMAL", its missing transfer fields are filled from the response, it is stored in the broker's
 * AccountStore, and the screen finishes with RESULT_OK. A mismatch with attempts remaining shows a
 * notice. Otherwise a dialog offers to request a reissue of attempts or to leave. The over-limit
 * error marks the link rejected in the store and closes the screen. As in the second step, the
 * submitted flag decides whether finish() returns RESULT_OK or reports a back action.
 */
package com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.view.EditTextKt;
import com.talvidor.core.ktx.ui.view.filter.DecimalInputFilter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.ActivityCreateAchBankThirdStepBinding;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.Logger2;
import retrofit2.Call;

/**
 * @Description: 美股账户 ach验证第三步
 */
@ScopedTypeAnnotation(value = TradePage.ACHBindCardThird)
public class CreateACHBankThirdStepActivity extends TradeBaseActivity {
    /**
     * Bound in initListeners before the watcher and the click listener use it.
     */
    private ActivityCreateAchBankThirdStepBinding binding;
    private AccountInfo account;
    private AchAccount achDetail;
    /**
     * Set on a successful match, on leaving from the no-attempts dialog, and on confirming the
     * reject dialog; each of these makes finish() return RESULT_OK.
     */
    private boolean submitted = false;

    /**
     * Starts without a result, so no caller sees RESULT_OK from this screen.
     */
    public static void start(Context context, AccountInfo account, AchAccount achDetail) {
        Intent intent = new Intent(context, CreateACHBankThirdStepActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ach_detail", achDetail);
        context.startActivity(intent);
    }

    /**
     * The second step opens this screen with request code 100 and closes itself when RESULT_OK
     * comes back.
     */
    public static void startForResult(Activity activity, AccountInfo account, AchAccount achDetail, int requestCode) {
        Intent intent = new Intent(activity, CreateACHBankThirdStepActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ach_detail", achDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.States_Account_Link_0005));
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(CreateACHBankThirdStepActivity.this, JumpUrlUtils.getUrl("RJ-103"));
            }
        });
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        achDetail = (AchAccount) getIntent().getSerializableExtra("ach_detail");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_ach_bank_third_step;
    }

    @Override
    protected void initListeners() {
        binding = ActivityCreateAchBankThirdStepBinding.bind(findViewById(R.id.childRoot));

        // A single watcher serves both fields, so an edit in either one re-checks both. The commit
        // button is enabled only when both values, with commas removed, parse above zero, so a
        // zero in either field keeps it disabled. Exceptions are printed and leave the clickable
        // state as it was.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    EditTextKt.formatDecimalInput(binding.firstEt, null, true);
                    EditTextKt.formatDecimalInput(binding.secondEt, null, true);
                    String firstStr = binding.firstEt.getText().toString().replaceAll(",", "");
                    String secondStr = binding.secondEt.getText().toString().replaceAll(",", "");
                    boolean canSubmit = NumberUtils.parseDouble(firstStr) > 0 && NumberUtils.parseDouble(secondStr) > 0;

                    binding.commitBt.setClickable(canSubmit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // The decimal filters are added before the watchers, so the watcher only sees text the
        // filters have accepted.
        EditTextKt.addFilter(binding.firstEt, new DecimalInputFilter());
        EditTextKt.addFilter(binding.secondEt, new DecimalInputFilter());

        binding.firstEt.addTextChangedListener(textWatcher);
        binding.secondEt.addTextChangedListener(textWatcher);
        // Runs the watcher once so the initial clickable state matches any text already in the
        // fields.
        textWatcher.afterTextChanged(binding.secondEt.getText());
    }

    @Override
    protected void initObservers() {
        binding.commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeReportManager.reportPageAction("create_ach_third_page", "trade_out_in_funds_ach_third_next");
                TradeEventTracker.track(CreateACHBankThirdStepActivity.this, EventType.Click,
                        TradeEvent.ACHBindCard.getDesc() + "thirdstep");
                // Strips commas the same way the watcher does, so both parse the same plain
                // decimal strings.
                String first = binding.firstEt.getText().toString().replaceAll(",", "");
                String second = binding.secondEt.getText().toString().replaceAll(",", "");

                CreateACHBankThirdStepActivity.this.submitAmounts(first, second);
            }
        });
        // setOnClickListener makes the button clickable again; both fields are still empty here.
        binding.commitBt.setClickable(false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showRemindTip();
    }

    /**
     * Fills the tip format with the masked number, e.g. "123456789" gives "(6789)"; the tip is not
     * set at all when achDetail is null.
     */
    private void showRemindTip() {
        if (achDetail == null) return;
        String achName = achDetail.accountNum;
        String remindTipFormat = getResources().getString(R.string.Android_create_ach_third_step_tips);
        String remindTip = String.format(remindTipFormat, maskAccountNum(achName));
        binding.thirdTips.setText(remindTip);
    }

    /**
     * Same masking as the second step: the last four characters in parentheses, or "" for null or
     * empty input.
     */
    private String maskAccountNum(String accountNum) {
        if (TextUtils.isEmpty(accountNum)) return "";
        return accountNum.length() > 4
                ? "(" + accountNum.substring(accountNum.length() - 4, accountNum.length()) + ")"
                : "(" + accountNum + ")";
    }

    /**
     * The check is strict, so "1" and "1.00" pass but "1.01" is refused with a dialog and no
     * request is sent. The amounts sent are the parsed values turned back into strings, not the
     * raw text. The request needs both account and achDetail to be non-null.
     */
    private void submitAmounts(String firstStr, String secondStr) {
        // each micro deposit amount must not exceed one dollar
        if (NumberParseUtils.parseValue(firstStr) > 1 || NumberParseUtils.parseValue(secondStr) > 1) {
            DialogHelper.showActivityDialog(this, "", getString(R.string.Android_third_step_over_one_dollar_tips)
                    , getString(com.talvidor.library.trade.R.string.Android_ok_string), "", null);
            return;
        }

        // Statistics are reported only for amounts that pass the one-dollar check, before the
        // request goes out.
        StatisticsManager.reportEvent("US_B4");
        StatisticsManager.reportEventToFirebase("US_B4", null);

        String firstAmount = NumberParseUtils.parseValue(firstStr).toString();
        String secondAmount = NumberParseUtils.parseValue(secondStr).toString();
        LoadingDialogManager.showLoading(this, "");
        TradeEventTracker.track(this, EventType.Request,
                TradeEvent.ACHBindCard.getDesc() + "thirdstep:" + "first=" + firstAmount + ",second=" + secondAmount);
        // The loading dialog is hidden in onSuccess or in handleCommitError. A null response is
        // only logged, and the screen stays as it is.
        UsTradeRequests.matchAchAccount(account.secAccountId, achDetail.achId, firstAmount, secondAmount, new ApiCallback<TransferResult>() {
            @Override
            public void onSuccess(Call<TransferResult> call, TransferResult resp) {
                LoadingDialogManager.hideLoading();
                if (resp != null) {
                    handleCommitResult(resp);
                } else {
                    Logger2.error("CreateACHBankThirdStepActivity", "commit onSuccess but data is null");
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                handleCommitError(response);
            }
        });
    }

    /**
     * On a match, the achDetail held here is changed and then saved through updateAccount, which
     * puts the new status and fields in the store. On a mismatch, remain above zero shows a retry
     * notice, and remain of zero or less offers a reissue.
     */
    private void handleCommitResult(TransferResult resp) {
        if (resp.result) {
            BankCardUtils.reportCompleteTutorial();
            //ach验证时的前后状态变更
            achDetail.status = "NORMAL";

            //这些字段验证后才有具体信息，本地为空时用返回值补全
            if (TextUtils.isEmpty(achDetail.transferMethod) && !TextUtils.isEmpty(resp.transferMethod)) {
                achDetail.transferMethod = resp.transferMethod;
            }
            if (TextUtils.isEmpty(achDetail.transferFees) && !TextUtils.isEmpty(resp.transferFees)) {
                achDetail.transferFees = resp.transferFees;
            }
            if (TextUtils.isEmpty(achDetail.chargedBy) && !TextUtils.isEmpty(resp.chargedBy)) {
                achDetail.chargedBy = resp.chargedBy;
            }
            if (TextUtils.isEmpty(achDetail.estimatedSettlementDate) && !TextUtils.isEmpty(resp.estimatedSettlementDate)) {
                achDetail.estimatedSettlementDate = resp.estimatedSettlementDate;
            }

            AccountStore.forBroker(account.brokerId).updateAccount(achDetail);
            submitted = true;
            finish();
        } else {
            if (resp.remain > 0) {
                showNotesDialog();
            } else {
                showRemainDialog();
            }
        }
    }

    /**
     * Hides loading here because onError does not. The unmatched-status code and the over-limit
     * code get their own dialogs; any other error shows the mapped message.
     */
    private void handleCommitError(ErrorResponse response) {
        LoadingDialogManager.hideLoading();
        if (TextUtils.equals(response.code, "trade.ach.unmatch.status")) {
            showUnmatchedStatusDialog();
        } else if (TextUtils.equals(response.code, "trade.ach.match.overlimit")) {
            showRejectDialog();
        } else {
            DialogHelper.showActivityDialog(this, "", ErrorMessageMapper.getErrorMessage(this, response.code, response.msg)
                    , getString(com.talvidor.library.trade.R.string.Android_ok_string), "", null);
        }
    }

    private void showUnmatchedStatusDialog() {
        new CommonDialogBuilder(CreateACHBankThirdStepActivity.this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessageRes(R.string.Account_Amt_Chck_1091)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showNotesDialog() {
        new CommonDialogBuilder(CreateACHBankThirdStepActivity.this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessageRes(R.string.States_Account_Notes_0002)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Reissue clears both fields, which
     * disables commit through the watcher, and requests new attempts. Leaving sets submitted so
     * the caller still receives RESULT_OK.
     */
    private void showRemainDialog() {
        new CommonDialogBuilder(CreateACHBankThirdStepActivity.this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessageRes(R.string.Account_Amt_Chck_1084)
                .setPositiveButtonRes(R.string.Account_Amt_Chck_1085, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        binding.firstEt.setText("");
                        binding.secondEt.setText("");
                        requestReissue();
                    }
                })
                .setNegativeButtonRes(R.string.Operate_Button_Prs_1003, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        submitted = true;
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Both callbacks return before any UI work when the screen is already finishing.
     */
    private void requestReissue() {
        LoadingDialogManager.showLoading(this, "");
        UsTradeRequests.reissueAchTimes(account.secAccountId, achDetail.achId, new ApiCallback<TransferResult>() {
            @Override
            public void onSuccess(Call<TransferResult> call, TransferResult response) {
                if (isFinishing()) return;
                LoadingDialogManager.hideLoading();

                onReissueSuccess();
            }

            @Override
            public void onError(ErrorResponse response) {
                handleReissueError(response);
            }
        });
    }

    /**
     * Clears the fields again after a reissue; the watcher then disables commit until new amounts
     * are entered.
     */
    private void onReissueSuccess() {
        binding.firstEt.setText("");
        binding.secondEt.setText("");
        ToastHelper.showToast(R.string.Android_ach_confirm_reject_reissue_successful);
    }

    /**
     * Over-limit during a reissue leads to the same rejection as over-limit during a match.
     */
    private void handleReissueError(ErrorResponse response) {
        if (isFinishing()) return;
        LoadingDialogManager.hideLoading();

        if (TextUtils.equals(response.code, "trade.ach.match.overlimit")) {
            showRejectDialog();
        } else {
            ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(this, response.code, response.msg));
        }
    }

    /**
     * The store is told about the rejection before the dialog appears, so it is updated even if
     * the dialog is never confirmed. The dialog cannot be cancelled, and confirming it finishes
     * with RESULT_OK.
     */
    private void showRejectDialog() {
        AccountStore.forBroker(account.brokerId).onAccountRejected(achDetail.id);

        new CommonDialogBuilder(CreateACHBankThirdStepActivity.this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessageRes(R.string.Android_ach_confirm_reject_dialog_msg)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitted = true;
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Either returns RESULT_OK after one of the submitted paths, or reports a back action for
     * every other exit, including the system back button.
     */
    @Override
    public void finish() {
        if (submitted) {
            setResult(Activity.RESULT_OK);
        } else {
            TradeReportManager.reportPageAction("create_ach_third_page", "trade_out_in_funds_ach_third_back");
        }

        super.finish();
    }
}
