/*
 * Renders a header with the account market value and three profit rows (total, unrealized P/L and
 * day P/L), each a signed value with its ratio in a change colour, plus a privacy toggle that
 * masks them. Formatted strings and colours are cached in private fields by refreshData or
 * setChartData. refreshProfitTexts alone decides whether the views get those caches or asterisks.
 * The enabled and amountsShown flags control masking, and isChartMode defers setData's drawing
 * until exitChartMode. Expand, eye and header taps go out through the EyeToggleCallback from
 * setCallback.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.trade.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * 新加坡头部展示投资展示
 * 包括 整体总投资率; 单独的当日盈亏率; 单独的P/L未实现
 * 隐私模式, P/L未实现, P/L都会直接展示******;
 * */
public class SGHeadProfitViewV7 extends LinearLayout implements SkinChangeListener {
    private final String placeholder = "";

    protected TalvidorTextView marketValueText;
    protected TalvidorTextView marketValueKeyText;
    /**
     * Visible instead of marketValueText while the amounts are masked; refreshMaskVisibility keeps
     * the two opposite.
     */
    protected AppCompatImageView marketValueStar;

    protected RelativeLayout contentLayout;

    protected LinearLayout plStateLayout;
    protected TextView totalPlText;
    protected TextView unrealizedPlText;
    protected TextView dayPlText;
    /**
     * Hidden with INVISIBLE during chart mode so the layout does not shift, except when
     * BaseApplication reports isCnLegacy.
     */
    protected ConstraintLayout plGroup;
    protected AppCompatImageView eyeIcon;
    protected EyeToggleCallback listener;

    protected IconFontTextView expandIcon;

    protected HeadProfitModel headerData;
    /**
     * When true, setData keeps the model but draws nothing; exitChartMode redraws from it later.
     */
    protected boolean isChartMode = false;
    /**
     * False disables masking entirely and removes the eye icon.
     */
    protected boolean enabled = true;
    /**
     * Initially false, so an enabled view shows asterisks until the user taps the eye icon.
     */
    protected boolean amountsShown = false;
    /**
     * Flipped only by an accepted expand click while a callback is set, and reported through
     * onVisibilityChanged.
     */
    protected boolean expanded = true;

    /**
     * These caches let a mask toggle redraw the rows without formatting the model again.
     */
    private String totalProfitValueText;
    private String totalProfitRatioText;
    private int totalPlColor;

    private String unrealizedProfitValueText;
    private String unrealizedProfitRatioText;
    private int unrealizedPlColor;

    private String dayProfitText;
    private String dayProfitRatioText;
    private int dayPlColor;

    /**
     * Milliseconds of the last accepted expand click, for the 250 ms guard in onExpandClick.
     */
    private long lastClickTime = 0;


    public SGHeadProfitViewV7(Context context) {
        this(context, null);
    }

