/*
 * Shows an IPO subscription order whose terms have changed and lets the user re-confirm it, with
 * an optionally edited amount, or cancel it. The screen opens either with a full order, expecting
 * a result, or with only an order id, reusing an existing instance through onNewIntent. initData
 * reads the launch extras and newPresenter builds the presenter from them. loadData checks them
 * and asks the presenter to load, and the presenter fills the screen through the view callbacks
 * such as showOrderDetail. Amount edits and keyboard visibility are forwarded to the presenter.
 * Submit and cancel hold a non-cancelable loading dialog until a success, required or error
 * callback hides it.
 */
package com.talvidor.library.broker.talvidor.ipo.reconfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.OrderKeyboardEditText;
import com.talvidor.library.trade.views.ThemeLinkSpan;
import com.talvidor.library.trade.views.watcher.AmountHintWatcher;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;

import java.util.Locale;

/**
 * Ipo 再次确认页面
 */
public class IpoOrderReConfirmActivity extends TradeMvpActivity implements View.OnClickListener, IpoOrderReConfirmPresenter.IpoOrderReConfirmView {

    /**
     * Read from the launch extras; loadData closes the screen when it is null.
     */
    private AccountInfo secAccount;
    /**
     * Comes from the id extra, or is overwritten with ipoOrder.id in loadData, so it is set for
     * both launch forms once loading starts.
     */
    private String ipoOrderId;
    /**
     * Null when launched by id until showOrderDetail stores the loaded order; the warrant help
     * click depends on it being set.
     */
    private IpoOrder ipoOrder;

    private TextView reasonText;//再次确认的原因
    private TextView currencyText;//货币标识
    private OrderKeyboardEditText amountEdit;//金额输入框
    private TextView amountHint;//最小金额
    private IconFontTextView editIcon;//编辑
    private TextView availableFunds;//购买力
    private TextView amountError;//提示
    private TextView priceLabel;
    private TextView priceRange;//发行价
    private TextView priceRangeOriginal;//原发行价
    private TextView ipoDate;//发行日期
    private TextView ipoDateOriginal;//原发行日期
    private TextView preResult;//预认购结果
    private TextView submitButton;//同意
    private TextView cancelButton;//不同意
    private View warrantLayout;//认股证布局
    private TextView warrantPreResult;//认股证预认购结果

