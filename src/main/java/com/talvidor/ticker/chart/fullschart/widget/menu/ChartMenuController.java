/*
 * Turns a single PopLayout overlay into the chart's side menus: the "more" list, the drawing-tool
 * list, the indicator picker, the chart-style list and a go-to-date picker. Callers inject ticker
 * data, the painting controller, the data provider and a ChartMenuListener, then call showMenu;
 * every menu is inflated fresh, sized by applyFixedLayout or applyRatioLayout, and placed by
 * showMenuView, which replaces whatever the overlay held before. Item taps go to onMenuItemClick,
 * which toggles FeatureSettings flags, opens another menu, routes elsewhere or forwards drawing
 * choices to the painting controller. Indicator taps go through onIndicatorClicked, which asks the
 * listener to apply the change and then reloads the selected ids from ChartConfigManager. The goto
 * picker keeps its date and time in the shared calendar field until the date is confirmed.
 */
package com.talvidor.ticker.chart.fullschart.widget.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.datepick.ChartSelectTimePicker;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.ChartMenuAdapter;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartDialogItems;
import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorConfig;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.setting.ChartExtraSettings;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * Holds one overlay and the most recently built adapters, so only one menu is live at a time and
 * clicks always act on the menu now on screen.
 */
public class ChartMenuController {
    private ChartMenuListener menuListener;

    /**
     * Replaced on every buildMenuView call; onMenuItemClick uses it without a null check, so a
     * list menu must have been built before that method is called.
     */
    private ChartMenuAdapter menuAdapter;
    private PopLayout popLayout;
    private TickerData tickerInfo;
    private TickerKey ticker;
    private ChartPaintingController chartPainterView;
    private ChartEventListener chartDataProvider;
    /**
     * Chooses the ratio panel width (0.2 in landscape, 0.35 otherwise) and is passed to the "more"
     * item builder.
     */
    private boolean landscape;
    /**
     * Created lazily by onMenuItemClick for item type 38 and reused on later taps.
     */
    private ChartExtraSettings indicatorPanel;
    private Context context;
    /**
     * Passed straight to ChartDialogItems.getChartMenuItems when the "more" menu is built.
     */
    public boolean autoSave = true;

    /**
     * Both this field and settingsService fetch FeatureSettings from the same registry;
     * chartSettings holds the toggles changed by menu items, settingsService the dark mode and
     * signals-notice flags.
     */
    protected FeatureSettings chartSettings = ServiceRegistry.getInstance()
            .getService(FeatureSettings.class);// 用户的选择的图表设置项
    private FeatureSettings settingsService =
            ServiceRegistry.getInstance().getService(FeatureSettings.class);

