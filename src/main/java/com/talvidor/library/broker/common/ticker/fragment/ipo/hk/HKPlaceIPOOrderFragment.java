/*
 * Drives an IPO subscription form: it shows the offering's admission amount, price and cut-off
 * dates, lets the user pick cash or margin and a quantity, shows the fees and totals, and opens a
 * confirmation dialog. newInstance packs the account id and ticker into arguments, parseArguments
 * resolves them, and createPresenter hands the fields to a PlaceIPOOrderPresenter whose loadData,
 * started from initData, calls back into the view methods here. Quantity and submit clicks first
 * pass TradeTokenGuard before reaching the presenter. ipoInfo and the quantity text are the shared
 * state that refreshSubmitButton reads to decide the submit button's label and whether it can be
 * clicked. Token and login listeners registered in initData are removed in onDestroyView.
 */
package com.talvidor.library.broker.common.ticker.fragment.ipo.hk;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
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
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.wbhk.ipo.order.PlaceIPOOrderPresenter;
import com.talvidor.library.broker.wbhk.ipo.order.confirm.IPOOrderConfirmDialogLauncher;
import com.talvidor.library.broker.wbhk.ipo.order.dialog.OnQuantitySelectListener;
import com.talvidor.library.broker.wbhk.ipo.order.dialog.SelectQuantityDialogLauncher;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

import java.util.ArrayList;

/**
 * Acts as the presenter's view and as the quantity dialog's listener. Every view callback writes
 * straight into the widgets found in initView, so initView must have run before the presenter
 * reports anything.
 */
