/*
 * Base for the vertical panels that list an order's key/value description rows, handing each row
 * operation to a DescRenderer picked at load time. A caller must run loadDesc (or load) first: it
 * looks up the trading account for the broker, asks the subclass for its ordered key-name map,
 * builds a renderer and binds the keys. The protected row helpers dereference renderer without a
 * check, so they cannot be used before that. While attached to a window the panel holds the
 * NormalTradeViewModel found from the view tree, and updateAmount uses it to decide whether the
 * amount row gets a tappable fractional-trading icon. The update hooks all fall back to
 * recomputing the amount row, and subclasses can override them.
 */
package com.talvidor.library.trade.order.common.views.desc;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.guide.FractionalTipsDialog;
import com.talvidor.library.broker.common.order.v2.viewmodel.NormalTradeViewModel;
import com.talvidor.library.broker.common.order.v2.viewmodel.NormalTradeViewModelKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.v7.KeyValueDescView;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public abstract class BaseChildDescLayoutV2 extends LinearLayout {
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so it is null whenever the
     * view is detached; decorateWithIcon checks for that.
     */
    private NormalTradeViewModel viewModel;
    protected DescRenderer renderer;
    protected Context context;

    protected String tickerId;
    protected String optionTickerId;
    protected AccountInfo tradeAccount;

    /**
     * These are plain flags set and read through the accessors at the end of the class; nothing in
     * this class branches on them.
     */
    public boolean isLegIn;
    public boolean isLegOut;
    protected boolean isOptionRolling;
    protected boolean isIndexOption;

    public BaseChildDescLayoutV2(Context context) {
        this(context, null);
    }

    public BaseChildDescLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChildDescLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Subclasses return the rows to show in display order, keyed by the id that setValue, show,
     * hide and the other helpers use, with the label text as the value. An empty map is rejected
     * by loadDesc and updateKeyNames.
     */
    public abstract LinkedHashMap<String, CharSequence> getKeyNameMap();

    // 在 key name list 绑定以后回调
    public void onDescLoaded() {

    }

    public void load(int brokerId) {
        loadDesc(false, brokerId);
    }

    /**
     * isV7 picks the renderer: KeyValueDescView when true, DefaultDescRenderer otherwise. Each
     * call builds a new renderer. With DefaultDescRenderer, binding removes all existing rows and
     * recreates them with placeholder values.
     */
    public void loadDesc(boolean isV7, int brokerId) {
        // The lookup result is stored without a null check.
        this.tradeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        LinkedHashMap<String, CharSequence> keyNameMap = getKeyNameMap();
        if (CollectionUtils.isEmpty(keyNameMap)) {
            throw new NullPointerException("key name list params can not be null");
        }
        if (isV7) {
            renderer = new KeyValueDescView(this);
        } else {
            renderer = new DefaultDescRenderer(this);
        }
        renderer.setKeyNames(keyNameMap);
        // Runs after the keys are bound, so an override can already set values or hide rows.
        onDescLoaded();
    }

    /**
     * Rebinds the current renderer with a fresh map from getKeyNameMap, for labels that change
     * after loading. Unlike loadDesc it keeps the existing renderer, and it does nothing if
     * loadDesc has not run yet.
     */
    protected void updateKeyNames() {
        LinkedHashMap<String, CharSequence> keyNameMap = getKeyNameMap();
        if (CollectionUtils.isEmpty(keyNameMap)) {
            throw new NullPointerException("key name list params can not be null");
        }
        if (renderer != null && !CollectionUtils.isEmpty(keyNameMap)) {
            renderer.setKeyNames(keyNameMap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolved again on every attach; until the first attach the field stays null.
        this.viewModel = NormalTradeViewModelKt.findNormalTradeViewModel(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.viewModel = null;
        super.onDetachedFromWindow();
    }

    protected void applyOrder(OrderFields fields) {
        renderer.setOrder(fields);
    }

    protected void setValue(String key, CharSequence value) {
        renderer.setValue(key, value);
    }

    protected void setRiseButton(String key, String actionName, View.OnClickListener clickListener) {
        renderer.setRiseButton(key, actionName, clickListener);
    }

    protected void setHelpClickListener(String key, View.OnClickListener clickListener) {
        renderer.setHelpClickListener(key, clickListener);
    }

    protected void setHelpButton(String key, String actionName, View.OnClickListener clickListener) {
        renderer.setHelpButton(key, actionName, clickListener);
    }

    protected void setValueColor(String key, int color) {
        renderer.setValueColor(key, color);
    }

    protected void setKeyName(String key, CharSequence name) {
        renderer.setKeyName(key, name);
    }

    protected void show(String key) {
        renderer.show(key);
    }

    protected void hide(String key) {
        renderer.hide(key);
    }

    protected void setTextSizeDp(int textSize) {
        renderer.setTextSize(textSize);
    }

    /**
     * Recomputes the common_amount_list row from the order; both the label and the value depend on
     * the quantity type.
     */
    public void updateAmount(OrderFields data) {
        String symbol = data.getTickerCurrencySymbol();
        String quantity = data.mQuantity;
        String quantityType = data.mQuantityType;
        String price = data.getCalculPrice();
        // Falls back to 1.0 when the multiplier cannot be read as a number, so the non-cash amount
        // is then just price times quantity.
        BigDecimal quoteMultiplier = NumberUtils.toBigDecimal(data.getQuoteMultiplier(), 1.0);

        // For CASH orders the quantity is divided by the price, so the row shows a share count
        // derived from a money amount.
        if ("CASH".equals(quantityType)) {
            String prefix = getResources().getString(R.string.JY_SG_Order_1009);
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            // 绑定一个 clickable span
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The label's span opens the tips dialog only when the view model reports
                    // auto-adjust as enabled.
                    if (viewModel.getAutoAdjustEnabled()) {
                        FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
                        if (activity != null) {
                            new FractionalTipsDialog().show(activity.getSupportFragmentManager(), "LiteFractionalTipsDialog");
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setKeyName("common_amount_list", builder);
            // The price must be non-zero because BigDecimal.divide throws ArithmeticException on a
            // zero divisor; a zero price or an unreadable price or quantity shows 0 instead.
            if (NumberUtils.isValidNumber(price) && NumberUtils.isNonZero(price) && NumberUtils.isValidNumber(quantity)) {
                BigDecimal priceBig = NumberUtils.parseBigDecimal(price);
                BigDecimal quantityBig = NumberUtils.parseBigDecimal(quantity);
                // Uses five decimal places, rounded half-up: a quantity of 100 at price 30 gives
                // 3.33333 shares.
                BigDecimal fracShare = quantityBig.divide(priceBig, 5, BigDecimal.ROUND_HALF_UP);
                CharSequence formatted = NumberUtils.formatNumber(fracShare.toString());
                setValue("common_amount_list", decorateWithIcon(formatted));
            } else {
                setValue("common_amount_list", decorateWithIcon("0"));
            }
        } else {
            setKeyName("common_amount_list", getResources().getString(R.string.Position_Account_Avlblt_1009));
            // There is no non-zero check here because nothing is divided; a zero price simply
            // yields a zero amount.
            if (NumberUtils.isValidNumber(price) && NumberUtils.isValidNumber(quantity)) {
                // Rounds half-up to the scale reported for the price. For example, with scale 2,
                // price 12.50 × multiplier 100 × quantity 2 gives 2500.00.
                int scale = NumberUtils.getScale(price);
                BigDecimal realAmount = new BigDecimal(price).multiply(quoteMultiplier).multiply(new BigDecimal(quantity)).setScale(scale, BigDecimal.ROUND_HALF_UP);
                // The %2$s %1$s pattern puts the currency symbol first, then a space, then the
                // formatted amount.
                setValue("common_amount_list", decorateWithIcon(String.format("%2$s %1$s", NumberUtils.formatNumber(realAmount), symbol)));
            } else {
                setValue("common_amount_list", decorateWithIcon(String.format("%2$s %1$s", "0.00", symbol)));
            }
        }
    }

    /**
     * Returns the value untouched unless a view model is attached and it reports the ticker
     * tradable, the broker supported and auto-adjust enabled. Only when all of these hold is an
     * icon appended and the whole text made tappable.
     */
    private CharSequence decorateWithIcon(CharSequence value) {
        NormalTradeViewModel model = viewModel;
        if (model == null) {
            return value;
        }
        if (!model.isTickerTradable()) {
            return value;
        }
        if (!model.isBrokerSupported()) {
            return value;
        }
        if (!model.getAutoAdjustEnabled()) {
            return value;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        int iconSize = DisplayKt.dpToPx(18);
        int iconMargin = DisplayKt.dpToPx(4);
        int resId;
        // The icon variant follows the active theme; the light drawable is the fallback when
        // neither the black nor the default theme is active.
        if (ThemeUtils.isBlackThemeActive()) {
            resId = R.drawable.icon_suigu_black;
        } else if (ThemeUtils.isDefaultThemeActive()) {
            resId = R.drawable.icon_suigu_dark;
        } else {
            resId = R.drawable.icon_suigu_light;
        }
        // The icon is appended after the text at 18 dp square, with the 4 dp margin passed for
        // both spacing arguments.
        SpannableStringKt.appendDrawableWithBounds(builder, getContext(), resId, new Rect(0, 0, iconSize, iconSize), iconMargin, iconMargin);
        // The span covers the number and the icon, so a tap anywhere on the value opens the tips
        // dialog. DescItemLayout.setValue installs LinkMovementMethod, which lets the span receive
        // taps.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
                if (activity != null) {
                    new FractionalTipsDialog().show(activity.getSupportFragmentManager(), "LiteFractionalTipsDialog");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Each update hook from here on ignores its specific inputs in this base class and just
     * refreshes the amount row; the account balance is not used.
     */
    public void updateAccountInfo(AccountBalance newAccountInfo, OrderFields data) {
        updateAmount(data);
    }

    public void updateQuantity(OrderFields data) {
        updateAmount(data);
    }

    public void updateOrderDetails(OrderFields data) {
        updateAmount(data);
    }

    public void updateLimitDetails(OrderFields data) {
        updateAmount(data);
    }

    public void updateStopDetails(OrderFields data) {
        updateAmount(data);
    }

    public void updateOrderExtras(OrderFields data) {
        updateAmount(data);
    }

    /**
     * Passes straight to the renderer, which must already exist; DefaultDescRenderer ignores it.
     */
    public void setDescText(String membersFontUrl, String s) {
        renderer.setDescText(membersFontUrl, s);
    }

    /**
     * Hides the row keyed option_max_sell_qty; with DefaultDescRenderer nothing happens if no such
     * row was bound.
     */
    public void hideMaxSellQty() {
        renderer.hide("option_max_sell_qty");
    }

    public void setIsLegIn(boolean isLegIn) {
        this.isLegIn = isLegIn;
    }

    public boolean getIsLegIn() {
        return isLegIn;
    }

    public void setIsLegOut(boolean isLegOut) {
        this.isLegOut = isLegOut;
    }

    public boolean getIsLegOut() {
        return isLegOut;
    }

    public void setIsOptionRolling(boolean isOptionRolling) {
        this.isOptionRolling = isOptionRolling;
    }

    public void setIsIndexOption(boolean isIndexOption) {
        this.isIndexOption = isIndexOption;
    }

    public boolean getIsOptionRolling() {
        return isOptionRolling;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setOptionTickerId(String optionTickerId) {
        this.optionTickerId = optionTickerId;
    }

    public String getOptionTickerId() {
        return optionTickerId;
    }
}
