/*
 * Collects the routing number, account number, nickname and account type needed to link a US ACH
 * bank account, and submits them to create the link. A token check must succeed before
 * launchIntent starts the screen. The intent extras then seed the account and the replaceable flag
 * in initData. Input is mirrored into two objects: bindRequest is sent to the server, and achInfo
 * is completed from the response and handed to AccountStore. Field errors from local checks and
 * from the server share one mechanism: an error TextView plus the selected state of its container,
 * and the error TextViews' visibility is also read back to decide whether a dialog is needed.
 */
package com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.ActivityCreateAchBankFirstStepBinding;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.bank.AchLinkHelper;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountType;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.bean.submit.AchAccountRequest;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Ach account link input info
 */
@ScopedTypeAnnotation(value = TradePage.ACHBindCardFirst)
public class CreateACHBankFirstStepActivity extends TradeBaseActivity implements AmountTextWatcher.InputCheckListener {
    /**
     * Index order matters: initData adds CHECKING at 0 and SAVINGS at 1, and onAccountTypeClicked
     * and selectDefaultAccountType pick entries by those fixed indexes.
     */
    List<AccountType> accountTypes = new ArrayList<>();
    List<String> accountTypeNames = new ArrayList<>();

    /**
     * Read from the "account" extra; secAccountId goes into the create request and brokerId
     * selects the AccountStore and AchLinkHelper entry, so a missing extra would fail in submit
     * and onDestroy.
     */
    private AccountInfo account;
    /**
     * Request body sent to createAchAccount; its replaceable flag comes from the intent, the type
     * from the radio buttons and the text fields from copyInputs.
     */
    private AchAccountRequest bindRequest = new AchAccountRequest();
    private ActivityCreateAchBankFirstStepBinding binding;

    /**
     * Local model of the new account: filled from the inputs before submit and from the
     * TransferResult after success, then passed to AccountStore.
     */
    AchAccount achInfo = new AchAccount();

    public static void launch(Context context, AccountInfo account) {
        // Plain launch never marks the link as replacing an existing account.
        launchWithAccountCheck(context, account, false);
    }

    public static void launchWithAccountCheck(final Context context, final AccountInfo account, final boolean isReplaceable) {
        // The screen opens only after the token guard reports success; on failure nothing happens
        // and no screen is shown.
        TradeTokenGuard.ensureToken(context, false, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                launchIntent(context, account, isReplaceable);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private static void launchIntent(Context context, AccountInfo account, boolean isReplaceable) {
        Intent intent = new Intent(context, CreateACHBankFirstStepActivity.class);
        // These two keys must match the ones initData reads back.
        intent.putExtra("account", account);
        intent.putExtra("intent_key_change_account", isReplaceable);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        // A missing extra defaults to false, meaning the link is added rather than replacing an
        // existing one.
        bindRequest.replaceable = getIntent().getBooleanExtra("intent_key_change_account", false);

        // Each AccountType pairs a localized display name with the code sent to the server;
        // checking is added first so it becomes the default selection.
        AccountType savings = new AccountType(getString(R.string.Transfer_Funds_Amt_1074), "SAVINGS");
        AccountType checking = new AccountType(getString(R.string.Transfer_Funds_Amt_1073), "CHECKING");
        accountTypes.add(checking);
        accountTypes.add(savings);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_ach_bank_first_step;
    }

    @Override
    protected void initListeners() {
        // The binding is created here, and every later handler reads it.
        binding = ActivityCreateAchBankFirstStepBinding.bind(findViewById(R.id.childRoot));
        // Built once and shown in tipsTv only when savings is selected; it joins two localized
        // strings with a colon and a line break.
        tipsText = new SpannableStringBuilder();
        tipsText.append(ResourceKt.getFormattedString(R.string.Account_Amt_Chck_1069, new Object[0]));
        tipsText.append(":\n");
        tipsText.append(ResourceKt.getFormattedString(R.string.JY_Deposit_Link_1081, new Object[0]));
        // Required by AmountTextWatcher.InputCheckListener; the override below is empty, so this
        // call changes nothing.
        checkInput();
    }

    @Override
    protected void initObservers() {
        binding.firstStepOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Submission goes ahead only when all three fields are non-empty; validateInputs
                // may instead move the keyboard to the next empty field.
                if (validateInputs()) {
                    submit();
                }
            }
        });