    public SGHeadProfitViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SGHeadProfitViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Once the icon is GONE, the user has no way to fire the expand callback.
     */
    public void hideExpandIcon() {
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with this view as the parent, so the layout's children are added directly here. It
     * is protected, but because it is called from the constructor, an override runs before the
     * subclass's own fields are initialised.
     */
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_head_profit_view_sg, this);
        plGroup = view.findViewById(R.id.plGroup);
        plStateLayout = view.findViewById(R.id.layout_pl_state_2);
        expandIcon = view.findViewById(R.id.icon_expand);
        expandIcon.setOnClickListener(this::onExpandClick);
        // Built once from a theme colour, so this background does not follow a later skin change.
        expandIcon.setBackground(DrawableUtils.createRoundDrawable(1, ThemeUtils.applyAlphaRatio(0.68f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302)), new float[]{100f}));
        eyeIcon = view.findViewById(R.id.iv_eye);

        marketValueText = view.findViewById(R.id.tv_market_value);
        marketValueText.setText(placeholder);
        marketValueStar = view.findViewById(R.id.ivMarkerValueStar);
        contentLayout = view.findViewById(R.id.rl_content);
        marketValueKeyText = view.findViewById(R.id.tv_market_value_key);
        totalPlText = view.findViewById(R.id.tvTotalPl);
        unrealizedPlText = view.findViewById(R.id.tvPLUnrealized);
        dayPlText = view.findViewById(R.id.tvDayPl);
    }

    /**
     * Example: accepted taps at 5000 ms and then 5250 ms differ by exactly 250, so the second is
     * ignored; 5251 ms would pass.
     */
    private void onExpandClick(View view){

        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime <= 250){
            return;
        }
        lastClickTime = currentTime;

        // With no callback set, the tap changes nothing visible and expanded keeps its value,
        // though lastClickTime has already moved forward.
        if (listener != null) {
            expanded=!expanded;
            // Each accepted tap adds another 180 degrees of rotation over the same 250 ms used by
            // the click guard.
            expandIcon.animate().rotationBy(180f).setDuration(250).start();
            listener.onVisibilityChanged(expanded);
        }
    }

    /**
     * Updates mask visibility, then the eye icon, then the rows, so one call brings all of them in
     * line with the new flag.
     */
    public void setStatus(boolean enabled) {
        this.enabled = enabled;
        refreshMaskVisibility();
        updateEyeVisibility();
        refreshProfitTexts();
    }

    /**
     * Every enabled call registers a new debounced listener and widens the touch area again; the
     * disabled branch clears the listener.
     */
    public void updateEyeVisibility() {
        eyeIcon.setVisibility(enabled ? VISIBLE : GONE);
        if (enabled) {
            DensityUtils.expandTouchArea(eyeIcon);
            eyeIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    toggleAmountsVisible();
                }
            });
        } else {
            eyeIcon.setOnClickListener(null);
        }
    }

    /**
     * A null model leaves headerData unchanged, so setData(null) just redraws, or shows "--"
     * placeholders if no model was ever stored. In chart mode nothing is drawn.
     */
    public void setData(@Nullable HeadProfitModel headProfitModel) {
        if (headProfitModel != null) {
            this.headerData = headProfitModel;
        }
        if (isChartMode) return;
        refreshData();
        // Widens the expand icon's touch area by 30 dp on every data update.
        DensityUtils.expandTouchArea(expandIcon, DensityUtils.dpToPx(getContext(), 30f));
    }

    /**
     * With a model, formats it into the caches; without one, sets every cache to "--" with the
     * change-type-0 colour. Both paths end in refreshProfitTexts. The market value text is set
     * directly, because masking hides it rather than rewriting it.
     */
    private void refreshData() {
        if (headerData != null) {

            marketValueText.setText(NumberUtils.formatMoney(headerData.marketValue, headerData.currencyId, false));

            updateProfitTexts(headerData.totalProfitValue, headerData.totalProfitRatio, headerData.unrealizedProfitLoss, headerData.unrealizedProfitLossRate, headerData.dayProfitValue, headerData.dayProfitRatio);
        } else {
            // While there is no data, the three rows share one colour, the one for change type 0.
            totalPlColor = ColorUtils.getChangeColor(getContext(), 0);
            dayPlColor = totalPlColor;
            unrealizedPlColor = totalPlColor;
            unrealizedProfitValueText = "--";
            unrealizedProfitRatioText = "--";
            marketValueText.setText("");
            dayProfitText = "--";
            dayProfitRatioText = "--";
            totalProfitValueText = "--";
            totalProfitRatioText = "--";
        }
        refreshProfitTexts();
    }

    /**
     * Writes only the caches, so refreshProfitTexts must follow. The total row's colour type comes
     * from its ratio and value, while the unrealized and day rows pass "0" as the first
     * getChangeType argument.
     */
    private void updateProfitTexts(String pl, String rate, String plUnrealized, String rateUnrealized, String dayPl, String dayPlRate){
        totalPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(rate, pl));
        totalProfitValueText = NumberUtils.formatSignedValue(pl);
        totalProfitRatioText = NumberUtils.formatSignedRatio(rate);

        unrealizedProfitValueText = NumberUtils.formatSignedValue(plUnrealized);
        unrealizedProfitRatioText = NumberUtils.formatSignedRatio(rateUnrealized);
        unrealizedPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", plUnrealized));

        dayProfitText = NumberUtils.formatSignedValue(dayPl);
        dayProfitRatioText = NumberUtils.formatSignedRatio(dayPlRate);
        dayPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", dayPl));
    }


    /**
     * The model must not be null, since its fields are read directly. Only the market value and
     * the day row change, and the total and unrealized caches keep their last refreshData values.
     * The flag set here makes later setData calls only store their model.
     */
    public void setChartData(HeadProfitModel headProfitModel) {
        isChartMode = true;
        marketValueText.setText(NumberUtils.formatMoney(headProfitModel.marketValue, headProfitModel.currencyId,false));

        dayProfitText = NumberUtils.formatSignedValue(headProfitModel.dayProfitValue);
        dayPlColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", headProfitModel.dayProfitValue));
        dayProfitRatioText = NumberUtils.formatSignedRatio(headProfitModel.dayProfitRatio);
        if (!BaseApplication.instance.isCnLegacy()) {
            plGroup.setVisibility(INVISIBLE);
        }
        refreshProfitTexts();
    }

    /**
     * Shows plGroup again and clears the flag before refreshData, so the last model received by
     * setData, even during chart mode, is drawn now.
     */
    public void exitChartMode() {
        if (!BaseApplication.instance.isCnLegacy()) {
            plGroup.setVisibility(VISIBLE);
        }
        isChartMode = false;
        refreshData();
    }

    /**
     * The callback is told the new state first; then the eye icon, the market value visibility and
     * the rows are refreshed, in that order.
     */
    private void toggleAmountsVisible() {
        amountsShown = !amountsShown;
        if (listener != null) {
            listener.onEyeToggle(amountsShown);
        }
        refreshEyeIcon();
        refreshMaskVisibility();
        refreshProfitTexts();
    }

    private void refreshEyeIcon() {
        eyeIcon.setImageResource(amountsShown ? com.talvidor.resource.R.drawable.ic_eye_open : com.talvidor.resource.R.drawable.ic_eye_close);
    }

    /**
     * Masking applies only when the view is enabled and the amounts are hidden; then the value is
     * INVISIBLE and the star shows. Otherwise the value shows and the star is hidden.
     */
    private void refreshMaskVisibility() {
        marketValueText.setVisibility(enabled && !amountsShown ? INVISIBLE : VISIBLE);
        marketValueStar.setVisibility(enabled && !amountsShown ? VISIBLE : INVISIBLE);
    }

    /**
     * The real caches are drawn when the view is disabled or the amounts are revealed. Example:
     * enabled true with amountsShown false writes asterisks in the change-type-0 colour. Total and
     * day put value and ratio on separate lines, while the unrealized row joins them with a space.
     */
    private void refreshProfitTexts() {


        if (!enabled || amountsShown) {
            totalPlText.setText(totalProfitValueText + "\n" + totalProfitRatioText);
            totalPlText.setTextColor(totalPlColor);

            unrealizedPlText.setText(unrealizedProfitValueText + " " + unrealizedProfitRatioText);
            unrealizedPlText.setTextColor(unrealizedPlColor);

            dayPlText.setText(dayProfitText + "\n" + dayProfitRatioText);
            dayPlText.setTextColor(dayPlColor);
        } else {
            int maskColor = ColorUtils.getChangeColor(getContext(), 0);
            totalPlText.setText("******\n******");
            totalPlText.setTextColor(maskColor);

            unrealizedPlText.setText("****** ******");
            unrealizedPlText.setTextColor(maskColor);

            dayPlText.setText("******\n******");
            dayPlText.setTextColor(maskColor);
        }
    }


    /**
     * Lets a tap anywhere on the header reach onHeaderClick, provided a callback is set at tap
     * time.
     */
    public void setAccountDetailsVisible(boolean visible) {
        if (visible) {
            setOnClickListener(this::onDetailsClick);
        } else {
            setOnClickListener(null);
        }
    }

    private void onDetailsClick(View view) {
        if (listener != null) {
            listener.onHeaderClick();
        }
    }

    /**
     * One callback serves expand, eye and header events; null disables all three.
     */
    public void setCallback(@Nullable EyeToggleCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSkinChanged(int i) {
        // On a skin change, chart mode is left and the rows are redrawn from headerData; the
        // expand icon background is not rebuilt.
        exitChartMode();
    }
}
