/*
 * Renders an account-detail header with the market value and total, unrealized and day profit/loss
 * lines, each paired with a color from its change direction. setData and setChartData fill cached
 * amount, ratio and color fields, and updatePlTextViews is the one place that writes them to the
 * three text views, showing asterisks instead when statusEnabled is true and amountsMasked is
 * false. setChartData overwrites only the market value and day fields and makes setData skip
 * binding until exitChartMode rebinds from the stored model. Eye toggles, expand taps and header
 * clicks all go to a single EyeToggleCallback.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.trade.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * 账户详情 头部
 */
public class AUHeadProfitViewV7 extends LinearLayout implements SkinChangeListener {

    protected TalvidorTextView marketValueText, marketValueKeyText;
    protected TextView totalPlText, unrealizedPlText, dayPlText;
    protected ConstraintLayout plGroup;
    protected IconFontTextView expandIcon;
    protected AppCompatImageView eyeIcon, marketValueStarIcon;
    protected RelativeLayout contentLayout;
    protected LinearLayout plStateLayout;
    /**
     * Last non-null model passed to setData; exitChartMode and skin changes rebind from it.
     */
    protected HeadProfitModel headerData;
    protected EyeToggleCallback callback;
    /**
     * True from setChartData until exitChartMode; while set, setData only stores its model and
     * draws nothing.
     */
    protected boolean chartMode = false;
    protected boolean statusEnabled = true;
    /**
     * Both display branches test statusEnabled && !amountsMasked, so these two flags together
     * decide between asterisks and real values.
     */
    protected boolean amountsMasked = false;
    /**
     * Flipped on each accepted expand tap and passed to callback.onVisibilityChanged.
     */
    protected boolean expanded = true;

    private final String placeholder = "";
    private int dayPlColor;
    private int unrealizedPlColor;
    private int totalPlColor;
    /**
     * Time of the last accepted expand tap, used for the 250 ms debounce.
     */
    private long lastClickTime = 0L;

    /**
     * Formatted texts and colors are cached so masking can be toggled without re-reading the
     * model.
     */
    private String totalPlAmount;
    private String totalPlRatio;
    private String unrealizedPlAmount;
    private String unrealizedPlRatio;
    private String dayPlAmount;
    private String dayPlRatio;

    public AUHeadProfitViewV7(Context context) {
        this(context, null);
    }

