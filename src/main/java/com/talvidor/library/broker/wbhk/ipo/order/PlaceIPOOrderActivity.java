/*
 * Shows an IPO application form, either for a new order (start) or for editing an existing one
 * (startModify), and acts as the view of a PlaceIPOOrderPresenter. initData reads the intent
 * extras that newPresenter hands to the presenter, initListeners binds the views, initObservers
 * wires taps to presenter calls, and loadData checks the extras before asking the presenter to
 * load. The presenter answers through onBuyingPowerLoaded, updateAccountMode, showAmounts,
 * setBalanceError and the dialog callbacks. The latest non-null BuyingPowerInfo is cached in
 * buyingData for later checks. Submitting goes through a confirm dialog, then finishOrder either
 * returns RESULT_OK to the modify caller or opens the success screen, and in both cases closes
 * this screen.
 */
package com.talvidor.library.broker.wbhk.ipo.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.talvidor.ipo.dialog.IPOConfirmParams;
import com.talvidor.library.broker.wbhk.ipo.order.confirm.IPOOrderConfirmDialogLauncher;
import com.talvidor.library.broker.wbhk.ipo.order.dialog.OnQuantitySelectListener;
import com.talvidor.library.broker.wbhk.ipo.order.dialog.SelectQuantityDialogLauncher;
import com.talvidor.library.broker.talvidor.ipo.result.IpoOrderCreateSuccessfulActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;

