/*
 * Lets the user have the order history for one account sent by email, optionally limited by a date
 * type and a start and end time. start packs those values into the intent, initData reads them
 * back with -1 standing for an absent time, and loadData looks up the account's email through
 * UsTradeRequests to show it masked. A tap on the download button passes a token check, then
 * drives a lazily created DownLoadOrderHistoryModel that reports back through onLoadFinish.
 * initObservers uses downloadButton, which initListeners looks up, so initListeners has to run
 * first.
 */
package com.talvidor.library.broker.talvidor.order.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BrokerAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import retrofit2.Call;

/**
 * 通过邮件下载历史订单
 */
public class DownLoadOrderHistoryActivity extends TradeBaseActivity implements View.OnClickListener, BaseModel.ModelListener {
    /**
     * Read from the intent; when it is null loadData closes the screen, otherwise its secAccountId
     * keys both the email lookup and the download request.
     */
    private AccountInfo accountInfo;
    private TextView emailText;
    /**
     * Unmasked email from the server; it stays null until the lookup succeeds, while emailText
     * only ever holds the masked form.
     */
    private String accountEmail;
    private SubmitButton downloadButton;
    private DownLoadOrderHistoryModel model;
    /**
     * dateType, startTime and endTime come from the intent unchanged and are handed to the model
     * on the first download tap.
     */
    private String dateType;
    private long startTime;
    private long endTime;

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Activity activity, AccountInfo accountInfo, String dateType, long startTime, long endTime) {
        Intent intent = new Intent(activity, DownLoadOrderHistoryActivity.class);
        intent.putExtra("intent_key_account_info", accountInfo);
        intent.putExtra("intent_key_date_type", dateType);
        intent.putExtra("intent_key_start_time", startTime);
        intent.putExtra("intent_key_end_time", endTime);
        activity.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_DD_1047);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("intent_key_account_info");
        dateType = getIntent().getStringExtra("intent_key_date_type");
        // A missing time reads as -1, and the model leaves that bound out of the request.
        startTime = getIntent().getLongExtra("intent_key_start_time", -1);
        endTime = getIntent().getLongExtra("intent_key_end_time", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_order_history;
    }

    @Override
    protected void loadData() {
        // Without an account there is nothing to query, so the screen closes before any request is
        // sent.
        if (accountInfo == null) {
            finish();
            return;
        }
        showLoading();
        queryAccountEmail();
    }

    public void queryAccountEmail() {
        //请求用户email
        UsTradeRequests.queryBaseAccountInfo(accountInfo.secAccountId, new ApiCallback<BrokerAccountInfo>() {
            @Override
            public void onSuccess(Call<BrokerAccountInfo> call, BrokerAccountInfo data) {
                // Skips the view updates once the activity is closing.
                if (isFinishing()) return;
                // Null data is handled like a failure and shows the error state, whose retry leads
                // back to onRetry.
                if (data != null) {
                    hideLoading();
                    accountEmail = data.email;
                    emailText.setText(StringUtils.maskEmail(data.email));
                } else {
                    showError();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                showError();
            }
        });
    }

    @Override
    protected void onRetry() {
        // Puts the loading state back and repeats the email lookup from the start.
        super.onRetry();
        showLoading();
        queryAccountEmail();
    }

    @Override
    protected void initListeners() {
        // These lookups must come before initObservers, which sets the click listener on
        // downloadButton.
        emailText = findViewById(R.id.tv_email);
        downloadButton = findViewById(R.id.tv_download_btn);
        downloadButton.applyEmptyStyle();
    }

    @Override
    protected void initObservers() {
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_download_btn) {
            requestOrderHistoryEmail();
        }
    }

    private void requestOrderHistoryEmail() {
        // The email is the account email once it has loaded; before that, whatever is displayed.
        String email = accountEmail != null ? accountEmail : emailText.getText().toString();
        // The download request goes out only after the token check passes, and the email used is
        // the one captured at tap time; a failed check does nothing.
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                LoadingDialogManager.showLoading(DownLoadOrderHistoryActivity.this, "");
                // The model is built and registered once, so later taps reuse it and this activity
                // is not registered as a listener twice.
                if (model == null) {
                    model = new DownLoadOrderHistoryModel(accountInfo.secAccountId, dateType, startTime, endTime);
                    model.register(DownLoadOrderHistoryActivity.this);
                }
                // The email is set again on each tap, because it may have loaded after the model
                // was created.
                model.setEmail(email);
                model.refresh();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The blocking dialog shown in the token callback is dismissed whatever the result.
        LoadingDialogManager.hideLoading();
        // A code of 1 counts as success: the toast names the masked address on screen and the
        // activity closes, while any other code shows the server message.
        if (errCode == 1) {
            ToastHelper.showToast(getString(R.string.JY_ZHZB_DD_1052, emailText.getText().toString()));
            finish();
        } else {
            ToastHelper.showToast(errMsg);
        }
    }
}
