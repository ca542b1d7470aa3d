/*
 * Shows the screen for an ACH bank link that has just been created: it describes the account with
 * its last four digits and lets the user go on to amount entry only while subStatus is
 * "WAIT_CUSTOMER_CONFIRM". The account and ACH details come in as serializable intent extras, read
 * in initData, and every later step relies on them. The action bar can unlink the account: a
 * confirm dialog, then the remove API, then removal from the broker's AccountStore. The submitted
 * flag is set after an unlink or when a launched screen returns RESULT_OK. finish() reads it to
 * return RESULT_OK to the caller, or otherwise to report a back action.
 */
package com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.text.span.DrawableSuffixSpan;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.ktx.ui.view.ImageViewKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.ActivityTalvidorFundsCreateAchBankSuccessBinding;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.networkapi.logging.CollectionUtils;
import retrofit2.Call;

/**
 * @Description: 美股账户 ach验证第二步 成功页面
 */
@ScopedTypeAnnotation(value = TradePage.ACHBindCardSecond)
public class CreateACHBankSecondStepActivity extends TradeBaseActivity implements ActivityResultListener {
    /**
     * Read from the intent in initData; a null account makes loadData close the screen at once,
     * while a null achDetail only skips the description and disables unlinking.
     */
    private AccountInfo account;
    private AchAccount achDetail;
    /**
     * Read by finish() to choose between returning RESULT_OK and reporting a back action; set only
     * after a successful unlink or a RESULT_OK from a launched screen.
     */
    private boolean submitted = false;
    /**
     * Bound in initListeners; initObservers and refreshDescription dereference it, so they depend
     * on that having run first.
     */
    private ActivityTalvidorFundsCreateAchBankSuccessBinding binding;

    /**
     * Launches for a result so the caller learns whether the link was completed or removed;
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of stacking a
     * second one.
     */
    public static void startForResult(Activity activity, AccountInfo account, AchAccount achDetail, int requestCode) {
        Intent intent = new Intent(activity, CreateACHBankSecondStepActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ach_detail", achDetail);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras and flags as startForResult, but no result reaches the caller; a non-Activity
     * context also needs NEW_TASK to start an activity.
     */
    public static void start(Context context, AccountInfo account, AchAccount achDetail) {
        Intent intent = new Intent(context, CreateACHBankSecondStepActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ach_detail", achDetail);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
                JumpRouter.jump(CreateACHBankSecondStepActivity.this, JumpUrlUtils.getUrl("RJ-103"));
            }
        });
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_lajitong;
            }

