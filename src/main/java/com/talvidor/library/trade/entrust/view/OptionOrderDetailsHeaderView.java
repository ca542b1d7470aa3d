/*
 * Shows the colored header of an order-details screen built from an EntrustDetailInfo: title and
 * subtitle, side text with a side-colored background, status, quantities, ticker logo, error
 * banner, AM flag, a fractional-cancel row and an optional leg-in tip. The constructor inflates
 * the layout and caches its child views, after which callers push data through bind and the set
 * and show methods. The two-argument bind is the full entry point; it runs the three-argument bind
 * and then updates the AM flag and the fractional-cancel row. The leg-in tip sits in a ViewStub
 * that is inflated on first use.
 */
package com.talvidor.library.trade.entrust.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

public class OptionOrderDetailsHeaderView extends LinearLayout {

    private Context context;

    private ViewGroup headerLayout;

    private RoundedImageView tickerIcon;
    private TalvidorTextView titleText;
    private TalvidorTextView subTitleText;

    private IconFontTextView statusIcon;
    private TalvidorAutoResizeTextView statusText;

    private TextView filledQtyValue;
    private TextView filledQtyKey;
    private TextView totalQtyValue;
    private TextView totalQtyKey;

    private TextView actionText;
    private View actionLayout;
    private View actionSplit;

    private LinearLayout errorLayout;
    private TalvidorTextView errorMsgText;

    private View amFlagView;
    /**
     * Null until the first non-null strategy reaches a leg-in method; a ViewStub inflates only
     * once and then leaves the hierarchy, so the inflated layout is cached here and reused.
     */
    private StateConstraintLayout legInTipsLayout;

    private View fracCancelSplit;
    private View fracCancelLayout;
    private TextView fracCancelKey;
    private IconFontTextView fracCancelIcon;
    private TextView fracCancelQty;

