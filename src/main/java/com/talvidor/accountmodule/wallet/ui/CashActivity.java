/*
 * Confirms a withdrawal built from pre-draw info passed in the intent as JSON. The screen shows
 * the account, amount, currency symbol and minimum-limit text, and the withdraw button checks the
 * amount against the limit before calling CashPresenter.withdraw. The edit icon opens the account
 * list with request code 1003. onResult then writes the chosen account back into preDrawInfo and
 * passes its id to the presenter's setAmount. onWithdrawSuccess closes the loading dialog, opens
 * the result page and finishes.
 */
package com.talvidor.accountmodule.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.wallet.presenter.CashPresenter;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 *  提交申请页面
 */
public class CashActivity extends MvpActivity implements CashPresenter.CashView, ActivityResultListener {
    TextView accountText;
    AppCompatImageView editAccountIcon;
    TextView unitText;
    CustomFontTextView amountText;
    TextView limitText;
    TextView withdrawButton;
    /**
     * Filled in initData; newPresenter dereferences its currencyInfo, drawAccount and amounts, so
     * it depends on initData having run with all of them present.
     */
    PreDrawCashResult preDrawInfo;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    protected CashPresenter newPresenter() {
        return new CashPresenter(this, preDrawInfo.currencyInfo.symbol, preDrawInfo.drawAccount.id, preDrawInfo.amounts);
    }

    @Override
    protected void initData() {
        Gson gson = new Gson();
        String preDrawInfoJson = getIntentExtra("predrawcashinfo");
        TypeToken<PreDrawCashResult> type = new TypeToken<PreDrawCashResult>() {
        };
        preDrawInfo = gson.fromJson(preDrawInfoJson, type.getType());
        // If preDrawInfo or any of these three fields is missing, the activity finishes, because
        // later steps read these fields directly.
        if (preDrawInfo == null || preDrawInfo.currencyInfo == null || preDrawInfo.drawAccount == null || preDrawInfo.amounts == null)
            this.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crash;
    }

    @Override
    protected void initListeners() {
        accountText = (TextView) findViewById(R.id.account_tv);
        editAccountIcon = (AppCompatImageView) findViewById(R.id.account_edit_iv);
        unitText = (TextView) findViewById(R.id.amont_unit_tv);
        amountText = (CustomFontTextView) findViewById(R.id.amount_tv);
        limitText = (TextView) findViewById(R.id.money_cash_limit);
        withdrawButton = (TextView) findViewById(R.id.bt_withdraw_cash);
        withdrawButton.setBackground(DrawableUtils.getButtonBackground(this));
        withdrawButton.setTextColor(DrawableUtils.getButtonTextColor(this));
    }

    @Override
    protected void loadData() {
        super.loadData();
        String title = getString(R.string.Withdraw_Link_Contact_1037);
        setTitle(title);
        showActionBar();
        if (preDrawInfo == null)
            return;
        // Account, amount and symbol are shown exactly as received; amounts is a string that
        // serves both for display and for the limit check.
        accountText.setText(formatAccount(preDrawInfo.drawAccount.account));
        amountText.setText(preDrawInfo.amounts);
        unitText.setText(preDrawInfo.currencyInfo.symbol);
        // The symbol chooses the message: "USD" in any case, such as "usd", gets the dollar
        // wording, and every other symbol gets the CNY wording; either message is filled with
        // limit.
        if ("USD".equalsIgnoreCase(preDrawInfo.currencyInfo.symbol))
            limitText.setText(String.format(getString(R.string.Android_withdraw_cash_number_error), preDrawInfo.limit));
        else
            limitText.setText(String.format(getString(R.string.Android_withdraw_cash_cny_number_error), preDrawInfo.limit));

    }

    @Override
    protected void initObservers() {
        super.initObservers();
        withdrawButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 金额低于限额时提示
                if (!CollectionUtils.isEmpty(preDrawInfo.amounts) && !CollectionUtils.isEmpty(preDrawInfo.limit) && Float.valueOf(preDrawInfo.amounts) < Float.valueOf(preDrawInfo.limit)) {
                    // Example: amounts "5.00" and limit "10" compare as 5.0 < 10.0, so the limit
                    // text already on screen is shown as a toast and no request is made; if either
                    // value is empty, the check is skipped.
                    ToastHelper.showToast(limitText.getText().toString());
                    return;
                }
                ((CashPresenter) presenter).withdraw();
            }
        });
        editAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current account id the icon does nothing, since the list is opened
                // with that id.
                if (preDrawInfo == null || preDrawInfo.drawAccount == null || CollectionUtils.isEmpty(preDrawInfo.drawAccount.id))
                    return;
                JumpRouter.jumpForResult(CashActivity.this,
                        ActionCollection.getBindAccountListUrl(preDrawInfo.drawAccount.id, false), 1003);
            }
        });

        // onResult receives the list's pick only once this listener is registered.
        addActivityResultListener((ActivityResultListener) this);
    }

    @Override
    public void onWithdrawSuccess() {
        // Closes the loading dialog, opens the result page and finishes, so back does not return
        // to this confirmation.
        LoadingDialogManager.hideLoading();
        JumpRouter.jump(this, ActionCollection.getCashResultUrl("1", false));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog so that it is not left showing after this activity is gone.
        LoadingDialogManager.hideLoading();
        super.onDestroy();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1003:
                if (data != null) {
                    String id = data.getStringExtra("id");
                    String account = data.getStringExtra("account");
                    // preDrawInfo is updated in place so that later steps see the newly picked
                    // account, and the presenter receives the new id through setAmount.
                    preDrawInfo.drawAccount.id = id;
                    preDrawInfo.drawAccount.account = account;
                    preDrawInfo.drawAccount.realName = data.getStringExtra("realName");
                    accountText.setText(formatAccount(account));
                    ((CashPresenter) presenter).setAmount(id);
                }
                break;
        }
    }

    /**
     * Returns the account unchanged; both places that display the account go through it.
     */
    private String formatAccount(String account) {
        return account;
    }

    @Override
    public Activity onDeleteSuccess() {
        return this;
    }
}
