/*
 * Settings screen for the portfolio list, built from groups of option views in which the view
 * matching the current value gets the selected stroke background. initViews finds the views, gets
 * PreferenceService from ServiceRegistry and paints every group from the service's current values,
 * and bindListeners attaches one shared click listener per group. A click goes through an
 * on...Changed or update... method that writes the choice to the service, calls resetDefaults for
 * most groups, and repaints the group through setSelectedBackground. The animation group also
 * starts or stops a looping alpha pulse on a shadow view, and onDestroyView cancels it.
 */
package com.talvidor.portfoliosmodule.list.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.widget.ColorView;
import com.talvidor.portfoliosmodule.widget.LogoDisplayView;
import com.talvidor.portfoliosmodule.widget.NameDisplayView;
import com.talvidor.portfoliosmodule.widget.SettingTickerWithMicroTrendView;
import com.talvidor.portfoliosmodule.widget.SettingTickerWithoutMicroTrendView;

/**
 * Runs without a presenter; its state lives in PreferenceService and in the backgrounds of the
 * option views.
 */
public class PortfolioSettingFragment extends BaseTitleFragment {

    private TalvidorTextView displayLabel;
    private LinearLayout displayLayout;
    /**
     * Read by initViews and written by every click handler; it must be assigned before the first
     * update call in initViews.
     */
    private PreferenceService settingService;
    private NameDisplayView nameUpView, symbolUpView;
    private ColorView oneColorView, twoColorView, threeColorView, fourColorView;
    private TalvidorTextView manualText, realTimeText, fiveSecondText, tenSecondText, thirtySecondText,
            sixtySecondText;
    private TalvidorTextView showIndicatorText, notShowIndicatorText;
    private LogoDisplayView withLogoView, withoutLogoView;
    private LinearLayout logoLayout, animatorSettingLayout;
    private TalvidorTextView defaultSortText, aToZSortText, zToASortText;
    private SettingTickerWithMicroTrendView tickerWithTrend;
    private SettingTickerWithoutMicroTrendView tickerWithoutTrend;
    private FrameLayout animatorOpenLayout;
    private View animatorOpenShadow;
    /**
     * Holds the running pulse; stopAlphaAnimation cancels it and sets it back to null.
     */
    private ObjectAnimator shadowAnimator;
    private TalvidorTextView animatorOffText;

    public static PortfolioSettingFragment newInstance() {
        return new PortfolioSettingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_layout;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.GRZX_SY_61_1102);

