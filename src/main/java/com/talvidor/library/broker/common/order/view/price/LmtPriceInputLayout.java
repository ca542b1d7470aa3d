/*
 * Limit-price input that either takes a typed price or follows a price source taken from live
 * quotes: latest price, first ask, first bid or mid price. priceChangeStyle holds the chosen
 * source, with 0 meaning the price is entered by hand; it is persisted through OrderSettingConfig
 * and shown as the field's label. Each applyQuote refreshes the header view and, while a source is
 * chosen, rewrites the price from the new quote. Typing, opening the keyboard or picking a follow
 * price switches back to manual, and losing bid/ask permission drops a bid or ask source.
 */
package com.talvidor.library.broker.common.order.view.price;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback;
import com.talvidor.library.broker.common.order.v7.input.price.head.LmtPriceHeadView;
import com.talvidor.library.broker.talvidor.order.daytrade.button.NoBidAskPermissionDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LmtPriceInputLayout extends OrderPriceInputLayout {

    private IconFontTextView priceSourceSelectView;

    protected LmtPriceHeadView headView;
    /**
     * False for tickers in restricted regions; then the source selector is hidden and every
     * source-based path treats the style as manual.
     */
    protected boolean priceSourceVisible = true;
    /**
     * Price source: 0 manual, 1 latest, 2 first ask, 3 first bid, 4 mid, matching the cases in
     * updatePriceFromQuote.
     */
    protected int priceChangeStyle;
    /**
     * Set only through setBidAskAuth from the subscription checks; while true,
     * checkPriceChangeAllowed lets every source through without a dialog.
     */
    protected boolean bidAskAuthorized = false;
    private boolean showMidPriceDesc = false;
    /**
     * Passed unchanged to the header view's bindQuotePrices; stays -1 until applyPriceStyle sets
     * it.
     */
    private int headPriceType = -1;

    /**
     * Latest quote and its settings, kept so that a header created later and updatePriceFromQuote
     * can read them.
     */
    private TickerQuote quote;
    private QuoteUtils.OrderSettings quoteType;
    private TickerBase tickerBase;
    private DropMenuPopup priceSourcePopup;
    /**
     * Style list behind the popup's current labels; the drop listener reads this field, so it is
     * replaced on every open.
     */
    private List<Integer> priceSourceNumberTypes;

    public LmtPriceInputLayout(Context context) {
        super(context);
    }

    public LmtPriceInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LmtPriceInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        priceSourceSelectView = view.findViewById(R.id.iv_price_source_select);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The header above the input is built through this callback, a new one each time the edit
        // text asks for it.
        editText.setHeaderViewCallback(this::getHeadView);
        labelView.setOnClickListener(this);
        priceSourceSelectView.setOnClickListener(this);
        // Both the label and the selector icon open the same selector; the icon's touch area is
        // enlarged by DensityUtils.
        DensityUtils.expandTouchArea(priceSourceSelectView);
    }

    private View getHeadView(Context context) {
        return createHeadView();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        applyLabelWidth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while input is disabled, and the selector opens only if price sources
        // are offered. It is anchored to leftLayout, not to the clicked view.
        if (!inputEnabled) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_label || id == R.id.iv_price_source_select) {
            if (!priceSourceVisible) {
                return;
            }

            showPriceSourceSelector(leftLayout);
        }
    }

    /**
     * Stores the mid-price description flag and forwards it to the current header if there is one;
     * a header created later reads the stored flag.
     */
    public void stepPrice(boolean showMidPriceDesc) {
        this.showMidPriceDesc = showMidPriceDesc;
        if (headView != null) {
            headView.setShowMidPriceDesc(showMidPriceDesc);
        }
    }

    /**
     * Both values take effect on the header's next bindQuotePrices call, from applyQuote or
     * createHeadView.
     */
    protected void applyPriceStyle(boolean showMidPriceDesc, int headPriceType) {
        stepPrice(showMidPriceDesc);
        this.headPriceType = headPriceType;
    }

    @Override
    public void applyQuote(TickerQuote tickerQuote, QuoteUtils.OrderSettings quoteType) {
        super.applyQuote(tickerQuote, quoteType);
        this.quote = tickerQuote;
        this.quoteType = quoteType;
        // 更新headView的quote
        if (headView != null) {
            headView.bindQuotePrices(tickerQuote, quoteType, showMidPriceDesc, headPriceType);
        }
        // Runs after the fields are stored because it reads quote and quoteType.
        updatePriceFromQuote();
    }

    private LmtPriceHeadView createHeadView() {
        // Replaces the earlier header reference; the new header gets the stored quote, which is
        // still null before the first applyQuote.
        headView = new LmtPriceHeadView(getContext());
        headView.setCallback(priceCallback);
        headView.setShowMidPriceDesc(showMidPriceDesc);
        headView.setupFollowViews();
        headView.bindQuotePrices(quote, quoteType, showMidPriceDesc, headPriceType);
        return headView;
    }

    /**
     * Recomputes whether price sources are offered: hidden for restricted regions, otherwise
     * shown. When hidden, the label is reset to the plain text at once.
     */
    public void applyLabelWidth() {
        priceSourceVisible = true;
        if (tickerBase != null && ColorUtils.isRestrictedRegion(tickerBase.getRegionId())) {
            priceSourceVisible = false;
        }
        // 显示下拉栏的目标框
        if (priceSourceVisible) {
            priceSourceSelectView.setVisibility(View.VISIBLE);
        } else {
            priceSourceSelectView.setVisibility(View.GONE);
            refreshPriceChangeText();
        }
    }

    public void setPriceChangeStyle(int priceChangeStyle) {
        this.priceChangeStyle = priceChangeStyle;
        // Saved to OrderSettingConfig as a string on every change, including resets to 0.
        OrderSettingConfig.getInstance().selectOption(15, priceChangeStyle + "", getContext());
        refreshPriceChangeText();
    }

    private void refreshPriceChangeText() {
        // Manual or hidden sources show the plain label and one theme colour on the icon;
        // otherwise the label names the source and the icon takes a different theme colour.
        if (!priceSourceVisible || priceChangeStyle == 0) {
            setLabel(labelText);
            priceSourceSelectView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx004));
        } else {
            setLabel(OrderSettingConfig.getInstance().getNumberTypeLabel(getContext(), priceChangeStyle));
            priceSourceSelectView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
        }
    }

    @Override
    public void setTickerBase(TickerBase tickerBase) {
        super.setTickerBase(tickerBase);
        this.tickerBase = tickerBase;
        // A new ticker can change both region-based visibility and bid/ask permission, so both are
        // recomputed.
        applyLabelWidth();
        updateTextSize();
    }

    /**
     * Decides whether a picked style may be used; a false return leaves the current style. Allowed
     * at once when bid/ask is authorized, no ticker is set, the style is manual, or a US ticker
     * picks the latest price. Hong Kong tickers first get the IP-down or data-down prompt when the
     * subscription service reports one. Any other case shows the no-permission dialog and refuses;
     * if that dialog cannot be shown, the choice is allowed.
     */
    protected boolean checkPriceChangeAllowed(int priceChangeStyle) {
        if (bidAskAuthorized) {
            return true;
        }

        if (tickerBase == null) {
            return true;
        }

        if (priceChangeStyle == 0) {
            return true;
        }

        if (ColorUtils.isUsRegion(tickerBase.getRegionId()) && priceChangeStyle == 1) {
            return true;
        }

        if (ColorUtils.isHkRegion(tickerBase.getRegionId())) {
            ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
            if (service != null) {
                // 判断港股是否是ip down
                if (service.hksIpDown()) {
                    HkSubscriptionHelper.showHkIpDown(getContext());
                    return false;
                } else if (service.hkDidDown()) {
                    // The data-down prompt reports back whether a subscription is starting, which
                    // schedules a delayed permission recheck.
                    HkSubscriptionHelper.showHkDidDown(getContext(), this::scheduleBidAskRefresh);
                    return false;
                }
            }
        }

        try {
            FragmentActivity fragmentActivity = ContextUtils.getFragmentActivity(getContext());
            NoBidAskPermissionDialog.newInstance(tickerBase).showDialog(fragmentActivity.getSupportFragmentManager());
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Once a subscription starts, rechecks bid/ask permission after 5000 ms. Nothing is scheduled
     * when the view is detached, and refreshBidAskAuth checks attachment again when it runs.
     */
    private void scheduleBidAskRefresh(boolean isSubscribing) {
        if (isSubscribing && isAttachedToWindow()) {
            TaskExecutor.postDelayed(this::refreshBidAskAuth, 5000);
        }
    }

    private void refreshBidAskAuth() {
        try {
            if (isAttachedToWindow()) {
                updateTextSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes bid/ask authorization: option tickers are always authorized, exchanges without
     * bid/ask never are, and other tickers are checked asynchronously with the subscription
     * service, which answers through onPermissionGet.
     */
    protected void updateTextSize() {
        if (ColorUtils.isOptionTicker(tickerBase)) {
            setBidAskAuth(true);
        } else if (ExchangeUtils.isBidAskUnsupported(tickerBase)) {
            setBidAskAuth(false);
        } else {
            ISubscriptionService serviceProvider = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
            // Without the service or a ticker the previous authorization stays as it was.
            if (serviceProvider == null || tickerBase == null) {
                return;
            }
            serviceProvider.isUserSubscribed(tickerBase.getExchangeCode(), this::onPermissionGet);
        }
    }

    /**
     * For Hong Kong tickers the callback's isValid is ignored: authorization comes from the stored
     * data level, needing level 2 permission and an exchange code that isBidAskUnsupportedCode
     * accepts. Other regions use isValid directly. Exceptions from setBidAskAuth are swallowed.
     */
    private void onPermissionGet(boolean isValid, boolean hadLv1Permission, boolean hadLv2Permission) {
        boolean usSubscribeValid = isValid;
        if (ColorUtils.isHkRegion(tickerBase.getRegionId())) {
            DataLevelBean dataLevelBean = ColorUtils.getDataLevelBean(tickerBase.getExchangeCode());
            if (dataLevelBean != null && dataLevelBean.data.isHadLv2Permission() && ExchangeUtils.isBidAskUnsupportedCode(dataLevelBean.data.exchangeCode)) {
                usSubscribeValid = true;
            } else {
                usSubscribeValid = false;
            }
        }

        try {
            setBidAskAuth(usSubscribeValid);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Fills the price only while a source is chosen and a quote exists; the manual style leaves
     * the user's text alone.
     */
    private void updatePriceFromQuote() {
        if (quote == null) {
            return;
        }
        if (!priceSourceVisible || priceChangeStyle == 0) {
            return;
        }
        String value = null;
        switch (priceChangeStyle) {
            //最新价
            case 1:
                // In extended hours the latest price comes from getpPrice instead of getPrice.
                if (quoteType != null && quoteType.extendedHours) {
                    value = quote.getpPrice();
                } else {
                    value = quote.getPrice();
                }
                break;
            //卖1价
            case 2:
                // An empty ask side leaves value null, and the number check below then skips the
                // update.
                if (CollectionUtils.isEmpty(quote.getAskList())) {
                    break;
                }

                TickerQuote.DepthLevel aLevel = (TickerQuote.DepthLevel) quote.getAskList().get(0);
                value = aLevel == null ? null : aLevel.getPrice();
                break;
            //买1价
            case 3:
                if (CollectionUtils.isEmpty(quote.getBidList())) {
                    break;
                }

                TickerQuote.DepthLevel bLevel = (TickerQuote.DepthLevel) quote.getBidList().get(0);
                value = bLevel == null ? null : bLevel.getPrice();
                break;
            //中间价
            case 4:
                value = getMidPrice(quote);
                break;
        }
        // Invalid values are ignored, so the field keeps its last price when the quote lacks the
        // chosen level.
        if (NumberUtils.isValidNumber(value)) {
            setTextNoResetPriceChangeType(value);
        }
    }

    /**
     * Mid price of the first bid and ask, using the bid price's decimal places as the scale. When
     * showErrorDialog is true it averages directly with half-up rounding: bid 1.23 and ask 1.26
     * give 2.49 / 2 = 1.245, rounded to 1.25. Otherwise LegUtils.calculateMidPrice computes it.
     * Returns an empty string if either side is missing or not numeric.
     */
    private String getMidPrice(TickerQuote tickerQuote) {
        if (tickerQuote == null) {
            return "";
        }
        TickerQuote.DepthLevel bid = CollectionUtils.isEmpty(tickerQuote.getBidList()) ? null : (TickerQuote.DepthLevel) tickerQuote.getBidList().get(0);
        TickerQuote.DepthLevel ask = CollectionUtils.isEmpty(tickerQuote.getAskList()) ? null : (TickerQuote.DepthLevel) tickerQuote.getAskList().get(0);
        if (bid != null && ask != null && NumberUtils.isNumber(bid.getPrice()) && NumberUtils.isNumber(ask.getPrice())) {
            int scale = NumberUtils.getDecimalScale(bid.getPrice());
            if (showErrorDialog()) {
                return NumberUtils.toDecimal(bid.getPrice()).add(NumberUtils.toDecimal(ask.getPrice())).divide(new BigDecimal("2"), scale, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                return LegUtils.calculateMidPrice(bid.getPrice(), ask.getPrice(), scale);
            }
        }
        return "";
    }

    /**
     * True for option tickers here; its only use in this class is picking the mid-price formula in
     * getMidPrice.
     */
    protected boolean showErrorDialog() {
        return ColorUtils.isOptionTicker(tickerBase);
    }

    protected void setBidAskAuth(boolean auth) {
        this.bidAskAuthorized = auth;
        // Losing authorization while following the first bid or ask switches back to manual;
        // latest and mid price sources stay.
        if (!auth && priceSourceVisible && (priceChangeStyle == 3 || priceChangeStyle == 2)) {
            setPriceChangeStyle(0);
        }
    }

    /**
     * Ordered styles offered by the selector; the popup's labels follow this order.
     */
    protected List<Integer> updateHintVisibility() {
        final boolean isOption = ColorUtils.isOptionTicker(tickerBase);
        if (isOption) {
            return Arrays.asList(0, 4, 3, 2);
        } else {
            return Arrays.asList(0, 1, 3, 2);
        }
    }

    /**
     * Builds labels from updateHintVisibility, skipping bid and ask for exchanges without bid/ask,
     * then opens the popup, or closes it if it is already showing.
     */
    protected void showPriceSourceSelector(View anchor) {
        final List<String> labels = new ArrayList<>();
        final List<Integer> numberTypes = updateHintVisibility();
        priceSourceNumberTypes = numberTypes;
        for (Integer numberType : numberTypes) {
            if (ExchangeUtils.isBidAskUnsupported(tickerBase) && (numberType == 3 || numberType == 2)) {
                continue;
            }
            labels.add(OrderSettingConfig.getInstance().getNumberTypeLabel(getContext(), numberType));
        }
        TradeEventTracker.track(this, EventType.Event, "show price source select window:" + JSON.toJSON(labels));

        int width = DensityUtils.dpToPx(getContext(), 160.0f);
        if (priceSourcePopup == null) {
            // The popup is built once. Later calls replace the labels and the style list that the
            // listener reads.
            priceSourcePopup = new DropMenuPopup(getContext(), labels, width, WindowManager.LayoutParams.WRAP_CONTENT);
            priceSourcePopup.setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
            // Position 0 is ignored and position n maps to entry n − 1 of priceSourceNumberTypes;
            // for the non-option list 0, 1, 3, 2, position 2 picks style 1. The style is applied,
            // and the price refilled at once, only if checkPriceChangeAllowed agrees.
            priceSourcePopup.setDropListener((position, content) -> {
                if (position == 0) {
                    return;
                }
                int numberType = priceSourceNumberTypes.get(position - 1);
                if (!checkPriceChangeAllowed(numberType)) {
                    return;
                }
                setPriceChangeStyle(numberType);
                updatePriceFromQuote();
            });
        } else {
            priceSourcePopup.setItems(labels);
        }

        // Marks the current style by its index in the style list; indexOf gives -1 when it is
        // absent.
        priceSourcePopup.setSelectedPosition(numberTypes.indexOf(priceChangeStyle));

        if (!priceSourcePopup.isShowing()) {
            int offsetY = anchor.getHeight() - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);

            int[] outLoc = new int[2];
            anchor.getLocationOnScreen(outLoc);

            try {
                Activity activity = ContextUtils.getActivity(getContext());
                if (!activity.isFinishing()) {
                    // Places the popup's right edge dd12 inside the anchor's right edge and its
                    // top dd12 above the anchor's bottom edge, in screen coordinates. Nothing is
                    // shown for a finishing activity, and any exception here is swallowed.
                    priceSourcePopup.showAtLocation(this, Gravity.NO_GRAVITY, outLoc[0] + anchor.getWidth() - width - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), outLoc[1] + offsetY);
                }
            } catch (Exception e) {
            }
        } else {
            priceSourcePopup.dismiss();
        }
    }

    /**
     * Calls the parent's BigDecimal setter directly, bypassing this class's override that blocks
     * updates while a source is chosen. A zero price is dropped.
     */
    private void setTextNoResetPriceChangeType(String value) {
        Logger.d("LmtPriceInputLayout", "setText, id=" + getId() + ", setTextNoResetPriceChangeType value = " + value);
        BigDecimal priceDecimal = NumberUtils.toDecimal(value);
        if (priceDecimal.compareTo(NumberUtils.toDecimal("0.0")) == 0) {
            return;
        }
        super.setAdjustTextNoResetPriceChangeType(priceDecimal);
    }

    /**
     * Any explicit text counts as a manual price, so the source is reset to 0 before the text is
     * set.
     */
    @Override
    public void setText(String value) {
        if (priceSourceVisible) {
            setPriceChangeStyle(0);
        }
        super.setText(value);
    }

    @Override
    public void setAdjustTextNoResetPriceChangeType(String value) {
        if (priceSourceVisible && priceChangeStyle != 0) {
            return;
        }
        super.setAdjustTextNoResetPriceChangeType(value);
    }

    @Override
    public void setAdjustTextNoResetPriceChangeType(BigDecimal value) {
        if (priceSourceVisible && priceChangeStyle != 0) {
            return;
        }
        super.setAdjustTextNoResetPriceChangeType(value);
    }

    @Override
    public void onKeyboardVisibleChange(boolean show) {
        // Showing the keyboard resets the source to manual; hiding it keeps the current style.
        if (priceSourceVisible && show) {
            setPriceChangeStyle(0);
        }
        super.onKeyboardVisibleChange(show);
    }

    /**
     * Header callbacks: both follow-price events go through setText and so reset the source to
     * manual, and a click also closes the keyboard and reports the text change. The offset
     * callbacks do nothing here.
     */
    protected PriceInputCallback priceCallback = new PriceInputCallback() {
        @Override
        public void onFollowPriceUpdated(CharSequence price) {
            LmtPriceInputLayout.this.setText(price.toString());
        }

        @Override
        public void updateQuickOffsets(String symbol, int value) {

        }

        @Override
        public void onPresetOffsetSelected(float value) {

        }

        @Override
        public void onFollowPriceClicked(CharSequence price) {
            LmtPriceInputLayout.this.setText(price.toString());
            editText.dismissKeyboard();
            editText.notifyTextChanged();
        }
    };

}