    /**
     * Passes the whole order, so the presenter is built from it; every success or required outcome
     * later returns RESULT_OK to the caller.
     */
    public static void launchForResult(Activity activity, AccountInfo accountInfo, IpoOrder ipoOrder, int requestCode) {
        Intent intent = new Intent(activity, IpoOrderReConfirmActivity.class);
        intent.putExtra("intent_key_sec_account_id", accountInfo);
        intent.putExtra("intent_key_ipo_order", ipoOrder);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes only the id. With CLEAR_TOP and SINGLE_TOP, an instance already on top receives
     * onNewIntent instead of a new one being created. NEW_TASK is added because Android requires
     * it when starting an activity from a non-Activity context.
     */
    public static void launch(Context context, AccountInfo accountInfo, String ipoOrderId) {
        Intent intent = new Intent(context, IpoOrderReConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_sec_account_id", accountInfo);
        intent.putExtra("intent_key_ipo_order_id", ipoOrderId);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and initData would
        // reread the old extras.
        setIntent(intent);
        initData();
        // The presenter is rebuilt because it takes the account and order or id when it is
        // constructed. It must be created after initData so newPresenter sees the new ipoOrder. It
        // is then attached and added as a lifecycle observer before loadData calls load() on it.
        presenter.detachView();
        getLifecycle().removeObserver(presenter);
        presenter = newPresenter();
        ((IpoOrderReConfirmPresenter) presenter).attachView(this);
        getLifecycle().addObserver(presenter);
        loadData();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Picks the constructor from the launch form: a null ipoOrder means only the id was passed.
     */
    protected IpoOrderReConfirmPresenter newPresenter() {
        return ipoOrder == null
                ? new IpoOrderReConfirmPresenter(secAccount, ipoOrderId)
                : new IpoOrderReConfirmPresenter(secAccount, ipoOrder);
    }

    @Override
    protected void initData() {
        // getSerializableExtra and getStringExtra return null for an absent key, so an id launch
        // leaves ipoOrder null and an order launch leaves ipoOrderId null until loadData. A reused
        // instance also drops the order from an earlier launch.
        secAccount = (AccountInfo) getIntent().getSerializableExtra("intent_key_sec_account_id");
        ipoOrder = (IpoOrder) getIntent().getSerializableExtra("intent_key_ipo_order");
        ipoOrderId = getIntent().getStringExtra("intent_key_ipo_order_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ipo_order_re_confirm;
    }

    @Override
    protected void initListeners() {
        // Only binds the views; initObservers dereferences these fields, so they must be bound
        // before it runs.
        reasonText = findViewById(R.id.tv_reason);
        currencyText = findViewById(R.id.tv_currency);
        amountEdit = findViewById(R.id.et_amount);
        amountHint = findViewById(R.id.tv_amount_hint);
        editIcon = findViewById(R.id.tv_edit);
        availableFunds = findViewById(R.id.available_funds);
        amountError = findViewById(R.id.amount_error);
        priceLabel = findViewById(R.id.tv_price_label);
        priceRange = findViewById(R.id.tv_price_range);
        priceRangeOriginal = findViewById(R.id.tv_price_range_original);
        ipoDate = findViewById(R.id.tv_ipo_date);
        ipoDateOriginal = findViewById(R.id.tv_ipo_date_original);
        preResult = findViewById(R.id.tv_pre_result);
        submitButton = findViewById(R.id.tv_submit);
        cancelButton = findViewById(R.id.tv_cancel);
        warrantLayout = findViewById(R.id.ll_warrant);
        warrantPreResult = findViewById(R.id.tv_warrant_pre_result);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Watchers run in the order added, so the presenter-forwarding watcher added last sees the
        // text after the earlier two have handled it.
        amountEdit.addTextChangedListener(new AmountHintWatcher(amountHint));
        amountEdit.addTextChangedListener(new DecimalInputWatcher(10, 2));
        //输入框发生变化后存取认购金额
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for programmatic changes too, so the setText in showOrderDetail also
                // pushes the loaded requestAmount into the presenter.
                String amount = amountEdit.getText().toString();
                ((IpoOrderReConfirmPresenter) presenter).setAmount(amount);
            }
        });

        // Keyboard visibility drives the agreed flag. Showing it marks the amount as being edited,
        // and hiding it clears the flag and runs the minimum-amount check.
        amountEdit.setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean visible) {
                if (visible) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        //购买力提示
        findViewById(R.id.available_funds_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explanation depends on the account type: a cash account gets one text and
                // any other account gets the other.
                String contend = TradeHelper.isCashAccount(secAccount)
                        ? getString(R.string.IPO_Offer_Order_1014)
                        : getString(R.string.JY_ZHZB_XXLB_1066);

                DialogHelper.showSimpleDialog(IpoOrderReConfirmActivity.this,
                        getString(R.string.IPO_Offer_Order_1007), contend);
            }
        });

