/*
 * Shows a read-only summary of the wire deposit and submits it. Every value arrives through the
 * intent built by start. The base confirm activity renders getItems and the tip, agreement and
 * submit texts, then calls submit. Submit copies the signature image key into the request and runs
 * IraWireDepositSubmitModel. On success it opens the deposit's web page and returns RESULT_OK to
 * the form that started it. On failure it shows the server message.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.wire;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.ConfirmItem;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IRABaseConfirmActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * IRA电子转账的确认界面
 */
public class IRAWireDepositConfirmActivity extends IRABaseConfirmActivity {

    private IraContributionRequest request;

    private String amount;

    /**
     * Generated once per activity instance, so every submit attempt from this screen sends the
     * same serial id.
     */
    private String hexId = new SerialIdGenerator().toHexString();

    private boolean needAgreement;

    private boolean needSign;

    public static void start(Activity activity,
                             AccountInfo account,
                             String paramAmount,
                             IraContributionRequest paramRequest,
                             boolean needAgreement, boolean needSign,
                             int requestCode) {
        Intent intent = new Intent(activity, IRAWireDepositConfirmActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("amount", paramAmount);
        intent.putExtra("intent_key_request", paramRequest);
        intent.putExtra("is_need_agreement", needAgreement);
        intent.putExtra("is_need_sign", needSign);
        // Started for a result so the caller can close itself once this screen reports RESULT_OK.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();

        setTitle(R.string.IRA_Deposit_1061);
    }

    @Override
    protected void initData() {
        this.account = (AccountInfo) getIntent().getSerializableExtra("intent_key_account");
        this.amount = getIntent().getStringExtra("amount");
        this.request = (IraContributionRequest) getIntent().getSerializableExtra("intent_key_request");
        this.needAgreement = getIntent().getBooleanExtra("is_need_agreement", false);
        this.needSign = getIntent().getBooleanExtra("is_need_sign", false);
    }

    @Override
    protected void applyBackground(ViewGroup container) {
        container.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101));
    }

    @Override
    public String getTipText() {
        return getString(R.string.IRA_Deposit_1053);
    }

    @Override
    public boolean isNeedSign() {
        return this.needSign;
    }

    @Override
    public String getAgreementText() {
        // An empty string is returned when no agreement is required.
        return this.needAgreement ? getString(R.string.IRA_Deposit_1050) : "";
    }

    @Override
    public String getSubmitText() {
        return getString(R.string.IRA_Deposit_1019);
    }

    @Override
    public List<ConfirmItem> getItems() {
        // Returns null instead of a partial list when the account or request is missing, or the
        // amount does not parse to more than zero.
        if (this.account == null || this.request == null || NumberUtils.toDouble(this.amount) <= 0) {
            return null;
        }
        List<ConfirmItem> displays = new ArrayList<>();
        // The amount goes through NumberUtils.formatDecimal with two places and gets a dollar sign
        // in front.
        displays.add(new ConfirmItem(getString(R.string.IRA_Deposit_1006), String.format("$%s", NumberUtils.formatDecimal(this.amount, 2))));
        displays.add(new ConfirmItem(getString(R.string.IRA_Deposit_1008), this.request.contributionDateStr));
        displays.add(new ConfirmItem(getString(R.string.IRA_Deposit_1009), this.request.contributionTypeName));
        // The year and input rows appear only when those fields are non-empty, so types without
        // years show three rows.
        if (!TextUtils.isEmpty(this.request.contributionYear)) {
            displays.add(new ConfirmItem(getString(R.string.IRA_Deposit_1018), this.request.contributionYear));
        }
        if (!TextUtils.isEmpty(this.request.input)) {
            displays.add(new ConfirmItem(getString(R.string.IRA_Deposit_1012), this.request.input));
        }
        return displays;
    }

    @Override
    public void submit() {
        // The signature key from the base class must be copied before the model is built, because
        // the request object itself goes into the payload.
        request.signImgKey = signImageKey;
        // A loading dialog that cannot be cancelled covers the submit, and it is hidden again in
        // submitListener.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        IraWireDepositSubmitModel model = new IraWireDepositSubmitModel(
                this.account, this.request, this.amount, this.hexId);
        model.register(this.submitListener);
        model.load();
    }

    private BaseModel.ModelListener submitListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            LoadingDialogManager.hideLoading();
            // Status 1 means success. The result id from the model builds the web page URL, and
            // RESULT_OK plus finish lets the form's onResult close it too.
            if (status == 1) {
                IRAWireDepositConfirmActivity activity = IRAWireDepositConfirmActivity.this;
                TalvidorTradeWebViewActivity.start(
                        activity,
                        TradeHelper.getIraWireDepositUrl(account, ((IraWireDepositSubmitModel) model).getResultId()),
                        "",
                        DeviceUtils.getDeviceId());
                setResult(RESULT_OK);
                finish();
            } else {
                ToastHelper.showToast(msg);
            }
        }
    };
}
