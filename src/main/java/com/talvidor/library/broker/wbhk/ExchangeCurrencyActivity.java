/*
 * Currency conversion screen for a brokerage account. The account is resolved from a broker id in
 * the intent, and the presenter loads rates. The selected currency and rate pair are shown in two
 * ExchangeItemLayout rows. Typing in either row goes through onAmountChanged, which has the
 * presenter convert the amount and writes the result into the other row without firing its
 * listener, then enables submit only when both rows are valid. The swapped flag records whether
 * the rows have been visually exchanged; amount reads, the countdown row, the "all" button and the
 * currency pickers all consult it so the top row stays the one being converted from. Submission
 * branches by broker type into a confirmation activity, a refresh followed by a confirmation
 * dialog, or a warning dialog first.
 */
package com.talvidor.library.broker.wbhk;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.wbhk.exchange.ExchangeCurrencyPresenter;
import com.talvidor.library.broker.wbhk.exchange.ExchangeItemLayout;
import com.talvidor.library.broker.wbhk.exchange.dialog.CurrencySelectDialog;
import com.talvidor.library.broker.wbhk.exchange.dialog.CurrencySelectDialogLauncher;
import com.talvidor.library.broker.wbhk.exchange.dialog.ExchangeRateErrorDialog;
import com.talvidor.library.broker.wbhk.guard.UsStockGuard;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbjp.exchange.JPCurrencyConfirmDialog;
import com.talvidor.library.broker.wbjp.exchange.JPCurrencyConfirmDialogLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Serves as the presenter's view and as the listener for clicks, activity results and amount edits
 * from both rows.
 */