    /**
     * The overlay is set up once here; a hide listener is attached so the soft keyboard is
     * dismissed whenever the overlay hides.
     */
    public ChartMenuController(PopLayout popLayout, Context context) {
        this.context = context;
        this.popLayout = popLayout;
        this.popLayout.setOnPopLayoutHideListener(new PopLayout.OnPopLayoutHideListener() {
            @Override
            public void onHide() {
                // Any exception while finding the activity or the input service is printed and
                // swallowed, so hiding the overlay never crashes.
                try {
                    InputMethodManager imm =
                            (InputMethodManager) ContextUtils.getActivity(context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(popLayout.getApplicationWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Initial orientation comes from the current configuration; setLandscape can override it
        // later.
        this.landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The ticker key is refreshed only for non-null data, so passing null keeps the previous key
     * while tickerInfo becomes null.
     */
    public void setTickerInfo(TickerData tickerInfo) {
        this.tickerInfo = tickerInfo;
        if (tickerInfo != null) {
            this.ticker = tickerInfo.tickerKey;
        }
    }

    public void setChartPainterView(ChartPaintingController chartPainterView) {
        this.chartPainterView = chartPainterView;
    }

    public void setChartDataProvider(ChartEventListener chartDataProvider) {
        this.chartDataProvider = chartDataProvider;
    }

    public void setMenuListener(ChartMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Hides the open menu because its width and margins were computed for the old orientation.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        hideMenu();
    }

    /**
     * Only one menu opens per call, in priority order: drawing tools, then chart type, then goto,
     * then the "more" list. With show false every flag is ignored and the overlay is hidden.
     */
    public void showMenu(boolean show, boolean showChartType, boolean showDrawTool, boolean showGoto) {
        if (show) {
            if (showDrawTool) {
                showLineMenu();
            } else if (showChartType) {
                showChartTypeMenu(true);
            } else if (showGoto) {
                showGotoMenu();
            } else {
                showMoreMenu();
            }
        } else {
            hideMenu();
        }
    }

    /**
     * Needs tickerInfo to be non-null, since its key is read directly. Items get the wide variant
     * when in landscape or when OrientationKt.isAppReady() is true.
     */
    private void showMoreMenu() {
        List<ChartMenuItem> list =
                ChartDialogItems.getChartMenuItems(tickerInfo.tickerKey, landscape || OrientationKt.isAppReady(), autoSave, context);
        View itemView = buildMenuView(list, false, context.getString(R.string.Chart_More_Tool_1001), false);
        // Legacy builds size the panel as a fraction of the screen; other builds use a fixed width
        // that grows from 218dp to 248dp when PreferenceService reports an interval above 2.
        if (BaseApplication.instance.isCnLegacy()) {
            applyRatioLayout(itemView, landscape ? 0.2f : 0.35f, landscape, true);
        } else {
            PreferenceService preferenceService =
                    ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (preferenceService != null && preferenceService.getInterval() > 2) {
                applyFixedLayout(itemView, DensityUtils.dpToPx(context, 248f), true);
            } else {
                applyFixedLayout(itemView, DensityUtils.dpToPx(context, 218f), true);
            }
        }
    }

    /**
     * Selects which saved main-indicator list ChartConfigManager returns; it is read wherever main
     * indicators are loaded or saved in this class.
     */
    public int indicatorType;

    /**
     * The crypto flag picks a separate option set and saved selection; a null ticker counts as
     * non-crypto.
     */
    private void showChartTypeMenu(boolean showAnim) {
        List<IndicatorConfig> configs = ChartDialogItems.getIndicatorOptions(ticker != null && ticker.isCrypto());
        View view = buildIndicatorView(configs, showAnim);
        applyFixedLayout(view, DensityUtils.dpToPx(context, 151f), showAnim);
    }

    /**
     * Uses the same interval rule as the "more" menu, here 208dp normally and 238dp when the
     * interval is above 2.
     */
    private void showStyleMenu() {
        List<ChartMenuItem> list = buildStyleItems();
        View view = buildMenuView(list, false, context.getString(R.string.GGXQ_Chart_311_2032), false);
        PreferenceService preferenceService =
                ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null && preferenceService.getInterval() > 2) {
            applyFixedLayout(view, DensityUtils.dpToPx(context, 238f), true);
        } else {
            applyFixedLayout(view, DensityUtils.dpToPx(context, 208f), true);
        }
    }

    /**
     * Converts every ChartStyle from UsChartBottomPresenter into a menu item, keeping its draw
     * type as the item type so onMenuItemClick receives it.
     */
    private List<ChartMenuItem> buildStyleItems() {
        List<ChartMenuItem> items = new ArrayList<>();
        List<UsChartBottomPresenter.ChartStyle> chartStyles = UsChartBottomPresenter.ChartStyle.getAllUsChartStyle();
        for (UsChartBottomPresenter.ChartStyle chartStyle : chartStyles) {
            items.add(new ChartMenuItem(chartStyle.chart_draw_Type, context.getString(chartStyle.textResId),
                    chartStyle.resId, chartStyle.selectResId));
        }
        return items;
    }

    /**
     * Drawing tools use single-line rows and show the delete button, which clears all drawings
     * after a confirmation.
     */
    private void showLineMenu() {
        List<ChartMenuItem> dialogItems = ChartDialogItems.getDrawingToolItems(context);
        View itemView = buildMenuView(dialogItems, true, context.getString(R.string.GGXQ_Chart_311_1002), true);
        if (BaseApplication.instance.isCnLegacy()) {
            applyRatioLayout(itemView, landscape ? 0.2f : 0.35f, landscape, true);
        } else {
            applyFixedLayout(itemView, DensityUtils.dpToPx(context, 208f), true);
        }
    }

    /**
     * Builds a new IndicatorChartAdapter each time, and the shared selectedIndicatorIds list is
     * cleared and refilled with the saved main ids, then the sub ids, so the checked state matches
     * storage when the menu opens.
     */
    private View buildIndicatorView(List<IndicatorConfig> datas, boolean showAnim) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.chart_indicator_list_layout, null);
        RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.rv_indicator_list);
        // The add-indicator link routes away and hides the overlay so the menu is not left open
        // behind the new screen.
        linearLayout.findViewById(R.id.ll_add_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpRouter.jump(context, ActionCollection.getAddIndicatorUrl(ticker != null && ticker.isCrypto()));
                hideMenu();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        indicatorAdapter = new IndicatorChartAdapter(context, datas);
        selectedIndicatorIds.clear();
        selectedIndicatorIds.addAll(ChartConfigManager.getInstance().getMainIndicators(ticker != null && ticker.isCrypto(), indicatorType));
        selectedIndicatorIds.addAll(ChartConfigManager.getInstance().getSubIndicators(ticker != null && ticker.isCrypto()));
        indicatorAdapter.setIndicatorTypes(selectedIndicatorIds);
        indicatorAdapter.setOnIndicatorClickListener(new IndicatorChartAdapter.OnIndicatorClickListener() {
            @Override
            public void onIndicatorClick(View view, int id) {
                // Forwards to the outer method, which owns the listener call and the refresh of
                // the selected ids.
                ChartMenuController.this.onIndicatorClicked(id);
            }
        });
        recyclerView.setAdapter(indicatorAdapter);
        return linearLayout;
    }

    /**
     * Creates a new ChartMenuAdapter and stores it in menuAdapter; a null title hides the header
     * row, and the delete button is kept as INVISIBLE rather than GONE so the header layout keeps
     * its space.
     */
    private View buildMenuView(List<ChartMenuItem> itemList, boolean singleLine, String title, boolean showDelete) {
        final View view = LayoutInflater.from(context).inflate(R.layout.chart_menu_list, null);
        final View bottomGradientBg = view.findViewById(R.id.bottom_gradient_bg);
        final View deleteBtn = view.findViewById(R.id.btn_delete);
        deleteBtn.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.chart_menu_listview);
        TextView titleText = (TextView) view.findViewById(R.id.list_title);
        if (title == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        menuAdapter = new ChartMenuAdapter(context);
        menuAdapter.setSingleLine(singleLine);
        menuAdapter.updateItems(itemList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);

        // The bottom gradient is hidden only while the first row is fully visible and shown after
        // any scroll that moves it out, for example when position 0 stops being the first
        // completely visible item.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    bottomGradientBg.setVisibility(View.GONE);
                } else {
                    bottomGradientBg.setVisibility(View.VISIBLE);
                }
            }
        });
        menuAdapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check filters out negative positions before reading the item;
                // onMenuItemClick also returns early on a null item.
                if (menuAdapter != null && menuAdapter.getItemCount() >= position && position >= 0) {
                    onMenuItemClick(menuAdapter.getItem(position), view.getContext());
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is hidden before the confirmation dialog appears, so the dialog is
                // shown over the bare chart.
                hideMenu();
                DialogHelper.showDialogWithResult(v.getContext(), null,
                        v.getContext().getString(R.string.Chart_Draw_Linex_1007),
                        v.getContext().getString(R.string.Chart_Draw_Linex_1008),
                        v.getContext().getString(R.string.Chart_Draw_Linex_1009),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Clearing and its toast happen only when a painting controller
                                // was injected; cancelling does nothing.
                                if (chartPainterView != null) {
                                    chartPainterView.clearPainting();
                                    ToastHelper.showToast(v.getContext().getString(R.string.Chart_Draw_Linex_1010));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            }
        });
        return view;
    }

