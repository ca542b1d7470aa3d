/*
 * Drives the header strip above a ticker chart on a tablet screen. Once inflated, it binds its
 * child views, and setup, setRealtimeData and the chart-data setters then fill them with quote
 * fields and long-press readouts. Realtime quotes set prices, change colors and the time line,
 * while setChartData and setPkChartData swap between a plain layout and one of two touch-readout
 * views while the chart is pressed. Orientation changes arrive through handleConfigurationChange,
 * which resizes the readout rows, shows or hides the time and market-volume rows, and closes any
 * open post menu. The add-post button opens a drop-down built from the same menu list that decides
 * whether the button is shown at all.
 */
package com.talvidor.pad.ticker.detail.uschart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.pad.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detailsub.postmenu.PostMenuBuilder;
import com.talvidor.ticker.detailsub.postmenu.PostMenuData;
import com.talvidor.ticker.detailsub.postmenu.PostMenuPopupWindow;
import com.talvidor.ticker.detailsub.view.LineLongTouchView;
import com.talvidor.ticker.detailsub.view.UsChartLongTouchView;
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment;
import com.talvidor.ticker.event.TickerFooter;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class PadUsChartDetailHeadView extends LinearLayout implements View.OnClickListener {
    private TextView symbolView;
    private CustomFontTextView highValueView;
    private CustomFontTextView lowValueView;
    private CustomFontTextView openValueView;
    private CustomFontTextView preCloseView;
    private CustomFontTextView closeLandView;
    private CustomFontTextView changeLandView;

    private IconFontTextView changeIcon;

    private View landUnSelectLayout;
    private UsChartLongTouchView ucChartSelectLayout;
    private LineLongTouchView lineTouchView;
    private TextView tickerStatusView;
    private TextView volumeView;
    /**
     * Null until setup runs. setRealtimeData and handleConfigurationChange check it for null, but
     * isSpecialMarket reads it directly.
     */
    private TickerKey tickerInfo;
    private IconFontTextView orientationChangeIcon;
    private TextView marketCapView;
    private TextView normalTimeView;
    private LinearLayout timeLayout;
    /**
     * Receives clicks on the orientation icon, forwarded by onClick; with none set, the click does
     * nothing.
     */
    private View.OnClickListener orientationListener;
    /**
     * Seeded from the current configuration in initViews and updated by handleConfigurationChange.
     */
    private boolean isLandscape;
    private View searchView;
    private View volumeLayout;
    /**
     * Latest post menu. Each showPostPointMenu call replaces it, and handleConfigurationChange
     * dismisses and clears it if it is showing.
     */
    private PostMenuPopupWindow dropDownMenu;
    /**
     * Passed to each new drop-down menu as its point-dialog callback; it may be null.
     */
    private PostPointDialogFragment.ShowStateListener dialogShowListener = null;
    /**
     * Optional; when set, its chart view model is handed to each new drop-down menu.
     */
    private PostPointDialogFragment.ChartViewModelProvider chartEndTimeGetter;
    private View marketVolumeTitle;
    private View marketVolumeValue;

    public PadUsChartDetailHeadView(Context context) {
        super(context);
    }

    public void setChartEndTimeGetter(PostPointDialogFragment.ChartViewModelProvider provider) {
        this.chartEndTimeGetter = provider;
    }

    /**
     * Shared listener for the search view. It only posts a TickerFooter event on the default
     * EventBus, leaving the reaction to subscribers.
     */
    private View.OnClickListener postClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new TickerFooter());
        }
    };

    /**
     * Used for XML inflation. Child views are bound in onFinishInflate, not here, so no setter may
     * be called before inflation ends.
     */
    public PadUsChartDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialogShowListener(PostPointDialogFragment.ShowStateListener listener) {
        this.dialogShowListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because orientationChangeIcon, used below, is bound there.
        initViews();
        AppCompatImageView ivBack = (AppCompatImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the host activity resolved from this view's context.
                ContextUtils.getActivity(getContext()).finish();
            }
        });
        searchView = findViewById(R.id.search);
        volumeLayout = findViewById(R.id.ll_volume);

        searchView.setOnClickListener(postClickListener);
        orientationChangeIcon.setOnClickListener(this);

        CommunityUiService communityUiService = ServiceRegistry.getInstance().getService(CommunityUiService.class);
        if (communityUiService != null) {
            communityUiService.isEnabled();
        }

        // The add-post button opens the post menu anchored on itself.
        findViewById(R.id.iv_add_post).setOnClickListener(v -> {
            showPostPointMenu(v);
        });

    }

    /**
     * 弹出菜单
     */
    private void showPostPointMenu(View view) {
        // Menu items depend on the ticker and on whether the readout is in pk mode; a null readout
        // view counts as not in pk mode.
        List<PostMenuData> menuList =
                PostMenuBuilder.buildMenuItems(tickerInfo, ucChartSelectLayout != null && ucChartSelectLayout.isPkMode());

        dropDownMenu = new PostMenuPopupWindow(getContext(), menuList, tickerInfo);

        // The menu is end-aligned to the anchor with a 40 dp horizontal offset, converted to
        // pixels for the current density, and no vertical shift.
        int offsetX = 40;
        dropDownMenu.showAsDropDown(view, ScreenUtils.dpToPx(getContext(), offsetX), 0, Gravity.END);

        // Without a provider, the menu gets no chart view model.
        if (chartEndTimeGetter != null) {
            dropDownMenu.setChartViewModel(chartEndTimeGetter.getChartViewModel());
        }

        dropDownMenu.setPointDialogCallback(dialogShowListener);
    }


    private void initViews() {
        changeIcon = (IconFontTextView) findViewById(R.id.ivChangeIcon);
        marketVolumeTitle = findViewById(R.id.ll_market_volume_title);
        marketVolumeValue = findViewById(R.id.ll_market_volume_value);
        volumeView = (TextView) findViewById(R.id.tv_volume);
        marketCapView = (TextView) findViewById(R.id.tv_market_cap);
        symbolView = (TextView) findViewById(R.id.symbol);
        closeLandView = (CustomFontTextView) findViewById(R.id.close_land);
        changeLandView = (CustomFontTextView) findViewById(R.id.change_land);

        highValueView = (CustomFontTextView) findViewById(R.id.tv_high_value);
        lowValueView = (CustomFontTextView) findViewById(R.id.tv_low_value);
        openValueView = (CustomFontTextView) findViewById(R.id.tv_open_value);
        preCloseView = (CustomFontTextView) findViewById(R.id.tv_preClose_value);

        tickerStatusView = (TextView) findViewById(R.id.tv_ticker_status);
        normalTimeView = (TextView) findViewById(R.id.normal_time);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        orientationChangeIcon = (IconFontTextView) findViewById(R.id.iv_orientation_change);

        landUnSelectLayout = (View) findViewById(R.id.land_unSelect_layout);
        ucChartSelectLayout = (UsChartLongTouchView) findViewById(R.id.uc_chart_select_layout);
        lineTouchView = (LineLongTouchView) findViewById(R.id.line_touch_view);


        // The icon glyph reflects the orientation at inflation time; setOrientationIcon changes it
        // later.
        isLandscape = isLandscape();
        orientationChangeIcon.setText(isLandscape ? getContext().getResources().getString(com.talvidor.core.R.string.icon_horizontal_24) :
                getContext().getResources().getString(com.talvidor.core.R.string.icon_vertical_24));

    }

    /**
     * Must run after inflation. Options hide the search entry and use the dd14 symbol size instead
     * of dd16. Crypto tickers hide the volume row, and a later setup with a non-crypto ticker does
     * not bring it back.
     */
    public void setup(TickerKey tickerInfo) {
        this.tickerInfo = tickerInfo;
        // Visibility depends on tickerInfo, so it is refreshed right after storing it.
        updateAddPostVisibility();

        searchView.setVisibility(tickerInfo.isOption() ? View.GONE : View.VISIBLE);
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tickerInfo.isOption()
                ? getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)
                : getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
        if (tickerInfo.isCrypto()) {
            volumeLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the orientation icon only in chart mode.
     */
    public void setChartModel(boolean chartModel) {
        orientationChangeIcon.setVisibility(chartModel ? VISIBLE : GONE);
    }

    public void setSymbolExchange(String symbolExchange) {
        symbolView.setText(symbolExchange);
    }

    public void setRealtimeData(TickerRealtimeViewModel.HeaderModel model) {
        int colorValue = model.colorChangeValue;
        // Status "F" or "A" switches the change color to pColorChangeValue only when
        // isShowDailyChartSwitch is on, matching the p-price and p-ratio shown below.
        if (tickerInfo != null && tickerInfo.isShowDailyChartSwitch()
                && ("F".equals(model.status) || "A".equals(model.status))) {
            colorValue = model.pColorChangeValue;
        }
        // Crypto tickers pass true as the extra argument to getChangeColor; the same split is
        // applied to the high, low and open colors below.
        int color = (tickerInfo != null && tickerInfo.isCrypto()) ? ColorUtils.getChangeColor(getContext(), colorValue, true) : ColorUtils.getChangeColor(getContext(), colorValue);

        closeLandView.setTextColor(color);
        changeLandView.setTextColor(color);
        changeIcon.setTextColor(color);

        // The sign of colorValue drives the arrow. For example, -1 rotates it to 180 degrees,
        // while 0 or any positive value leaves it at 0.
        if (colorValue < 0) {
            changeIcon.setRotation(180);
        } else {
            changeIcon.setRotation(0);
        }

        preCloseView.setText(model.preClose);

        int highColor = (tickerInfo != null && tickerInfo.isCrypto()) ? ColorUtils.getChangeColor(getContext(), model.highColorValue, true) : ColorUtils.getChangeColor(getContext(), model.highColorValue);
        int lowColor = (tickerInfo != null && tickerInfo.isCrypto()) ? ColorUtils.getChangeColor(getContext(), model.lowColorValue, true) : ColorUtils.getChangeColor(getContext(), model.lowColorValue);
        int openColor = (tickerInfo != null && tickerInfo.isCrypto()) ? ColorUtils.getChangeColor(getContext(), model.openColorValue, true) : ColorUtils.getChangeColor(getContext(), model.openColorValue);

        highValueView.setTextColor(highColor);
        lowValueView.setTextColor(lowColor);
        openValueView.setTextColor(openColor);

        highValueView.setText(model.high);
        lowValueView.setText(model.low);
        openValueView.setText(model.open);

        // Volume and market cap strings go through NumberUtils.formatAmount before display.
        volumeView.setText(NumberUtils.formatAmount(model.volumeString));
        marketCapView.setText(NumberUtils.formatAmount(model.marketCapStr));

        // Without the daily chart switch, or with a null ticker, the close line shows model.close
        // and model.changeRatio with no prefix.
        String pull = "";
        String priceStr = model.close;
        String changeRatioStr = model.changeRatio;

        if (tickerInfo != null && tickerInfo.isShowDailyChartSwitch()) {
            // For status F or A, the close line gets a resource label plus ": " and shows pPrice
            // and pChRatio instead. For example, a label L and pPrice 10.5 give "L: 10.5".
            if ("F".equals(model.status)) {
                pull = getContext().getResources().getString(com.talvidor.ticker.R.string.GGXQ_SY_Status_213_1008) + ": ";
                priceStr = model.pPrice;
                changeRatioStr = model.pChRatio;
            } else if ("A".equals(model.status)) {
                pull = getContext().getResources().getString(com.talvidor.ticker.R.string.GGXQ_SY_Status_213_1009) + ": ";
                priceStr = model.pPrice;
                changeRatioStr = model.pChRatio;
            } else {
                pull = "";
                priceStr = model.close;
                changeRatioStr = model.changeRatio;
            }
        }
        closeLandView.setText(pull + priceStr);
        changeLandView.setText(changeRatioStr);

        // Time line priority: EOD tickers with both a latest trade time and a UTC offset get the
        // built EOD string. Otherwise, any list status other than "--" is shown. Only when the
        // list status is "--" do the status text and the full-screen time text appear.
        if (tickerInfo != null && tickerInfo.isEODTicker() && model.mLatestTradeTime != null && model.utcOffset != null) {
            normalTimeView.setText(model.buildEodTimerStr());
        } else if (!"--".equals(model.listStatusString)) {
            normalTimeView.setText(model.listStatusString);
        } else {
            if (tickerStatusView != null) {
                tickerStatusView.setText(model.tickerStatusText);
            }
            normalTimeView.setText(model.fullScreenTimeText);
        }
    }

    public void setChartData(ChartExport chartExport, boolean flag, int index, TimeZone timeZone, boolean isLine, boolean isLand, boolean isShowBoardDetail) {
        // A false flag means no active press, so the plain layout returns and both readouts hide.
        // When true, isLine picks the line readout over the UsChartLongTouchView readout. The
        // chosen view is made visible and re-laid out before its data is set, and isLand is
        // forwarded only to the line readout.
        if (!flag) {
            landUnSelectLayout.setVisibility(View.VISIBLE);
            ucChartSelectLayout.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
        } else {
            if (isLine) {
                lineTouchView.setVisibility(View.VISIBLE);
                lineTouchView.requestLayout();
                lineTouchView.setChartData(chartExport, index, timeZone, isLand, isShowBoardDetail);
                ucChartSelectLayout.setVisibility(View.GONE);
            } else {
                ucChartSelectLayout.setVisibility(View.VISIBLE);
                ucChartSelectLayout.requestLayout();
                lineTouchView.setVisibility(View.GONE);
                setLongTouchChart(chartExport, index, timeZone, isShowBoardDetail);
            }
            landUnSelectLayout.setVisibility(View.GONE);
        }
    }

    public void handleConfigurationChange(Configuration newConfig) {
        // Orientations other than landscape or portrait change neither the layout nor isLandscape,
        // but the menu dismissal and symbol resize below still run.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(true);
            isLandscape = true;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(false);
            isLandscape = false;
        }
        // An open drop-down is dismissed and dropped on every call; the next tap builds a new one.
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.dismiss();
            dropDownMenu = null;
        }
        // Here the symbol sizes are dd12 for options and dd14 otherwise, one step below those
        // setup applies. A null ticker counts as not an option.
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tickerInfo != null && tickerInfo.isOption()
                ? getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
                : getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

    }

    /**
     * Landscape sets the three readout slots to dd44 height and shows the time and market-volume
     * rows, while portrait uses dd48 and hides them. Only layout params are changed, so the new
     * heights apply at the next layout pass.
     */
    private void applyOrientation(boolean isLand) {
        if (isLand) {
            landUnSelectLayout.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44);
            ucChartSelectLayout.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44);
            lineTouchView.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44);
            timeLayout.setVisibility(View.VISIBLE);
            marketVolumeTitle.setVisibility(VISIBLE);
            marketVolumeValue.setVisibility(VISIBLE);
        } else {
            landUnSelectLayout.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
            ucChartSelectLayout.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
            lineTouchView.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
            timeLayout.setVisibility(View.GONE);
            marketVolumeTitle.setVisibility(GONE);
            marketVolumeValue.setVisibility(GONE);
        }
        ucChartSelectLayout.setLandscape(isLand);
        lineTouchView.setLandscape(isLand);
        // 竖屏下的特殊市场使用更宽的symbol展示区域

        symbolView.setMaxWidth(isLand || !isSpecialMarket() ? getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd162) : getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd237));
    }


    /**
     * True for wide-symbol or wide-name regions, any HK warrant type, and options; tickerInfo must
     * not be null.
     */
    private boolean isSpecialMarket() {
        return ColorUtils.isWideSymbolRegion(tickerInfo.getRegionId()) ||
                tickerInfo.isHkWarrantAllType() ||
                ColorUtils.isWideNameRegion(tickerInfo.getRegionId()) ||
                tickerInfo.isOption();
    }

    public void setTimeLayoutVisible(boolean isNight, boolean isShowRealTime) {
        // The time row shows only outside night mode when realtime display is wanted;
        // applyOrientation may override this on the next rotation.
        timeLayout.setVisibility(!isNight && isShowRealTime ? View.VISIBLE : View.GONE);
    }

    /**
     * pk模式下设置标的、标的列表及颜色
     */
    public void setPkData(TickerKey tickerKey, List<TickerKey> stockGroupList, ArrayMap<String, Integer> colorMap) {
        // Delegates straight to the UsChartLongTouchView readout, which holds the pk mode state.
        ucChartSelectLayout.setPkData(tickerKey, stockGroupList, colorMap);
    }

    /**
     * 重置pk模式
     */
    public void resetPkMode() {
        // Turning pk mode off also changes which items showPostPointMenu builds on the next tap.
        ucChartSelectLayout.setPkMode(false);
    }

    private void setLongTouchChart(ChartExport chartExport, int index, TimeZone timeZone, boolean isLand) {
        ucChartSelectLayout.setChartData(chartExport, index, timeZone, isLand);
    }

    /**
     * Same flag rule as setChartData, but a press always uses the UsChartLongTouchView readout,
     * fed a string-keyed map of float values plus an offset string.
     */
    public void setPkChartData(Map<String, Float> data, boolean flag, int index, String offset) {
        if (!flag) {
            landUnSelectLayout.setVisibility(View.VISIBLE);
            ucChartSelectLayout.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
        } else {
            lineTouchView.setVisibility(View.GONE);
            ucChartSelectLayout.setVisibility(View.VISIBLE);
            ucChartSelectLayout.requestLayout();
            landUnSelectLayout.setVisibility(View.GONE);
            setPkChartLongTouch(data, index, offset);
        }
    }

    private void setPkChartLongTouch(Map<String, Float> data, int index, String offset) {
        ucChartSelectLayout.setPkChartData(data, offset);
    }

    public void setOnOrientationListener(View.OnClickListener listener) {
        orientationListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Only the orientation icon is registered with this listener, and its click is passed on
        // unchanged.
        if (v.getId() == R.id.iv_orientation_change && orientationListener != null) {
            orientationListener.onClick(v);
        }
    }

    public void setOrientationIcon(boolean isLandscape) {
        // Horizontal glyph for landscape, vertical otherwise, the same choice initViews makes.
        orientationChangeIcon.setText(isLandscape ? getContext().getResources().getString(com.talvidor.core.R.string.icon_horizontal_24) :
                getContext().getResources().getString(com.talvidor.core.R.string.icon_vertical_24));
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change rebuilds the menu list just to decide the add-post button's
        // visibility.
        updateAddPostVisibility();
    }

    private void updateAddPostVisibility() {
        // 更新添加按钮的可见性
        List<PostMenuData> menuList = PostMenuBuilder.buildMenuItems(tickerInfo, ucChartSelectLayout != null && ucChartSelectLayout.isPkMode());
        // An empty menu list hides the button, so tapping it never opens a menu with no items.
        findViewById(R.id.iv_add_post).setVisibility(menuList.isEmpty() ? GONE : VISIBLE);

    }
}