            @Override
            public void performAction(View view) {
                // Unlinking is offered only when achDetail exists and its status is non-empty;
                // otherwise the tap does nothing.
                if (achDetail != null && !CollectionUtils.isEmpty(achDetail.status)) {
                    TradeEventTracker.track(this, EventType.Dialog,
                            TradeEvent.ACHBindCard.getDesc() + "secondstep：click unbind");
                    showUnlinkDialog();
                }
            }
        });
    }

    private void showUnlinkDialog() {
        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessageRes(R.string.Android_ach_unlink_card_dialog_msg)
                .setPositiveButtonRes(R.string.Account_Amt_Chck_1007, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeAccount();
                    }
                })
                .setNegativeButtonRes(R.string.Operate_Button_Prs_1003, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Uses account.secAccountId and achDetail.id; this runs only after the unlink guard has
     * checked achDetail and after loadData has closed the screen for a null account. On success it
     * drops the entry from the broker's AccountStore and finishes with RESULT_OK; on error it
     * shows a toast and the screen stays open.
     */
    private void removeAccount() {
        LoadingDialogManager.showLoading(this, "");
        AchBankAccountApi.removeAccount(this, account.secAccountId, achDetail.id, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Void response) {
                LoadingDialogManager.hideLoading();
                AccountStore.forBroker(account.brokerId).removeAccount(achDetail.id);
                submitted = true;
                finish();
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(CreateACHBankSecondStepActivity.this, response.code, response.msg));
            }
        });
    }

    @Override
    protected void initData() {
        // Keys must match the ones put by start and startForResult.
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        achDetail = (AchAccount) getIntent().getSerializableExtra("ach_detail");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_talvidor_funds_create_ach_bank_success;
    }

    @Override
    protected void initListeners() {
        binding = ActivityTalvidorFundsCreateAchBankSuccessBinding.bind(findViewById(R.id.childRoot));
    }

    @Override
    protected void initObservers() {
        // The surrounding area shows a hint toast only while refreshDescription has made btnOK
        // unclickable, which explains why the next step is unavailable.
        binding.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.btnOK.isClickable()) {
                    ToastHelper.showToast(R.string.States_Account_Micro_0002);
                }
            }
        });
        binding.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeEventTracker.track(this, EventType.Click,
                        TradeEvent.ACHBindCard.getDesc() + "secondstep");
                TradeReportManager.reportPageAction("create_ach_second_page", "trade_out_in_funds_ach_second_next");
                // Uses request code 100; onResult does not check the request code, so any
                // RESULT_OK closes this screen as well.
                CreateACHBankThirdStepActivity.startForResult(CreateACHBankSecondStepActivity.this, account, achDetail, 100);
            }
        });

        binding.tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page language follows the device region.
                String url = DeviceUtils.isCnRegion() ? HelpFaqUrl.ACH_Micro_Help_CN.toUrl(false)
                        : HelpFaqUrl.ACH_Micro_Help_EN.toUrl(false);
                TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(CreateACHBankSecondStepActivity.this, url, "", true);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Neither the next step nor removal can work without an account, so the screen closes;
        // finish then reports a back action because submitted is still false.
        if (account == null) {
            finish();
            return;
        }

        refreshDescription();

        // Registers this screen so results from launched screens reach onResult.
        addActivityResultListener(this);

        // picks the image for the light, dark or black theme
        ImageViewKt.setImageResourceOrFallback(
                binding.clockLottieview,
                R.drawable.lite_card_order_light,
                R.drawable.lite_card_order_dark,
                R.drawable.lite_card_order_black
        );
    }

    /**
     * Builds the description from the type name and masked number, e.g. achTypeName "Checking" and
     * accountNum "123456789" give "Checking(6789)".
     */
    private void refreshDescription() {
        if (achDetail == null) return;
        String achName = achDetail.achTypeName + maskAccountNum(achDetail.accountNum);
        String achTypeAccount = getResources().getString(R.string.States_Account_Notes_0003, achName);
        binding.tvDesc.setText(achTypeAccount);

        // the next step can only be entered while the account waits for the customer to confirm
        boolean isMicro = TextUtils.equals(achDetail.subStatus, "WAIT_CUSTOMER_CONFIRM");

        // An unclickable button stays visible; the button label, the tip text and the highlighted
        // phrase all switch on the same flag.
        binding.btnOK.setClickable(isMicro);
        binding.btnOK.setText(isMicro ? R.string.States_Account_Micro_0000 : R.string.States_Account_Micro_0003);

        String tipSource = ResourceKt.getFormattedString(isMicro ? R.string.States_Account_Deposit_0018 : R.string.States_Account_Deposit_0012);
        SpannableStringBuilder sp = new SpannableStringBuilder(tipSource);
        // Only the first occurrence of the phrase inside the tip gets the drawable suffix span.
        SpannableStringKt.applySpanToFirstMatch(
                sp,
                ResourceKt.getFormattedString(isMicro ? R.string.States_Account_Deposit_0017 : R.string.States_Account_Deposit_0013),
                new DrawableSuffixSpan(),
                false);
        binding.tvHelp.setText(sp);
    }

    /**
     * Keeps the last four characters in parentheses: "123456789" gives "(6789)", "123" gives
     * "(123)", and null or "" gives "" with no parentheses.
     */
    private String maskAccountNum(String accountNum) {
        if (TextUtils.isEmpty(accountNum)) return "";
        return accountNum.length() > 4
                ? "(" + accountNum.substring(accountNum.length() - 4) + ")"
                : "(" + accountNum + ")";
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, counts as completion and passes RESULT_OK on
        // to this screen's caller.
        if (resultCode == Activity.RESULT_OK) {
            submitted = true;
            finish();
        }
    }

    @Override
    public void finish() {
        if (submitted) {
            setResult(Activity.RESULT_OK);
        } else {
            TradeReportManager.reportPageAction("create_ach_second_page", "trade_out_in_funds_ach_second_back");
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DepositLauncher.unregisterListener();
    }
}