public class PlaceIPOOrderActivity extends TradeMvpActivity<PlaceIPOOrderPresenter> implements
        PlaceIPOOrderPresenter.PlaceIPOOrderView, OnQuantitySelectListener {
    /**
     * Account the order is placed under; its brokerId feeds the deposit and quote-refresh calls,
     * and a null value makes loadData close the screen.
     */
    private AccountInfo accountInfo;
    /**
     * Ticker being applied for; taken from the order detail in modify mode, otherwise from the
     * ticker_info extra.
     */
    private String tickerId;
    /**
     * True only when launched by startModify; it makes loadData prefill the quantity and makes
     * finishOrder return a result instead of opening the success screen.
     */
    private boolean isModify;
    private HKIPOOrderDetail orderDetail;

    private TextView tickerNameView;
    private TextView symbolView;
    private RoundedImageView tickerIconView;
    private TextView admissionValueView;
    private TextView priceValueView;
    private TalvidorTextView cashCutDateView;
    private TalvidorTextView marginCutDateView;
    private TextView leverKeyView;
    private TextView marginRangeKeyView;

    private TextView balanceValueView;
    private TextView balanceErrorView;
    private TextView depositView;
    private TextView quantityView;
    private TextView shareValueView;
    private TextView cashAmountView;
    private TextView requestAmountView;
    private Group marginGroup;
    private Group cashGroup;

    private TextView marginAmountView;
    private TextView marginFeeView;
    private TextView feeView;
    private TextView totalAmountView;
    private TextView tipsView;
    private SubmitButton submitButton;

    private IconFontTextView cashToggle;
    private IconFontTextView marginToggle;
    private IconFontTextView helpIcon;
    private TalvidorTextView availableAmountView;

    /**
     * Seeded from an optional intent extra and replaced each time onBuyingPowerLoaded receives
     * non-null data; refreshSubmitState and notifyTradeEvent read it.
     */
    private BuyingPowerInfo buyingData;

    @Override
    protected PlaceIPOOrderPresenter createPresenter() {
        // The presenter captures whatever initData stored in these fields, so they must already be
        // filled when this runs.
        return newPresenter();
    }

    /**
     * Opens a new application for tickerId; the caller gets no result back.
     */
    public static void start(Context ctx, AccountInfo accountInfo, String tickerId) {
        Intent intent = new Intent(ctx, PlaceIPOOrderActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("ticker_info", tickerId);
        ctx.startActivity(intent);
    }

    /**
     * Opens the form to edit orderDetail; the ticker id is read from the order, and the caller
     * receives RESULT_OK under requestCode once the change is confirmed.
     */
    public static void startModify(Activity ctx, AccountInfo accountInfo, HKIPOOrderDetail orderDetail, int requestCode) {
        Intent intent = new Intent(ctx, PlaceIPOOrderActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("order_info", orderDetail);
        intent.putExtra("intent_key_is_modify", true);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.HK_IPO_Order_1075);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        // Optional prefetched buying power; without the extra it stays null until the presenter
        // delivers data.
        buyingData = (BuyingPowerInfo) getIntent().getSerializableExtra("intent_key_hk_ipo_buying_data");
        isModify = getIntent().getBooleanExtra("intent_key_is_modify", false);
        // If the order detail is missing in modify mode, tickerId stays null and loadData finishes
        // the screen.
        if (isModify) {
            orderDetail = (HKIPOOrderDetail) getIntent().getSerializableExtra("order_info");
            if (orderDetail != null) {
                tickerId = orderDetail.tickerId;
            }
        } else {
            tickerId = getIntent().getStringExtra("ticker_info");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_place_hk_ipo_order;
    }

    @Override
    protected void initListeners() {
        tickerNameView = findViewById(R.id.tv_ticker_name);
        tickerIconView = findViewById(R.id.tickerIconView);
        symbolView = findViewById(R.id.tvSymbol);
        admissionValueView = findViewById(R.id.tv_admission_value);
        priceValueView = findViewById(R.id.tv_price_value);
        cashCutDateView = findViewById(R.id.tv_cash_cut_date_key);
        marginCutDateView = findViewById(R.id.tv_margin_cut_date_key);
        leverKeyView = findViewById(R.id.tv_lever_key);
        marginRangeKeyView = findViewById(R.id.tv_margin_range_key);
        balanceValueView = findViewById(R.id.tv_balance_value);
        balanceErrorView = findViewById(R.id.tv_balance_error);
        depositView = findViewById(R.id.tv_deposit);
        quantityView = findViewById(R.id.tv_quantity_value);
        shareValueView = findViewById(R.id.tv_share_value);
        cashAmountView = findViewById(R.id.tv_cash_amount_value);
        requestAmountView = findViewById(R.id.requestAmountValue);
        marginGroup = findViewById(R.id.marginGroup);
        cashGroup = findViewById(R.id.cashGroup);
        marginAmountView = findViewById(R.id.tv_margin_amount_value);
        marginFeeView = findViewById(R.id.tv_margin_fee_value);
        feeView = findViewById(R.id.tv_fee_value);
        totalAmountView = findViewById(R.id.tv_total_amount__value);
        tipsView = findViewById(R.id.tv_tips);
        submitButton = findViewById(R.id.tv_submit);
        // The submit button starts in its empty style until refreshSubmitState decides on a
        // quantity.
        submitButton.applyEmptyStyle();
        cashToggle = findViewById(R.id.cashToggle);
        marginToggle = findViewById(R.id.marginToggle);
        helpIcon = findViewById(R.id.iv_help);
        availableAmountView = findViewById(R.id.availableAmountValue);

        // The card shadow is hidden when the dark theme is active.
        if (ThemeUtils.isDarkThemeActive()) {
            ShadowLayout shadowLayout = findViewById(R.id.shadowLayout);
            shadowLayout.setShadowHidden(true);
        }

        // Appends a chevron icon in theme colour cg006 after the deposit label.
        FontUtils.appendIconFontColored(depositView, com.talvidor.core.R.string.icon_chevron_right,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
    }

    private void openTickerDetail(View v) {
        JumpRouter.jump(v.getContext(), ActionCollection.tickerDetailUrl(new TickerData(new TickerKey(tickerId))));
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.tv_ticker_name).setOnClickListener(this::openTickerDetail);
        // The cash row and its toggle, like the margin pair below, map to the same
        // switchAccountType call, so a tap on either selects the mode.
        findViewById(R.id.cashClickView).setOnClickListener(this::onCashClick);
        findViewById(R.id.cashToggle).setOnClickListener(this::onCashToggleClick);
        findViewById(R.id.marginClickView).setOnClickListener(this::onMarginClick);
        marginToggle.setOnClickListener(this::onMarginToggleClick);
        depositView.setOnClickListener(this::onDepositClick);
        // The quantity row and its icon share one listener that opens the quantity picker through
        // the presenter.
        findViewById(R.id.quantityLayout).setOnClickListener(quantityClickListener);
        findViewById(R.id.iv_quantity).setOnClickListener(quantityClickListener);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onCashClick(View v) {
        // Tap handlers do nothing while no presenter exists.
        if (presenter != null) {
            presenter.switchAccountType("CASH");
        }
    }

    private void onCashToggleClick(View v) {
        if (presenter != null) {
            presenter.switchAccountType("CASH");
        }
    }

    private void onMarginClick(View v) {
        if (presenter != null) {
            presenter.switchAccountType("MARGIN");
        }
    }

    private void onMarginToggleClick(View v) {
        if (presenter != null) {
            presenter.switchAccountType("MARGIN");
        }
    }

    private void onDepositClick(View v) {
        TalvidorTradeApi.tryOpenDepositActivity(this, accountInfo.brokerId, "");
    }

    private void onSubmitClick(View v) {
        // While the balance error is shown, submit is blocked and the error container shakes
        // instead of the confirm dialog opening.
        if (balanceErrorView.getVisibility() == View.VISIBLE) {
            ViewEffectUtils.shakeView(findViewById(R.id.tv_balance_error_layout));
            return;
        }
        if (presenter != null) {
            presenter.showConfirm();
        }
    }

    private void onQuantityClick(View v) {
        if (presenter != null) {
            presenter.selectQuantity();
        }
    }

    /**
     * Field initialisers run when the activity object is constructed, before initObservers, so
     * both quantity views receive a non-null listener.
     */
    private final View.OnClickListener quantityClickListener = this::onQuantityClick;

    protected PlaceIPOOrderPresenter newPresenter() {
        return new PlaceIPOOrderPresenter(accountInfo, tickerId, isModify, buyingData, orderDetail);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Closes the screen when a required extra is missing: no account, no ticker id, or modify
        // mode without an order detail (for example startModify with a null order, which also
        // leaves tickerId null).
        if (accountInfo == null || TextUtils.isEmpty(tickerId) || (isModify && orderDetail == null)) {
            finish();
            return;
        }
        // Hides the deposit link and the balance error before the presenter reports anything.
        setDepositVisible(false);
        setBalanceError(false, "");
        if (isModify) {
            // Prefills the existing order's quantity, so refreshSubmitState below can enable
            // submit straight away.
            quantityView.setText(NumberUtils.formatQuantity(orderDetail.requestQuantity));
        }
        refreshSubmitState();
        setupTipsText();
        // Presenter loading runs last, after the form is in its default state, so its callbacks
        // overwrite these defaults.
        presenter.loadData();
    }

    /**
     * Makes up to three phrases inside the tips text clickable. Each phrase is found with indexOf
     * in the full localised text and is skipped when absent (-1). The first two open the IPO
     * pricing page and the third opens the privacy schedule page, each in the common web view.
     */
    private void setupTipsText() {
        String content = getString(R.string.HK_IPO_Order_1052);
        String content1 = getString(R.string.HK_IPO_Order_1081);
        SpannableString spannableString = new SpannableString(content);
        int startIndex1 = content.indexOf(content1);
        if (startIndex1 != -1) {
            // The span covers exactly the phrase: a phrase found at index 10 with length 6 spans
            // characters 10 to 15, with the end exclusive.
            spannableString.setSpan(new ClickableColorSpan(this) {
                @Override
                public void onClick(View widget) {
                    String tickerKey = HkAccountUrl.HK_IPO_PRICING.toUrl();
                    TalvidorTradeApi.getTalvidorTradeAppCallback()
                            .openCommonWebViewActivity(PlaceIPOOrderActivity.this,
                                    tickerKey, "", false);
                }
            }, startIndex1, startIndex1 + content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String content2 = getString(R.string.HK_IPO_Order_1120);
        int startIndex2 = content.indexOf(content2);

        if (startIndex2 != -1) {
            spannableString.setSpan(new ClickableColorSpan(this) {
                @Override
                public void onClick(View widget) {
                    String tickerKey = HkAccountUrl.HK_IPO_PRICING.toUrl();
                    TalvidorTradeApi.getTalvidorTradeAppCallback()
                            .openCommonWebViewActivity(PlaceIPOOrderActivity.this,
                                    tickerKey, "", false);
                }
            }, startIndex2, startIndex2 + content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String content3 = getString(R.string.HK_IPO_Order_1082);
        int startIndex3 = content.indexOf(content3);
        if (startIndex3 != -1) {
            spannableString.setSpan(new ClickableColorSpan(this) {
                @Override
                public void onClick(View widget) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback()
                            .openCommonWebViewActivity(PlaceIPOOrderActivity.this, WebUrl.WB_HK_PRIVACY_SCHEDULE_C.toUrl(), "", false);
                }
            }, startIndex3, startIndex3 + content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipsView.setText(spannableString);
        // LinkMovementMethod passes taps on the text view to the clickable spans; without it they
        // would not respond.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            LoadingDialogManager.showLoading(this, "");
        } else {
            LoadingDialogManager.showLoadingNotCancelable(this, "");
        }
    }

    @Override
    public void onBuyingPowerLoaded(BuyingPowerInfo buyingData, String brokerIpoApplyType) {
        // A null result is ignored, leaving the previous data and views untouched.
        if (buyingData == null) {
            return;
        }
        this.buyingData = buyingData;

        if (buyingData.simpleTickerInfo != null) {
            bindTickerInfo(buyingData.simpleTickerInfo, buyingData.ticker);
        }

        // Preselects the first quantity level, which also hands it to the presenter and updates
        // the submit button; with no levels the quantity stays as it was.
        if (buyingData.simpleTickerInfo != null && buyingData.simpleTickerInfo.ipoQuantityLevels != null && buyingData.simpleTickerInfo.ipoQuantityLevels.size() > 0) {
            onQuantitySelected(buyingData.simpleTickerInfo.ipoQuantityLevels.get(0));
        }

        // 228 is the default currency id when the ticker is unknown
        int currencyId = buyingData.ticker == null ? 228 : buyingData.ticker.getCurrencyId();
        availableAmountView.setText(formatAmount(buyingData.buyingPower, currencyId));
        updateAccountMode(buyingData, brokerIpoApplyType);

        // For CASH and MRGN accounts the subtitle puts a type label before the broker account id,
        // as "label(id)"; any other type shows the id alone.
        if ("CASH".equals(buyingData.accountType)) {
            getCustomActionBar().setSubTitleTextView(String.format("%s(%s)", getString(R.string.HK_IPO_Order_1035), buyingData.brokerAccountId));
        } else if ("MRGN".equals(buyingData.accountType)) {
            getCustomActionBar().setSubTitleTextView(String.format("%s(%s)", getString(R.string.HK_IPO_Order_1036), buyingData.brokerAccountId));
        } else {
            getCustomActionBar().setSubTitleTextView(buyingData.brokerAccountId);
        }

        // With margin disabled, the margin toggle is greyed and the lever, range and margin
        // cut-off lines are hidden. This runs after bindTickerInfo and updateAccountMode, so it
        // overrides the visibility and toggle colour they set.
        if (!buyingData.enableMargin) {
            marginToggle.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx004));
            leverKeyView.setVisibility(View.GONE);
            marginRangeKeyView.setVisibility(View.GONE);
            marginCutDateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeverText(String applyMarginRate, String maxRate) {
        // Builds "lever label: rate (max label + max rate)" with only the applied rate coloured.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getResources().getString(R.string.HK_IPO_Order_1040)).append(": ").append(buildBalanceText(applyMarginRate, maxRate));
        leverKeyView.setText(sb);
    }

    /**
     * Only the first textRate.length() characters get colour nc401: if the formatted rate is 4
     * characters long, characters 0 to 3 are coloured and the bracketed maximum keeps the default
     * colour.
     */
    private SpannableString buildBalanceText(String applyMarginRate, String maxRate) {
        String textRate = NumberUtils.formatRate(applyMarginRate);
        String maxString = String.format(" (%s%s)", getString(R.string.HK_IPO_Order_1041), NumberUtils.formatRate(maxRate));

        SpannableString spannableString = new SpannableString(textRate + maxString);
        int textColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, textRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Fills the IPO facts and the ticker header; each half is skipped when its own argument is
     * null.
     */
    private void bindTickerInfo(SimpleTickerInfo simpleTickerInfo, TickerBase ticker) {
        if (simpleTickerInfo != null) {
            int currencyId = ticker == null ? 228 : ticker.getCurrencyId();
            admissionValueView.setText(formatAmount(simpleTickerInfo.applyMinAmount, currencyId));
            priceValueView.setText(formatAmount(simpleTickerInfo.applyPrice, currencyId));
            SpannableStringBuilder cashCutOff = new SpannableStringBuilder();
            cashCutOff.append(getResources().getText(R.string.HK_IPO_Order_1015)).append(": ");
            // The cut-off line is the label followed by text built by IpoStatusFormatter from the
            // end time, remaining days and timestamp.
            cashCutOff.append(
                    IpoStatusFormatter.buildStatusText(
                            this,
                            simpleTickerInfo.cashApplyEndTime,
                            simpleTickerInfo.cashRemainDays,
                            simpleTickerInfo.cashApplyEndTimeStamp
                    )
            );
            cashCutDateView.setText(cashCutOff);
            // The margin cut-off line is shown only when a margin end time exists.
            if (TextUtils.isEmpty(simpleTickerInfo.marginApplyEndTime)) {
                marginCutDateView.setVisibility(View.GONE);
            } else {
                marginCutDateView.setVisibility(View.VISIBLE);
                SpannableStringBuilder marginCutOff = new SpannableStringBuilder();
                marginCutOff.append(getResources().getText(R.string.HK_IPO_Order_1016)).append(": ");
                marginCutOff.append(IpoStatusFormatter
                        .buildStatusText(this,
                                simpleTickerInfo.marginApplyEndTime,
                                simpleTickerInfo.marginRemainDays,
                                simpleTickerInfo.marginApplyEndTimeStamp)
                );
                marginCutDateView.setText(marginCutOff);
            }

            SpannableStringBuilder rate = new SpannableStringBuilder();
            rate.append(getResources().getString(R.string.HK_IPO_Order_1103)).append(": ");
            // The margin range reads "min - max", with both ends formatted in the ticker currency.
            rate.append(formatAmount(simpleTickerInfo.marginMinAmount, currencyId)).append(" - ").append(formatAmount(simpleTickerInfo.marginMaxAmount, currencyId));
            marginRangeKeyView.setText(rate);
        }
        if (ticker != null) {
            tickerNameView.setText(ticker.getName());
            symbolView.setText(ticker.getDisSymbol());

            // The generated icon serves as both placeholder and error image, so a failed download
            // still leaves an icon in place.
            Drawable placeHolder = TickerIconLoader.loadIcon(this, ticker.getTickerId(), ticker.getName());
            ImageLoader.withActivity(this)
                    .load(TickerIconLoader.getIconUrl(ticker.getTickerId()))
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(tickerIconView);
        }
    }

    /**
     * Every amount on this screen goes through NumberUtils.formatCurrency with the given currency
     * id.
     */
    private String formatAmount(Object value, int currencyId) {
        return NumberUtils.formatCurrency(value, currencyId);
    }

    @Override
    public void updateAccountMode(BuyingPowerInfo buyingPowerInfo, String brokerIpoApplyType) {
        // Nothing changes until ticker info is available.
        SimpleTickerInfo simpleTickerInfo = buyingPowerInfo == null ? null : buyingPowerInfo.simpleTickerInfo;
        if (simpleTickerInfo == null) {
            return;
        }

        int currencyId = buyingPowerInfo.ticker == null ? 228 : buyingPowerInfo.ticker.getCurrencyId();

        // Any apply type other than MARGIN, including null, is rendered as cash.
        if ("MARGIN".equals(brokerIpoApplyType)) {
            // The fee shown depends on the mode; showAmounts later overwrites feeView with the fee
            // the presenter supplies.
            feeView.setText(formatAmount(simpleTickerInfo.marginApplyFee, currencyId));
            // The active mode's toggle gets colour cg006 and one icon, while the other toggle gets
            // zx003 and the other icon.
            marginToggle.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
            marginToggle.setText(com.talvidor.core.R.string.icon_celldanxuan_24);
            cashToggle.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
            cashToggle.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
            // Outside the margin window the button is disabled and relabelled, and
            // refreshSubmitState keeps it that way while the presenter reports margin. Inside the
            // window this branch leaves the button as it was.
            if (!buyingPowerInfo.withinMarginTime) {
                submitButton.setEnabled(false);
                submitButton.setText(R.string.HK_IPO_Order_1100);
            }
            // The balance line shows the maximum quantity allowed in the current mode.
            balanceValueView.setText(
                    String.format("%s %s", NumberUtils.formatQuantity(buyingPowerInfo.marginMaxQuantity), getString(R.string.HK_IPO_Order_1098))
            );
            // Group visibility swaps the margin-only rows for the cash-only rows.
            marginGroup.setVisibility(View.VISIBLE);
            cashGroup.setVisibility(View.GONE);
        } else {
            feeView.setText(formatAmount(simpleTickerInfo.cashApplyFee, currencyId));
            marginToggle.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
            marginToggle.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
            cashToggle.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
            cashToggle.setText(com.talvidor.core.R.string.icon_celldanxuan_24);
            balanceValueView.setText(
                    String.format("%s %s", NumberUtils.formatQuantity(buyingPowerInfo.cashMaxQuantity), getString(R.string.HK_IPO_Order_1098))
            );
            // In cash mode this restores the normal label and enabled state, undoing an earlier
            // out-of-window margin state once the presenter no longer reports margin.
            refreshSubmitState();
            marginGroup.setVisibility(View.GONE);
            cashGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDepositVisible(boolean visible) {
        depositView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBalanceError(boolean show, String str) {
        // An empty message falls back to a default string. The text is updated even when the error
        // is hidden, so a later show without a message uses the default.
        if (!TextUtils.isEmpty(str)) {
            balanceErrorView.setText(str);
        } else {
            balanceErrorView.setText(R.string.HK_IPO_Order_1043);
        }
        // This visibility also decides whether onSubmitClick lets the order through.
        balanceErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showQuantitySelect(String brokerIpoApplyType, int currencyId,
                                   String cashOptimal, ArrayList<SimpleTickerInfo.QuantityLevel> quantityLevels) {
        // The dialog reports the chosen level back through onQuantitySelected.
        SelectQuantityDialogLauncher.newInstance(quantityLevels, currencyId, brokerIpoApplyType, cashOptimal)
                .onFieldChanged(this)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showAmounts(String mrknTotalAmountStr, String cashTotalPrice, String mrknTotalPrice,
                            String mrknFee, String totalPrice, String fee, String applyMarginSectionHK, int currencyId) {
        // All amounts use the one currency id supplied by the presenter.
        requestAmountView.setText(formatAmount(mrknTotalAmountStr, currencyId));
        cashAmountView.setText(formatAmount(cashTotalPrice, currencyId));
        marginAmountView.setText(formatAmount(mrknTotalPrice, currencyId));
        marginFeeView.setText(formatAmount(mrknFee, currencyId));
        totalAmountView.setText(formatAmount(totalPrice, currencyId));
        feeView.setText(formatAmount(fee, currencyId));

        // The help icon appears only when there is margin explanation text; each call replaces the
        // listener, so a tap shows the latest text.
        if (TextUtils.isEmpty(applyMarginSectionHK)) {
            helpIcon.setVisibility(View.GONE);
        } else {
            helpIcon.setVisibility(View.VISIBLE);
            helpIcon.setOnClickListener(v -> showAmountHelp(applyMarginSectionHK, v));
        }
    }

    private void showAmountHelp(String content, View anchor) {
        // Shows the text in a bottom dialog under a fixed title.
        BottomInfoDialogLauncher.newInstance(getString(R.string.Account_Amt_Chck_1069), content)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showConfirm(
            BuyingPowerInfo buyingPowerInfo,
            HKIPOOrderDetail orderDetail,
            SimpleTickerInfo.QuantityLevel quantityLevel,
            String mrknTotalAmountStr,
            String mrknCreditLimitStr,
            boolean fromCash,
            String brokerIpoApplyType) {

        // The confirm dialog reports the apply type the user confirms; the quantity level and
        // buying power passed here are captured for finishing the order.
        IPOOrderConfirmDialogLauncher.newInstance(
                accountInfo,
                buyingPowerInfo,
                quantityLevel,
                mrknTotalAmountStr,
                mrknCreditLimitStr,
                fromCash,
                orderDetail,
                brokerIpoApplyType
        )
                .onFieldChanged(brokerIpoApplyTypeApplyType -> confirmOrder(quantityLevel, buyingPowerInfo, brokerIpoApplyTypeApplyType))
                .show(this.getSupportFragmentManager());
    }

    private void confirmOrder(
            SimpleTickerInfo.QuantityLevel quantityLevel,
            BuyingPowerInfo buyingPowerInfo,
            String maxBrokerIpoApplyTypeStr) {
        // Uses the request amount of the level that was confirmed, not any later selection.
        finishOrder(maxBrokerIpoApplyTypeStr, quantityLevel.requestAmount, buyingPowerInfo);
    }

    private void finishOrder(String maxBrokerIpoApplyTypeStr, String requestAmount, BuyingPowerInfo buyingPowerInfo) {
        // Refreshes the ticker's quote tab before the screen leaves.
        notifyTradeEvent();

        // Modify mode only reports RESULT_OK to the startModify caller.
        if (isModify) {
            setResult(Activity.RESULT_OK);
        } else {
            int currencyId;
            if (buyingPowerInfo != null && buyingPowerInfo.ticker != null) {
                currencyId = buyingPowerInfo.ticker.getCurrencyId();
            } else {
                // Falls back to currency id 228 when no ticker is known, as elsewhere on this
                // screen.
                currencyId = 228;
            }

            // The success-screen data mixes the confirmed request amount with the text currently
            // shown in the quantity, price and fee views, so those views must still show the
            // confirmed order. The ticker title is "name(symbol)", or empty when there is no
            // ticker.
            IPOConfirmParams params = new IPOConfirmParams(
                    null,
                    formatAmount(requestAmount, currencyId),
                    buyingPowerInfo != null && buyingPowerInfo.ticker != null
                            ? buyingPowerInfo.ticker.getName() + "(" + buyingPowerInfo.ticker.getDisSymbol() + ")"
                            : "",
                    accountInfo,
                    quantityView.getText().toString(),
                    priceValueView.getText().toString(),
                    feeView.getText().toString(),
                    buyingPowerInfo != null && buyingPowerInfo.simpleTickerInfo != null
                            ? buyingPowerInfo.simpleTickerInfo.publicationDate
                            : null,
                    buyingPowerInfo != null && buyingPowerInfo.simpleTickerInfo != null
                            ? buyingPowerInfo.simpleTickerInfo.listDate
                            : null,
                    maxBrokerIpoApplyTypeStr);

            IpoOrderCreateSuccessfulActivityLauncher.startActivity(this, params, accountInfo);
        }
        // The screen closes in both modes.
        finish();
    }

    private void notifyTradeEvent() {
        // Uses the cached buyingData rather than the data passed to finishOrder; with no ticker,
        // or no TradeService registered, nothing is refreshed.
        if (buyingData != null && buyingData.ticker != null) {
            TradeService tradeService = ServiceKt.getService(TradeService.class);
            if (tradeService == null) {
                return;
            }
            tradeService.getQuoteServiceFor(new TickerKey(buyingData.ticker), accountInfo.brokerId).refreshTab();
        }
    }

    @Override
    public void onQuantitySelected(SimpleTickerInfo.QuantityLevel quantityLevel) {
        if (presenter != null) {
            // The presenter learns of the level first, so its later amount and confirm steps use
            // it.
            presenter.setQuantityLevel(quantityLevel);
        }
        quantityView.setText(NumberUtils.formatQuantity(quantityLevel.requestQuantity));
        shareValueView.setText(R.string.HK_IPO_Order_1098);
        // Non-empty quantity text now lets refreshSubmitState enable submit.
        refreshSubmitState();
    }

    private void refreshSubmitState() {
        // A margin application outside the margin window keeps its disabled state
        if (presenter != null && presenter.isMargin()) {
            if (buyingData != null && !buyingData.withinMarginTime) {
                return;
            }
        }
        // Otherwise restores the normal label and enables submit only when a quantity is shown: in
        // a new order before any level is chosen the text is empty, so the button stays disabled.
        submitButton.setText(R.string.HK_IPO_Order_1054);
        submitButton.setEnabled(!TextUtils.isEmpty(quantityView.getText()));
    }
}
