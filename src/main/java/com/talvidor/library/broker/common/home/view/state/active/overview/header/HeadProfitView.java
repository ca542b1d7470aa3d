/*
 * Renders the account header: a market value, a total profit line and optionally a day profit
 * line, with an eye button that masks the figures and an expand icon that toggles a chart. Figures
 * flow from a HeadProfitModel through refreshValues, which turns them into cached texts and
 * colours. refreshProfitViews then copies those texts, or a "******" mask, into one of two layouts
 * chosen by showDayPl and whether the model has a valid day profit. Chart mode, entered by
 * setChartData, shows the chart's figures and makes setData store the model without drawing it
 * until refresh runs.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.header;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class HeadProfitView extends LinearLayout implements SkinChangeListener {
    protected HeadProfitModel model;
    /**
     * While true, setData only stores the model; setChartData sets it and refresh clears it.
     */
    protected boolean chartMode = false;
    /**
     * When false the figures are never masked and the eye button is gone; when true, eyeOpen
     * decides.
     */
    protected boolean assetVisible = true;
    /**
     * Requests the layout with the day line, which is used only if the model also has a valid day
     * profit.
     */
    protected boolean showDayPl = false;
    protected boolean eyeOpen = false;
    /**
     * Chart state as the expand icon last reported it; it starts true and flips on each accepted
     * tap.
     */
    protected boolean chartShown = true;

    protected IconFontTextView expandIcon;
    protected AppCompatImageView eyeView;
    protected TalvidorAutoResizeTextView marketValueView;
    protected AppCompatImageView starView;
    protected TalvidorTextView marketValueKeyView;
    protected LinearLayout openPlLayout1;
    protected IconFontTextView openIcon1;
    protected TextView profitValueView1;
    protected TextView profitRatioView1;
    protected LinearLayout openPlLayout2;
    protected IconFontTextView openIcon2;
    protected TextView profitValueView2;
    protected TextView profitRatioView2;
    protected LinearLayout plStateLayout1;
    protected LinearLayout plStateLayout2;
    protected TextView dayProfitValueView;
    protected TextView dayProfitRatioView;
    protected LinearLayout dayPlLayout;
    protected RelativeLayout plLayout;
    protected EyeToggleCallback callback;

    /**
     * These fields hold the texts and colours computed by refreshValues, the apply methods or
     * setChartData, so refreshProfitViews can switch between real text and the mask without
     * recomputing.
     */
    private String profitValueText;
    private String profitRatioText;
    private int profitColor;

    private String dayProfitText;
    private String dayRatioText;
    private int dayProfitColor;
    private int dayRatioColor;

    /**
     * Time of the last accepted expand tap; taps within 250 ms of it are dropped.
     */
    private long lastClickTime = 0L;

    public HeadProfitView(Context context) {
        this(context, null);
    }

    public HeadProfitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so initViews runs for every instance.
     */
    public HeadProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void hideExpandIcon() {
        if (expandIcon != null) {
            expandIcon.setVisibility(GONE);
        }
    }

    /**
     * Inflates the layout into this view and binds the children. Other methods assume these
     * lookups succeeded, except where they check for null.
     */
    protected void initViews(Context context) {
        View ret = LayoutInflater.from(context).inflate(R.layout.layout_head_profit_view, this);
        openIcon1 = ret.findViewById(R.id.icon_open_pl_1);
        openIcon2 = ret.findViewById(R.id.icon_open_pl_2);
        plLayout = ret.findViewById(R.id.layout_pl);
        dayPlLayout = ret.findViewById(R.id.layout_day_pl);
        plStateLayout1 = ret.findViewById(R.id.layout_pl_state_1);
        plStateLayout2 = ret.findViewById(R.id.layout_pl_state_2);
        openPlLayout1 = ret.findViewById(R.id.layout_open_pl_1);
        openPlLayout2 = ret.findViewById(R.id.layout_open_pl_2);
        expandIcon = ret.findViewById(R.id.icon_expand);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 250 ms window matches the rotation duration. With no callback the tap only
                // updates the time and changes no state.
                if (System.currentTimeMillis() - lastClickTime > 250L) {
                    lastClickTime = System.currentTimeMillis();
                    if (callback != null) {
                        chartShown = !chartShown;
                        // Rotates relative to the current angle, so each tap turns the chevron
                        // half a turn; setLastShowChart resets this to zero.
                        expandIcon.animate().rotationBy(180).setDuration(250).start();
                        callback.onVisibilityChanged(chartShown);
                    }
                }
            }
        });
        // Rounded background tinted from the theme attribute nc302 with an alpha ratio of 0.68,
        // built once here.
        expandIcon.setBackground(DrawableUtils.createRoundDrawable(
                1,
                ThemeUtils.applyAlphaRatio(0.68f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302)),
                new float[] { 100.0f }));
        eyeView = ret.findViewById(R.id.iv_eye);
        marketValueView = ret.findViewById(R.id.tv_market_value);
        marketValueView.setBold2(true);
        starView = ret.findViewById(R.id.ivMarkerValueStar);
        profitValueView1 = ret.findViewById(R.id.tv_profit_value_1);
        profitRatioView1 = ret.findViewById(R.id.tv_profit_ratio_1);
        profitValueView2 = ret.findViewById(R.id.tv_profit_value_2);
        profitRatioView2 = ret.findViewById(R.id.tv_profit_ratio_2);
        marketValueKeyView = ret.findViewById(R.id.tv_market_value_key);
        dayProfitValueView = ret.findViewById(R.id.tv_day_profit_value);
        dayProfitRatioView = ret.findViewById(R.id.tv_day_profit_ratio);
        // Starts hidden, although refreshProfitViews still writes its text.
        dayProfitRatioView.setVisibility(View.GONE);
        // Caps the auto-resizing market value at the dd32 dimension in pixels.
        marketValueView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32));

        // Tapping the day line opens a text dialog with an OK button, built from string resources.
        dayPlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showTextDialog(getContext(), getContext().getString(R.string.Android_ok_string), getContext().getString(R.string.JY_ZHZB_SY_60_1002), getContext().getString(R.string.JY_ZHZB_YK_1133));
            }
        });
    }

    /**
     * Only re-renders texts that already exist. The day texts are computed only when refreshValues
     * last chose the day layout, so turning showDayPl on shows whatever those texts held.
     */
    public void applyVisibility(boolean assetVisible, boolean showDayPl) {
        this.assetVisible = assetVisible;
        this.showDayPl = showDayPl;
        updateVisibilityViews();
        refreshEyeButton();
        refreshProfitViews();
    }

    /**
     * Each call with assetVisible true installs a fresh debounced listener and posts a new touch
     * delegate; with it false, the eye leaves the layout and loses its listener.
     */
    public void refreshEyeButton() {
        eyeView.setVisibility(assetVisible ? VISIBLE : GONE);
        if (assetVisible) {
            expandTouchArea();
            eyeView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    toggleEye();
                }
            });
        } else {
            eyeView.setOnClickListener(null);
        }
    }

    /**
     * Posted to the parent so the hit rectangle is read after layout. The new delegate replaces
     * any delegate the parent had, and any exception is swallowed.
     */
    private void expandTouchArea() {
        if (eyeView.getParent() instanceof View) {
            final View parent = (View) eyeView.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int imageViewHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                        Rect rect = new Rect();
                        eyeView.setEnabled(true);
                        eyeView.getHitRect(rect);
                        rect.top -= imageViewHeight;   // 上下左右各增加 8 dp 区域
                        rect.bottom += imageViewHeight;
                        rect.left -= imageViewHeight;
                        rect.right += imageViewHeight;
                        TouchDelegate touchDelegate = new TouchDelegate(rect, eyeView);
                        parent.setTouchDelegate(touchDelegate);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Applies an eye state from outside without calling onEyeToggle, unlike a tap, so a restored
     * state is not echoed back to the callback.
     */
    public void setEyeStatus(boolean eyeOpen) {
        this.eyeOpen = eyeOpen;
        updateEyeIcon();
        updateVisibilityViews();
        refreshProfitViews();
    }

    /**
     * A null value keeps the previous model and still redraws from it. In chart mode nothing is
     * drawn and the expand icon width is not reset to 30 dp.
     */
    public void setData(HeadProfitModel value) {
        if (value != null) {
            this.model = value;
        }
        if (chartMode) {
            return;
        }

        refreshValues();
        DensityUtils.setViewWidth(expandIcon, DensityUtils.dpToPx(getContext(), 30.0f));
    }

    private boolean hasDayProfit() {
        // True when there is no model or its raw stored day profit is not a valid number; the day
        // layout is used only when this is false.
        return model == null || !NumberUtils.isValidNumber(model.dayProfitValue);
    }

    private void refreshValues() {
        String profitValue = "";
        String profitRatio = "";
        if (model != null) {
            // These come from the model's getters, so priceDifference adjustments apply here.
            profitValue = model.getTotalProfitValue();
            profitRatio = model.getTotalProfitRatio();
            String marketValue = model.getMarketValue();
            String dayProfitValue = model.getDayProfitValue();
            String dayProfitRatio = "";
            marketValueView.setText(NumberUtils.formatCurrency(marketValue, model.currencyId, false));
            // Same test as refreshProfitViews, so the computed texts match the layout that gets
            // drawn.
            if (showDayPl && !hasDayProfit()) {
                applyDayProfit(profitValue, profitRatio, dayProfitValue, dayProfitRatio);
            } else {
                applyTotalProfit(profitValue, profitRatio);
            }
        } else {
            // With no model every text becomes "--", and all colours use getChangeColor(0), the same
            // neutral colour used for masked text.
            profitColor = dayProfitColor = dayRatioColor = ColorUtils.getChangeColor(getContext(), 0);
            marketValueView.setText("--");
            dayProfitText = "--";
            dayRatioText = "--";
            profitValueText = "--";
            profitRatioText = "--";
        }

        refreshProfitViews();
    }

    /**
     * Fills the total texts and colour as applyTotalProfit does, plus the day text. The day colour
     * changes only for a non-empty day value, so an empty one keeps the previous colour;
     * dayRatioText is left as it was.
     */
    private void applyDayProfit(String profitValue, String profitRatio, String dayProfitValue, String dayProfitRatio) {
        int intColor = ColorUtils.getChangeType(profitRatio, profitValue);
        profitValueText = NumberUtils.formatSigned(profitValue);
        profitRatioText = String.format("(%s)", NumberUtils.formatPercent(profitRatio));
        profitColor = ColorUtils.getChangeColor(getContext(), intColor);
        // Colours layout 2 at once; refreshProfitViews later sets the same colours or the mask
        // colour.
        profitValueView2.setTextColor(profitColor);
        profitRatioView2.setTextColor(profitColor);
        dayProfitText = NumberUtils.formatSigned(dayProfitValue);
        if (!TextUtils.isEmpty(dayProfitValue)) {
            // "0" takes the ratio's place, so the day value is the only real input here.
            intColor = ColorUtils.getChangeType("0", dayProfitValue);
            dayProfitColor = ColorUtils.getChangeColor(getContext(), intColor);
        }
    }

    /**
     * Leaves the day texts and colours untouched, since the total-only layout does not draw them.
     */
    private void applyTotalProfit(String profitValue, String profitRatio) {
        int intColor = ColorUtils.getChangeType(profitRatio, profitValue);
        profitValueText = NumberUtils.formatSigned(profitValue);
        profitRatioText = String.format("(%s)", NumberUtils.formatPercent(profitRatio));
        profitColor = ColorUtils.getChangeColor(getContext(), intColor);
    }

    /**
     * Reads the raw fields, so priceDifference is not applied, and value must not be null. Only
     * the market value and day texts change. Unless isCnLegacy() is true, the profit block turns
     * INVISIBLE and keeps its space.
     */
    public void setChartData(HeadProfitModel value) {
        chartMode = true;
        String marketValue = value.marketValue;
        marketValueView.setText(NumberUtils.formatCurrency(marketValue, value.currencyId, false));
        dayProfitText = NumberUtils.formatSigned(value.dayProfitValue);
        dayProfitColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", value.dayProfitValue));
        dayRatioText = NumberUtils.formatPercent(value.dayProfitRatio);
        dayRatioColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(value.dayProfitRatio, "0"));
        if (!BaseApplication.instance.isCnLegacy()) {
            plLayout.setVisibility(INVISIBLE);
        }
        refreshProfitViews();
    }

    /**
     * Leaves chart mode and redraws from the stored model; refreshValues ends with its own
     * refreshProfitViews call, so the recomputed texts are shown.
     */
    public void refresh() {
        if (!BaseApplication.instance.isCnLegacy()) {
            plLayout.setVisibility(VISIBLE);
        }
        chartMode = false;
        refreshProfitViews();
        refreshValues();
    }

    /**
     * Reports the new state to the callback before updating the icon and views.
     */
    private void toggleEye() {
        eyeOpen = !eyeOpen;
        if (callback != null) {
            callback.onEyeToggle(eyeOpen);
        }
        updateEyeIcon();
        updateVisibilityViews();
        refreshProfitViews();
    }

    private void updateEyeIcon() {
        eyeView.setImageResource(eyeOpen ? com.talvidor.resource.R.drawable.ic_eye_open : com.talvidor.resource.R.drawable.ic_eye_close);
    }

    /**
     * When masked, the market value turns INVISIBLE, keeping its space, and the star shows in its
     * place.
     */
    private void updateVisibilityViews() {
        marketValueView.setVisibility(!assetVisible || eyeOpen ? View.VISIBLE : View.INVISIBLE);
        starView.setVisibility(!assetVisible || eyeOpen ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Layout 2 holds the total and day lines, layout 1 only the total line; one is shown and the
     * other is GONE. For example, with showDayPl true, a valid day profit, assetVisible true and
     * eyeOpen false, all four layout 2 texts show "******" in the neutral colour.
     */
    private void refreshProfitViews() {
        int invisibleTextColor = ColorUtils.getChangeColor(getContext(), 0);
        if (showDayPl && !hasDayProfit()) {
            if (plStateLayout2 != null) {
                plStateLayout2.setVisibility(View.VISIBLE);
            }
            if (plStateLayout1 != null) {
                plStateLayout1.setVisibility(GONE);
            }

            if (!assetVisible || eyeOpen) {
                profitValueView2.setText(profitValueText);
                profitRatioView2.setText(profitRatioText);
                profitValueView2.setTextColor(profitColor);
                profitRatioView2.setTextColor(profitColor);
                dayProfitValueView.setText(dayProfitText);
                dayProfitRatioView.setText(dayRatioText);
                dayProfitValueView.setTextColor(dayProfitColor);
                dayProfitRatioView.setTextColor(dayRatioColor);
            } else {
                profitValueView2.setText("******");
                profitRatioView2.setText("******");
                profitValueView2.setTextColor(invisibleTextColor);
                profitRatioView2.setTextColor(invisibleTextColor);
                dayProfitValueView.setText("******");
                dayProfitRatioView.setText("******");
                dayProfitValueView.setTextColor(invisibleTextColor);
                dayProfitRatioView.setTextColor(invisibleTextColor);
            }
        } else {
            if (plStateLayout2 != null) {
                plStateLayout2.setVisibility(GONE);
            }
            if (plStateLayout1 != null) {
                plStateLayout1.setVisibility(View.VISIBLE);
            }

            if (!assetVisible || eyeOpen) {
                profitValueView1.setText(profitValueText);
                profitRatioView1.setText(profitRatioText);
                profitValueView1.setTextColor(profitColor);
                profitRatioView1.setTextColor(profitColor);
            } else {
                profitValueView1.setText("******");
                profitRatioView1.setText("******");
                profitValueView1.setTextColor(invisibleTextColor);
                profitRatioView1.setTextColor(invisibleTextColor);
            }
        }
    }

    /**
     * Sets the chart state without notifying the callback. It cancels any rotation, zeroes the
     * angle and shows the direction through the up or down chevron glyph.
     */
    public void setLastShowChart(boolean shown) {
        if (expandIcon == null) return;

        chartShown = shown;
        expandIcon.animate().cancel();
        expandIcon.setRotation(0f);
        if (shown) {
            expandIcon.setText(getResources().getString(com.talvidor.core.R.string.icon_chevron_up));
        } else {
            expandIcon.setText(getResources().getString(com.talvidor.core.R.string.icon_chevron_down));
        }
    }

    /**
     * Listeners are attached only when showing and both open layouts exist; both open the same
     * explanatory dialog.
     */
    public void setOpenIconVisible(boolean visible) {
        if (openIcon1 != null) {
            openIcon1.setVisibility(visible ? VISIBLE : GONE);
        }
        if (openIcon2 != null) {
            openIcon2.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible && openPlLayout1 != null && openPlLayout2 != null) {
            openPlLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showTextDialog(getContext(), getContext().getString(R.string.Android_ok_string), getContext().getString(R.string.JY_ZHZB_SY_1003), getContext().getString(R.string.JY_ZHZB_YK_1132));
                }
            });
            openPlLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showTextDialog(getContext(), getContext().getString(R.string.Android_ok_string), getContext().getString(R.string.JY_ZHZB_SY_1003), getContext().getString(R.string.JY_ZHZB_YK_1132));
                }
            });
        }
    }

    /**
     * When enabled, header taps not consumed by a child go to onHeaderClick; disabling clears the
     * listener.
     */
    public void setAccountDetailsVisible(boolean visible) {
        if (visible) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onHeaderClick();
                    }
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    public void setCallback(EyeToggleCallback callback) {
        this.callback = callback;
    }

    /**
     * Calling refresh also ends chart mode and recomputes the colours from the current theme.
     */
    @Override
    public void onSkinChanged(int skinType) {
        refresh();
    }
}
