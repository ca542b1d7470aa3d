/*
 * Builds the extra chart settings panel from a layout and sends every switch and radio button in
 * it to one checked-change handler. That handler writes the choice to the feature settings service
 * and then notifies a ChartEventListener. The constructor inflates and binds the views before
 * ready becomes true, so any checked-change fired during binding is dropped. Radio buttons pick
 * one notify code per row and go through notifyListener. The three event switches rebuild a
 * combined flag set, and the two trade switches only call onScrollChanged. While it is registered
 * on EventBus, ChartIndex events are forwarded through notifyListener as well.
 */
package com.talvidor.commonmodule.ticker.chart.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartFlags;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChartExtraSettings implements CompoundButton.OnCheckedChangeListener, LifecycleOwner {
    private View extraInfoView;
    private View allotBoonView;
    private View classStyleSettingView;
    private RadioButton styleClassicButton;
    private RadioButton styleSeniorButton;
    private RadioButton yCoordLineButton;
    private RadioButton yCoordLogButton;
    private RadioButton yCoordPercentButton;
    private RadioButton gridLowButton;
    private RadioButton gridMidButton;
    private RadioButton gridHighButton;
    private RadioButton heightLowButton;
    private RadioButton heightMidButton;
    private RadioButton heightHighButton;
    private RadioButton styleEmptyButton;
    private RadioButton styleFullButton;
    private SwitchButton splitRecordSwitch;
    private SwitchButton allotBoonSwitch;
    private SwitchButton financeReportSwitch;
    private SwitchButton tradeDetailSwitch;
    private SwitchButton tradeBidAskSwitch;
    /**
     * Read in bindViews to decide whether the chart style row is shown.
     */
    private final TickerKey settings;
    private Context context;
    private View heightConfigRoot;
    private View chartStyleConfigRoot;
    private View gridConfigRoot;
    private ChartEventListener listener;
    /**
     * Set right before notifyListener and cleared by it after the callback, so isChanged reads
     * true only while the listener is being called.
     */
    private boolean changed;

    private LinearLayout extraLayout;
    /**
     * Gate for onCheckedChanged; it stays false until the constructor has bound every view.
     */
    private boolean ready;
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Looked up once at the end of bindViews; if the registry returns null, onCheckedChanged saves
     * and notifies nothing.
     */
    private FeatureSettings tickerService;

    /**
     * Order matters: settings must be assigned before createLayout because bindViews reads it, and
     * ready is set last so binding cannot trigger notifications.
     */
    public ChartExtraSettings(Context context, TickerKey settings, ChartEventListener listener) {
        setListener(listener);
        this.settings = settings;
        extraLayout =  createLayout(context);
        this.context = context;
        lifecycleRegistry = new LifecycleRegistry(this);
        ready = true;
    }

    /**
     * The isRegistered check avoids the exception EventBus throws on a second registration of the
     * same subscriber; pair each call with unregisterEventBus.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public LinearLayout createLayout(final Context context) {
        // Inflated with a null parent, so the root's XML layout params are not applied until the
        // caller attaches the view.
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.us_chart_extra_setting, null);
        bindViews(popupView);
        return popupView;
    }

    public void bindViews(LinearLayout root) {
        // Runs before the lookups so every switch and radio button already has this class as its
        // listener once the fields are assigned.
        setupView(root);

        styleClassicButton = (RadioButton) root.findViewById(R.id.style_classic);
        styleSeniorButton = (RadioButton) root.findViewById(R.id.style_senior);
        chartStyleConfigRoot = root.findViewById(R.id.chart_style_config_root);

        yCoordLineButton = (RadioButton) root.findViewById(R.id.y_coord_line);
        yCoordLogButton = (RadioButton) root.findViewById(R.id.y_coord_log);
        yCoordPercentButton = (RadioButton) root.findViewById(R.id.y_coord_percent);

        gridLowButton = (RadioButton) root.findViewById(R.id.chart_grid_low);
        gridMidButton = (RadioButton) root.findViewById(R.id.chart_grid_mid);
        gridHighButton = (RadioButton) root.findViewById(R.id.chart_grid_high);
        heightConfigRoot = root.findViewById(R.id.chart_higth_config_root);

        heightLowButton = (RadioButton) root.findViewById(R.id.chart_higth_low);
        heightMidButton = (RadioButton) root.findViewById(R.id.chart_higth_mid);
        heightHighButton = (RadioButton) root.findViewById(R.id.chart_higth_high);

        allotBoonSwitch = (SwitchButton) root.findViewById(R.id.chart_allot_boon_button);
        splitRecordSwitch = (SwitchButton) root.findViewById(R.id.chart_split_record_button);
        financeReportSwitch = (SwitchButton) root.findViewById(R.id.chart_finance_report_button);
        tradeDetailSwitch = (SwitchButton) root.findViewById(R.id.trade_detail_switch);
        tradeBidAskSwitch = (SwitchButton) root.findViewById(R.id.trade_bidask_switch);

        styleEmptyButton = (RadioButton) root.findViewById(R.id.chart_style_empty);
        styleFullButton = (RadioButton) root.findViewById(R.id.chart_style_full);
        gridConfigRoot = root.findViewById(R.id.chart_grid_config_root);

        extraInfoView = root.findViewById(R.id.ll_extra_info);
        // Hides the chart style row for tickers that do not support the senior chart.
        if (!settings.isSupportSeniorChart()) {
            root.findViewById(R.id.ll_chart_style).setVisibility(View.GONE);
        }

        allotBoonView = root.findViewById(R.id.chart_allot_boon);
        classStyleSettingView = root.findViewById(R.id.ll_class_style_setting);
        tickerService = ServiceRegistry.getInstance().getService( FeatureSettings.class);
    }

    /**
     * Applies the themed thumb and track colors, then routes the switch's changes to
     * onCheckedChanged.
     */
    private void setupSwitch(SwitchButton button) {
        button.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        button.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        button.setOnCheckedChangeListener(this);
    }

    /**
     * Depth-first walk that only descends into a ViewGroup; that is how buttons nested inside
     * containers get wired, while only leaf views get a listener.
     */
    private void setupView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                setupView(group.getChildAt(i));
            }
            return;
        }

        if (view instanceof SwitchButton) {
            setupSwitch((SwitchButton)view);
        } else if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(this);
            FontUtils.applyScaledSize(button,button.getTextSize());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!ready) return;
        int id = buttonView.getId();
        // Stays 0 unless a branch sets it. Unchecking any radio button skips the checked branch,
        // sets changed and matches no switch below, so the listener receives
        // onChartTypeChanged(0).
        int notifyChartType = 0;
        boolean changed = false;
        if (tickerService == null) return;
        // Each radio branch stores its value and uses one code per row, e.g. all three y-axis
        // buttons pass 13 and all three grid buttons pass 1.
        if (isChecked) {
            if (id == styleClassicButton.getId()) {
                tickerService.setChartStyleEnabled(false);
            } else if (id == styleSeniorButton.getId()) {
                tickerService.setChartStyleEnabled(true);
            } else if (id == yCoordLineButton.getId()) {
                tickerService.setEntryCount(601);
                changed = true;
                notifyChartType = 13;
            } else if (id == yCoordLogButton.getId()) {
                tickerService.setEntryCount(602);
                changed = true;
                notifyChartType = 13;
            } else if (id == yCoordPercentButton.getId()) {
                tickerService.setEntryCount(603);
                changed = true;
                notifyChartType = 13;
            } else if (id == gridLowButton.getId()) {
                tickerService.setDisplayMode(2);
                changed = true;
                notifyChartType = 1;
            } else if (id == gridMidButton.getId()) {
                tickerService.setDisplayMode(1);
                changed = true;
                notifyChartType = 1;
            } else if (id == gridHighButton.getId()) {
                tickerService.setDisplayMode(0);
                changed = true;
                notifyChartType = 1;
            } else if (id == styleEmptyButton.getId()) {
                tickerService.setKLineHollow(true);
                changed = true;
                notifyChartType = 3;
            } else if (id == styleFullButton.getId()) {
                tickerService.setKLineHollow(false);
                changed = true;
                notifyChartType = 3;
            } else if (id == heightHighButton.getId()) {
                tickerService.setPageSize(2);
                changed = true;
                notifyChartType = 2;
            } else if (id == heightMidButton.getId()) {
                tickerService.setPageSize(1);
                changed = true;
                notifyChartType = 2;
            } else if (id == heightLowButton.getId()) {
                tickerService.setPageSize(0);
                changed = true;
                notifyChartType = 2;
            } else {
                changed = true;
            }
        } else {
            changed = true;
        }
        // Any of the three event switches uses code 5 and rebuilds the flag set from the current
        // state of all three switches, so one toggle rewrites the whole set.
        if (id == allotBoonSwitch.getId() || id == splitRecordSwitch.getId() || id == financeReportSwitch.getId()) {
            notifyChartType = 5;
            applyChartFlags();
            changed = true;
        } else if (id == tradeDetailSwitch.getId()) {
            // Saves the state and reports true to mark the trade detail switch; the bid/ask switch
            // below reports false.
            tickerService.setWaterLevelShown(isChecked);
            if (listener != null && ready) {
                listener.onScrollChanged(true);
            }
            // the trade switches only notify the scroll listener
            changed = false;
        } else if (id == tradeBidAskSwitch.getId()) {
            tickerService.setBidAskShown(isChecked);

            if (listener != null && ready) {
                listener.onScrollChanged(false);
            }
            changed = false;
        }
        // The flag is raised just before notifyListener, which clears it again after the callback.
        if (ready && changed) {
            this.changed = true;
            notifyListener(notifyChartType);
        }
    }

    private void applyChartFlags() {
        // Starts from 0 and adds one ChartFlags mark per checked switch; with all three off, 0 is
        // still applied.
        int flags = 0;
        int allot = allotBoonSwitch.isChecked() ? 1 : 0;
        if (allot != 0) {
            flags = ChartFlags.addAllotBoon(flags);
        }
        int split = splitRecordSwitch.isChecked() ? 1 : 0;
        if (split != 0) {
            flags = ChartFlags.addSplitRecord(flags);
        }
        int finance = financeReportSwitch.isChecked() ? 1 : 0;
        if (finance != 0) {
            flags = ChartFlags.addFinanceReport(flags);
        }
        // Errors from applying the flags are printed and swallowed, so the checked-change handler
        // does not throw because of them.
        try {
            ChartTipHelper.getInstance().applyFlags(flags, financeReportSwitch.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ChartEventListener listener) {
        this.listener = listener;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Passes the code to onChartTypeChanged, prints and swallows any exception the listener
     * throws, then clears changed even when no listener is set.
     */
    public void notifyListener(int type) {
        boolean changed = this.isChanged();
        if (listener != null) {
            try {
                listener.onChartTypeChanged(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setChanged(false);
    }

    @Subscribe
    public void onEvent(ChartIndex event) {
        notifyListener(event.getIndex());
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }



    /**
     * Does nothing when this object is not registered.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
