/*
 * Header card of an account page that shows market value, open P&L and day P&L, and can hide those
 * amounts behind an eye toggle. Data arrives through setData (full model) or setChartData (chart
 * mode, day figures only). refreshData and the bind helpers turn the model into cached text and
 * colour fields, and refreshProfitDisplay is the only place those fields reach the views, masking
 * them with "******" while the eye is shown and closed. updateAccount sets the account whose
 * broker type picks one of two P&L layouts, so it should run before display matters. User actions
 * are reported through EyeToggleCallback: the eye toggle, the chart expand chevron and header
 * taps.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * V7 header card of the account detail: market value, open and day P&L, eye toggle
 * for hiding amounts and the chart expand toggle.
 */
public class HeadProfitViewV7 extends LinearLayout implements SkinChangeListener {
    /**
     * Cached colours written by the bind methods and refreshData, and applied to the views only by
     * refreshProfitDisplay.
     */
    private int profitColor;
    private int dayValueColor;
    private int dayRatioColor;
    protected AppCompatImageView eyeIcon;
    protected TalvidorTextView marketValueText;
    protected TalvidorTextView marketValueKey;
    protected AppCompatImageView marketValueStar;
    protected EyeToggleCallback callback;
    /**
     * Cached display strings. A null day string is shown as "--".
     */
    private String profitValueText;
    private String profitRatioText;
    private String dayProfitValueText;
    private String dayProfitRatioText;
    protected HeadProfitModel headerData;
    protected IconFontTextView expandIcon;
    protected RelativeLayout contentLayout;
    /**
     * While true, setData only stores the model, so chart values set by setChartData are not
     * overwritten.
     */
    protected boolean chartMode = false;
    private AccountInfo account;
    protected boolean eyeVisible = true;
    /**
     * With the defaults eyeVisible=true and eyeOpen=false, amounts start masked until the eye is
     * opened.
     */
    protected boolean eyeOpen = false;
    /**
     * Whether the chart is shown. It is flipped on each accepted chevron click and passed to
     * callback.onVisibilityChanged.
     */
    protected boolean lastShowChart = true;
    protected LinearLayout plStateLayout1;
    protected LinearLayout plStateLayout2;
    /**
     * Timestamp of the last accepted chevron click, used for the 250 ms guard.
     */
    private long lastClickTime = 0;
    /**
     * Field initialisers run before initView, so initView writes this empty default. The value
     * stored by setMarketValueHint appears only when refreshData runs without a model.
     */
    private String marketValueHint = "";
    protected LinearLayout openPlLayout1;
    protected LinearLayout openPlLayout2;
    protected TextView profitValueView1;
    protected TextView profitRatioView1;
    protected TextView profitValueView2;
    protected TextView profitRatioView2;

    /**
     * Cancels any running rotation and resets it to 0, so the chevron glyph alone shows the state.
     * This differs from the click path, which rotates by 180 degrees without changing the glyph.
     */
    public void setLastShowChart(boolean show) {
        if (this.expandIcon == null) {
            return;
        }
        lastShowChart = show;
        this.expandIcon.animate().cancel();
        this.expandIcon.setRotation(0f);
        if (lastShowChart) {
            this.expandIcon.setText(getResources().getString(R.string.icon_chevron_up));
        } else {
            this.expandIcon.setText(getResources().getString(R.string.icon_chevron_down));
        }
    }

    public HeadProfitViewV7(Context context) {
        this(context, null);
    }