        // Both radio buttons share one handler, which tells them apart by view identity.
        View.OnClickListener listener = (v) -> onAccountTypeClicked(v);
        binding.saveingRb.setOnClickListener(listener);
        binding.checkingRb.setOnClickListener(listener);

        binding.abaWarnIv.setOnClickListener(this::openHelpPage);
        binding.nameWarnIv.setOnClickListener(this::showNameHelp);

        // Each watcher receives a character pattern and this activity as listener; any edit also
        // hides that field's error and clears its container's error highlight, so stale server
        // errors vanish as soon as the user types.
        binding.abaEt.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                binding.abaErrorTV.setVisibility(View.GONE);
                binding.abaContainerLayout.setSelected(false);
            }
        });
        binding.accountEt.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                binding.accountErrorTV.setVisibility(View.GONE);
                binding.accountContainerLayout.setSelected(false);
            }
        });
        // The name pattern also allows CJK ideographs, parentheses in both widths, hyphens and
        // whitespace.
        binding.nameEt.addTextChangedListener(new AmountTextWatcher("^[\\u4E00-\\u9FA5A-Za-z0-9_()（）\\-\\s]*$", this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                binding.nameErrorTV.setVisibility(View.GONE);
                binding.nameContainerLayout.setSelected(false);
            }
        });
    }

    private void openHelpPage(View view) {
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(binding.abaEt.getContext(), TradeHelper.getAbaHelpUrl(), "", false);
    }

    private void showNameHelp(View view) {
        DialogHelper.showSimpleDialog(view.getContext(), "", getString(R.string.JY_Deposit_Link_1095));
    }

    private void onAccountTypeClicked(View view) {
        // Savings shows the extra tip and hides the example image. Checking keeps tipsTv INVISIBLE
        // rather than GONE, so the layout keeps its space.
        if (view == binding.saveingRb) {
            binding.tipsTv.setVisibility(View.VISIBLE);
            binding.tipsTv.setText(tipsText);
            binding.saveingRb.setSelected(true);
            binding.checkingRb.setSelected(false);
            // Index 1 is SAVINGS, following the order set in initData.
            selectedAccountType = accountTypes.get(1);
            if (selectedAccountType != null) {
                // The type is copied into both the request and achInfo so they stay in step with
                // the visible selection.
                bindRequest.bankAccountType = selectedAccountType.code;
                achInfo.achTypeName = selectedAccountType.name;
                achInfo.achType = selectedAccountType.code;
                updateAccountTypeVisibility();
                TradeReportManager.reportPageAction("create_ach_first_page", "trade_out_in_funds_ach_first_account_type_type=" + selectedAccountType.name);
            }
        } else if (view == binding.checkingRb) {
            binding.saveingRb.setSelected(false);
            binding.checkingRb.setSelected(true);
            binding.tipsTv.setText(R.string.Link_Bank_Acctverify_1001);
            binding.tipsTv.setVisibility(View.INVISIBLE);
            // Index 0 is CHECKING.
            selectedAccountType = accountTypes.get(0);
            if (selectedAccountType != null) {
                bindRequest.bankAccountType = selectedAccountType.code;
                achInfo.achTypeName = selectedAccountType.name;
                achInfo.achType = selectedAccountType.code;
                updateAccountTypeVisibility();
                TradeReportManager.reportPageAction("create_ach_first_page", "trade_out_in_funds_ach_first_account_type_type=" + selectedAccountType.name);
            }
        }
    }

    /**
     * Set in initListeners; null until then.
     */
    SpannableStringBuilder tipsText;

    @Override
    protected void loadData() {
        super.loadData();
        // Preselects checking, so a type is always set before the user can submit.
        selectDefaultAccountType();
        // Chooses the localized example image; whether it is visible is decided separately by
        // updateAccountTypeVisibility.
        if (DeviceUtils.isChinese()) {
            // 应用语言-中文
            binding.pic.setImageResource(com.talvidor.resource.R.drawable.link_ach_account_example_bg_cn);
        } else {
            // 应用语言-英文
            binding.pic.setImageResource(com.talvidor.resource.R.drawable.link_ach_account_example_bg_en);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after super.onBackPressed, so the event is still sent while the activity
        // finishes.
        TradeReportManager.reportPageAction("create_ach_first_page", "trade_out_in_funds_ach_first_back");
    }

    /**
     * Copies the non-empty inputs into the bind request and the ACH info.
     */
    private void copyInputs() {
        // An empty field leaves the earlier value in bindRequest and achInfo. validateInputs
        // rejects empty fields before submit runs, so in practice all three are copied.
        if (!CollectionUtils.isStringEmpty(binding.abaEt.getText().toString())) {
            bindRequest.bankRoutingNumber = binding.abaEt.getText().toString();
            achInfo.accountCode = binding.abaEt.getText().toString();
        }
        if (!CollectionUtils.isStringEmpty(binding.accountEt.getText().toString())) {
            bindRequest.bankAccount = binding.accountEt.getText().toString();
            achInfo.accountNum = binding.accountEt.getText().toString();
        }
        if (!CollectionUtils.isStringEmpty(binding.nameEt.getText().toString())) {
            bindRequest.nickName = binding.nameEt.getText().toString();
            achInfo.name = binding.nameEt.getText().toString();
        }
    }

    private void selectDefaultAccountType() {
        // Nothing is selected, and bindRequest keeps no type, if the list was never filled.
        if (CollectionUtils.isEmpty(accountTypes)) return;

        selectedAccountType = accountTypes.get(0);
        // Runs the same path as a user tap on checking, which also sends a page-action report on
        // every load.
        onAccountTypeClicked(binding.checkingRb);

        achInfo.achTypeName = accountTypes.get(0).name;
        achInfo.achType = accountTypes.get(0).code;
        // Cleared before refilling so repeated calls don't duplicate names.
        accountTypeNames.clear();
        for (AccountType type : accountTypes) {
            accountTypeNames.add(type.name);
        }
        bindRequest.bankAccountType = selectedAccountType.code;
        updateAccountTypeVisibility();
    }

    private void updateAccountTypeVisibility() {
        if (selectedAccountType == null) {
            return;
        }
        // The example image and its caption belong to checking only; any other code hides both.
        if ("CHECKING".equals(selectedAccountType.code)) {
            binding.picTips.setVisibility(View.VISIBLE);
            binding.pic.setVisibility(View.VISIBLE);
        } else {
            binding.picTips.setVisibility(View.GONE);
            binding.pic.setVisibility(View.GONE);
        }
    }

    public void submit() {
        // Focus is dropped and the keyboard hidden before the loading dialog appears.
        if (this.getCurrentFocus() instanceof EditText) {
            this.getCurrentFocus().clearFocus();
            KeyboardUtils.hideKeyboard(this.getCurrentFocus());
        }
        StatisticsManager.reportEvent("US_B3");
        StatisticsManager.reportEventToFirebase("US_B3", null);
        TradeReportManager.reportPageAction("create_ach_first_page", "trade_out_in_funds_ach_first_next");
        // Must run before the tracking call and the request, which both read the copied values.
        copyInputs();
        TradeEventTracker.track(
                this,
                EventType.Click,
                TradeEvent.ACHBindCard.getDesc() + "firststep:" +
                        "bankAccountType=" + bindRequest.bankAccountType + ",bankAccount=" + maskAccount(bindRequest.bankAccount) + ",nickName=" +
                        bindRequest.nickName + ",bankRountingNumber=" + bindRequest.bankRoutingNumber
        );
        // On success the screen finishes in onBindSuccess; on error onBindError dismisses this
        // dialog.
        LoadingDialogManager.showLoading(this, "");
        UsTradeRequests.createAchAccount(account.secAccountId, bindRequest, new ApiCallback<TransferResult>() {
            @Override
            public void onSuccess(Call<TransferResult> call, TransferResult resp) {
                // A response that arrives after the screen started finishing is dropped, so
                // AccountStore is not notified.
                if (isFinishing()) {
                    return;
                }
                onBindSuccess(resp);
            }

            @Override
            public void onError(ErrorResponse resp) {
                onBindError(resp);
            }
        });

    }

    /**
     * Keeps only the last four characters of an account number for logging.
     */
    private static String maskAccount(String value) {
        // Examples: "123456789" becomes "****6789", "1234" becomes "****", and null stays null.
        if (value == null) {
            return null;
        }
        if (value.length() <= 4) {
            return "****";
        }
        return "****" + value.substring(value.length() - 4);
    }


    private void onBindSuccess(TransferResult resp) {
        // The server-assigned ids and transfer details complete the achInfo that copyInputs and
        // the type selection began.
        achInfo.achId = resp.achId;
        achInfo.id = resp.id;
        achInfo.type = "ACH";
        achInfo.replaceable = bindRequest.replaceable;
        // A new link always starts as PENDING on the client side.
        achInfo.status = "PENDING";

        achInfo.talvidorBank = resp.talvidorBank;
        achInfo.transferMethod = resp.transferMethod;
        achInfo.transferFees = resp.transferFees;
        achInfo.chargedBy = resp.chargedBy;
        achInfo.estimatedSettlementDate = resp.estimatedSettlementDate;
        // Listeners registered for this broker receive the new account before the screen closes.
        AccountStore.forBroker(account.brokerId).notifyAccountAdded(achInfo);
        finish();
    }


    private void onBindError(ErrorResponse resp) {
        // No dialog is shown on a finishing activity.
        if (isFinishing()) {
            return;
        }
        LoadingDialogManager.dismissLoading();
        // An unsupported bank gets its own dialog, which can reset the form. Any other error first
        // marks fields from server tips and empty inputs.
        if ("trade.talvidor.ERROR_DONT_SUPPORT_BANK".equals(resp.code)) {
            showErrorDialog(resp.msg);
        } else {
            // The generic message appears only when no field error is visible, so field-level tips
            // replace the dialog rather than adding to it.
            if (applyErrorTips(resp)) {
                showErrorMessage(ErrorMessageMapper.getErrorMessage(this, resp.code, resp.msg));
            }
        }
    }

    /**
     * Updated by onAccountTypeClicked and selectDefaultAccountType; updateAccountTypeVisibility
     * does nothing while it is null.
     */
    AccountType selectedAccountType;


    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.States_Account_Link_0015));
        showActionBar();
        // The right-hand icon opens the customer-service route built by JumpUrlUtils.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(CreateACHBankFirstStepActivity.this, JumpUrlUtils.buildUrl("RJ-103"));
            }
        });
        // The left action finishes directly, so the back-press report in onBackPressed is not sent
        // on this path.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                CreateACHBankFirstStepActivity.this.finish();
            }
        }));
    }

    /**
     * Touches on the next button are not treated as outside the edit text.
     */
    @Override
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Builds the button's window rectangle. Example: at (40, 1000) with size 300x120 the
        // bounds are x 40–340 and y 1000–1120. Comparisons are strict, so a touch exactly on an
        // edge counts as outside.
        int[] l = {0, 0};
        binding.firstStepOk.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + binding.firstStepOk.getHeight(),
                right = left + binding.firstStepOk.getWidth();
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            // Returning false here keeps the focused field and keyboard when the user taps next,
            // so validateInputs can still see which field had focus.
            return false;
        }

        return super.isTouchOutsideEditText(v, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup ties to the broker of the account extra.
        DepositLauncher.unregisterListener();
        AchLinkHelper.release(account.brokerId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void showErrorMessage(String msg) {
        DialogHelper.showDialogWithResult(this, "", msg,
                getString(R.string.Android_ok_string), "", null);
    }

    @Override
    public void checkInput() {

    }

    private boolean validateInputs() {
        // Stays true unless focus is passed to the next empty field. In that case no error tips
        // are shown, so the user is not flagged while still typing.
        boolean isClearFocus = true;
        List<EditText> editTextList = new ArrayList<>();
        // The list holds the focused field and every field after it, in order aba, account, name.
        // Example: focus in accountEt gives [accountEt, nameEt], and nothing is added when no
        // field has focus.
        if (binding.abaEt.hasFocus()) {
            editTextList.add(binding.abaEt);
        }
        if (!editTextList.isEmpty() || binding.accountEt.hasFocus()) {
            editTextList.add(binding.accountEt);
        }
        if (!editTextList.isEmpty() || binding.nameEt.hasFocus()) {
            editTextList.add(binding.nameEt);
        }
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editText = editTextList.get(i);
            if (i + 1 < editTextList.size()) {
                EditText editTextNext = editTextList.get(i + 1);
                // Only the first element can have focus. If the field after it is empty the
                // keyboard moves there and the loop stops; otherwise the remaining steps find no
                // focus and the loop ends.
                if (editText.hasFocus() && TextUtils.isEmpty(editTextNext.getText())) {
                    isClearFocus = false;
                    KeyboardUtils.showKeyboard(editTextNext, false);
                    break;
                }
            } else {
                break;
            }
        }
        //打开键盘则不做验证
        if (isClearFocus) {
            // With null it only flags empty fields with the default required message.
            applyErrorTips(null);
            if (this.getCurrentFocus() != null) {
                KeyboardUtils.hideKeyboard(this.getCurrentFocus());
                this.getCurrentFocus().clearFocus();
            }
        }

        // The result ignores which fields have error tips showing and checks only that all three
        // have text; when focus was just moved, the next field is empty, so this returns false.
        return !TextUtils.isEmpty(binding.abaEt.getText()) && !TextUtils.isEmpty(binding.accountEt.getText()) && !TextUtils.isEmpty(binding.nameEt.getText());
    }

    private boolean applyErrorTips(ErrorResponse error) {
        if (error != null) {
            // Server tips are read by key and cover only the routing and account numbers; the name
            // is checked only for emptiness.
            String abaError = error.getValueByKey("bankRoutingNumberTip");
            if (!TextUtils.isEmpty(abaError)) {
                showFieldError(binding.abaEt, binding.abaContainerLayout, binding.abaErrorTV, abaError);
            }
            String accountError = error.getValueByKey("bankAccountTip");
            if (!TextUtils.isEmpty(accountError)) {
                showFieldError(binding.accountEt, binding.accountContainerLayout, binding.accountErrorTV, accountError);
            }
        }
        // Empty fields get the default required message. A non-empty field keeps whatever error a
        // server tip gave it above.
        if (TextUtils.isEmpty(binding.abaEt.getText())) {
            showFieldError(binding.abaEt, binding.abaContainerLayout, binding.abaErrorTV, "");
        }
        if (TextUtils.isEmpty(binding.accountEt.getText())) {
            showFieldError(binding.accountEt, binding.accountContainerLayout, binding.accountErrorTV, "");
        }
        if (TextUtils.isEmpty(binding.nameEt.getText())) {
            showFieldError(binding.nameEt, binding.nameContainerLayout, binding.nameErrorTV, "");
        }
        // True only when all three error views are GONE, which onBindError treats as "no
        // field-level problem shown".
        return ViewKt.isGone(binding.abaErrorTV) && ViewKt.isGone(binding.accountErrorTV) && ViewKt.isGone(binding.nameErrorTV);
    }

    private boolean showFieldError(final EditText text, final View container, final TextView errorView, String errorMsg) {
        Editable rtext = text.getText();
        // A non-empty message always wins. With an empty message, the field's own emptiness
        // decides between the required-field text and hiding the error.
        if (!TextUtils.isEmpty(errorMsg)) {
            errorView.setText(errorMsg);
            errorView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(rtext)) {
                errorView.setText(R.string.States_Account_Reg_0017);
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
        // The container's selected state mirrors the error's visibility and serves as the field's
        // error highlight; the return value is true when no error is shown.
        container.setSelected(errorView.getVisibility() == View.VISIBLE);
        return !container.isSelected();
    }

    private void showErrorDialog(String msg) {
        AlertDialogKt.showOkDialog(
                this,
                getString(R.string.Account_Amt_Chck_1069),
                msg,
                getString(R.string.JY_Deposit_Link_1041),
                getString(R.string.Operate_Button_Prs_1003),
                (dialog) -> {
                    binding.abaEt.setText("");
                    binding.accountEt.setText("");
                    binding.nameEt.setText("");
                    KeyboardUtils.showKeyboard(binding.abaEt, true);
                    return null;
                }
        );
    }

}
