/*
 * Builds and drives the header bar of a stock chart detail screen. After inflation it looks up its
 * child views and wires their clicks. It then shows quote values pushed in through setRealtimeData
 * and switches between three states: an unselected layout, a floating line label and a long-touch
 * detail panel. It also adapts its layout to orientation changes, tracks a drawing-mode toggle
 * that it forwards to a ChartPaintingController, and opens either a post dropdown menu or a post
 * dialog. The shared state is the ticker from setup, drawChecked, showMenuCyq and the current
 * menuPopup. Call setup before anything that reads the ticker, such as setRealtimeData.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.listener.UsChartListeners;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detailsub.postmenu.PostMenuBuilder;
import com.talvidor.ticker.detailsub.postmenu.PostMenuData;
import com.talvidor.ticker.detailsub.postmenu.PostMenuPopupWindow;
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment;
import com.talvidor.ticker.event.TickerFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click handler for the orientation, chip-collapse, draw and menu icons. As a
 * DrawItemListener, it refreshes the draw icon when a drawing type is picked elsewhere.
 */
public class UsChartDetailHeadView extends LinearLayout implements View.OnClickListener,
        ChartMenuController.DrawItemListener {
    private TextView symbolText;
    private CustomFontTextView landCloseText;
    private CustomFontTextView landChangeText;
    private CustomFontTextView highValueText;
    private CustomFontTextView lowValueText;
    private CustomFontTextView openValueText;
    private CustomFontTextView preCloseValueText;

    private LinearLayout landTickerInfo;
    private IconFontTextView changeIcon;
    private IconFontTextView menuIcon;
    private View landUnSelectLayout;
    private UsChartLongTouchView longTouchView;
    private FMFloatingLabelView lineTouchView;
    private LinearLayout timeLayout;
    private TextView normalTimeText;
    protected ViewGroup expandMenuLayout;
    private IconFontTextView searchIcon;
    private IconFontTextView addPostIcon;
    private IconFontTextView orientationIcon;
    protected ViewGroup headRightMenu;
    /**
     * Starts from the current configuration in bindViews. After that, applyOrientation changes it,
     * but only for the landscape and portrait values.
     */
    private boolean landscape;
    private IconFontTextView menuCyqCollapseIcon;
    private TextView tickerStatusText;
    /**
     * The chart reads this through chartListener.isShowMenuCyq. Only setShowMenuCyqView sets it,
     * and a click on the collapse icon clears it.
     */
    private boolean showMenuCyq;
    private IconFontTextView drawChangeIcon;
    private ChartPaintingController headClickListener;
    /**
     * True while drawing mode is on. The draw icon toggles it, onDrawTypeSelected sets it, and
     * collapseMenu and setOrientationIcon clear it.
     */
    private boolean drawChecked;
    private View.OnClickListener orientationListener;
    private TickerKey ticker;
    /**
     * Supplies the chart view model to the popup and to the post dialog. When it is null, the
     * popup gets no model and the dialog is not shown.
     */
    private PostPointDialogFragment.ChartViewModelProvider chartEndTimeGetter;
    /**
     * Holds the most recently shown dropdown; applyOrientation dismisses it if it is still showing
     * and then drops the reference.
     */
    private PostMenuPopupWindow menuPopup;
    private PostPointDialogFragment.ShowStateListener dialogShowListener = null;

    public void setChartEndTimeGetter(PostPointDialogFragment.ChartViewModelProvider chartEndTimeGetter) {
        this.chartEndTimeGetter = chartEndTimeGetter;
    }

    public UsChartDetailHeadView(Context context) {
        super(context);
    }

    public UsChartDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialogShowListener(PostPointDialogFragment.ShowStateListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
    }

    /**
     * bindViews must run before the listener wiring below, because every icon used there is
     * assigned inside it. changeIcon is looked up here rather than in bindViews, so it is null
     * until this method has run. The back icon forwards to the host activity's onBackPressed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        changeIcon = findViewById(R.id.ivChangeIcon);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.getActivity(getContext())
                        .onBackPressed();
            }
        });
        searchIcon.setOnClickListener(eventClickListener);
        orientationIcon.setOnClickListener(this);
        menuCyqCollapseIcon.setOnClickListener(this);
        drawChangeIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        // Registers chartListener under the ChartListener type so the chart can ask whether the
        // chip menu is showing.
        EventDispatcher.register(this, UsChartListeners.ChartListener.class, chartListener);
        // When the community UI service is registered and enabled, the add-post icon opens the
        // dropdown menu. Otherwise the icon gets the share glyph and opens the post dialog
        // directly.
        CommunityUiService service = ServiceRegistry.getInstance().getService(CommunityUiService.class);
        if (service != null && service.isEnabled()) {
            addPostIcon.setOnClickListener(this::showDropDownMenu);
        } else {
            addPostIcon.setText(com.talvidor.core.R.string.icon_fenxiang_24);
            addPostIcon.setOnClickListener(this::showPostDialog);
        }
    }

    /**
     * Closes any open detail dialogs first. It then builds the menu items from the ticker and from
     * whether the long-touch panel is being touched. A new popup is created on every call and
     * anchored below the clicked view; the chart model and the dialog callback are attached after
     * it is shown.
     */
    private void showDropDownMenu(View attach) {
        ChartDialogHelper.dismissDetailDialogs();
        ArrayList<PostMenuData> dataList = PostMenuBuilder.INSTANCE.buildMenuItems(ticker, longTouchView != null && longTouchView.isTouching());
        menuPopup = new PostMenuPopupWindow(getContext(), dataList, ticker);
        menuPopup.showAsDropDown(attach);
        if (chartEndTimeGetter != null) {
            menuPopup.setChartViewModel(chartEndTimeGetter.getChartViewModel());
        }
        menuPopup.setPointDialogCallback(dialogShowListener);
    }

    /**
     * The dialog is created only inside onTreatyAgreed, after TreatyAuthManager has handled
     * agreement or login. The cast of the context to FragmentActivity requires this view to be
     * hosted by a FragmentActivity.
     */
    private void showPostDialog(View attach) {
        TreatyAuthManager.getInstance()
                .jumUrlNeedAuthOrLogin(getContext(), "none", new LoginTreatyCallback() {
                    @Override
                    public void onTreatyAgreed(String origin) {
                        PostPointDialogFragment dialogFragment = new PostPointDialogFragment();
                        if (getContext() == null || chartEndTimeGetter == null) {
                            return;
                        }
                        dialogFragment.applyChartSettings(ticker, chartEndTimeGetter.getChartViewModel());
                        dialogFragment.show((((FragmentActivity) getContext())).getSupportFragmentManager());
                        // The listener is told true when the dialog is shown and false from its
                        // dismiss listener, so it always receives a show followed by a hide.
                        if (dialogShowListener != null) {
                            dialogShowListener.onShowStateChanged(true);
                        }
                        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (dialogShowListener != null) {
                                    dialogShowListener.onShowStateChanged(false);
                                }
                            }
                        });
                    }
                }, true);
    }

    /**
     * Only isShowMenuCyq reports state; the two chip callbacks have no effect in this view.
     */
    private final UsChartListeners.ChartListener chartListener = new UsChartListeners.ChartListener() {

        @Override
        public boolean isShowMenuCyq() {
            return showMenuCyq;
        }

        @Override
        public void onMenuCyqSelected(boolean select) {
        }

        @Override
        public void onMenuCyqChanged(boolean select) {
        }

    };


    /**
     * Assigns every child view field by id. It then configures the floating line label: its text
     * size comes from FontUtils with the size mode capped at 2, so a mode of 3 is sized as mode 2.
     * The label also gets a 12dp drawable width and starts with no data. Finally, the orientation
     * icon shows the glyph for the current orientation.
     */
    private void bindViews() {
        addPostIcon = (IconFontTextView) findViewById(R.id.iv_add_post);
        searchIcon = (IconFontTextView) findViewById(R.id.search);

        drawChangeIcon = (IconFontTextView) findViewById(R.id.iv_draw_change);
        menuIcon = (IconFontTextView) findViewById(R.id.menu_icon);
        symbolText = findViewById(R.id.symbol);
        landCloseText = findViewById(R.id.close_land);
        landChangeText = findViewById(R.id.change_land);
        highValueText = findViewById(R.id.tv_high_value);
        lowValueText = findViewById(R.id.tv_low_value);
        openValueText = findViewById(R.id.tv_open_value);
        preCloseValueText = findViewById(R.id.tv_preClose_value);
        landTickerInfo = findViewById(R.id.land_ticker_info);
        tickerStatusText = findViewById(R.id.tv_ticker_status);
        normalTimeText = findViewById(R.id.normal_time);
        timeLayout = findViewById(R.id.time_layout);
        headRightMenu = findViewById(R.id.head_right_menu_layout);
        expandMenuLayout = findViewById(R.id.expand_menu_layout);
        orientationIcon = findViewById(R.id.iv_orientation_change);
        menuCyqCollapseIcon = findViewById(R.id.menu_cyq_collapse);
        landUnSelectLayout = findViewById(R.id.land_unSelect_layout);
        longTouchView = findViewById(R.id.uc_chart_select_layout);
        lineTouchView = findViewById(R.id.line_touch_view);
        lineTouchView.setTextSize(FontUtils.computeSize(12f, 1f, 1f, Math.min(FontUtils.getSizeMode(), 2)));
        lineTouchView.setDrawableWidth(DensityUtils.dpToPx(12.0f));
        lineTouchView.setColorInfo(new Integer[]{900});
        lineTouchView.setData((String[][]) null, false);
        landscape = isLandscape();
        orientationIcon.setText(landscape ?
                getContext().getResources().getString(com.talvidor.core.R.string.icon_horizontal_24) :
                getContext().getResources().getString(com.talvidor.core.R.string.icon_vertical_24));
    }

    /**
     * Stores the ticker that the menus and setRealtimeData read. The search icon is hidden for
     * options and for tickers with a non-empty paperId. Options get the smaller dd12 symbol size
     * instead of dd14.
     */
    public void setup(TickerKey ticker) {
        this.ticker = ticker;
        updateAddPostVisibility();
        searchIcon.setVisibility((ticker.isOption() || !TextUtils.isEmpty(this.ticker.paperId)) ? View.GONE : View.VISIBLE);
        symbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ticker.isOption() ? getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12) : getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        ticker.isOption();
    }

    /**
     * The orientation icon appears only on the full chart.
     */
    public void setChartModel(boolean isFullChart) {
        orientationIcon.setVisibility(isFullChart ? VISIBLE : GONE);
    }

    public void setSymbolExchange(String symbolExchange) {
        symbolText.setText(symbolExchange);
    }

    public void setHeadClickListener(ChartPaintingController headClickListener) {
        this.headClickListener = headClickListener;
    }

    /**
     * Chooses one change-colour value, which sets the colour of close, change and arrow. Crypto
     * tickers use the three-argument getChangeColor. The EOD time string is used only when the
     * ticker is EOD and both mLatestTradeTime and utcOffset are present.
     */
    public void setRealtimeData(TickerRealtimeViewModel.HeaderModel realTimeHeadData) {
        int changcolor = realTimeHeadData.colorChangeValue;
        // For status "F" or "A" on a ticker with the daily chart switch, the colour and the arrow
        // follow pColorChangeValue instead of colorChangeValue, matching the p-price shown below.
        if (ticker != null && ticker.isShowDailyChartSwitch()
                && ("F".equals(realTimeHeadData.status) || "A".equals(realTimeHeadData.status))) {
            changcolor = realTimeHeadData.pColorChangeValue;
        }

        int textColor;
        if (ticker != null && ticker.isCrypto()) {
            textColor = ColorUtils.getChangeColor(getContext(), changcolor, true);
        } else {
            textColor = ColorUtils.getChangeColor(getContext(), changcolor);
        }

        landCloseText.setTextColor(textColor);
        landChangeText.setTextColor(textColor);
        changeIcon.setTextColor(textColor);
        // The arrow's direction follows the sign of the colour value. For example, -1 rotates it
        // 180 degrees, while 0 or 2 leave it at 0.
        if (changcolor < 0) {
            changeIcon.setRotation(180);
        } else {
            changeIcon.setRotation(0);
        }

        preCloseValueText.setText(realTimeHeadData.preClose);

        // High, low and open are each coloured by their own colour value, not by the overall
        // change colour.
        int hColor;
        int lColor;
        int oColor;
        if (ticker != null && ticker.isCrypto()) {
            hColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.highColorValue, true);
            lColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.lowColorValue, true);
            oColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.openColorValue, true);
        } else {
            hColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.highColorValue);
            lColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.lowColorValue);
            oColor = ColorUtils.getChangeColor(getContext(), realTimeHeadData.openColorValue);
        }

        highValueText.setTextColor(hColor);
        lowValueText.setTextColor(lColor);
        openValueText.setTextColor(oColor);

        highValueText.setText(realTimeHeadData.high);
        lowValueText.setText(realTimeHeadData.low);
        openValueText.setText(realTimeHeadData.open);

        // For daily-switch tickers with status F or A, the close line gets a localized label plus
        // ": " and shows pPrice and pChRatio. With status "F" and a pPrice of "12.30", it shows
        // the label followed by ": 12.30". All other cases use close and changeRatio with an empty
        // prefix.
        String closeHead = "";
        String tCloseValue = realTimeHeadData.close;
        String tChangeRatio = realTimeHeadData.changeRatio;
        if (ticker != null && ticker.isShowDailyChartSwitch()) {
            if ("F".equals(realTimeHeadData.status)) {
                closeHead = getContext().getResources().getString(R.string.GGXQ_SY_Status_213_1008) + ": ";
                tCloseValue = realTimeHeadData.pPrice;
                tChangeRatio = realTimeHeadData.pChRatio;
            } else if ("A".equals(realTimeHeadData.status)) {
                closeHead = getContext().getResources().getString(R.string.GGXQ_SY_Status_213_1009) + ": ";
                tCloseValue = realTimeHeadData.pPrice;
                tChangeRatio = realTimeHeadData.pChRatio;
            } else {
                tCloseValue = realTimeHeadData.close;
                tChangeRatio = realTimeHeadData.changeRatio;
            }
        }
        landCloseText.setText(closeHead + tCloseValue);
        landChangeText.setText(tChangeRatio);
        // 更新时间部分
        if (ticker != null && ticker.isEODTicker() && realTimeHeadData.mLatestTradeTime != null && realTimeHeadData.utcOffset != null) {
            normalTimeText.setText(realTimeHeadData.buildEodTimerStr());
        } else {
            // A listStatusString of "--" means no listing status. In that case, the ticker status
            // text and the full-screen time text are shown instead.
            if (!"--".equals(realTimeHeadData.listStatusString)) {
                normalTimeText.setText(realTimeHeadData.listStatusString);
            } else {
                // tickerStatusText is null-checked because the layout might not contain that view.
                if (tickerStatusText != null) {
                    tickerStatusText.setText(realTimeHeadData.tickerStatusText);
                }
                normalTimeText.setText(realTimeHeadData.fullScreenTimeText);
            }
        }
    }

    /**
     * When change is false, the view resets to the unselected layout and hides both overlays. When
     * showLineTouch is true, it shows the floating label and positions it at the screen x of the
     * touched point. Otherwise, it shows the long-touch panel and fills it from the export. Both
     * selected paths hide the unselected layout.
     */
    public void showChartTouchView(ChartExport export, boolean change, int index, TimeZone timeZone, boolean showLineTouch, boolean needToShowCyq,
                  boolean
                          isWeek) {
        if (!change) {
            landUnSelectLayout.setVisibility(View.VISIBLE);
            longTouchView.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
            return;
        }
        if (showLineTouch) {
            lineTouchView.setVisibility(View.VISIBLE);
            lineTouchView.requestLayout();
            // New label data is applied only when both the floating texts and the screen point
            // exist. If either is missing, the label stays visible with whatever it showed before.
            if (export.getFloatingTexts() != null && export.getScreenPoint() != null) {
                lineTouchView.setCustomColorInfo(export.getFloatingColors());
                lineTouchView.setData(export.getFloatingTexts(), isWeek, export.getScreenPoint().x, false);
            }
            longTouchView.setVisibility(View.GONE);
        } else {
            longTouchView.setVisibility(View.VISIBLE);
            longTouchView.requestLayout();
            lineTouchView.setVisibility(View.GONE);
            updateLongTouchChart(export, index, timeZone, isWeek);
        }
        landUnSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Only the LANDSCAPE and PORTRAIT values change the layout and the landscape flag; any other
     * value leaves them unchanged. An open dropdown is dismissed on every call, and the symbol
     * size is reapplied with a null check on the ticker.
     */
    public void applyOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout(true);
            landscape = true;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyLandscapeLayout(false);
            landscape = false;
        }

        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
        }

        symbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ticker != null && ticker.isOption() ? getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12) : getResources()
                .getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
    }

    /**
     * The time row and the ticker info block are visible only in landscape, and the long-touch
     * panel is told the same orientation.
     */
    private void applyLandscapeLayout(boolean isLandscape) {
        if (isLandscape) {
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        longTouchView.setLandscape(isLandscape);

        setViewVisible(landTickerInfo, isLandscape);
    }

    private void setViewVisible(View view, boolean flag) {
        if (flag) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * There are three outcomes. On the full chart with isMul, both the right menu and the time row
     * are hidden. On the full chart without isMul, both are shown. Off the full chart, only the
     * menu is shown.
     */
    public void updateHeadMenu(boolean isMul, boolean isFull) {
        if (isFull) {
            headRightMenu.setVisibility(isMul ? View.GONE : View.VISIBLE);
        } else {
            headRightMenu.setVisibility(View.VISIBLE);
        }
        timeLayout.setVisibility(isMul || !isFull ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes the main ticker, its related tickers and their style map to the long-touch panel.
     */
    public void setChartTickerData(TickerKey key, List<TickerKey> relations, ArrayMap<String, Integer> styles) {
        longTouchView.setTickerData(key, relations, styles);
    }

    public void disablePkMode() {
        longTouchView.setPkMode(false);
    }

    private void updateLongTouchChart(ChartExport export, int index, TimeZone timeZone, boolean isWeek) {
        longTouchView.updateChartData(export, index, timeZone, isWeek);
    }

    /**
     * When flag is false, it resets to the unselected layout like showChartTouchView. Otherwise it
     * shows the long-touch panel with the given value map and isoC code.
     */
    public void showLongTouchView(Map<String, Float> datas, boolean flag, int index, String isoC) {
        if (!flag) {
            landUnSelectLayout.setVisibility(View.VISIBLE);
            longTouchView.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
        } else {
            lineTouchView.setVisibility(View.GONE);
            //显示longTouchView隐藏lineTouchView
            longTouchView.setVisibility(View.VISIBLE);
            longTouchView.requestLayout();
            landUnSelectLayout.setVisibility(View.GONE);
            setLongTouchData(datas, index, isoC);
        }
    }

    private void setLongTouchData(Map<String, Float> datas, int index, String isoC) {
        longTouchView.updateValues(datas, isoC);
    }

    public void setOnOrientationListener(View.OnClickListener listener) {
        orientationListener = listener;
    }

    /**
     * Dispatches on the id of the clicked view. Orientation clicks are forwarded to the listener
     * set by setOnOrientationListener. A collapse click clears showMenuCyq and hides the
     * controller's centre area. A click on the draw icon toggles drawing mode.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_orientation_change) {
            if (orientationListener != null) {
                orientationListener.onClick(v);
            }
        } else if (R.id.menu_cyq_collapse == id) {
            showMenuCyq = false;
            if (headClickListener != null) {
                headClickListener.setCenterVisible(false);
            }
        } else if (id == R.id.iv_draw_change) {
            // Turning drawing on sets the controller flags to (true, false, true, false). Turning
            // it off only hides the ring through notifyMenuVisibility.
            if (!drawChecked) {
                drawChecked = true;
                if (headClickListener != null) {
                    headClickListener.setVisibleFlags(true, false, true, false);
                }
            } else {
                drawChecked = false;
                notifyMenuVisibility(false, true);
            }
        } else if (id == R.id.menu_icon) {
            collapseMenu();
        }
    }

    /**
     * Turns drawing mode off if it is on, then sets the flags to (true, false, false, false). That
     * differs from the drawing-on state only in the third flag.
     */
    public void collapseMenu() {
        if (drawChecked) {
            drawChecked = false;
            notifyMenuVisibility(false, true);
        }
        if (headClickListener != null) {
            headClickListener.setVisibleFlags(true, false, false, false);
        }
    }


    /**
     * Updates the orientation glyph and always requests the ring to hide. drawChecked is cleared
     * and all four flags set to false only when a controller is present.
     */
    public void setOrientationIcon(boolean landscape) {
        orientationIcon.setText(landscape ?
                getContext().getResources().getString(com.talvidor.core.R.string.icon_horizontal_24) :
                getContext().getResources().getString(com.talvidor.core.R.string.icon_vertical_24));
        notifyMenuVisibility(false, true);
        if (headClickListener != null) {
            drawChecked = false;
            headClickListener.setVisibleFlags(false, false, false, false);
        }
    }

    /**
     * Does nothing when animate is false or no controller is set, so the visible value reaches the
     * ring only when animate is true.
     */
    public void notifyMenuVisibility(boolean visible, boolean animate) {
        if (headClickListener != null && animate) {
            headClickListener.setRingVisible(visible);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setShowMenuCyqView(boolean showMenuCyq) {
        this.showMenuCyq = showMenuCyq;
    }

    /**
     * The ticker info block's left margin is 40dp when the expand menu is visible and 15dp
     * otherwise. The layout-params cast requires landTickerInfo to sit inside a RelativeLayout.
     */
    public void setExpandMenuLayoutVisible(boolean visible) {
        expandMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) landTickerInfo.getLayoutParams();
        if (visible) {
            lp.leftMargin = DensityUtils.dpToPx(40.0f);
        } else {
            lp.leftMargin = DensityUtils.dpToPx(15.0f);
        }
        landTickerInfo.setLayoutParams(lp);
    }

    /**
     * Only drawType 1 counts as checked; every other value unchecks. The draw icon is then
     * restyled to match.
     */
    @Override
    public void onDrawTypeSelected(int drawType) {
        drawChecked = drawType == 1;
        setDrawIcon(drawChangeIcon, com.talvidor.core.R.string.icon_draw_24, drawChecked);
    }


    /**
     * When checked, the glyph gets a gradient between two theme colours. When unchecked, the
     * gradient is cleared and a single theme colour is applied.
     */
    private void setDrawIcon(IconFontTextView view, int stringRes, boolean flag) {
        view.setText(getContext().getResources().getString(stringRes));
        if (flag) {
            view.setGradientColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc407),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc408));
        } else {
            view.clearGradient();
            view.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc311));
        }
    }

    /**
     * A search click posts a new TickerFooter on the default EventBus and carries no data from
     * this view.
     */
    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new TickerFooter());
        }
    };

    /**
     * Recomputes the add-post icon's visibility on every configuration change, using the current
     * long-touch state.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateAddPostVisibility();
    }

    /**
     * Uses the same item builder as the dropdown, so the icon is hidden whenever no menu items
     * would be offered. It runs from setup, after the ticker is stored, and from
     * onConfigurationChanged.
     */
    private void updateAddPostVisibility() {
        List<PostMenuData> dataList = PostMenuBuilder.INSTANCE.buildMenuItems(ticker, longTouchView != null && longTouchView.isTouching());
        addPostIcon.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