    //日期时间选择器
    private Date selectedDate = null;
    /**
     * Resolved from TimeZoneUtils, with the device default as fallback, whenever the goto view is
     * built.
     */
    private TimeZone timeZone;
    /**
     * Shared by buildGotoView and formatSelectedTime: the time step writes hour and minute here,
     * and the date step writes year, month and day before reporting the combined value.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * 0 means the date wheels are showing, 1 means the time wheels; the confirm button acts on
     * whichever is set.
     */
    private int pickerMode;

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    private void showGotoMenu() {
        if (timeZone == null) {
            timeZone = TimeZoneUtils.getCurrentTimeZone();
        }
        View gotoView = buildGotoView(selectedDate);
        applyFixedLayout(gotoView, DensityUtils.dpToPx(context, 260f), true);
    }

    /**
     * Formats the calendar's hour and minute as a 12-hour string, putting the marker first for
     * Chinese locales and last otherwise. For example 0:07 becomes "12:07 AM", 13:30 becomes
     * "01:30 PM" and 12:05 stays "12:05 PM".
     */
    private String formatSelectedTime() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String timeStr;
        String diff;
        if (DeviceUtils.isChinese()) {
            diff = "上午 ";
        } else {
            diff = " AM";
        }
        // Hours 12 to 23 get the PM marker, and only hours above 12 are reduced, so noon keeps 12
        // and does not become 0.
        if (hour >= 12) {
            if (hour > 12) {
                hour = hour - 12;
            }
            if (DeviceUtils.isChinese()) {
                diff = "下午 ";
            } else {
                diff = " PM";
            }
        } else if (hour == 0) {
            hour = 12;
        }
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(min);
        // The hour is padded after conversion, so 9 becomes "09" and 12 stays two digits.
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (min < 10) {
            minStr = "0" + minStr;
        }
        if (DeviceUtils.isChinese()) {
            timeStr = diff + hourStr + ":" + minStr;
        } else {
            timeStr = hourStr + ":" + minStr + diff;
        }
        return timeStr;
    }

    /**
     * Both pickers start from the calendar's time. The view opens in date mode, and tapping the
     * time row switches to the time wheels.
     */
    private View buildGotoView(Date date) {
        View view = LayoutInflater.from(context).inflate(R.layout.chart_goto_menu_main, null);
        TextView tvTimeStr = (TextView) view.findViewById(R.id.tvTimeStr);
        TextView chart_goto_title = (TextView) view.findViewById(R.id.list_title);
        View layoutTime = view.findViewById(R.id.layoutTime);
        ShadowButton btnConfirm = (ShadowButton) view.findViewById(R.id.btnConfirm);
        final ChartSelectTimePicker datePicker = (ChartSelectTimePicker) view.findViewById(R.id.datePick);
        final ChartSelectTimePicker timePicker = (ChartSelectTimePicker) view.findViewById(R.id.timePick);

        btnConfirm.applyDefaultStyle();
        btnConfirm.setClickable(true);

        timeZone = TimeZoneUtils.getCurrentTimeZone();
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        // The calendar is rebuilt only when the zone object differs, and this is a reference
        // comparison. Rebuilding resets it to now, and the selected date is applied afterwards.
        if (timeZone != calendar.getTimeZone()) {
            calendar = Calendar.getInstance(timeZone);
        }
        if (date != null) {
            calendar.setTime(date);
        }

        datePicker.pickerType = DeviceUtils.isChinese() ? DatePickType.CN_DATE : DatePickType.EN_DATE;
        datePicker.setTimeZone(timeZone);
        datePicker.setStartDate(calendar.getTime());
        // The date wheels are limited so no year before 1970 can be chosen.
        datePicker.setYearLimt(1970);
        datePicker.setupWheels();

        timePicker.pickerType = DeviceUtils.isChinese() ? DatePickType.CN_TIME : DatePickType.EN_TIME;
        timePicker.setTimeZone(timeZone);
        timePicker.setStartDate(calendar.getTime());
        timePicker.setupWheels();

        tvTimeStr.setText(formatSelectedTime());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In date mode confirming closes the menu and reports a date that keeps the hour
                // and minute set earlier in time mode. In time mode confirming stores the time and
                // returns to date mode without closing.
                if (pickerMode == 0) {
                    hideMenu();
                    if (menuListener != null) {
                        int year = datePicker.getCurrentSelectYear();
                        int month = datePicker.getCurrentSelectMonth();
                        int day = datePicker.getCurrentSelectDay();
                        calendar.set(Calendar.YEAR, year);
                        // Calendar months are zero-based, so the picker's month value is reduced
                        // by one; a picked month of 3 is stored as 2.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        menuListener.onGotoDate(calendar.getTime());
                    }
                } else {
                    pickerMode = 0;
                    int hour = timePicker.getCurrentSelectHour();
                    int min = timePicker.getCurrentSelectMinutes();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    tvTimeStr.setText(formatSelectedTime());
                    layoutTime.setVisibility(View.VISIBLE);
                    datePicker.setVisibility(View.VISIBLE);
                    timePicker.setVisibility(View.GONE);
                    chart_goto_title.setText(context.getString(R.string.Chart_Designated_Range_1001));
                }
            }
        });
        // Switching to time mode hides the date wheels and the time row and changes the title; the
        // confirm handler restores them.
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = 1;
                chart_goto_title.setText(context.getString(R.string.Chart_Designated_Range_1004));
                layoutTime.setVisibility(View.GONE);
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Besides hiding, this resets the overlay's dim background colour each time.
     */
    public void hideMenu() {
        if (popLayout != null) {
            popLayout.setVisibility(View.GONE);
            popLayout.setBackgroundColor(Color.parseColor("#29000000"));
        }
    }

    /**
     * The left margin reserves (1 - ratio) of the screen width, so the panel fills the remaining
     * right part. With ratio 0.35 on a 1080px screen the margin is 702px; non-legacy builds pull
     * it left by the standard 12-unit margin so the panel keeps the same width once its right
     * margin is applied.
     */
    private void applyRatioLayout(View itemView, float ratio, boolean landscape, boolean animation) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (BaseApplication.instance.isCnLegacy()) {
            int rightX = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd40);
            int margin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
            lp.setMargins((int) ((1 - ratio) * com.talvidor.core.utils.ScreenUtils.getScreenWidth(context)), margin, margin,
                    margin);
        } else {
            int margin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
            lp.setMargins((int) ((1 - ratio) * com.talvidor.core.utils.ScreenUtils.getScreenWidth(context)) - margin,
                    margin, margin, margin);
        }
        showMenuView(itemView, lp, animation);
    }

    /**
     * The left margin is the screen width minus the panel width. On a 1080px screen a 600px panel
     * gets a 480px margin, reduced by the standard margin on non-legacy builds so the right margin
     * does not squeeze the panel.
     */
    private void applyFixedLayout(View itemView, int width, boolean animation) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        if (BaseApplication.instance.isCnLegacy()) {
            int rightX = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd40);
            int margin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
            lp.setMargins(com.talvidor.core.utils.ScreenUtils.getScreenWidth(context) - width, margin, margin, margin);
        } else {
            int margin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
            lp.setMargins(com.talvidor.core.utils.ScreenUtils.getScreenWidth(context) - width - margin, margin, margin,
                    margin);
        }
        showMenuView(itemView, lp, animation);
    }

    /**
     * Applies the themed rounded background, replaces every child of the overlay so only this menu
     * remains, and then makes the overlay visible.
     */
    private void showMenuView(View itemView, LinearLayout.LayoutParams lp, boolean animation) {
        itemView.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
                new float[]{20f}));
        popLayout.removeAllViews();
        popLayout.addView(itemView, lp);
        itemView.requestLayout();
        popLayout.setVisibility(View.VISIBLE);
        if (animation) {
            // Any earlier animation is cleared so repeated opens restart the slide-in. A failure
            // to load the animation is printed and the menu still shows, just without the slide.
            try {
                itemView.clearAnimation();
                Animation anim = android.view.animation.AnimationUtils.loadAnimation(context,
                        com.talvidor.commonmodule.R.anim.slide_in_from_right_fast);
                itemView.startAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ChartMenuListener {
        /**
         * Receives a boolean computed per item type in onMenuItemClick; most toggles pass false.
         */
        void onChartSettingChanged(boolean enable);

        /**
         * The return value says whether the change was applied; false makes onIndicatorClicked
         * show a toast and keep the old selection.
         */
        boolean onIndicatorToggled(int type, boolean value, boolean showNewLine);

        void onFullScreenClick();

        /*
         * to technical signals
         */
        void onTechnicalSignals();

        /**
         * Receives the calendar time built from the picked date and the previously chosen time of
         * day.
         */
        void onGotoDate(Date date);
    }

    /**
     * Dispatches on the item's type code. Setting toggles flip one FeatureSettings flag, notify
     * the listener and refresh the checked marks; navigation types hide the overlay. Unmatched
     * codes are drawing choices and need the painting controller.
     */
    public void onMenuItemClick(ChartMenuItem item, Context context) {
        if (item == null) {
            return;
        }
        switch (item.type) {
            case 7:
                // Turning indicators off saves an empty main list. Turning them on saves the
                // current main list for indicatorType again, so the stored main selection follows
                // the flag.
                chartSettings.setIndicatorShown(!chartSettings.isIndicatorShown());
                if (!chartSettings.isIndicatorShown()) {
                    ChartConfigManager.getInstance().saveIndicators(true, new ArrayList<>());
                } else {
                    List<Integer> integers =
                            ChartConfigManager.getInstance().getMainIndicators(ticker != null && ticker.isCrypto(), indicatorType);
                    ChartConfigManager.getInstance().saveIndicators(true, integers);
                }
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                // Every toggle case ends by re-reading the enabled marker types so the open list's
                // checked states show the new settings.
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 11:
                chartSettings.setAlertEnabled(!chartSettings.isAlertEnabled());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 9:
                chartSettings.setOrderLineShown(!chartSettings.isOrderLineShown());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 8:
                chartSettings.setTipShown(!chartSettings.isTipShown());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 17:
                chartSettings.setBuySellShown(!chartSettings.isBuySellShown());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 18:
                chartSettings.setTcEventShown(!chartSettings.isTcEventShown());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(chartSettings.isBannerShown());
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 10:
                boolean hourTrade = !chartSettings.isCompanyEventShown();
                // The flipped value is passed with an extra true flag to the setter, unlike the
                // other toggles.
                chartSettings.setCompanyEventShown(hourTrade, true);
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(false);
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 12:
                chartSettings.setBannerShown(!chartSettings.isBannerShown());
                if (menuListener != null) {
                    menuListener.onChartSettingChanged(!chartSettings.isBannerShown());
                }
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 38:
                // The extra-settings panel is created only once and only when tickerInfo exists;
                // while it is null no event-bus registration happens before routing to the
                // settings screen.
                if (this.indicatorPanel == null) {
                    this.indicatorPanel = createIndicatorPanel();
                }
                if (this.indicatorPanel != null) {
                    this.indicatorPanel.registerEventBus();
                }
                // Sends the light-mode flag (the inverse of dark mode), the region id and exchange
                // code as strings, empty when there is no ticker, and the crypto flag.
                JumpRouter.jump(this.context, ActionCollection.getChartSettingUrl(!settingsService.isDarkMode(),
                        this.ticker != null ? String.valueOf(this.ticker.getRegionId()) : "",
                        this.ticker != null ? this.ticker.getExchangeCode() : "",
                        this.ticker != null && this.ticker.isCrypto()));
                hideMenu();
                break;
            case 32:
                // Swaps the rows of the current list in place, so the overlay stays open and shows
                // the sub-chart menu without a new view.
                menuAdapter.updateItems(ChartIntervalUtil.buildSubChartMenu(this.ticker, context));
                menuAdapter.setSingleLine(true);
                menuAdapter.setSelectedTypes(TradeMarkerHelper.getEnabledMarkerTypes());
                break;
            case 37:
                hideMenu();
                TalvidorReportManager.reportShareDefault("StockFullchart", SuperBaseActivity.lastPageName, "Screenshot");
                if (chartPainterView != null) {
                    chartPainterView.onDeleteSuccess();
                }
                break;
            case 33:
                if (menuListener != null) {
                    menuListener.onFullScreenClick();
                }
                hideMenu();
                break;
            case 31:
                hideMenu();
                // Opens the indicator picker without animation, replacing the list that was just
                // hidden.
                showChartTypeMenu(false);
                break;
            case 39:
                hideMenu();
                showStyleMenu();
                break;
            case 36:
                // Routing needs a logged-in account, but the overlay is hidden either way.
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(this.context, ActionCollection.getTickerToolUrl(this.tickerInfo));
                }
                hideMenu();
                break;
            case 34:
                // Unlike type 36, logged-out users keep the menu open here because hideMenu runs
                // only inside the login check.
                if (AccountUtils.isLoggedIn()) {
                    if (chartPainterView != null) {
                        chartPainterView.setFillEnabled(false);
                    }
                    hideMenu();
                }
                break;
            case 35:
                // The activity is resolved from the stored context and the result code is passed
                // unchanged to the search screen.
                TickerSearchActivity.launch(ContextUtils.getActivity(this.context), this.tickerInfo, 1014);
                hideMenu();
                break;
            case 41:
                // Until the notice is accepted, a dialog is shown and the confirm callback does
                // the reporting and listener call. A null settings service skips the dialog and
                // goes straight to the signals screen.
                if (this.settingsService != null && !this.settingsService.isSignalsNoticeAccepted()) {
                    AlertDialogKt.showSimpleDialog(this.context, "", this.context.getString(com.talvidor.commonmodule.R.string.App_Updates_Adjust_0004),
                            dialogInterface -> onTechnicalSignalsConfirmed(dialogInterface));
                } else {
                    if (menuListener != null) {
                        TalvidorReportManager.reportPageClick("Stock_chart_technicalsignals", "", (ReportParams) null);
                        menuListener.onTechnicalSignals();
                    }
                    hideMenu();
                }
                break;
            default:
                // Drawing codes need a painting controller; without one the method returns and the
                // overlay stays open.
                if (this.chartPainterView == null) {
                    return;
                }
                int type = item.type;
                // Codes 501 through 508 are passed unchanged as the ring width, so 503 reaches
                // setRingWidth as 503.
                if (type >= 501 && type <= 508) {
                    hideMenu();
                    chartPainterView.setRingWidth(type);
                    break;
                } else {
                    hideMenu();
                    // -1 clears every drawing and shows the same toast as the delete button; any
                    // other code is passed on as the paint colour.
                    if (type == -1) {
                        if (chartPainterView != null) {
                            chartPainterView.clearPainting();
                            ToastHelper.showToast(this.context.getString(R.string.Chart_Draw_Linex_1010));
                        }
                    } else {
                        chartPainterView.setPaintColor(type);
                    }
                }
        }
    }

    /**
     * Records acceptance first so later taps on type 41 skip the dialog, then does what the
     * accepted branch does. It returns null as the Unit the Kotlin dialog callback expects.
     */
    private Unit onTechnicalSignalsConfirmed(DialogInterface dialogInterface) {
        settingsService.setSignalsNoticeAccepted(true);

        if (menuListener != null) {
            TalvidorReportManager.reportPageClick("Stock_chart_technicalsignals", "", (ReportParams) null);
            menuListener.onTechnicalSignals();
        }
        hideMenu();
        return null;
    }

    /**
     * Filled from storage with main indicators first and sub indicators second; the indicator
     * adapter receives this same list whenever it is refreshed.
     */
    private List<Integer> selectedIndicatorIds = new ArrayList<>();
    /**
     * Replaced each time the indicator view is built; onIndicatorClicked refreshes only the latest
     * one.
     */
    private IndicatorChartAdapter indicatorAdapter;

    /**
     * The id's current membership in the saved main or sub list decides the third argument, true
     * when the id is not yet saved. The listener decides whether the change succeeds; ids that are
     * neither main nor sub are ignored.
     */
    private void onIndicatorClicked(int id) {
        if (menuListener != null && indicatorAdapter != null) {
            boolean result = false;
            boolean mainIndicator = ChartConfigManager.isMainIndicator(id);
            if (mainIndicator) {
                // Editing is switched on before a main indicator is toggled, and stays on even if
                // the listener rejects the change.
                if (!chartSettings.isEditable()) {
                    chartSettings.setEditable(true);
                }
                result = menuListener.onIndicatorToggled(id, true,
                        !ChartConfigManager.getInstance().getMainIndicators(ticker != null && ticker.isCrypto(), indicatorType).contains(id));
                if (!result) {
                    ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_311_1021));
                }
            } else if (ChartConfigManager.isSubIndicator(id)) {
                result = menuListener.onIndicatorToggled(id, false,
                        !ChartConfigManager.getInstance().getSubIndicators(ticker != null && ticker.isCrypto()).contains(id));
                if (!result) {
                    ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_311_1031));
                }
            }
            // Only after a successful change is the selection reloaded from ChartConfigManager, so
            // the checked rows reflect what was actually stored rather than the tap.
            if (result) {
                selectedIndicatorIds.clear();
                selectedIndicatorIds.addAll(
                        ChartConfigManager.getInstance().getMainIndicators(ticker != null && ticker.isCrypto(), indicatorType));
                selectedIndicatorIds.addAll(ChartConfigManager.getInstance().getSubIndicators(ticker != null && ticker.isCrypto()));
                indicatorAdapter.setIndicatorTypes(selectedIndicatorIds);
            }
        }
    }

    public interface DrawItemListener {
        void onDrawTypeSelected(int type);

    }

    /**
     * Returns null when no ticker data has been set; otherwise builds the panel with the current
     * key and data provider.
     */
    private ChartExtraSettings createIndicatorPanel() {
        if (tickerInfo == null) {
            return null;
        }
        return new ChartExtraSettings(this.context, this.tickerInfo.tickerKey, this.chartDataProvider);
    }
}