    public AUHeadProfitViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUHeadProfitViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every instance inflates the layout exactly
        // once.
        initView(context);
    }

    public void hideExpandIcon() {
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    protected void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_head_profit_view_sg, this);
        plGroup = view.findViewById(R.id.plGroup);
        plStateLayout = view.findViewById(R.id.layout_pl_state_2);

        expandIcon = view.findViewById(R.id.icon_expand);
        expandIcon.setOnClickListener(this::onExpandClick);
        // Background is a round drawable tinted from the theme attribute nc302 with an alpha ratio
        // applied.
        expandIcon.setBackground(DrawableUtils.createRoundDrawable(1, ThemeUtils.applyAlphaRatio(0.68f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302)), new float[]{100.0f}));

        eyeIcon = view.findViewById(R.id.iv_eye);
        marketValueText = view.findViewById(R.id.tv_market_value);
        marketValueText.setText(placeholder);
        marketValueStarIcon = view.findViewById(R.id.ivMarkerValueStar);
        contentLayout = view.findViewById(R.id.rl_content);

        marketValueKeyText = view.findViewById(R.id.tv_market_value_key);
        totalPlText = view.findViewById(R.id.tvTotalPl);
        unrealizedPlText = view.findViewById(R.id.tvPLUnrealized);
        dayPlText = view.findViewById(R.id.tvDayPl);
    }

    private void onExpandClick(View v) {
        // Taps within 250 ms of the last accepted one are dropped: taps at 1000 and 1200 ms leave
        // lastClickTime at 1000 and ignore the second.
        if (System.currentTimeMillis() - lastClickTime <= 250) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Without a callback the tap still resets the debounce clock, but expanded and the arrow
        // rotation stay unchanged.
        if (callback != null) {
            expanded = !expanded;
            // Rotating by 180 on every toggle ties the arrow's orientation to the current value of
            // expanded.
            expandIcon.animate().rotationBy(180).setDuration(250).start();
            callback.onVisibilityChanged(expanded);
        }
    }

    /**
     * Refreshes the star icon, eye button and P/L texts so they reflect the new flag at once.
     */
    public void setStatus(boolean statusEnabled) {
        this.statusEnabled = statusEnabled;
        updateIconVisibility();
        updateEyeVisibility();
        updatePlTextViews();
    }

    public void updateEyeVisibility() {
        eyeIcon.setVisibility(statusEnabled ? VISIBLE : GONE);
        if (statusEnabled) {
            DensityUtils.setTouchFeedback(eyeIcon);
            // Each call with statusEnabled true installs a fresh listener, replacing the earlier
            // one.
            eyeIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    toggleAmountsMasked();
                }
            });
        } else {
            eyeIcon.setOnClickListener(null);
        }
    }

    public void setData(HeadProfitModel data) {
        // A null argument keeps the earlier model, so setData(null) redraws from cached data, or
        // the dashes if no model was ever set.
        if (data != null) {
            headerData = data;
        }
        if (chartMode) {
            return;
        }
        bindData();
        // The arrow's touch area is widened by 30 dp, converted to pixels, on every non-chart
        // bind.
        DensityUtils.expandTouchArea(expandIcon, DensityUtils.dpToPx(getContext(), 30.0f));
    }

    /**
     * Without headerData, the total, unrealized and day values fall back to "--" with the neutral
     * color (change state 0).
     */
    private void bindData() {
        if (headerData != null) {
            marketValueText.setText(NumberUtils.formatMarketValue(headerData.marketValue, headerData.currencyId, false));
            updateProfitTexts(headerData.totalProfitValue, headerData.totalProfitRatio,
                    headerData.unrealizedProfitLoss, headerData.unrealizedProfitLossRate,
                    headerData.dayProfitValue, headerData.dayProfitRatio);
        } else {
            int defaultColor = ColorUtils.getChangeColor(getContext(), 0);
            totalPlColor = dayPlColor = unrealizedPlColor = defaultColor;
            // The market value shows the placeholder text when there is no model.
            marketValueText.setText(placeholder);
            totalPlAmount = totalPlRatio = unrealizedPlAmount = unrealizedPlRatio = dayPlAmount = dayPlRatio = "--";
        }
        // Always ends by pushing the cached values to the views, so the current masking still
        // applies.
        updatePlTextViews();
    }

    private void updateProfitTexts(String totalProfitValue, String totalProfitRatio,
                                   String unrealizedProfitLoss, String unrealizedProfitLossRate,
                                   String dayProfitValue, String dayProfitRatio) {
        // The total color's change type uses both ratio and value, whereas unrealized and day pass
        // the literal "0" as the first argument with their amount.
        totalPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(totalProfitRatio, totalProfitValue));
        totalPlAmount = NumberUtils.formatProfitValue(totalProfitValue);
        totalPlRatio = NumberUtils.formatProfitRatio(totalProfitRatio);
        unrealizedPlAmount = NumberUtils.formatProfitValue(unrealizedProfitLoss);
        unrealizedPlRatio = NumberUtils.formatProfitRatio(unrealizedProfitLossRate);
        unrealizedPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", unrealizedProfitLoss));
        dayPlAmount = NumberUtils.formatProfitValue(dayProfitValue);
        dayPlRatio = NumberUtils.formatProfitRatio(dayProfitRatio);
        dayPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", dayProfitValue));
    }

    public void setChartData(HeadProfitModel data) {
        chartMode = true;
        // The model is not stored in headerData, so exitChartMode restores the setData values;
        // total and unrealized fields keep whatever they held before.
        marketValueText.setText(NumberUtils.formatMarketValue(data.marketValue, data.currencyId, false));
        dayPlAmount = NumberUtils.formatProfitValue(data.dayProfitValue);
        dayPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", data.dayProfitValue));
        dayPlRatio = NumberUtils.formatProfitRatio(data.dayProfitRatio);
        // Outside the CN legacy mode the P/L group is hidden while charting; in that mode it stays
        // visible.
        if (!BaseApplication.instance.isCnLegacy()) {
            plGroup.setVisibility(View.INVISIBLE);
        }
        updatePlTextViews();
    }

    public void exitChartMode() {
        if (!BaseApplication.instance.isCnLegacy()) {
            plGroup.setVisibility(View.VISIBLE);
        }
        // Cleared before bindData so the rebind is not skipped.
        chartMode = false;
        bindData();
    }

    private void toggleAmountsMasked() {
        amountsMasked = !amountsMasked;
        if (callback != null) {
            // The callback learns the new value before the views are updated.
            callback.onEyeToggle(amountsMasked);
        }
        updateEyeIcon();
        updateIconVisibility();
        updatePlTextViews();
    }

    private void updateEyeIcon() {
        int iconRes = amountsMasked ? com.talvidor.resource.R.drawable.ic_eye_open : com.talvidor.resource.R.drawable.ic_eye_close;
        eyeIcon.setImageResource(iconRes);
    }

    private void updateIconVisibility() {
        // The value text and star icon always get opposite visibility; INVISIBLE keeps the text's
        // layout space so the star can take its place.
        marketValueText.setVisibility((statusEnabled && !amountsMasked) ? INVISIBLE : VISIBLE);
        marketValueStarIcon.setVisibility((statusEnabled && !amountsMasked) ? VISIBLE : INVISIBLE);
    }

    private void updatePlTextViews() {
        // In this branch every line gets asterisks in the neutral change-0 color, with the same
        // line breaks as the real values below.
        if (statusEnabled && !amountsMasked) {
            final int defaultColor = ColorUtils.getChangeColor(getContext(), 0);
            totalPlText.setText("******\n******");
            totalPlText.setTextColor(defaultColor);
            unrealizedPlText.setText("****** ******");
            unrealizedPlText.setTextColor(defaultColor);
            dayPlText.setText("******\n******");
            dayPlText.setTextColor(defaultColor);
        } else {
            // Total and day put the ratio under the amount; unrealized keeps both on one line
            // separated by a space.
            totalPlText.setText(totalPlAmount + "\n" + totalPlRatio);
            totalPlText.setTextColor(totalPlColor);
            unrealizedPlText.setText(unrealizedPlAmount + " " + unrealizedPlRatio);
            unrealizedPlText.setTextColor(unrealizedPlColor);
            dayPlText.setText(dayPlAmount + "\n" + dayPlRatio);
            dayPlText.setTextColor(dayPlColor);
        }
    }

    public void setAccountDetailsVisible(boolean visible) {
        if (visible) {
            // Tapping anywhere on the header then calls callback.onHeaderClick; passing false
            // removes the listener.
            setOnClickListener(this::onDetailsClick);
        } else {
            setOnClickListener(null);
        }
    }

    private void onDetailsClick(View view) {
        if (callback != null) {
            callback.onHeaderClick();
        }
    }

    public void setCallback(EyeToggleCallback callback) {
        // One callback receives eye toggles, expand changes and header clicks; null silences all
        // three.
        this.callback = callback;
    }

    @Override
    public void onSkinChanged(int skinType) {
        // Leaving chart mode on a skin change rebinds from headerData, so the profit colors are
        // resolved again and the P/L group is shown.
        exitChartMode();
    }
}