        // Enlarges the small help icon's touch area by a theme dimension so it is easier to tap.
        DensityUtils.expandTouchArea(findViewById(R.id.iv_warrant_help), getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        //认股证说明
        findViewById(R.id.iv_warrant_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until an order with a warrant and its warrant info is known; the
                // ratio shown comes from the presenter.
                if (ipoOrder != null && ipoOrder.ipoInfo != null && ipoOrder.ipoInfo.isIncludeWarrant() && ipoOrder.ipoInfo.warrantInfo != null) {
                    String content = getString(R.string.IPO_Offer_Order_210812_02, NumberUtils.formatRatio(((IpoOrderReConfirmPresenter) presenter).getWarrantRatio()));
                    DialogHelper.showSimpleDialog(IpoOrderReConfirmActivity.this, "", content);
                }
            }
        });
    }

    /**
     * Null checks let this run before the presenter or views exist. The caret moves to the end of
     * the text, and any exception from focusing or selecting is ignored so the keyboard still
     * opens.
     */
    private void showKeyboard() {
        if (presenter != null) {
            ((IpoOrderReConfirmPresenter) presenter).setAgreed(true);
        }

        if (amountEdit != null) {
            amountEdit.setEnabled(true);
            amountEdit.showKeyboard();
            try {
                amountEdit.requestFocus();
                amountEdit.setSelection(amountEdit.getText().toString().length());
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Disables the field so it cannot be typed into until showKeyboard runs again. checkMinAmount
     * is called after agreed is set to false.
     */
    private void hideKeyboard() {
        if (presenter != null) {
            ((IpoOrderReConfirmPresenter) presenter).setAgreed(false);
        }

        if (amountEdit != null) {
            amountEdit.setEnabled(false);
            amountEdit.dismissKeyboard();
        }

        if (presenter != null) {
            ((IpoOrderReConfirmPresenter) presenter).checkMinAmount();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Taking the id from the order lets one check below cover both launch forms.
        if (ipoOrder != null) {
            ipoOrderId = ipoOrder.id;
        }
        // Without an account or id there is nothing to load; the return also keeps the presenter
        // calls below from running.
        if (secAccount == null || TextUtils.isEmpty(ipoOrderId)) {
            finish();
            return;
        }
        amountEdit.attachActivity(this);
        amountEdit.setShowHeader(false);
        // Starts the field disabled and with the keyboard hidden; this also calls checkMinAmount
        // before any order has loaded.
        hideKeyboard();

        // onRetry repeats these two steps, so a failed load can be retried the same way.
        showLoading();
        ((IpoOrderReConfirmPresenter) presenter).load();
    }

    @Override
    public void showOrderDetail(IpoOrder order, IpoStockInfo ipoStockInfo) {
        // Keeps the loaded order so later clicks, such as warrant help, see it even for an id
        // launch.
        this.ipoOrder = order;
        //重新确认原因
        reasonText.setText(order.reconfirmReason);
        //币种处理
        String currencySymbol = CurrencyUtils.getCurrencySymbol(NumberUtils.getCurrencyId(ipoStockInfo.currency));
        // An empty symbol is normalized to "", so the format calls below never print "null" before
        // the numbers.
        if (StringUtils.isEmpty(currencySymbol)) {
            currencySymbol = "";
        }
        currencyText.setText(currencySymbol);
        //认购金额
        amountEdit.setText(order.requestAmount);
        //最小金额
        amountHint.setText(getString(R.string.IPO_Offer_Order_1004, NumberUtils.formatNumber(ipoStockInfo.minAmount)));
        //购买力
        availableFunds.setText(String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatNumber(order.availableAmount)));
        //股票名称
        if (order.ticker != null) {
            getCustomActionBar().setTitle(order.ticker.getName());
            getCustomActionBar().setMaxTitleLines(2);
        }
        //股票相关
        if (order.ipoInfo == null) return;

        //发行价格区间
        //有区间且不相等,显示区间
        if (!TextUtils.isEmpty(order.ipoInfo.minPrice) && !TextUtils.isEmpty(order.ipoInfo.maxPrice) && !TextUtils.equals(order.ipoInfo.minPrice, order.ipoInfo.maxPrice)) {
            priceRange.setText(String.format(Locale.getDefault(), "%s%s~%s", currencySymbol, NumberUtils.formatNumber(order.ipoInfo.minPrice), NumberUtils.formatNumber(order.ipoInfo.maxPrice)));
        } else {
            //否则，有最大值显示最大值的，无最大值显示最小值的，保证相等时候不显示区间
            String realPriceRange = TextUtils.isEmpty(order.ipoInfo.maxPrice) ? order.ipoInfo.minPrice : order.ipoInfo.maxPrice;
            // If maxPrice is empty, minPrice is shown; otherwise maxPrice, which for equal bounds
            // is the same value.
            priceRange.setText(String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatNumber(realPriceRange)));
        }
        //原发行价格区间
        priceRangeOriginal.setVisibility(View.VISIBLE);
        //有区间且不相等,显示区间
        if (!TextUtils.isEmpty(order.ipoInfo.oldMinPrice) && !TextUtils.isEmpty(order.ipoInfo.oldMaxPrice) && !TextUtils.equals(order.ipoInfo.oldMinPrice, order.ipoInfo.oldMaxPrice)) {
            priceRangeOriginal.setText(String.format(Locale.getDefault(), "%s%s%s~%s", getString(R.string.JY_ZHZB_XXLB_1082), currencySymbol, NumberUtils.formatNumber(order.ipoInfo.oldMinPrice), NumberUtils.formatNumber(order.ipoInfo.oldMaxPrice)));
        } else {
            //否则，有最大值显示最大值的，无最大值显示最小值的，保证相等时候不显示区间
            String realPriceRange = TextUtils.isEmpty(order.ipoInfo.oldMaxPrice) ? order.ipoInfo.oldMinPrice : order.ipoInfo.oldMaxPrice;
            priceRangeOriginal.setText(String.format(Locale.getDefault(), "%s%s%s", getString(R.string.JY_ZHZB_XXLB_1082), currencySymbol, NumberUtils.formatNumber(realPriceRange)));
            // Hidden only when neither old bound is usable, which only this branch can reach.
            if (TextUtils.isEmpty(realPriceRange)) {
                //隐藏
                priceRangeOriginal.setVisibility(View.GONE);
            }
        }

        //发行日期
        ipoDate.setText(order.ipoInfo.listDate);
        // The text is built even when oldListDate is empty, but it is then hidden.
        ipoDateOriginal.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.JY_ZHZB_XXLB_1083), order.ipoInfo.oldListDate));
        if (TextUtils.isEmpty(order.ipoInfo.oldListDate)) {
            ipoDateOriginal.setVisibility(View.GONE);
        } else {
            ipoDateOriginal.setVisibility(View.VISIBLE);
        }

        // Cancel is offered only when the order reports it can be operated on.
        cancelButton.setVisibility(order.canOperate ? View.VISIBLE : View.GONE);

        //认股证相关
        warrantLayout.setVisibility(order.ipoInfo.isIncludeWarrant() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAmountHint(String amountText) {
        // The suffix becomes a deposit link. For example, amountText of length 5 and a suffix of
        // length 3 put the span over characters 5 to 8.
        String suffix = getString(R.string.IPO_Offer_Order_1015);
        SpannableString spannableString = new SpannableString(amountText + suffix);
        ThemeLinkSpan clickSpan = new ThemeLinkSpan(this) {
            @Override
            public void onClick(View view) {
                DepositLauncher.launch(view.getContext(), secAccount);
            }
        };
        spannableString.setSpan(clickSpan, amountText.length(), amountText.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountError.setVisibility(View.VISIBLE);
        amountError.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver clicks to the span.
        amountError.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showMinAmountError(String text) {
        amountError.setText(text);
        amountError.setVisibility(View.VISIBLE);
        // The field is tinted as an error here, and clearAmountTip restores the normal color.
        amountEdit.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc202));
    }

    @Override
    public void showAmountError(String errorText) {
        // The highlight string is searched for inside the message; only when found does that part
        // become a deposit link, otherwise plain text is shown.
        String highLightText = getString(R.string.IPO_Offer_Order_1015_01);
        SpannableString warnMsgTxt = new SpannableString(errorText);
        ThemeLinkSpan clickSpan = new ThemeLinkSpan(this) {
            @Override
            public void onClick(View view) {
                DepositLauncher.launch(view.getContext(), secAccount);
            }
        };
        int start = errorText.indexOf(highLightText);
        if (start != -1) {
            warnMsgTxt.setSpan(clickSpan, start, start + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountError.setText(warnMsgTxt);
            amountError.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            amountError.setText(errorText);
        }
        amountError.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearAmountTip() {
        // Undoes both effects of showMinAmountError: the error text color and the visible tip.
        amountEdit.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
        amountError.setVisibility(View.GONE);
    }

    @Override
    public void showShareRange(String result, String warrantResult) {
        preResult.setText(result);
        warrantPreResult.setText(warrantResult);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // The background is rebuilt with a different theme color for each state, since setEnabled
        // alone leaves it unchanged.
        submitButton.setEnabled(enabled);
        if (enabled) {
            submitButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609), new float[]{4.0F}));
        } else {
            submitButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c505), new float[]{4.0F}));
        }
    }

    @Override
    public void showReconfirmSuccess() {
        // Success and required both return RESULT_OK, so the caller cannot tell them apart.
        LoadingDialogManager.hideLoading();
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showReconfirmRequired() {
        LoadingDialogManager.hideLoading();
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showReconfirmError(String msg) {
        // On error the screen stays open, so the user can change the amount and submit again.
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), msg);
    }

    @Override
    public void showCancelSuccess() {
        // Cancel outcomes end the same way as reconfirm outcomes: hide loading, RESULT_OK, finish.
        LoadingDialogManager.hideLoading();
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCancelRequired() {
        LoadingDialogManager.hideLoading();
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCancelError(String msg) {
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), msg);
    }

    @Override
    public void setAmountVisible(boolean visible) {
        // Switches the price label text depending on whether the presenter wants the amount shown.
        priceLabel.setText(visible ? R.string.IPO_Offer_Order_1001 : R.string.SC_IPO_44_1033);
    }

    @Override
    protected void onRetry() {
        // Same steps as the end of loadData, without its account and id checks.
        showLoading();
        ((IpoOrderReConfirmPresenter) presenter).load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // The loading dialog cannot be dismissed, so it stays until a reconfirm callback hides
            // it; the amount is read from the field at tap time.
            LoadingDialogManager.showLoadingNotCancelable(this, "");
            ((IpoOrderReConfirmPresenter) presenter).submitReconfirm(amountEdit.getText().toString());
        } else if (id == R.id.tv_cancel) {
            // Cancel is not sent at once; it goes through a confirmation dialog first.
            onDrawPrepared();
        }
    }

    private void onDrawPrepared() {
        // Only onConfirm cancels the order; onCancel leaves the dialog closed and the order
        // unchanged.
        DialogHelper.showOptionDialog(this, getString(R.string.Account_Amt_Chck_1069),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1031),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1033),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1032), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LoadingDialogManager.showLoadingNotCancelable(IpoOrderReConfirmActivity.this, "");
                        ((IpoOrderReConfirmPresenter) presenter).cancelOrder();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
    }
}
