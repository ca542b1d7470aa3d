/*
 * Shows a confirmation screen for a currency conversion whose amounts, rate, server rate and
 * signature were worked out by the caller, then submits it. The start method packs these values
 * into intent extras and launches for request code 200, and initData reads them back under the
 * same keys. Once the views are bound, loadData fills in the direction, amounts and rate text, and
 * the debounced confirm button passes the stored values to the presenter. The presenter answers
 * through onExchangeSuccess, onExchangeFailed or hideLoading, and each of these dismisses the
 * loading dialog shown on confirm.
 */
package com.talvidor.library.broker.wbhk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.wbhk.presenter.CurrencyConfirmPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CurrencyConfirmActivity extends TradeMvpActivity<CurrencyConfirmPresenter> implements View.OnClickListener, CurrencyConfirmPresenter.CurrencyConfirmView {
    private int sourceCurrencyId;
    private int targetCurrencyId;
    private AccountInfo account;
    private String toAmount;
    private String fromAmount;
    private TextView backView;
    private TextView convertView;
    private TextView directionView;
    private TextView rateView;
    private TextView outMoneyView;
    private TextView inMoneyView;
    /**
     * Used only to build the displayed rate line; the submission sends serverRate instead.
     */
    private BigDecimal exchangeRate;
    private String serverRate;
    /**
     * Passed to the presenter unchanged together with serverRate, so both must arrive exactly as
     * the caller received them.
     */
    private String signature;

    /**
     * The extra keys here must match those read in initData. The calling activity gets RESULT_OK
     * for request 200 only when the exchange succeeds.
     */
    public static void start(Activity context,
                             int accountId,
                             int sourceId,
                             int targetId,
                             String fromAmount,
                             String toAmount,
                             BigDecimal exchangeRate,
                             String serverRate,
                             String signature) {
        Intent intent = new Intent(context, CurrencyConfirmActivity.class);
        intent.putExtra("broker_ACCOUNT_ID", accountId);
        // BigDecimal is Serializable, so it travels as a serializable extra and is cast back in
        // initData.
        intent.putExtra("EXCHANGE_RATE_BEAN", exchangeRate);
        intent.putExtra("server_rate", serverRate);
        intent.putExtra("source_currency_id", sourceId);
        intent.putExtra("target_currency_id", targetId);
        intent.putExtra("from_amount", fromAmount);
        intent.putExtra("to_amount", toAmount);
        intent.putExtra("signature", signature);
        context.startActivityForResult(intent, 200);
    }

    protected CurrencyConfirmPresenter onNoHardware() {
        return createPresenter();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default: ids stay 0 and the strings, rate and
        // account stay null.
        if (intent == null) return;
        // The account is not passed in; it is looked up by broker id, with -1 used when the extra
        // is missing.
        int brokerId = intent.getIntExtra("broker_ACCOUNT_ID", -1);
        this.account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        this.fromAmount = intent.getStringExtra("from_amount");
        this.toAmount = intent.getStringExtra("to_amount");
        this.sourceCurrencyId = intent.getIntExtra("source_currency_id", -1);
        this.targetCurrencyId = intent.getIntExtra("target_currency_id", -1);
        this.exchangeRate = (BigDecimal) intent.getSerializableExtra("EXCHANGE_RATE_BEAN");
        this.serverRate = intent.getStringExtra("server_rate");
        this.signature = intent.getStringExtra("signature");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_currency_firm;
    }

    @Override
    protected void initListeners() {
        backView = findViewById(R.id.tv_back);
        convertView = findViewById(R.id.tv_convert_confirm);
        directionView = findViewById(R.id.tv_direction);
        rateView = findViewById(R.id.tv_rate);
        inMoneyView = findViewById(R.id.tv_in_money);
        outMoneyView = findViewById(R.id.tv_out_money);

        // The back button gets an outline (stroke width 1f, corner radius 4f), while the confirm
        // button gets a solid fill of the same nc401 colour.
        GradientDrawable backDrawable = DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c102), ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401), 1f, new float[]{4f});
        backView.setBackground(backDrawable);
        GradientDrawable convertDrawable = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.nc401), new float[]{4f});
        convertView.setBackground(convertDrawable);

        // In the AU region the direction row is hidden, three labels are replaced and the rate row
        // is moved below the amounts.
        if (BaseApplication.instance.isAuRegion()) {
            findViewById(R.id.directionLayout).setVisibility(View.GONE);

            final TalvidorTextView convert =findViewById(R.id.convert);
            convert.setText(R.string.AUapp_JointAccount_general_0004);

            final TalvidorTextView to =findViewById(R.id.toTextView);
            to.setText(R.string.AUapp_JointAccount_general_0005);

            final TalvidorTextView rate =findViewById(R.id.rateTextView);
            rate.setText(R.string.AUapp_JointAccount_general_0006);

            // Move the rate row and its divider to the end of the form
            View rateLayout =  findViewById(R.id.rateLayout);
            View rateDivider =  findViewById(R.id.rateDivider);
            LinearLayout formLayout =  findViewById(R.id.formLayout);
            // A View can have only one parent, so each view is removed before addView appends it
            // at the end, rate row first and then its divider.
            formLayout.removeView(rateLayout);
            formLayout.removeView(rateDivider);
            formLayout.addView(rateLayout);
            formLayout.addView(rateDivider);
        }
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        backView.setOnClickListener(this);
        // Debouncing guards against duplicate exchange requests from rapid taps.
        convertView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The dialog cannot be cancelled, so it stays up until one of the presenter
                // callbacks dismisses it.
                LoadingDialogManager.showLoadingNotCancelable(CurrencyConfirmActivity.this, "");
                presenter.loadCurrencyExchange(account, fromAmount, toAmount, sourceCurrencyId, targetCurrencyId, serverRate, signature);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitle(R.string.currency_convert_confirm);
        String toText = getString(R.string.WEBULLHK_1110);
        String sourceCode = CurrencyUtils.getCurrencyCode(sourceCurrencyId);
        String targetCode = CurrencyUtils.getCurrencyCode(targetCurrencyId);
        // CJK locales join the parts without spaces, giving "USD<to>HKD" instead of "USD <to>
        // HKD".
        directionView.setText(String.format(DeviceUtils.isCjkLocale() ? "%s%s%s" : "%s %s %s", sourceCode, toText, targetCode));
        outMoneyView.setText(NumberUtils.formatAmount(fromAmount, sourceCurrencyId, 2, false));
        inMoneyView.setText(NumberUtils.formatAmount(toAmount, targetCurrencyId, 2, false));
        // RoundingMode.DOWN truncates toward zero, so the shown rate never exceeds the real one.
        // No space is inserted before the target code, giving text like "1 USD ≈ 7.8123HKD".
        String rate = "1 " + sourceCode + " ≈ " + NumberUtils.formatRate(exchangeRate, RoundingMode.DOWN, 4) + targetCode;
        rateView.setText(rate);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; confirm has its own debounced listener.
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    protected CurrencyConfirmPresenter createPresenter() {
        return new CurrencyConfirmPresenter();
    }

    @Override
    public void onExchangeSuccess(String exchangeId) {
        LoadingDialogManager.dismissLoading();
        // The details page is opened from the account and the returned exchange id. setResult runs
        // before finish so the caller sees RESULT_OK.
        TalvidorTradeWebViewActivity.start(this,
                TradeHelper.getExchangeDetailsUrl(account, exchangeId), "", DeviceUtils.getDeviceType());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onExchangeFailed(String msg) {
        LoadingDialogManager.dismissLoading();
        // On failure the screen stays open, so the user can tap confirm again with the same
        // values.
        DialogHelper.showSimpleDialog(this, "", msg);
    }

    @Override
    public void hideLoading(int requestCode) {
        // Besides the base handling, this also closes the non-cancellable dialog opened on
        // confirm.
        super.hideLoading(requestCode);
        LoadingDialogManager.dismissLoading();
    }
}