public class ExchangeCurrencyActivity extends TradeMvpActivity<ExchangeCurrencyPresenter>
        implements View.OnClickListener, ActivityResultListener,
        ExchangeCurrencyPresenter.CurrencyExchangeView, ExchangeItemLayout.OnTextChangeListener {
    private ExchangeItemLayout sourceLayout;
    private ExchangeItemLayout targetLayout;
    private AppCompatImageView switchButton;
    private SubmitButton submitButton;
    private RelativeLayout exchangeLayout;
    private TextView convertMoneyView;

    /**
     * True after an odd number of swaps; targetLayout then sits on top and plays the "from" role,
     * so every read below picks the layout through this flag.
     */
    private boolean swapped = false;
    private AccountInfo account;
    private JPCurrencyConfirmDialog confirmDialog;
    /**
     * Set when a broker-group-13 submit is waiting for fresh rates; showSelectedPair consumes it
     * and opens the confirmation dialog.
     */
    private boolean pendingJpConfirm = false;
    /**
     * Created at most once; while this reference is set, onCountDownStopped shows no further
     * dialog.
     */
    private ExchangeRateErrorDialog rateErrorDialog;

    @Override
    protected ExchangeCurrencyPresenter createPresenter() {
        // Construction goes through newPresenter, which binds the presenter to the account field
        // as it is at call time.
        return newPresenter();
    }

    /**
     * Parses secAccountId as a long with 0L as the fallback and returns without starting anything
     * when no account matches. Only the broker id travels in the intent; initData resolves the
     * account again from it.
     */
    public static void launch(Context context, String secAccountId) {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance()
                .getAccountBySecId(NumberUtils.toLong(secAccountId, 0L));
        if (accountInfo == null) {
            return;
        }

        Intent intent = new Intent(context, ExchangeCurrencyActivity.class);
        intent.putExtra("brokerId", accountInfo.brokerId);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // AU accounts get their own title string.
        setTitle(TradeHelper.isAuBroker(account) ? R.string.AUapp_JointAccount_general_0000 : R.string.wb_hk_currency_convert);
        // The history icon opens this account's exchange-list web page.
        getCustomActionBar().setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_history, () -> showFilledHeader()));
    }

    private void showFilledHeader() {
        TalvidorTradeWebViewActivity.start(this, TradeHelper.getExchangeListUrl(account), "", DeviceUtils.getDeviceType());
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the screen right after creation when no account has been resolved by this point.
        if (account == null) finish();
    }

    protected ExchangeCurrencyPresenter newPresenter() {
        return new ExchangeCurrencyPresenter(account);
    }

    @Override
    protected void initData() {
        // Uses -1 when the extra is absent; a null lookup result makes onCreate and loadData close
        // the screen.
        int brokerId = getIntent().getIntExtra("brokerId", -1);
        account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_currency_wb_hk;
    }

    @Override
    protected void initListeners() {
        exchangeLayout = findViewById(R.id.exchangeLayout);
        sourceLayout = findViewById(R.id.source_layout);
        targetLayout = findViewById(R.id.target_layout);
        convertMoneyView = findViewById(R.id.tv_convert_money);
        switchButton = findViewById(R.id.iv_switch);
        submitButton = findViewById(R.id.tv_request_convert);
        // The button starts in its empty style; clickability is then driven by updateSubmitState.
        submitButton.applyEmptyStyle();
        // The AU region relabels the reminder title, balance title and "all" button.
        if (BaseApplication.instance.isAuRegion()) {
            ((TalvidorTextView) findViewById(R.id.noticTitle)).setText(R.string.AUapp_General_Reminder_0000);
            ((TalvidorTextView) findViewById(R.id.tv_convert_money_title)).setText(R.string.AUapp_JointAccount_general_0001);
            ((TalvidorTextView) findViewById(R.id.tv_all_convert)).setText(R.string.AUapp_JointAccount_general_0002);
        }
    }

    @Override
    protected void initObservers() {
        super.initObservers();

        switchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // A swap is ignored when there is no reverse pair; showSelectedPair also hides the
                // button in that case.
                if (!presenter.hasReversePair()) return;
                swapLayouts();
            }
        });
        findViewById(R.id.tv_all_convert).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sourceLayout.setTextChangeListener(this);
        sourceLayout.setChangeClickListener(new ExchangeItemLayout.OnChangeClickListener() {
            @Override
            public void onChangeClick() {
                // Swapping exchanges roles, so after a swap the source row's change button opens
                // the target list, and the reverse applies to the target row below.
                if (swapped) {
                    presenter.updateTargetList();
                } else {
                    presenter.updateCurrencyList();
                }
            }
        });
        targetLayout.setTextChangeListener(this);
        targetLayout.setChangeClickListener(new ExchangeItemLayout.OnChangeClickListener() {
            @Override
            public void onChangeClick() {
                if (swapped) {
                    presenter.updateCurrencyList();
                } else {
                    presenter.updateTargetList();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Registered here and removed in onDestroy.
        addActivityResultListener(this);
        // Only broker 9, Singapore, broker group 13 and AU accounts may use this screen. A null or
        // any other account finishes before anything is loaded.
        if (account == null || !(TradeHelper.isBroker9(account) ||
                TradeHelper.isSingaporeBroker(account) ||
                TradeHelper.isBrokerGroup13(account) ||
                TradeHelper.isAuBroker(account))) {
            finish();
            return;
        }

        // Loading stays visible until the presenter reports rates or a failure.
        showLoading();
        presenter.load();

        // 根据不同经纪商修改文案
        if (TradeHelper.isSingaporeBroker(account)) {
            ((TextView) findViewById(R.id.tips1)).setText(R.string.Exchange_Crc_XGM_1001);
            findViewById(R.id.tips2).setVisibility(View.GONE);
        }

        if (TradeHelper.isBrokerGroup13(account)) {
            ((TextView) findViewById(R.id.tips1)).setText(R.string.JP_APP_exchange01_8);
            findViewById(R.id.tips2).setVisibility(View.GONE);
        }

        if (TradeHelper.isAuBroker(account)) {
            // The AU tip text depends on whether the AB test allows HKD for this account.
            if (BrokerABTestManager.getInstance().supportsHkdCurrency(account)) {
                ((TextView) findViewById(R.id.tips1)).setText(R.string.AUapp_DW_general_0001);
            } else {
                ((TextView) findViewById(R.id.tips1)).setText(R.string.AUapp_JointAccount_general_0003);
            }
            findViewById(R.id.tips2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rates are re-fetched on every resume, including the return from the confirmation page or
        // the history web page.
        presenter.refresh();
    }

    /**
     * Moves the current top row below the switch button and lets the other row rise to the top by
     * rewriting RelativeLayout BELOW rules. For example, on the first swap moveLayout is
     * sourceLayout and fillLayout is targetLayout, so the order becomes target, switch, source;
     * the next swap reverses it.
     */
    private void swapLayouts() {
        ExchangeItemLayout moveLayout = swapped ? targetLayout : sourceLayout;
        ExchangeItemLayout fillLayout = swapped ? sourceLayout : targetLayout;

        RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) fillLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams) switchButton.getLayoutParams();
        RelativeLayout.LayoutParams layoutParam3 = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();

        // 添加布局过渡
        int height = moveLayout.getHeight() + switchButton.getHeight() +
                layoutParam2.topMargin + layoutParam2.bottomMargin;
        // The transition is created on the first swap only. Later swaps reuse it and replace the
        // animator's values with the newly measured height.
        if (exchangeLayout.getLayoutTransition() == null) {
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING,
                    ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, -height, 0));
            exchangeLayout.setLayoutTransition(transition);
        } else {
            LayoutTransition transition = exchangeLayout.getLayoutTransition();

            // The cast relies on the APPEARING animator being the ObjectAnimator installed in the
            // branch above.
            ObjectAnimator animator = (ObjectAnimator) transition.getAnimator(LayoutTransition.APPEARING);
            animator.setValues(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -height, 0));
        }

        // Removing and re-adding the row lets the LayoutTransition animate it as an APPEARING
        // child.
        exchangeLayout.removeView(moveLayout);


        // Without its BELOW rule, the fill row anchors to the top of the container.
        layoutParam1.removeRule(RelativeLayout.BELOW);
        fillLayout.setLayoutParams(layoutParam1);

        layoutParam2.removeRule(RelativeLayout.BELOW);
        // The switch button now follows the row that moved up.
        layoutParam2.addRule(RelativeLayout.BELOW, fillLayout.getId());
        switchButton.setLayoutParams(layoutParam2);

        // The moved row goes under the switch button, completing the new order.
        layoutParam3.addRule(RelativeLayout.BELOW, switchButton.getId());
        moveLayout.setLayoutParams(layoutParam3);

        exchangeLayout.addView(moveLayout, layoutParam3);
        // Re-adding moveLayout changes child order, so the button is raised to stay drawn above
        // the rows.
        switchButton.bringToFront();

        //swap
        swapped = !swapped;
        // The flag is flipped before the presenter is told, so any view callbacks from these calls
        // see the new roles.
        presenter.updateCountDownView();
        presenter.switchToReversePair();

        //更新定时器显示
        fillLayout.setCountDownVisibility(moveLayout.getCountDownVisibility());
        moveLayout.setCountDownVisibility(false);
    }

    @Override
    public void onClick(View view) {
        // The "all" button fills the available balance into whichever row is currently on top.
        if (view.getId() == R.id.tv_all_convert) {
            onDrawPrepared();
        } else if (view.getId() == R.id.tv_request_convert) {
            requestConvert();
        }
    }

    private void requestConvert() {
        // The minimum check uses the top row's amount.
        String amount = swapped ? targetLayout.getInputValue() : sourceLayout.getInputValue();

        // Below the minimum, a simple dialog shows the minimum text and nothing is submitted.
        if (presenter.isBelowMinAmount(amount)) {
            DialogHelper.showSimpleDialog(ExchangeCurrencyActivity.this,
                    "", "At Least " + presenter.getMinAmountText());
        } else if (TradeHelper.isSingaporeBroker(account)) {
            openConfirmPage();
        } else if (TradeHelper.isBrokerGroup13(account)) {
            // 先刷新汇率，返回后再弹出确认框
            pendingJpConfirm = true;
            // The dialog is opened later by showSelectedPair once the refreshed pair arrives.
            presenter.refresh();
        } else {
            // An unrecognised target currency maps to -1, which never equals USD_ID; the null
            // check covers the boxed Integer.
            Integer target = CurrencyUtils.getCurrencyIdOrDefault(presenter.getSelectedRatePair().target, -1);
            // The account is re-read from the manager to get its current US stock state.
            AccountInfo info = TradeAccountDataManager.getInstance()
                    .getAccountBySecId(account.secAccountId);
            // A USD target without opened US stock access needs the warning confirmed first.
            // Cancelling does nothing and leaves the user on this screen.
            if (target != null && CurrencyUtils.USD_ID == target.intValue()
                    && !UsStockGuard.isUsStockOpened(info)) {

                DialogHelper.showOptionDialog(ExchangeCurrencyActivity.this, "",
                        getString(R.string.HK_DEPOSIT_234), new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openConfirmPage();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, true);

            } else {
                openConfirmPage();
            }
        }
    }

    /**
     * Builds the arguments for CurrencyConfirmActivity. These are the currency ids, the amounts
     * with the top row's value first, the rate as BigDecimal and as its string, and the pair
     * signature. When swapped, targetLayout's value is amount1.
     */
    private void openConfirmPage() {
        ExchangeRate2 currency = presenter.getSelectedCurrency();
        ExchangeRate2.RatePair pair = presenter.getSelectedRatePair();
        int source = CurrencyUtils.getCurrencyId(currency.source);
        int target = CurrencyUtils.getCurrencyId(pair.target);
        BigDecimal rate = NumberUtils.toBigDecimal(pair.rate);

        String amount1;
        String amount2;
        if (swapped) {
            amount1 = targetLayout.getInputValue();
            amount2 = sourceLayout.getInputValue();
        } else {
            amount1 = sourceLayout.getInputValue();
            amount2 = targetLayout.getInputValue();
        }

        CurrencyConfirmActivity.start(ExchangeCurrencyActivity.this, account.brokerId,
                source, target, amount1, amount2, rate, rate.toString(), pair.signature);
    }

    /**
     * Uses the same arguments as openConfirmPage but shows them in a dialog. A dialog that is
     * already showing is dismissed first, so only one is visible and the field holds the new one.
     */
    private void showJpConfirmDialog() {
        ExchangeRate2 currency = presenter.getSelectedCurrency();
        ExchangeRate2.RatePair pair = presenter.getSelectedRatePair();
        int source = CurrencyUtils.getCurrencyId(currency.source);
        int target = CurrencyUtils.getCurrencyId(pair.target);
        BigDecimal rate = NumberUtils.toBigDecimal(pair.rate);

        String amount1;
        String amount2;
        if (swapped) {
            amount1 = targetLayout.getInputValue();
            amount2 = sourceLayout.getInputValue();
        } else {
            amount1 = sourceLayout.getInputValue();
            amount2 = targetLayout.getInputValue();
        }

        if (confirmDialog != null && confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = JPCurrencyConfirmDialogLauncher.newInstance(account.brokerId, source, target, amount1, amount2, rate, rate.toString(), pair.signature);
        // Confirming refreshes rates; the lambda returns null to satisfy the callback's return
        // type.
        confirmDialog.setOnConfirm(() -> {
            presenter.refresh();
            return null;
        });
        confirmDialog.showByClassName(getSupportFragmentManager());
    }

    private void onDrawPrepared() {
        if (swapped) {
            targetLayout.fillAvailableBalance();
        } else {
            sourceLayout.fillAvailableBalance();
        }
    }

    /**
     * isLeft true means the amount came from the top row, and the converted value goes to the
     * bottom row. With swapped false it is written to targetLayout; with swapped true it goes to
     * sourceLayout. setContentNoEvent keeps the write from re-entering this listener.
     */
    @Override
    public void onAmountChanged(String amount, boolean isLeft) {
        String rest = presenter.convertAmount(amount, isLeft);
        if (isLeft) {
            if (swapped) {
                sourceLayout.setContentNoEvent(rest);
            } else {
                targetLayout.setContentNoEvent(rest);
            }
        } else {
            if (swapped) {
                targetLayout.setContentNoEvent(rest);
            } else {
                sourceLayout.setContentNoEvent(rest);
            }
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Skips updates once the activity is finishing or destroyed; any exception from the
        // layouts is swallowed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            // Submit is clickable only when both rows report valid input.
            submitButton.setClickable(sourceLayout.isInputValid() && targetLayout.isInputValid());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showSelectedPair(ExchangeRate2 currency, ExchangeRate2.RatePair pair) {
        // A pending group-13 submit recomputes the bottom row with the fresh rate, then opens the
        // confirmation dialog.
        if (pendingJpConfirm) {
            pendingJpConfirm = false;
            onAmountChanged((swapped ? targetLayout : sourceLayout).getInputValue(), true);
            showJpConfirmDialog();
        } else if (confirmDialog != null && confirmDialog.getDialog() != null &&
                confirmDialog.getDialog().isShowing()) {
            onAmountChanged((swapped ? targetLayout : sourceLayout).getInputValue(), true);
            int source = CurrencyUtils.getCurrencyId(currency.source);
            int target = CurrencyUtils.getCurrencyId(pair.target);
            BigDecimal rate = NumberUtils.toBigDecimal(pair.rate);

            String amount1;
            String amount2;
            if (swapped) {
                amount1 = targetLayout.getInputValue();
                amount2 = sourceLayout.getInputValue();
            } else {
                amount1 = sourceLayout.getInputValue();
                amount2 = targetLayout.getInputValue();
            }

            confirmDialog.showConfirmData(source, target, amount1, amount2, rate, rate.toString(), pair.signature);
        } else {
            // Normal path: the available balance is formatted to 2 decimals using the source
            // currency id, and both rows are rebound.
            String available = NumberUtils.formatAmount(currency.availableBalance, 2,
                    CurrencyUtils.getCurrencyId(currency.source).intValue());
            convertMoneyView.setText(available);

            // The third argument is true for the row playing the top role: sourceLayout when not
            // swapped, targetLayout after a swap.
            sourceLayout.bindData(currency, pair, !swapped, TradeHelper.isBroker9(account));
            targetLayout.bindData(currency, pair, swapped, TradeHelper.isBroker9(account));
            switchButton.setVisibility(presenter.hasReversePair() ? View.VISIBLE : View.GONE);


            updateSubmitState();
        }
        // Runs after every branch, so the bottom row and the submit state always reflect the
        // latest pair.
        String amount = (swapped ? targetLayout : sourceLayout).getInputValue();
        onAmountChanged(amount, true);
    }

    @Override
    public void showSourceCurrencies(String selected, ArrayList<String> fromCurrencies) {
        // Picking a currency dismisses the dialog and hands the choice to the presenter, which
        // reports back through showSelectedPair.
        CurrencySelectDialog currencySelectDialog =
                CurrencySelectDialogLauncher.newInstance(selected, fromCurrencies);
        currencySelectDialog.onFieldChanged(s -> {
            applySourceCurrency(currencySelectDialog, s);
        });
        currencySelectDialog.showByClassName(getSupportFragmentManager());
    }

    private void applySourceCurrency(CurrencySelectDialog currencySelectDialog, String s) {
        currencySelectDialog.dismiss();
        presenter.selectCurrency(s);
    }

    @Override
    public void showTargetCurrencies(String selected, ArrayList<String> toCurrencies) {
        // Mirrors showSourceCurrencies, but passes the choice to selectTargetCurrency.
        CurrencySelectDialog currencySelectDialog =
                CurrencySelectDialogLauncher.newInstance(selected, toCurrencies);
        currencySelectDialog.onFieldChanged(s -> {
            applyTargetCurrency(currencySelectDialog, s);
        });
        currencySelectDialog.showByClassName(getSupportFragmentManager());
    }

    private void applyTargetCurrency(CurrencySelectDialog currencySelectDialog, String s) {
        currencySelectDialog.dismiss();
        presenter.selectTargetCurrency(s);
    }

    @Override
    public void onRatesLoadFailed() {
        // Besides the error view, stops the submit spinner on a confirmation dialog if one exists.
        showError();

        if (confirmDialog != null) {
            confirmDialog.stopSubmitLoading();
        }
    }

    @Override
    public void showCountDown(boolean toShow, String source, String temp) {
        // The countdown is always shown on the top row.
        if (swapped) {
            targetLayout.setCountDownText(source, temp);
            targetLayout.setCountDownVisibility(toShow);
        } else {
            sourceLayout.setCountDownText(source, temp);
            sourceLayout.setCountDownVisibility(toShow);
        }
    }

    @Override
    public void onRatesUpdated() {
        // Clears sourceLayout's amount whenever the presenter reports updated rates.
        sourceLayout.setContent("");
    }

    @Override
    protected void onRetry() {
        // Retry repeats the loading sequence from loadData.
        super.onRetry();
        showLoading();
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityResultListener(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with RESULT_OK refreshes rates and clears the source amount; other
        // results are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            presenter.refresh();
            sourceLayout.setContent("");
        }
    }

    @Override
    public void onCountDownStopped() {
        // The field is never reset here, so after the first countdown stop every later one is
        // ignored for this activity's lifetime.
        if (rateErrorDialog != null) {
            return;
        }
        rateErrorDialog = new ExchangeRateErrorDialog();
        rateErrorDialog.showByClassName(getSupportFragmentManager());
    }

}