        // zx008 is also used by getTitleThemeAttr and getStatusBarColor, so the title, status bar
        // and content share one color.
        contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx008));
        displayLabel = (TalvidorTextView) findView(R.id.tvDspLabel);
        displayLayout = (LinearLayout) findView(R.id.llDisLayout);
        // Legacy CN builds hide the display label and layout; the same check hides the title
        // layout and the animator section further down.
        if (BaseApplication.instance.isCnLegacy()) {
            displayLabel.setVisibility(View.GONE);
            displayLayout.setVisibility(View.GONE);
        }

        showIndicatorText = (TalvidorTextView) findView(R.id.tvShowIndicator);
        notShowIndicatorText = (TalvidorTextView) findView(R.id.tvNotShowIndicator);
        nameUpView = (NameDisplayView) findView(R.id.nameUpView);
        symbolUpView = (NameDisplayView) findView(R.id.symbolUpView);

        oneColorView = (ColorView) findView(R.id.oneColorView);
        twoColorView = (ColorView) findView(R.id.twoColorView);
        threeColorView = (ColorView) findView(R.id.threeColorView);
        fourColorView = (ColorView) findView(R.id.fourColorView);

        manualText = (TalvidorTextView) findView(R.id.tvManually);
        realTimeText = (TalvidorTextView) findView(R.id.tvRealTime);
        fiveSecondText = (TalvidorTextView) findView(R.id.tv5s);
        tenSecondText = (TalvidorTextView) findView(R.id.tv10s);
        thirtySecondText = (TalvidorTextView) findView(R.id.tv30s);
        sixtySecondText = (TalvidorTextView) findView(R.id.tv60s);

        findView(R.id.ll_setting_title_layout).setVisibility(BaseApplication.instance.isCnLegacy() ? View.GONE : View.VISIBLE);
        logoLayout = (LinearLayout) findView(R.id.ll_logo_layout);
        withLogoView = (LogoDisplayView) findView(R.id.withLogo);
        withoutLogoView = (LogoDisplayView) findView(R.id.withoutLogo);

        animatorSettingLayout = (LinearLayout) findView(R.id.ll_setting_animator_layout);
        animatorSettingLayout.setVisibility(BaseApplication.instance.isCnLegacy() ? View.GONE : View.VISIBLE);
        animatorOpenLayout = (FrameLayout) findView(R.id.flAnimatorOpen);
        animatorOpenShadow = findView(R.id.animatorOpenShadow);
        final int activeColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc201);
        // Horizontal gradient from fully transparent to 10% of the nc201 color; the pulse then
        // fades this layer in and out.
        animatorOpenShadow.setBackground(DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new float[]{8},
                new int[]{ThemeUtils.applyAlphaRatio(0, activeColor),
                        ThemeUtils.applyAlphaRatio(0.1f, activeColor)}));
        animatorOffText = (TalvidorTextView) findView(R.id.tvAnimatorOff);

        defaultSortText = (TalvidorTextView) findView(R.id.tvDefaultSort);
        aToZSortText = (TalvidorTextView) findView(R.id.tvAToZSort);
        zToASortText = (TalvidorTextView) findView(R.id.tvZToASort);
        tickerWithTrend = (SettingTickerWithMicroTrendView) findView(R.id.tvWithMicroTrend);
        tickerWithoutTrend = (SettingTickerWithoutMicroTrendView) findView(R.id.tvWithOutMicroTrend);

        // Fetched after all views are found but before the update calls below, which read from it
        // and, for the ticker type, write to it.
        settingService = ServiceRegistry.getInstance().getService(PreferenceService.class);

        nameUpView.setNameSymbol(true);
        symbolUpView.setNameSymbol(false);
        // Scheme numbers do not follow view order: the third view holds 3 and the fourth holds 2.
        // updateColorViews uses the same pairing, so the two places must change together.
        oneColorView.setColorScheme(0);
        twoColorView.setColorScheme(1);
        threeColorView.setColorScheme(3);
        fourColorView.setColorScheme(2);
        // The whole logo section shows only when QuotesFeatures reports logos as enabled.
        logoLayout.setVisibility(QuotesFeatures.getInstance().isLogoEnabled() ? View.VISIBLE : View.GONE);
        // Both logo previews take their name/symbol flag from isReady, the same value that
        // updateNameViews highlights.
        withLogoView.updateDisplay(settingService.isReady(), true);
        withoutLogoView.updateDisplay(settingService.isReady(), false);
        updateNameViews(settingService.isReady());
        updateLogoViews(settingService.isTradeAlertsOn());
        updateColorViews(settingService.getStatus());
        updateRefreshViews(settingService.getIndex());
        // updateTickerType also calls setAccount, so opening the screen writes the code it just
        // read back to the service.
        updateTickerType(settingService.getCode());
        // When isWarningEnabled is true, the pulse starts as soon as the views are set up.
        updateAnimatorViews(settingService.isWarningEnabled());
        updateSortViews(settingService.getOrder());
        updateIndicatorViews(settingService.isAutoRefresh());
    }

    /**
     * Pulses the shadow alpha from 1 to 0 to 1 each second, eased at both ends, and restarts until
     * cancelled. The new animator takes the place of whatever shadowAnimator held, and
     * stopAlphaAnimation is the only method that cancels it.
     */
    private void startAlphaAnimation() {
        shadowAnimator = ObjectAnimator.ofFloat(animatorOpenShadow, View.ALPHA, 1, 0, 1);
        shadowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shadowAnimator.setDuration(1000);
        shadowAnimator.setRepeatMode(ValueAnimator.RESTART);
        shadowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shadowAnimator.start();
    }

    /**
     * The null check allows a call when no pulse is running, as happens with
     * updateAnimatorViews(false) during initViews and in onDestroyView.
     */
    private void stopAlphaAnimation() {
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view is torn down, because an animator with an infinite repeat
        // count keeps running against the detached shadow view until cancelled.
        stopAlphaAnimation();
        super.onDestroyView();
    }

    @Override
    protected void bindListeners() {
        // Each group shares one listener that tells its views apart by reference, so these fields
        // must already hold the views found in initViews.
        nameUpView.setOnClickListener(nameClickListener);
        symbolUpView.setOnClickListener(nameClickListener);
        withoutLogoView.setOnClickListener(logoClickListener);
        withLogoView.setOnClickListener(logoClickListener);
        tickerWithTrend.setOnClickListener(tickerClickListener);
        tickerWithoutTrend.setOnClickListener(tickerClickListener);
        oneColorView.setOnClickListener(colorClickListener);
        twoColorView.setOnClickListener(colorClickListener);
        threeColorView.setOnClickListener(colorClickListener);
        fourColorView.setOnClickListener(colorClickListener);
        animatorOffText.setOnClickListener(animatorClickListener);
        animatorOpenLayout.setOnClickListener(animatorClickListener);
        defaultSortText.setOnClickListener(sortClickListener);
        aToZSortText.setOnClickListener(sortClickListener);
        zToASortText.setOnClickListener(sortClickListener);
        manualText.setOnClickListener(refreshClickListener);
        realTimeText.setOnClickListener(refreshClickListener);
        fiveSecondText.setOnClickListener(refreshClickListener);
        tenSecondText.setOnClickListener(refreshClickListener);
        thirtySecondText.setOnClickListener(refreshClickListener);
        sixtySecondText.setOnClickListener(refreshClickListener);
        showIndicatorText.setOnClickListener(indicatorClickListener);
        notShowIndicatorText.setOnClickListener(indicatorClickListener);
    }

    private View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any view other than nameUpView counts as the symbol choice.
            if (nameUpView == view) {
                updateNameSymbol(true);
            } else {
                updateNameSymbol(false);
            }
        }
    };
    private View.OnClickListener logoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (withLogoView == view) {
                onLogoModeChanged(true);
            } else {
                onLogoModeChanged(false);
            }
        }
    };
    private View.OnClickListener animatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap on the open layout is ignored while isWarningEnabled reports true. The off
            // text always goes through onAnimatorChanged(false), which stops the pulse.
            if (animatorOpenLayout == view) {
                if (!settingService.isWarningEnabled()) {
                    onAnimatorChanged(true);
                }
            } else {
                onAnimatorChanged(false);
            }
        }
    };
    private View.OnClickListener tickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Codes are the strings "1" for the trend view and "2" for the other one;
            // resetDefaults runs only after the code has been written.
            if (tickerWithTrend == view) {
                updateTickerType("1");
            } else {
                updateTickerType("2");
            }
            settingService.resetDefaults();
        }
    };
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The scheme comes from the clicked view itself, so the values set in initViews decide
            // what is stored. The instanceof check guards the cast.
            if (view instanceof ColorView) {
                onColorSchemeChanged(((ColorView) view).getColorScheme());
            }
        }
    };
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sort codes are 1 for default, 2 for A to Z and 3 for Z to A, and any other view is
            // ignored. The sort, indicator and refresh groups skip resetDefaults.
            if (view == defaultSortText) {
                onSortModeChanged(1);
            } else if (view == aToZSortText) {
                onSortModeChanged(2);
            } else if (view == zToASortText) {
                onSortModeChanged(3);
            }
        }
    };
    private View.OnClickListener indicatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == showIndicatorText) {
                onIndicatorChanged(true);
            } else if (view == notShowIndicatorText) {
                onIndicatorChanged(false);
            }
        }
    };
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Manual and real-time use the codes 2 and 1, which stay distinct from the timed
            // values 5000 to 60000, so updateRefreshViews can match each one exactly.
            if (view == manualText) {
                onRefreshIntervalChanged(2);
            } else if (view == realTimeText) {
                onRefreshIntervalChanged(1);
            } else if (view == fiveSecondText) {
                onRefreshIntervalChanged(5000);
            } else if (view == tenSecondText) {
                onRefreshIntervalChanged(10000);
            } else if (view == thirtySecondText) {
                onRefreshIntervalChanged(30000);
            } else if (view == sixtySecondText) {
                onRefreshIntervalChanged(60000);
            }
        }
    };

    /**
     * Stores the flag, calls resetDefaults, repaints the pair and passes the flag to both logo
     * previews so they show the chosen label. For example, a tap on symbolUpView stores false and
     * switches both previews to false.
     */
    private void updateNameSymbol(boolean isNameSymbol) {
        settingService.setEnabled(isNameSymbol);
        settingService.resetDefaults();
        updateNameViews(isNameSymbol);
        withLogoView.setNameSymbol(isNameSymbol);
        withoutLogoView.setNameSymbol(isNameSymbol);
    }

    /**
     * true highlights nameUpView and false highlights symbolUpView, so one of the pair is always
     * selected.
     */
    private void updateNameViews(boolean isNameSymbol) {
        setSelectedBackground(nameUpView, isNameSymbol);
        setSelectedBackground(symbolUpView, !isNameSymbol);
    }

    /**
     * Writes the flag through setPushEnabled and calls resetDefaults, then highlights withLogoView
     * when the flag is true and withoutLogoView when it is false.
     */
    private void onLogoModeChanged(boolean isPriceAlert) {
        settingService.setPushEnabled(isPriceAlert);
        settingService.resetDefaults();
        updateLogoViews(isPriceAlert);
    }

    private void updateLogoViews(boolean isPriceAlert) {
        setSelectedBackground(withLogoView, isPriceAlert);
        setSelectedBackground(withoutLogoView, !isPriceAlert);
    }

    /**
     * Writes the flag through setLocked and calls resetDefaults, then starts or stops the pulse
     * along with the highlight.
     */
    private void onAnimatorChanged(boolean isAnimatorOpen) {
        settingService.setLocked(isAnimatorOpen);
        settingService.resetDefaults();
        updateAnimatorViews(isAnimatorOpen);
    }

    private void updateAnimatorViews(boolean isAnimatorOpen) {
        // Opening starts a new pulse and closing cancels the one held in shadowAnimator.
        if (isAnimatorOpen) {
            startAlphaAnimation();
        } else {
            stopAlphaAnimation();
        }
        setSelectedBackground(animatorOpenLayout, isAnimatorOpen);
        setSelectedBackground(animatorOffText, !isAnimatorOpen);
    }

    /**
     * Highlights by exact string match, so a null or unknown code leaves both views unselected,
     * and the code is still passed to setAccount. This method does not call resetDefaults itself;
     * tickerClickListener calls it afterwards.
     */
    private void updateTickerType(String code) {
        setSelectedBackground(tickerWithTrend, "1".equals(code));
        setSelectedBackground(tickerWithoutTrend, "2".equals(code));
        settingService.setAccount(code);
    }

    /**
     * Stores the mode, calls resetDefaults, tells ChartTipHelper the colors changed, then
     * repaints. For example, a tap on fourColorView passes 2 and highlights only that view.
     */
    private void onColorSchemeChanged(int warningMode) {
        settingService.setWarningMode(warningMode);
        settingService.resetDefaults();
        ChartTipHelper.getInstance().notifyColorChanged(0, getContext());
        updateColorViews(warningMode);
    }

    /**
     * A mode outside 0 to 3 leaves all four views unselected.
     */
    private void updateColorViews(int warningMode) {
        setSelectedBackground(oneColorView, warningMode == 0);
        setSelectedBackground(twoColorView, warningMode == 1);
        setSelectedBackground(threeColorView, warningMode == 3);
        setSelectedBackground(fourColorView, warningMode == 2);
    }

    /**
     * Stores the order through setInterval, while initViews paints this group from getOrder.
     */
    private void onSortModeChanged(int order) {
        settingService.setInterval(order);
        updateSortViews(order);
    }

    /**
     * An order outside 1 to 3 leaves all three views unselected.
     */
    private void updateSortViews(int order) {
        setSelectedBackground(defaultSortText, order == 1);
        setSelectedBackground(aToZSortText, order == 2);
        setSelectedBackground(zToASortText, order == 3);
    }

    /**
     * true highlights the show text and false highlights the hide text.
     */
    private void onIndicatorChanged(boolean isAuto) {
        settingService.setAutoRefresh(isAuto);
        updateIndicatorViews(isAuto);
    }

    private void updateIndicatorViews(boolean isAuto) {
        setSelectedBackground(showIndicatorText, isAuto);
        setSelectedBackground(notShowIndicatorText, !isAuto);
    }

    private void onRefreshIntervalChanged(int count) {
        settingService.setCount(count);
        updateRefreshViews(count);
    }

    /**
     * Matches exact values only, so a stored count that none of the six options uses, such as
     * 15000, leaves every view unselected.
     */
    private void updateRefreshViews(int count) {
        setSelectedBackground(manualText, count == 2);
        setSelectedBackground(realTimeText, count == 1);
        setSelectedBackground(fiveSecondText, count == 5000);
        setSelectedBackground(tenSecondText, count == 10000);
        setSelectedBackground(thirtySecondText, count == 30000);
        setSelectedBackground(sixtySecondText, count == 60000);
    }

    @Override
    protected String getTitleThemeAttr() {
        // Same zx008 attribute as the content background and the status bar color.
        return "zx008";
    }

    @Override
    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Builds a new drawable on each call, so theme colors are resolved again every time a group
     * repaints.
     */
    private void setSelectedBackground(View view, boolean selected) {
        view.setBackground(selected ? getSelectedDrawable() : getUnselectedDrawable());
    }

    /**
     * Shares its first color (zx015 under the black theme, otherwise zx009) and its radius array
     * with getSelectedDrawable. It passes 0.5 where the selected style passes 1, and zx006 where
     * the selected style uses cg006.
     */
    protected Drawable getUnselectedDrawable() {
        return DrawableUtils.createStrokeDrawable(
                ThemeUtils.resolveThemeColor(getContext(),
                        ThemeUtils.isBlackThemeActive() ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.zx009),
                0.5f,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006),
                new float[]{8});
    }

    /**
     * Selected border style, which differs from getUnselectedDrawable only in the numeric argument
     * 1 and the cg006 color.
     */
    protected Drawable getSelectedDrawable() {
        return DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColor(getContext(),
                ThemeUtils.isBlackThemeActive() ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.zx009), 1,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[]{8});
    }
}