public class HKPlaceIPOOrderFragment extends PadBaseFragment implements
        PlaceIPOOrderPresenter.PlaceIPOOrderView, OnQuantitySelectListener {

    private NestedScrollView scrollView;
    private TextView tickerNameView;
    private TextView admissionValue;
    private TextView priceValue;
    private TalvidorAutoResizeTextView cashCutDateValue;
    private TextView marginCutDateKey;
    private TalvidorAutoResizeTextView marginCutDateValue;

    private TextView accountValue;
    private TextView typeKey;
    private TextView typeCash;
    private TextView typeMargin;

    private TextView leverKey;
    private TextView leverValue;
    private TextView marginRangeKey;
    private TextView marginRangeValue;
    private TextView balanceValue;
    private TextView balanceError;
    private TextView depositView;
    private TextView quantityValue;
    private TextView cashAmountValue;
    private TextView marginAmountKey;
    private TextView marginAmountValue;
    private TextView marginFeeKey;
    private TextView marginFeeValue;
    private TextView feeValue;
    private TextView totalAmountValue;
    private TextView tipsView;
    private SubmitButton submitButton;

    /**
     * When modifyMode is true, initData requires orderDetail and prefills the quantity from its
     * requestQuantity. Both values are also handed to the presenter.
     */
    private HKIPOOrderDetail orderDetail;
    private boolean modifyMode;
    /**
     * Resolved from the "account_info" argument in parseArguments. A null value makes initData
     * show the empty state; the deposit click and reportOrderEvent read its brokerId.
     */
    private AccountInfo accountInfo;
    private String tickerInfo;
    /**
     * Latest buying-power result. It stays null until the first non-null onBuyingPowerLoaded, and
     * refreshSubmitButton and reportOrderEvent check for null before reading it.
     */
    private BuyingPowerInfo ipoInfo;

    /**
     * Delegates to createPresenter, so overriding createPresenter changes the presenter this
     * fragment uses.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * The id is stored as a string and turned back into an int in parseArguments; for example 12
     * is stored as "12" and read back as 12. The ticker string is passed through unchanged.
     */
    public static HKPlaceIPOOrderFragment newInstance(int accountId, String tickerInfo) {
        HKPlaceIPOOrderFragment fragment = new HKPlaceIPOOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account_info", String.valueOf(accountId));
        bundle.putString("ticker_info", tickerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Rebuilds the content view before showing it, so a lazy load starts from a fresh layout.
        resetContentView();
        showContent();
    }

    @Override
    public void parseArguments() {
        String brokerId = getStringArgument("account_info");
        // The stored id is used as a broker id for the lookup. An unknown id leaves accountInfo
        // null, which initData later turns into the empty state.
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(NumberUtils.toInt(brokerId));
        tickerInfo = getStringArgument("ticker_info");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_hk_ipo_order;
    }

    @Override
    protected void initView() {
        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        tickerNameView = (TextView) findView(R.id.tv_ticker_name);
        admissionValue = (TextView) findView(R.id.tv_admission_value);
        priceValue = (TextView) findView(R.id.tv_price_value);
        cashCutDateValue = (TalvidorAutoResizeTextView) findView(R.id.tv_cash_cut_date_value);
        marginCutDateKey = (TextView) findView(R.id.tv_margin_cut_date_key);
        marginCutDateValue = (TalvidorAutoResizeTextView) findView(R.id.tv_margin_cut_date_value);
        accountValue = (TextView) findView(R.id.tv_account_value);
        typeKey = (TextView) findView(R.id.tv_type_key);
        typeCash = (TextView) findView(R.id.tv_type_cash);
        typeMargin = (TextView) findView(R.id.tv_type_margin);
        leverKey = (TextView) findView(R.id.tv_lever_key);
        leverValue = (TextView) findView(R.id.tv_lever_value);
        marginRangeKey = (TextView) findView(R.id.tv_margin_range_key);
        marginRangeValue = (TextView) findView(R.id.tv_margin_range_value);
        balanceValue = (TextView) findView(R.id.tv_balance_value);
        balanceError = (TextView) findView(R.id.tv_balance_error);
        depositView = (TextView) findView(R.id.tv_deposit);
        quantityValue = (TextView) findView(R.id.tv_quantity_value);
        cashAmountValue = (TextView) findView(R.id.tv_cash_amount_value);
        marginAmountKey = (TextView) findView(R.id.tv_margin_amount_key);
        marginAmountValue = (TextView) findView(R.id.tv_margin_amount_value);
        marginFeeKey = (TextView) findView(R.id.tv_margin_fee_key);
        marginFeeValue = (TextView) findView(R.id.tv_margin_fee_value);
        feeValue = (TextView) findView(R.id.tv_fee_value);
        totalAmountValue = (TextView) findView(R.id.tv_total_amount__value);
        tipsView = (TextView) findView(R.id.tv_tips);
        submitButton = (SubmitButton) findView(R.id.tv_submit);
        // Sets the smallest size the auto-resizing cut-date views may shrink to when a long status
        // text does not fit.
        cashCutDateValue.setMinTextSize(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        marginCutDateValue.setMinTextSize(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
    }

    @Override
    protected void addListener() {
        findView(R.id.ticker_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail route is built from the raw tickerInfo string from the arguments, so
                // tapping the header works before any data has loaded.
                JumpRouter.jump(v.getContext(), ActionCollection.tickerDetailUrl(new TickerData(new TickerKey(tickerInfo))));
            }
        });

        typeCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a presenter exists are ignored. The "CASH" and
                // "MARGIN" codes must match what updateAccountMode compares against.
                if (HKPlaceIPOOrderFragment.this.presenter != null) {
                    ((PlaceIPOOrderPresenter) HKPlaceIPOOrderFragment.this.presenter).switchAccountType("CASH");
                }
            }
        });
        typeMargin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HKPlaceIPOOrderFragment.this.presenter != null) {
                    ((PlaceIPOOrderPresenter) HKPlaceIPOOrderFragment.this.presenter).switchAccountType("MARGIN");
                }
            }
        });

        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deposit screen for this account's broker. The view starts hidden and
                // appears only when setDepositVisible(true) is called.
                TalvidorTradeApi.tryOpenDepositActivity(v.getContext(), accountInfo.brokerId, "");
            }
        });
        // The quantity text and its icon share one listener, so both open the same token-checked
        // selection flow.
        quantityValue.setOnClickListener(quantityClickListener);
        findView(R.id.iv_quantity).setOnClickListener(quantityClickListener);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible balance error blocks submission: the error view shakes and no token
                // check or confirm happens.
                if (HKPlaceIPOOrderFragment.this.balanceError.getVisibility() == View.VISIBLE) {
                    ViewEffectUtils.shakeView(HKPlaceIPOOrderFragment.this.balanceError);
                    return;
                }
                // The confirm dialog opens only after the trade token is verified. A failed check
                // does nothing.
                TradeTokenGuard.verifyToken(getActivity(), new TradeTokenGuard.TokenCallback() {

                    @Override
                    public void onSuccess() {
                        if (presenter != null) {
                            ((PlaceIPOOrderPresenter) presenter).showConfirm();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }

    /**
     * The presenter receives the field values current at this call. Assigning ipoInfo later in
     * onBuyingPowerLoaded does not change the reference already passed here.
     */
    protected PlaceIPOOrderPresenter createPresenter() {
        return new PlaceIPOOrderPresenter(accountInfo, tickerInfo, modifyMode, ipoInfo, orderDetail);
    }

    @Override
    protected void initData() {
        super.initData();
        // Three cases lead to the empty state: no resolved account, an empty ticker, or modify
        // mode without order detail. In each case loading is skipped and no listeners are
        // registered.
        if (accountInfo == null || TextUtils.isEmpty(tickerInfo) || (modifyMode && orderDetail == null)) {
            showEmpty();
            return;
        }

        // Resets the form to its starting state (neutral button, no deposit link, hidden balance
        // error) before any data arrives.
        submitButton.applyNeutralStyle();
        setDepositVisible(false);
        setBalanceError(false, "");

        if (modifyMode) {
            // In modify mode the quantity is prefilled before refreshSubmitButton runs, so the
            // button can already be clickable because its text is no longer empty.
            quantityValue.setText(NumberUtils.formatQuantity(orderDetail.requestQuantity));
        }
        refreshSubmitButton();
        setupAgreementLinks();
        ((PlaceIPOOrderPresenter) presenter).loadData();
        // Listeners are added only after the guard has passed. onDestroyView removes them so their
        // callbacks stop touching this fragment's views.
        TradeTokenStore.getInstance().addListener(tradeNetworkCallback);
        TradeLoginManager.getInstance().addListener(tradeStatusCallback);
    }

    /**
     * When the trade token expires, the shared helper handles the lock info and the submit button
     * is recomputed.
     */
    private TradeStatusListener tradeNetworkCallback = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            TradeHelper.handleTokenExpire(getActivity(), tradeLockInfo);
            refreshSubmitButton();
        }
    };
    /**
     * A successful trade login recomputes the submit button. A cancelled login changes nothing.
     */
    private TradeLoginListener tradeStatusCallback = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshSubmitButton();
        }

        @Override
        public void onLoginCancel() {

        }
    };

    /**
     * Finds each of three link phrases inside the tips text and makes its first occurrence
     * clickable. A phrase that does not appear is skipped, and the text is still shown. The first
     * two phrases open the same pricing page and the third opens the privacy page.
     */
    private void setupAgreementLinks() {
        String originTips = getString(R.string.HK_IPO_Order_1052);
        String keyStr1 = getString(R.string.HK_IPO_Order_1081);
        SpannableString span = new SpannableString(originTips);
        int index = originTips.indexOf(keyStr1);
        if (index != -1) {
            span.setSpan(new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    String url = HkAccountUrl.HK_IPO_PRICING.toUrl();
                    TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(HKPlaceIPOOrderFragment.this.getContext(), url, "", false);
                }
            }, index, index + keyStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String keyStr2 = getString(com.talvidor.library.trade.R.string.HK_IPO_Order_1120);
        index = originTips.indexOf(keyStr2);
        if (index != -1) {
            span.setSpan(new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    String url = HkAccountUrl.HK_IPO_PRICING.toUrl();
                    TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(HKPlaceIPOOrderFragment.this.getContext(), url, "", false);
                }
            }, index, index + keyStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String keyStr3 = getString(R.string.HK_IPO_Order_1082);
        index = originTips.indexOf(keyStr3);
        if (index != -1) {
            span.setSpan(new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(HKPlaceIPOOrderFragment.this.getContext(), WebUrl.WB_HK_PRIVACY_SCHEDULE_C.toUrl(), "", false);
                }
            }, index, index + keyStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod must be set, otherwise the clickable spans render but never receive
        // taps.
        tipsView.setText(span);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            LoadingDialogManager.showLoading(getContext(), "");
        } else {
            LoadingDialogManager.dismissLoading();
        }
    }

    @Override
    public void onBuyingPowerLoaded(BuyingPowerInfo buyingPowerInfo, String accountCode) {
        // A null result is ignored and the previous ipoInfo is kept. ipoInfo is assigned before
        // updateAccountMode, because refreshSubmitButton reads ipoInfo.withinMarginTime.
        if (buyingPowerInfo == null) return;
        ipoInfo = buyingPowerInfo;
        // Ticker fields are refreshed only when the result carries ticker info. Otherwise the
        // previously shown values remain.
        if (buyingPowerInfo.simpleTickerInfo != null) {
            updateTickerInfo(buyingPowerInfo.simpleTickerInfo, buyingPowerInfo.ticker);
        }
        updateAccountMode(buyingPowerInfo, accountCode);

        // The account label depends on the account type: "CASH" and "MRGN" get a prefixed label
        // with the id in parentheses, and any other type, including null, shows the bare
        // brokerAccountId.
        if ("CASH".equals(buyingPowerInfo.accountType)) {
            accountValue.setText(String.format("%s(%s)", getString(R.string.HK_IPO_Order_1035), buyingPowerInfo.brokerAccountId));
        } else if ("MRGN".equals(buyingPowerInfo.accountType)) {
            accountValue.setText(String.format("%s(%s)", getString(R.string.HK_IPO_Order_1036), buyingPowerInfo.brokerAccountId));
        } else {
            accountValue.setText(buyingPowerInfo.brokerAccountId);
        }
    }

    @Override
    public void setLeverText(String price, String currency) {
        // Shows the leverage figure; it is called by the presenter.
        leverValue.setText(buildPriceText(price, currency));
    }

    /**
     * Builds "price (label code)". Only the leading formatted price gets the nc401 theme color,
     * because the span covers 0 to first.length().
     */
    private SpannableString buildPriceText(String price, String currencyCode) {
        String first = NumberUtils.formatDecimal(price);
        String second = String.format(" (%s%s)", getString(R.string.HK_IPO_Order_1041), NumberUtils.formatDecimal(currencyCode));
        SpannableString s = new SpannableString(first + second);
        s.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Fills the offering details from the ticker info, formatting amounts with the ticker's
     * currency. The ticker name is set only when base is non-null, independently of info.
     */
    private void updateTickerInfo(SimpleTickerInfo info, TickerBase base) {
        if (info != null) {
            // 228 is the currency used when the ticker is unknown
            int currencyId = base == null ? 228 : base.getCurrencyId();
            admissionValue.setText(formatAmount(info.applyMinAmount, currencyId));
            priceValue.setText(formatAmount(info.applyPrice, currencyId));
            cashCutDateValue.setText(IpoStatusFormatter.buildStatusText(getContext(), info.cashApplyEndTime, info.cashRemainDays, info.cashApplyEndTimeStamp));

            // When there is no margin end time, the margin cut-date row is hidden, so offerings
            // without a margin deadline show only the cash date.
            if (TextUtils.isEmpty(info.marginApplyEndTime)) {
                marginCutDateKey.setVisibility(View.GONE);
                marginCutDateValue.setVisibility(View.GONE);
            } else {
                marginCutDateKey.setVisibility(View.VISIBLE);
                marginCutDateValue.setVisibility(View.VISIBLE);
                marginCutDateValue.setText(IpoStatusFormatter.buildStatusText(getContext(), info.marginApplyEndTime, info.marginRemainDays, info.marginApplyEndTimeStamp));
            }
            // Shows the margin range as "min - max", with both ends formatted in the same
            // currency.
            marginRangeValue.setText(String.format("%s - %s", formatAmount(info.marginMinAmount, currencyId), formatAmount(info.marginMaxAmount, currencyId)));
        }
        if (base != null) {
            tickerNameView.setText(String.format("%s %s", base.getDisSymbol(), base.getName()));
        }
    }

    /**
     * Single place where amounts are formatted with a currency id, used for every amount on the
     * form.
     */
    private String formatAmount(Object amount, int currencyId) {
        return NumberUtils.formatWithCurrency(amount, currencyId);
    }

    /**
     * Switches the form between cash and margin: it sets the selected tab's look, the fee, the
     * maximum quantity and the visibility of the margin-only rows. It returns without changes when
     * there is no ticker info.
     */
    @Override
    public void updateAccountMode(BuyingPowerInfo buyingPowerInfo, String accountCode) {
        SimpleTickerInfo info = buyingPowerInfo == null ? null : buyingPowerInfo.simpleTickerInfo;
        if (info == null) return;
        int currencyId = buyingPowerInfo.ticker == null ? 228 : buyingPowerInfo.ticker.getCurrencyId();
        // Only the exact code "MARGIN" takes the margin branch; any other value, including null,
        // is treated as cash.
        if ("MARGIN".equals(accountCode)) {
            // 更新融资手续费
            feeValue.setText(formatAmount(info.marginApplyFee, currencyId));
            // 融资tab选中
            typeMargin.setBackgroundResource(ThemeUtils.isDarkThemeActive() ? com.talvidor.resource.R.drawable.bg_hk_ipo_order_apply_type_dark : com.talvidor.resource.R.drawable.bg_hk_ipo_order_apply_type_light);
            typeMargin.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
            // 全款tab置灰
            typeCash.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc125), new float[]{2.0F}));
            // In modify mode the unselected cash tab uses the nc312 text color instead of nc301.
            typeCash.setTextColor(ThemeUtils.resolveThemeColor(getContext(), modifyMode ? com.talvidor.resource.R.attr.nc312 : com.talvidor.resource.R.attr.nc301));
            // 检查是否是融资开放时间
            if (!buyingPowerInfo.withinMarginTime) {
                submitButton.setClickable(false);
                submitButton.setText(R.string.HK_IPO_Order_1100);
            }
            // 融资可认购数
            balanceValue.setText(String.format("%s%s", NumberUtils.formatQuantity(buyingPowerInfo.marginMaxQuantity), getString(R.string.HK_IPO_Order_1098)));
            // 融资相关UI显示
            leverKey.setVisibility(View.VISIBLE);
            leverValue.setVisibility(View.VISIBLE);
            marginRangeKey.setVisibility(View.VISIBLE);
            marginRangeValue.setVisibility(View.VISIBLE);
            marginAmountKey.setVisibility(View.VISIBLE);
            marginAmountValue.setVisibility(View.VISIBLE);
            marginFeeKey.setVisibility(View.VISIBLE);
            marginFeeValue.setVisibility(View.VISIBLE);
        } else {
            // 更新全款手续费
            feeValue.setText(formatAmount(info.cashApplyFee, currencyId));
            // 全款tab选中
            typeCash.setBackgroundResource(ThemeUtils.isDarkThemeActive() ? com.talvidor.resource.R.drawable.bg_hk_ipo_order_apply_type_dark : com.talvidor.resource.R.drawable.bg_hk_ipo_order_apply_type_light);
            typeCash.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
            // 融资tab置灰
            typeMargin.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc125), new float[]{2.0F}));
            // The unselected margin tab uses nc312 in modify mode or when margin is not enabled
            // for this result, and nc301 otherwise.
            typeMargin.setTextColor(ThemeUtils.resolveThemeColor(getContext(), (modifyMode || !buyingPowerInfo.enableMargin) ? com.talvidor.resource.R.attr.nc312 : com.talvidor.resource.R.attr.nc301));
            // 全款可认购数
            balanceValue.setText(String.format("%s%s", NumberUtils.formatQuantity(buyingPowerInfo.cashMaxQuantity), getString(R.string.HK_IPO_Order_1098)));
            // 刷新按钮状态
            refreshSubmitButton();
            // 融资相关UI隐藏
            leverKey.setVisibility(View.GONE);
            leverValue.setVisibility(View.GONE);
            marginRangeKey.setVisibility(View.GONE);
            marginRangeValue.setVisibility(View.GONE);
            marginAmountKey.setVisibility(View.GONE);
            marginAmountValue.setVisibility(View.GONE);
            marginFeeKey.setVisibility(View.GONE);
            marginFeeValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDepositVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the deposit link takes no space while hidden.
        depositView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBalanceError(boolean visible, String msg) {
        // An empty or null message falls back to a default string resource, so the error view
        // never shows blank text.
        if (!TextUtils.isEmpty(msg)) {
            balanceError.setText(msg);
        } else {
            balanceError.setText(R.string.HK_IPO_Order_1043);
        }
        balanceError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Quantity selection needs a verified trade token. The presenter's selectQuantity then calls
     * back showQuantitySelect.
     */
    private View.OnClickListener quantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TradeTokenGuard.verifyToken(getActivity(), new TradeTokenGuard.TokenCallback() {

                @Override
                public void onSuccess() {
                    if (presenter != null) {
                        ((PlaceIPOOrderPresenter) presenter).selectQuantity();
                    }
                }

                @Override
                public void onFailure() {

                }
            });

        }
    };

    @Override
    public void showQuantitySelect(String ticker, int quantity, String accountCode, ArrayList<SimpleTickerInfo.QuantityLevel> quantityLevelList) {
        // The dialog is attached to the child fragment manager and reports the chosen level back
        // to onQuantitySelected through this fragment.
        SelectQuantityDialogLauncher.newInstance(quantityLevelList, quantity, ticker, accountCode)
                .onFieldChanged(this)
                .show(getChildFragmentManager());
    }

    @Override
    public void showAmounts(String totalAmount, String amount, String marginFee, String orderFee, String fee, String feeStr, String balance, int currencyId) {
        // The arguments are written to the views as follows: amount goes to the cash amount,
        // marginFee to the margin amount, orderFee to the margin fee and fee to the total.
        cashAmountValue.setText(formatAmount(amount, currencyId));
        marginAmountValue.setText(formatAmount(marginFee, currencyId));
        marginFeeValue.setText(formatAmount(orderFee, currencyId));
        totalAmountValue.setText(formatAmount(fee, currencyId));
        // This overwrites the fee that updateAccountMode wrote. A non-empty balance is appended in
        // parentheses, for example "<feeStr>(<balance>)"; an empty balance appends nothing.
        feeValue.setText(String.format("%s%s", formatAmount(feeStr, currencyId), StringUtils.isEmpty(balance) ? "" : ("(" + balance + ")")));
    }

    @Override
    public void showConfirm(BuyingPowerInfo buyingPowerInfo, HKIPOOrderDetail detail, SimpleTickerInfo.QuantityLevel selectedLevel, String accountType, String quantity, boolean modify, String submitType) {
        // Opens the confirmation dialog with this fragment's account. The dialog's result string
        // goes to onConfirmDialogResult.
        IPOOrderConfirmDialogLauncher.newInstance(accountInfo, buyingPowerInfo, selectedLevel, accountType, quantity, modify, detail, submitType)
                .onFieldChanged(this::onConfirmDialogResult)
                .show(getChildFragmentManager());
    }

    private void onConfirmDialogResult(String type) {
        reportOrderEvent(type);
    }

    /**
     * Passes the result type as the tab title to the quote service for this ticker and broker. It
     * does nothing when no buying-power ticker is loaded or no TradeService is registered.
     */
    private void reportOrderEvent(String type) {
        if (ipoInfo == null || ipoInfo.ticker == null) return;
        TradeService orderService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (orderService == null) return;
        orderService.getQuoteServiceFor(new TickerKey(ipoInfo.ticker), accountInfo.brokerId).setTabTitle(type);
    }

    @Override
    public void onQuantitySelected(SimpleTickerInfo.QuantityLevel quantityLevel) {
        if (presenter != null) {
            ((PlaceIPOOrderPresenter) presenter).setQuantityLevel(quantityLevel);
        }
        quantityValue.setText(NumberUtils.formatQuantity(quantityLevel.requestQuantity));
        refreshSubmitButton();
    }

    /**
     * Recomputes the submit button. In margin mode outside the margin window, the button is
     * disabled with the margin-closed label and nothing else runs. Otherwise the label depends on
     * AccountMaskSwitch, and the button is clickable only when a quantity is shown. For example,
     * in cash mode with empty quantity text the button is not clickable. A null presenter counts
     * as not margin.
     */
    private void refreshSubmitButton() {
        if (presenter != null && ((PlaceIPOOrderPresenter) presenter).isMargin()) {
            if (ipoInfo != null && !ipoInfo.withinMarginTime) {
                submitButton.setClickable(false);
                submitButton.setText(R.string.HK_IPO_Order_1100);
                return;
            }
        }
        if (AccountMaskSwitch.isEnabled()) {
            submitButton.setText(R.string.IPAD_Trade_1003);
        } else {
            submitButton.setText(R.string.HK_IPO_Order_1054);
        }
        submitButton.setClickable(!TextUtils.isEmpty(quantityValue.getText()));
    }

    @Override
    protected boolean enableTitleBar() {
        // The form has no title bar of its own; it is shown inside a host screen.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super tears down the views, so a late token-expire or login
        // callback cannot reach destroyed widgets.
        TradeTokenStore.getInstance().removeListener(tradeNetworkCallback);
        TradeLoginManager.getInstance().removeListener(tradeStatusCallback);
        super.onDestroyView();
    }
}