    /**
     * Shared by the fractional-cancel label and icon, so both open the same dialog with an empty
     * title and one explanatory message.
     */
    private OnClickListener fracCancelClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            DialogHelper.showSimpleDialog(v.getContext(), "", v.getContext().getString(R.string.Fractional_Share_Tradeava_1004));
        }
    };

    public OptionOrderDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All child views are looked up here once, so every other method relies on the inflated
        // layout containing them.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the layout and returns this view itself, so
        // head.findViewById searches the same tree as findViewById elsewhere.
        View head = LayoutInflater.from(context).inflate(R.layout.view_order_details_option_head, this);

        amFlagView = head.findViewById(R.id.amFlag);
        
        headerLayout = head.findViewById(R.id.rl_header_layout);

        tickerIcon = head.findViewById(R.id.ivTickerIcon);
        titleText = head.findViewById(R.id.tvTitle);
        subTitleText = head.findViewById(R.id.tvSubTitle);

        statusIcon = head.findViewById(R.id.icon_status);
        statusText = head.findViewById(R.id.tv_status);

        filledQtyValue = head.findViewById(R.id.tv_filled_qty_value);
        filledQtyKey = head.findViewById(R.id.tv_filled_qty_key);
        totalQtyValue = head.findViewById(R.id.tv_total_qty_value);
        totalQtyKey = head.findViewById(R.id.tv_total_qty_key);

        errorLayout = head.findViewById(R.id.ll_error_layout);
        errorMsgText = head.findViewById(R.id.tv_error_msg);

        actionText = head.findViewById(R.id.tv_action);
        actionLayout = head.findViewById(R.id.rl_action);
        actionSplit = head.findViewById(R.id.split_action);

        fracCancelSplit = head.findViewById(R.id.fracCancelSplit);
        fracCancelLayout = head.findViewById(R.id.fracCancelLayout);
        fracCancelKey = head.findViewById(R.id.tvFracCancelKey);
        fracCancelIcon = head.findViewById(R.id.ivFracCancel);
        fracCancelQty = head.findViewById(R.id.tvFracCancelQty);
        fracCancelKey.setOnClickListener(fracCancelClickListener);
        fracCancelIcon.setOnClickListener(fracCancelClickListener);

        // The error banner background is the fz008 theme color at alpha ratio 0.08.
        errorLayout.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.fz008, 0.08f));

        // Initial status color before any bind; bind later recomputes it with 0.3 or 0.5 depending
        // on isFinalState.
        int zxColor = ThemeUtils.applyAlphaRatio(0.3f, getResources().getColor(com.talvidor.resource.R.color.zx001_dark));
        statusIcon.setTextColor(zxColor);
        statusText.setTextColor(zxColor);

    }

    /**
     * A null or empty label leaves that key's current text untouched, so callers may override just
     * one of the two labels.
     */
    public void setQtyLabels(String filledQtyLabel, String totalQtyLabel) {
        if (filledQtyKey != null && !CollectionUtils.isEmpty(filledQtyLabel)) {
            filledQtyKey.setText(filledQtyLabel);
        }

        if (totalQtyKey != null && !CollectionUtils.isEmpty(totalQtyLabel)) {
            totalQtyKey.setText(totalQtyLabel);
        }
    }

    /**
     * These three views are looked up on each call rather than cached; showing sets both the
     * divider and the row visible, and hideAmountFilledQty hides the same pair.
     */
    public void showAmountFilledQty(String value) {
        findViewById(R.id.amountOrderFilledQtySplit).setVisibility(VISIBLE);
        findViewById(R.id.rlAmountOrderFilledQty).setVisibility(VISIBLE);
        TextView tv = findViewById(R.id.tvAmountOrderFilledQty);
        tv.setText(value);
    }

    public void hideAmountFilledQty() {
        findViewById(R.id.amountOrderFilledQtySplit).setVisibility(GONE);
        findViewById(R.id.rlAmountOrderFilledQty).setVisibility(GONE);
    }

    public void setQtyValues(String filledQtyValue, String totalQtyValue) {
        setQtyValues(filledQtyValue, totalQtyValue, null);
    }

    /**
     * Each field is written only when its incoming value is non-empty, so an empty value keeps the
     * previous text; the filled field switches format only when tcFilledQty is non-empty.
     */
    public void setQtyValues(String filledQtyValue, String totalQtyValue, String tcFilledQty) {
        if (this.filledQtyValue != null && !CollectionUtils.isEmpty(filledQtyValue)) {
            if (TextUtils.isEmpty(tcFilledQty)) {
                this.filledQtyValue.setText(filledQtyValue);
            } else {
                String tcValue = String.format("%1$s(%2$s)", totalQtyValue, tcFilledQty);
                this.filledQtyValue.setText(tcValue);
            }
        }

        if (this.totalQtyValue != null && !CollectionUtils.isEmpty(totalQtyValue)) {
            this.totalQtyValue.setText(totalQtyValue);
        }
    }

    public int getColorBgHeight() {
        return this.headerLayout.getHeight();
    }

    /**
     * Fades only the direct children of headerLayout; the background color set by bind stays at
     * full opacity because the layout's own alpha is untouched.
     */
    public void setContentAlpha(float alpha) {
        int childCount = this.headerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.headerLayout.getChildAt(i);
            // 设置子view的alpha属性
            child.setAlpha(alpha);
        }
    }

    /**
     * @param action  传空用details的action
     */
    public void bind(EntrustDetailInfo details, String action, boolean buyRise) {
        // An empty action falls back to the side text derived from details.action, which is always
        // the case for the two-argument bind since it passes null.
        if (CollectionUtils.isEmpty(action)) {
            action = TradeOrderUtils.getSideText(getContext(), details.action);
        }

        // Options use the supplied title and optional subtitle; other orders build both lines from
        // the ticker.
        if (details.isOption) {
            titleText.setText(details.title);
            if (CollectionUtils.isEmpty(details.subTitle)) {
                // Without a subtitle the title alone gets the larger dd20 size; with one it
                // shrinks to dd16. getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
                subTitleText.setVisibility(GONE);
            } else {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(details.subTitle);
            }
        } else {
            String name = "";
            String symbol = "";
            if (details.ticker != null) {
                PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
                // Name goes first only when the preference service exists and reports ready;
                // otherwise the display symbol becomes the title and the name the subtitle.
                boolean isNameFirst = preferenceService != null && preferenceService.isReady();

                TickerBase tickerBase = details.ticker;
                name = isNameFirst ? tickerBase.getName() : tickerBase.getDisplaySymbol();
                symbol = isNameFirst ? details.ticker.getDisplaySymbol() : details.ticker.getName();

                titleText.setText(name);
                subTitleText.setText(symbol);
                subTitleText.setTextColor(ThemeUtils.applyAlphaRatio(0.5f, Color.WHITE));
            }
            // The subtitle is made visible even when ticker is null, in which case title and
            // subtitle keep whatever text they already had.
            subTitleText.setVisibility(VISIBLE);

        }

        // The side color from details.action and buyRise drives both the action text color and the
        // header background.
        int priceColor = TradeOrderUtils.getSideColor(getContext(), details.action, buyRise);

        actionText.setText(action);
        actionText.setTextColor(priceColor);

        int backgroundColor = priceColor;

        if (ThemeUtils.isDarkThemeActive()) {
            // In dark theme, blend the side color with the zx009 background
            backgroundColor = DensityUtils.blendColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009), backgroundColor, 0.16f);
        }

        headerLayout.setBackgroundColor(backgroundColor);
        statusText.setText(details.subStatusText);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value from
        // getDimensionPixelSize.
        statusText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd18));

        // The logo loads only when the feature switch is on and a ticker exists; the locally built
        // placeholder stands in while loading and on failure.
        if (QuotesFeatures.getInstance().isLogoEnabled() && details.ticker != null) {
            Drawable placeHolder = TickerIconLoader.loadIcon(context, details.ticker);
            ImageLoader.withContext(context)
                    .load(TickerIconLoader.getIconUrl(details.ticker.getTickerId()))
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(tickerIcon);
        } else {
            tickerIcon.setVisibility(GONE);
        }

        // Final-state orders get status text at alpha ratio 0.5 versus 0.3 otherwise, replacing
        // the value set in initView.
        int zxColor = ThemeUtils.applyAlphaRatio(details.isFinalState ? 0.5f : 0.3f, getResources().getColor(com.talvidor.resource.R.color.zx001_dark));
        statusIcon.setTextColor(zxColor);
        statusText.setTextColor(zxColor);
    }

    public void bind(EntrustDetailInfo details, boolean buyRise) {
        bind(details, null, buyRise);

        // The AM flag is only touched when details is non-null, leaving its previous visibility
        // otherwise.
        if (details != null) {
            setAmFlagVisible(details.isShowAmFlag);
        }

        // Handles null itself by hiding the fractional-cancel row.
        updateFracCancel(details);
    }

    public void showErrorMsg(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorLayout.setVisibility(GONE);
        } else {
            errorMsgText.setText(errorMsg);
            errorLayout.setVisibility(VISIBLE);
        }
    }

    public void setAmFlagVisible(boolean amFlagVisible) {
        // Guards against a layout without the amFlag view, in which case visibility requests are
        // ignored.
        if (amFlagView == null) {
            return;
        }
        if (amFlagVisible) {
            amFlagView.setVisibility(VISIBLE);
        } else {
            amFlagView.setVisibility(GONE);
        }
    }

    public void showLegInTips(String strategy, String totalQuantity, String filledQuantity, String totalProgress, boolean isMultiLeg) {
        // A null strategy hides an already inflated tip and does nothing if the stub was never
        // inflated.
        if (strategy == null) {
            if (legInTipsLayout != null) {
                legInTipsLayout.setVisibility(GONE);
            }
            return;
        }

        if (legInTipsLayout == null) {
            View inTipsViewStub = findViewById(R.id.vs_leg_in_tips);
            // Inflation happens once, and the tip background color is resolved only at that
            // moment.
            legInTipsLayout = (StateConstraintLayout) ((ViewStub) inTipsViewStub).inflate();
            legInTipsLayout.getDelegate().setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006_message_header));
        }

        legInTipsLayout.setVisibility(VISIBLE);

        TalvidorTextView legInTips1 = legInTipsLayout.findViewById(R.id.legInTips1);
        TalvidorTextView legInTips2 = legInTipsLayout.findViewById(R.id.legInTips2);

        // The strategy name is mapped to its display title, which replaces the {strategy}
        // placeholder in the first tip line.
        String legInStrategy = OptionStrategyManager.getStrategyByName(strategy).getTitle();

        String tips = getContext().getString(R.string.Option_Leg_In_1010).replace("{strategy}", legInStrategy);
        legInTips1.setText(tips);

        // A null progress becomes empty, so only the trailing space is appended for it.
        if (totalProgress == null) {
            totalProgress = "";
        }
        //leg-In {strategy}/多/空 {quantity} {symbol} {totalProgress}
        int color;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Direction comes from the sign of totalQuantity after truncating to int: "5" gives the
        // long label followed by " 5" in the rising color, while "-3", "0" and "0.5" all take the
        // short branch and pass the negated whole magnitude, such as -3, to formatNumber.
        if (NumberUtils.toBigDecimal(totalQuantity).intValue() > 0) {
            color = ColorUtils.getChangeColor(getContext(), 1);
            String qty = NumberUtils.formatNumber(NumberUtils.toBigDecimal(totalQuantity).abs().intValue());
            builder.append(getContext().getString(R.string.Option_Leg_In_1011));
            builder.append(" ");
            builder.append(qty);
        } else {
            color = ColorUtils.getChangeColor(getContext(), -1);
            String qty = NumberUtils.formatNumber(-NumberUtils.toBigDecimal(totalQuantity).abs().intValue());
            builder.append(getContext().getString(R.string.Option_Leg_In_1012));
            builder.append(" ");
            builder.append(qty);
        }
        // The span ends here, so only the label and quantity are colored; the filled quantity and
        // progress appended after it keep the default text color.
        int foregroundColorLen = builder.length();
        builder.append(" ");
        builder.append(filledQuantity);
        builder.append(" ");
        builder.append(totalProgress);
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(color);
        builder.setSpan(foregroundColor, 0, foregroundColorLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        legInTips2.setText(builder);

    }

    /**
     * Builds the same tip as showLegInTips, but picks the long or short branch from direction
     * instead of the quantity's sign.
     */
    public void showLegInTipsByDirection(String strategy, String totalQuantity, String filledQuantity, String totalProgress, String direction) {
        if (strategy == null) {
            if (legInTipsLayout != null) {
                legInTipsLayout.setVisibility(GONE);
            }
            return;
        }

        if (legInTipsLayout == null) {
            View inTipsViewStub = findViewById(R.id.vs_leg_in_tips);
            legInTipsLayout = (StateConstraintLayout) ((ViewStub) inTipsViewStub).inflate();
            legInTipsLayout.getDelegate().setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006_message_header));
        }

        legInTipsLayout.setVisibility(VISIBLE);

        TalvidorTextView legInTips1 = legInTipsLayout.findViewById(R.id.legInTips1);
        TalvidorTextView legInTips2 = legInTipsLayout.findViewById(R.id.legInTips2);

        String legInStrategy = OptionStrategyManager.getStrategyByName(strategy).getTitle();

        String tips = getContext().getString(R.string.Option_Leg_In_1010).replace("{strategy}", legInStrategy);
        legInTips1.setText(tips);

        if (totalProgress == null) {
            totalProgress = "";
        }
        //leg-In {strategy}/多/空 {quantity} {symbol} {totalProgress}
        int color;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only a case-insensitive "LONG" takes the long branch; any other value, null included, is
        // treated as short.
        if ("LONG".equalsIgnoreCase(direction)) {
            color = ColorUtils.getChangeColor(getContext(), 1);
            String qty = NumberUtils.formatNumber(NumberUtils.toBigDecimal(totalQuantity).abs().intValue());
            builder.append(getContext().getString(R.string.Option_Leg_In_1011));
            builder.append(" ");
            builder.append(qty);
        } else {
            color = ColorUtils.getChangeColor(getContext(), -1);
            // The quantity is shown as a negated whole magnitude, so "3" and "-3" both pass -3 to
            // formatNumber here.
            String qty = NumberUtils.formatNumber(-NumberUtils.toBigDecimal(totalQuantity).abs().intValue());
            builder.append(getContext().getString(R.string.Option_Leg_In_1012));
            builder.append(" ");
            builder.append(qty);
        }
        int foregroundColorLen = builder.length();
        builder.append(" ");
        builder.append(filledQuantity);
        builder.append(" ");
        builder.append(totalProgress);

        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(color);
        builder.setSpan(foregroundColor, 0, foregroundColorLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        legInTips2.setText(builder);

    }

    private void updateFracCancel(EntrustDetailInfo details) {
        // Hidden when there is no details object or it does not ask for the row.
        if ((details == null || !details.showCancelFracQty)) {
            fracCancelSplit.setVisibility(GONE);
            fracCancelLayout.setVisibility(GONE);
            return;
        }

        fracCancelSplit.setVisibility(VISIBLE);
        fracCancelLayout.setVisibility(VISIBLE);
        // Case-sensitive match: only exactly "QTY" selects the 1003 label; any other entrustType,
        // including null, selects 1002.
        if ("QTY".equals(details.entrustType)) {
            fracCancelKey.setText(R.string.Fractional_Share_Tradeava_1003);
        } else {
            fracCancelKey.setText(R.string.Fractional_Share_Tradeava_1002);
        }
        fracCancelQty.setText(details.cancelFracValue);
    }
}