    public HeadProfitViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadProfitViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void hideExpandIcon() {
        if (this.expandIcon != null) {
            this.expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first argument is stored; refreshData displays it when headerData is null.
     */
    public void setMarketValueHint(String hint, String unrealizedHint, String realizedHint) {
        marketValueHint = hint;
    }

    /**
     * Inflates the layout and finds the views. The lookups must stay ahead of the listeners and
     * the setText calls that use them.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_head_profit_view_v7, this);
        openPlIcon1 = (IconFontTextView) findViewById(com.talvidor.library.trade.R.id.icon_open_pl_1);
        openPlIcon2 = (IconFontTextView) findViewById(com.talvidor.library.trade.R.id.icon_open_pl_2);
        plLayout = (RelativeLayout) findViewById(com.talvidor.library.trade.R.id.layout_pl);
        dayPlLayout = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.layout_day_pl);
        plStateLayout1 = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.layout_pl_state_1);
        plStateLayout2 = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.layout_pl_state_2);
        openPlLayout1 = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.layout_open_pl_1);
        openPlLayout2 = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.layout_open_pl_2);

        expandIcon = findViewById(com.talvidor.library.trade.R.id.icon_expand);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks while the rotation animation is still running
                if (System.currentTimeMillis() - lastClickTime <= 250) {
                    return;
                }
                // The timestamp is updated even when callback is null, but the state and the
                // rotation change only when a callback is set. For example, clicks at 1000 ms and
                // 1200 ms are 200 ms apart, so the second is ignored.
                lastClickTime = System.currentTimeMillis();
                if (callback != null) {
                    lastShowChart = !lastShowChart;
                    // rotationBy is relative, so two accepted clicks bring the chevron to 360
                    // degrees, which looks the same as 0.
                    HeadProfitViewV7.this.expandIcon.animate().rotationBy(180f).setDuration(250).start();
                    callback.onVisibilityChanged(lastShowChart);
                }
            }
        });
        // Rounded chevron background: the nc302 theme colour at 68% alpha, with a radius of 100.
        Drawable expandIconDrawable = DrawableUtils.createRoundDrawable(1, ThemeUtils.applyAlphaRatio(0.68f,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302)), new float[]{100});
        expandIcon.setBackground(expandIconDrawable);
        eyeIcon = findViewById(com.talvidor.library.trade.R.id.iv_eye);
        marketValueText = findViewById(com.talvidor.library.trade.R.id.tv_market_value);

        marketValueText.setText(marketValueHint);
        marketValueStar = findViewById(com.talvidor.library.trade.R.id.ivMarkerValueStar);
        contentLayout = findViewById(com.talvidor.library.trade.R.id.rl_content);
        profitValueView1 = findViewById(com.talvidor.library.trade.R.id.tv_profit_value_1);
        profitRatioView1 = findViewById(com.talvidor.library.trade.R.id.tv_profit_ratio_1);
        profitValueView2 = findViewById(com.talvidor.library.trade.R.id.tv_profit_value_2);
        profitRatioView2 = findViewById(com.talvidor.library.trade.R.id.tv_profit_ratio_2);
        marketValueKey = findViewById(com.talvidor.library.trade.R.id.tv_market_value_key);
        dayProfitValueView = findViewById(com.talvidor.library.trade.R.id.tv_day_profit_value);
        dayProfitRatioView = findViewById(com.talvidor.library.trade.R.id.tv_day_profit_ratio);
        // The explanation dialog depends on the broker. Accounts matching isBroker9 get one of two
        // texts chosen by the new-PL-calculation feature flag, those matching isArmsBroker get
        // another, and any other account gets no dialog. The context must resolve to a
        // FragmentActivity for the cast.
        dayPlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = ((androidx.fragment.app.FragmentActivity) ContextUtils.getActivity(HeadProfitViewV7.this.getContext())).getSupportFragmentManager();
                if (TradeHelper.isBroker9(account)) {
                    int contentResId = UserFeatures.getInstance().isNewPlCalculationEnabled()
                            ? com.talvidor.library.trade.R.string.HK_PL_Clclt_1003
                            : com.talvidor.library.trade.R.string.HK_PL_Clclt_1001;
                    BottomInfoDialogLauncher.newInstance(getContext().getString(com.talvidor.library.trade.R.string.HK_PL_Clclt_1002),
                            getContext().getString(contentResId)).show(fm);
                } else if (TradeHelper.isArmsBroker(account)) {
                    BottomInfoDialogLauncher.newInstance(getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1002),
                            getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1133)).show(fm);
                }
            }
        });
    }

    /**
     * The account is stored before refreshProfitDisplay runs, because that method chooses the P&L
     * layout from it.
     */
    public void updateAccount(boolean eyeVisible, AccountInfo account) {
        this.eyeVisible = eyeVisible;
        this.account = account;
        updateMarketValueVisibility();
        updateEyeVisibility();
        refreshProfitDisplay();
    }

    /**
     * When the eye is hidden, its listener is removed and refreshProfitDisplay shows real amounts,
     * because masking requires eyeVisible.
     */
    public void updateEyeVisibility() {
        eyeIcon.setVisibility(eyeVisible ? VISIBLE : GONE);
        if (eyeVisible) {
            expandEyeTouchArea();
            eyeIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    toggleEyeStatus();
                }
            });
        } else {
            eyeIcon.setOnClickListener(null);
        }
    }

    /**
     * Posted to the parent so that it runs after layout, when getHitRect returns real bounds. The
     * hit area grows by the dd08 dimension on every side: a 24x24 px icon with 8 px becomes 40x40.
     * The new TouchDelegate replaces any earlier one on the parent, and exceptions are swallowed.
     */
    private void expandEyeTouchArea() {
        if (eyeIcon.getParent() instanceof View) {
            View p = (View) eyeIcon.getParent();
            p.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int expandSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                        Rect hitRect = new Rect();
                        eyeIcon.setEnabled(true);
                        eyeIcon.getHitRect(hitRect);
                        hitRect.top -= expandSize;
                        hitRect.bottom += expandSize;
                        hitRect.left -= expandSize;
                        hitRect.right += expandSize;
                        TouchDelegate touchDelegate = new TouchDelegate(hitRect, eyeIcon);
                        p.setTouchDelegate(touchDelegate);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Applies an externally held eye state. Unlike toggleEyeStatus, it does not notify the
     * callback.
     */
    public void setEyeStatus(boolean eyeOpen) {
        this.eyeOpen = eyeOpen;
        updateEyeImage();
        updateMarketValueVisibility();
        refreshProfitDisplay();
    }

    /**
     * A null model keeps the previous one. In chart mode the model is only stored; exitChartMode
     * later renders it through refreshData.
     */
    public void setData(HeadProfitModel model) {
        if (model != null) {
            this.headerData = model;
        }
        if (chartMode) {
            return;
        }
        refreshData();
        DensityUtils.expandTouchArea(this.expandIcon, DensityUtils.dpToPx(getContext(), 30f));
    }

    /**
     * True when there is no model or its dayProfitValue fails NumberUtils.isValidNumber. This
     * decides whether the day figures are bound or shown as "--".
     */
    private boolean lacksDayProfit() {
        return headerData == null || !NumberUtils.isValidNumber(headerData.dayProfitValue);
    }

    /**
     * Without a model, every colour becomes the neutral change colour (type 0), every text becomes
     * "--", and the market value shows the hint.
     */
    private void refreshData() {
        if (headerData != null) {
            String totalPl = headerData.getTotalProfitValue();
            String totalPlRatio = headerData.getTotalProfitRatio();
            String time = headerData.getMarketValue();
            String plDay = headerData.getDayProfitValue();
            String plRatioDay = headerData.dayProfitRatio;
            marketValueText.setText(NumberUtils.formatCurrencyValue(time, headerData.currencyId, false));
            if (!lacksDayProfit()) {
                bindProfit(totalPl, totalPlRatio, plDay, plRatioDay);
            } else {
                bindTotalProfit(totalPl, totalPlRatio);
            }
        } else {
            profitColor = dayRatioColor = dayValueColor = ColorUtils.getChangeColor(getContext(), 0);
            marketValueText.setText(this.marketValueHint);
            profitValueText = profitRatioText = dayProfitRatioText = dayProfitValueText = "--";
        }
        refreshProfitDisplay();
    }

    /**
     * getChangeType takes ratio then value. The day value passes "0" as the ratio and the day
     * ratio passes "0" as the value, so each colour follows only its own sign. Empty day strings
     * leave the previous day colours in place. The total colour is also set on the four views
     * directly, before refreshProfitDisplay runs.
     */
    private void bindProfit(String totalPl, String totalPlRatio, String plDay, String plRatioDay) {
        int color = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(totalPlRatio, totalPl));
        profitValueText = NumberUtils.formatSignedValue(totalPl);
        profitRatioText = NumberUtils.formatSignedRatio(totalPlRatio);
        profitColor = color;
        profitValueView1.setTextColor(profitColor);
        profitValueView2.setTextColor(profitColor);
        profitRatioView1.setTextColor(profitColor);
        profitRatioView2.setTextColor(profitColor);

        dayProfitValueText = NumberUtils.formatSignedValue(plDay);
        dayProfitRatioText = NumberUtils.formatSignedRatio(plRatioDay);
        if (!TextUtils.isEmpty(plDay)) {
            dayValueColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", plDay));
        }
        if (!TextUtils.isEmpty(plRatioDay)) {
            dayRatioColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(plRatioDay, "0"));
        }
    }

    private void bindTotalProfit(String totalPl, String totalPlRatio) {
        int plState = ColorUtils.getChangeType(totalPlRatio, totalPl);
        int color = ColorUtils.getChangeColor(getContext(), plState);
        profitValueText = NumberUtils.formatSignedValue(totalPl);
        profitRatioText = NumberUtils.formatSignedRatio(totalPlRatio);
        profitColor = color;
        // Without day data, both day colours are neutral and both day texts are "--".
        dayRatioColor = dayValueColor = ColorUtils.getChangeColor(getContext(), 0);
        dayProfitValueText = dayProfitRatioText = "--";
    }

    /**
     * Enters chart mode and overwrites only the market value and day fields, so the cached total
     * P&L texts stay. The model must be non-null because it is dereferenced. The P&L row becomes
     * INVISIBLE, keeping its space, unless the app reports isCnLegacy.
     */
    public void setChartData(HeadProfitModel model) {
        this.chartMode = true;
        marketValueText.setText(NumberUtils.formatCurrencyValue(model.marketValue, model.currencyId, false));

        dayProfitValueText = NumberUtils.formatSignedValue(model.dayProfitValue);
        dayValueColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("0", model.dayProfitValue));
        dayProfitRatioText = NumberUtils.formatSignedRatio(model.dayProfitRatio);
        dayRatioColor = ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(model.dayProfitRatio, "0"));

        if (!BaseApplication.instance.isCnLegacy()) {
            plLayout.setVisibility(INVISIBLE);
        }

        refreshProfitDisplay();
    }

    /**
     * refreshData ends with its own refreshProfitDisplay, so the display is refreshed twice: first
     * with the chart-mode day values, then with the stored model.
     */
    public void exitChartMode() {
        if (!BaseApplication.instance.isCnLegacy()) {
            plLayout.setVisibility(VISIBLE);
        }
        this.chartMode = false;
        refreshProfitDisplay();
        refreshData();
    }

    /**
     * The callback is notified before the views update, and it receives the new state.
     */
    private void toggleEyeStatus() {
        eyeOpen = !eyeOpen;
        if (callback != null) {
            callback.onEyeToggle(eyeOpen);
        }

        updateEyeImage();
        updateMarketValueVisibility();
        refreshProfitDisplay();
    }

    private void updateEyeImage() {
        eyeIcon.setImageResource(eyeOpen ? com.talvidor.resource.R.drawable.ic_eye_open : com.talvidor.resource.R.drawable.ic_eye_close);
    }

    /**
     * While masked, the value text is INVISIBLE rather than GONE, so it keeps its space while the
     * star image takes its place.
     */
    private void updateMarketValueVisibility() {
        marketValueText.setVisibility(eyeVisible && !eyeOpen ? INVISIBLE : VISIBLE);
        marketValueStar.setVisibility(eyeVisible && !eyeOpen ? VISIBLE : INVISIBLE);
    }

    /**
     * Simple-PL and Au brokers use layout 1 and all other accounts, including a null account as
     * far as TradeHelper handles it, use layout 2. Both view sets are always filled, so switching
     * layouts needs no rebinding.
     */
    private void refreshProfitDisplay() {
        int nullColor = ColorUtils.getChangeColor(getContext(), 0);
        if (!TradeHelper.isSimplePlBroker(account) && !TradeHelper.isAuBroker(account)) {
            plStateLayout2.setVisibility(View.VISIBLE);
            plStateLayout1.setVisibility(View.GONE);
        } else {
            plStateLayout2.setVisibility(View.GONE);
            plStateLayout1.setVisibility(View.VISIBLE);
        }
        if (eyeVisible && !eyeOpen) {
            profitValueView1.setText("******");
            profitRatioView1.setText("******");
            profitValueView1.setTextColor(nullColor);
            profitRatioView1.setTextColor(nullColor);
            profitValueView2.setText("******");
            profitRatioView2.setText("******");
            profitValueView2.setTextColor(nullColor);
            profitRatioView2.setTextColor(nullColor);

            dayProfitValueView.setText("******");
            dayProfitRatioView.setText("******");
            dayProfitValueView.setTextColor(nullColor);
            dayProfitRatioView.setTextColor(nullColor);

        } else {
            profitValueView1.setText(profitValueText);
            profitRatioView1.setText(profitRatioText);
            profitValueView1.setTextColor(profitColor);
            profitRatioView1.setTextColor(profitColor);
            profitValueView2.setText(profitValueText);
            profitRatioView2.setText(profitRatioText);
            profitValueView2.setTextColor(profitColor);
            profitRatioView2.setTextColor(profitColor);

            dayProfitValueView.setText(dayProfitValueText == null ? "--" : dayProfitValueText);
            dayProfitRatioView.setText(dayProfitRatioText == null ? "--" : dayProfitRatioText);
            dayProfitValueView.setTextColor(dayValueColor);
            dayProfitRatioView.setTextColor(dayRatioColor);
        }
    }

    /**
     * Each open-P&L icon's visibility follows hasQouteRight. Click listeners are attached only
     * when it is true and both layouts exist. Both layouts open the same dialog text.
     */
    public void bindOpenPlDialogs(boolean hasQouteRight, FragmentManager fm) {
        if (this.openPlIcon1 != null) {
            this.openPlIcon1.setVisibility(hasQouteRight ? VISIBLE : GONE);
        }
        if (this.openPlIcon2 != null) {
            this.openPlIcon2.setVisibility(hasQouteRight ? VISIBLE : GONE);
        }
        if (hasQouteRight && this.openPlLayout1 != null && this.openPlLayout2 != null) {
            this.openPlLayout1.setOnClickListener(v -> showOpenPlInfo(fm, v));
            this.openPlLayout2.setOnClickListener(v -> showOpenPlInfoSecond(fm, v));
        }
    }

    private void showOpenPlInfo(FragmentManager fm, View v) {
        BottomInfoDialogLauncher.newInstance(getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1003),
                getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1132)).show(fm);
    }

    private void showOpenPlInfoSecond(FragmentManager fm, View v) {
        BottomInfoDialogLauncher.newInstance(getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1003),
                getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1132)).show(fm);
    }

    /**
     * Passing a method reference makes the whole card clickable, which forwards to
     * callback.onHeaderClick; false removes that listener.
     */
    public void setAccountDetailsVisible(boolean accountDetailsVisible) {
        if (accountDetailsVisible) {
            setOnClickListener(this::onAccountDetailsClicked);
        } else {
            setOnClickListener(null);
        }
    }

    private void onAccountDetailsClicked(View v) {
        if (callback != null) {
            callback.onHeaderClick();
        }
    }

    public void setCallback(EyeToggleCallback callback) {
        this.callback = callback;
    }

    /**
     * Assigned in initView, despite being declared at the end of the class.
     */
    protected TextView dayProfitValueView;
    protected TextView dayProfitRatioView;
    protected LinearLayout dayPlLayout;
    protected RelativeLayout plLayout;
    protected IconFontTextView openPlIcon1;
    protected IconFontTextView openPlIcon2;

    /**
     * A skin change leaves chart mode and reruns refreshData, which recomputes every cached colour
     * through ColorUtils with the current context.
     */
    @Override
    public void onSkinChanged(int skinType) {
        exitChartMode();
    }
}
