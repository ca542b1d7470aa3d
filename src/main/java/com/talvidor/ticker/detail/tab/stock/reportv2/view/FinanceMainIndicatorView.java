/*
 * Shows a main-indicator section made of a menu grid, a combined bar and line chart, and a
 * three-row table of dates, values and yoy. loadData fills everything from the initial bean, then
 * creates and registers a FinanceIndicatorModel. A menu click, a period choice or a tap on the
 * chart's error view all resend the model request with periodIndex and the selected menu id.
 * onLoadFinish feeds the result back through parseData and setTableData. parseData turns each row
 * into a ChartBarItem, picks the percent or plain formatter from isPercent, and draws either the
 * padded or the plain bar data.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorListDataBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceMainIndicatorBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ChartScaleUtils;
import com.talvidor.commonmodule.views.FixGridView;
import com.talvidor.commonmodule.views.keyboard.PickerPopup;
import com.talvidor.commonmodule.views.keyboard.PopupItem;
import com.talvidor.commonmodule.views.keyboard.PopupItemListener;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.UiMessage;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.finance.formatter.FinanceValueFormatter;
import com.talvidor.financechats.finance.formatter.PercentValueFormatter;
import com.talvidor.financechats.finance.view.FinanceCombinedChartView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv2.adapter.IndicatorMenuAdapter;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.FinanceIndicatorModel;
import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartThresholds;
import com.talvidor.ticker.detail.tab.stock.reportv2.utils.ListToArrayUtils;
import com.talvidor.ticker.chart.PaintingLineStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 主要指标
 */
public class FinanceMainIndicatorView extends FinanceBaseView implements
        View.OnClickListener, BaseModel.ModelListener {

    private FixGridView menuGrid;
    private IndicatorMenuAdapter menuAdapter;
    private FinanceCombinedChartView chartView;
    private FinanceTableView tableView;
    private IconFontTextView addPopButton;
    private TalvidorTextView currencyText, actualText, yoyText;
    private PickerPopup pickerPopup;
    private FinanceIndicatorModel indicatorModel;
    private LinearLayout contentLayout, emptyLayout;
    private TickerKey tickerInfo;

    /**
     * Filled in initPeriodOptions; picker position p becomes periodIndex p + 1.
     */
    private List<String> periodNames;
    private IconFontTextView helpButton; // 帮助按钮
    private List<MainIndicatorMenu> menus; // grid 数据源

    /**
     * Index into menus. parseData reads menus.get(selectedMenuIndex) for the axis title, so menus
     * must be set before parseData runs.
     */
    int selectedMenuIndex = 0;
    private String maxValueText = "";
    private boolean firstLoad = true;
    /**
     * Starts at 1, which matches picker position 0 in showPeriodPicker.
     */
    private int periodIndex = 1;
    /**
     * Set when any row's raw yoy is null; this forces the padded chart path even when there are
     * enough rows.
     */
    private boolean hasEmptyYoy = false; //yoy字段数据是否有空值
    /**
     * Reused across loads; parseData clears it before refilling, and padChartItems adds
     * placeholders to its front.
     */
    private List<ChartBarItem> chartItems = new ArrayList<>(); //图表数据


    public FinanceMainIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public FinanceMainIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FinanceMainIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The period button and currency text start invisible. Content is shown and the empty hint
     * hidden until a load result says otherwise.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_finance_main_index_layout, this);
        menuGrid = (FixGridView) findViewById(R.id.finance_main_index_grid);
        chartView = (FinanceCombinedChartView) findViewById(R.id.mainIndexChartView);
        tableView = (FinanceTableView) findViewById(R.id.forcast_table_view);
        addPopButton = (IconFontTextView) findViewById(R.id.forecat_add_pop);
        currencyText = (TalvidorTextView) findViewById(R.id.forecast_currency);
        addPopButton.setVisibility(INVISIBLE);
        currencyText.setVisibility(INVISIBLE);

        actualText = (TalvidorTextView) findViewById(R.id.actual_tv);
        yoyText = (TalvidorTextView) findViewById(R.id.yoy_tv);

        contentLayout = (LinearLayout) findViewById(R.id.frame_content);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_layout); //暂无数据提示
        helpButton = (IconFontTextView) findViewById(R.id.ticker_help);

        contentLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        initPeriodOptions(); //Picker数据
        bindListeners();
    }

    private void initPeriodOptions() {
        periodNames = new ArrayList<>();
        periodNames.add(getContext().getString(R.string.GGXQ_Finance_294_1013));
        periodNames.add(getContext().getString(R.string.GGXQ_Finance_294_1014));
    }

    private void bindListeners() {
        addPopButton.setOnClickListener(this);
        currencyText.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        chartView.getmErrorView().setOnClickListener(this);
        // Updates the selection before the request so both the adapter highlight and the request
        // use the new position. It relies on indicatorModel, which only loadData creates.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中其他item时的逻辑
                selectedMenuIndex = position;
                menuAdapter.setSelectedIndex(position);
                indicatorModel.setParams(String.valueOf(periodIndex), menus.get(selectedMenuIndex).getId())
                        .sendNetworkRequest();
            }
        });
    }

    private void setMenuData(List<MainIndicatorMenu> menuWrapper) {
        menus = menuWrapper;
        menuAdapter = new IndicatorMenuAdapter(getContext(), menus);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * setData runs before the model exists, so the initial bean is drawn without a request. The
     * model is registered with this view so onLoadFinish receives its results.
     */
    public void loadData(FinanceMainIndicatorBean item, TickerKey tickerKey) {
        setData(item);
        tickerInfo = tickerKey;
        indicatorModel = new FinanceIndicatorModel(tickerKey.tickerId);
        indicatorModel.register(this);
    }

    /**
     * The menu is set before parseData because parseData reads the selected menu's name.
     */
    public void setData(FinanceMainIndicatorBean item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // menu数据
        setMenuData(item.getMenu());
        // 图表数据和表格数据
        parseData(item.getData());
        setTableData(item.getData());
    }

    /**
     * Clears chartItems and hasEmptyYoy on every call. With a null or empty list it stops there,
     * leaving the chart and labels as they were. Null rows are skipped.
     */
    private void parseData(MainIndicatorData indicatorData) {
        hasEmptyYoy = false;
        chartItems.clear();
        if (indicatorData != null && indicatorData.getList() != null && indicatorData.getList().size() >= 1) {
            double maxValue = 0;
            Float value;
            Float yoy;
            for (MainIndicatorListDataBean dataBean : indicatorData.getList()) {
                if (dataBean == null) {
                    continue;
                }
                value = 0f;
                yoy = 0f;
                // In percent mode each value goes through toPercentString with 2 digits and is
                // parsed back to a float. Otherwise ChartScaleUtils.scaleText output is parsed. A
                // failed parse falls to whatever StringUtils.toFloat returns.
                if (indicatorData.isPercent == 1) {
                    //isPercent==1 => 显示百分比N%
                    value = StringUtils.toFloat(NumberUtils.toPercentString(dataBean.getValue(), 2));
                    yoy = StringUtils.toFloat(NumberUtils.toPercentString(dataBean.getYoy(), 2));
                } else {
                    value = StringUtils.toFloat(ChartScaleUtils.scaleText(dataBean.getValue()));
                    yoy = StringUtils.toFloat(ChartScaleUtils.scaleText(dataBean.getYoy()));
                }
                if (dataBean.getYoy() == null) {
                    //当前项dataBean的yoy字段为空
                    hasEmptyYoy = true;
                }
                chartItems.add(new ChartBarItem(value, yoy, dataBean.getReportEndDate()));
                // The maximum is taken from the raw, unscaled values and starts at 0, so a list of
                // only negative values yields 0.
                maxValue = Math.max(maxValue, StringUtils.parseDouble(dataBean.getValue()));
            }
            maxValueText = ChartScaleUtils.formatScaled(Double.valueOf(maxValue));
            if (indicatorData.isPercent == 1) {
                chartView.setValueFormatter(new PercentValueFormatter());
                actualText.setText(menus.get(selectedMenuIndex).getName() + " (%)");
            } else {
                chartView.setValueFormatter(new FinanceValueFormatter());
                actualText.setText(menus.get(selectedMenuIndex).getName());
            }
            // The first successful parse goes through initChart and later ones through
            // refreshChart; both run the same steps on chartItems.
            if (firstLoad) {
                initChart();
                firstLoad = false;
            } else {
                refreshChart();
            }
        }
    }

    /**
     * Inserts placeholders at the front until chartItems has ChartThresholds.decimalPlaces
     * entries, each with value floatThreshold, yoy 0 and an empty date. With N = decimalPlaces and
     * 3 items, N - 3 are added; with N or more items the loop adds none.
     */
    private void padChartItems() {
        int size = chartItems.size();
        for (int i = 0; i < ChartThresholds.decimalPlaces - size; i++) {
            chartItems.add(0, new ChartBarItem(ChartThresholds.floatThreshold, 0.0f, ""));
        }
    }

    public void refreshChart() {
        chartView.setLeftAxisEnabel(false);
        chartView.setXAxisEnabel(false);
        // Takes the padded path when there are too few items or any yoy is null. With enough items
        // but a null yoy, padChartItems adds nothing and only the builder changes.
        if (chartItems.size() < ChartThresholds.decimalPlaces || hasEmptyYoy) {
            //数据条数不足或者有空缺同比 => 补齐数据
            padChartItems();
            chartView.updateChart(PaintingLineStore.buildPaddedBarData(getContext(), chartItems, maxValueText), true);
        } else {
            chartView.updateChart(PaintingLineStore.buildBarData(getContext(), chartItems, maxValueText), true);
        }
    }

    public void initChart() {
        chartView.setLeftAxisEnabel(false);
        chartView.setXAxisEnabel(false);
        if (chartItems.size() < ChartThresholds.decimalPlaces || hasEmptyYoy) {
            padChartItems();
            chartView.updateChart(PaintingLineStore.buildPaddedBarData(getContext(), chartItems, maxValueText), true);
        } else {
            chartView.updateChart(PaintingLineStore.buildBarData(getContext(), chartItems, maxValueText), true);
        }
    }

    /**
     * Builds one column per row. Percent mode formats values with formatPercent at 2 digits; plain
     * mode uses formatBigNumberText with 2 and 100000.0. Yoy is formatted the same way in both
     * modes.
     */
    private void setTableData(MainIndicatorData tableData) {
        if (tableData == null) {
            return;
        }
        List<MainIndicatorListDataBean> list = tableData.getList();
        if (list == null || list.size() < 1) {
            return;
        }
        List<String> dates = new ArrayList<>();
        List<String> summaries = new ArrayList<>();
        List<String> yoys = new ArrayList<>();
        for (MainIndicatorListDataBean dataBean : list) {
            dates.add(dataBean.getReportEndDate());
            if (tableData.isPercent == 1) {
                summaries.add(NumberUtils.formatPercent(dataBean.getValue(), 2)); //百分比
                yoys.add(NumberUtils.formatYoy(dataBean.getYoy()));
            } else {
                summaries.add(NumberUtils.formatBigNumberText(dataBean.getValue(), 2, 100000.0));
                yoys.add(NumberUtils.formatYoy(dataBean.getYoy()));
            }
        }
        String[] _dates, _summary, _yoy;
        // Fewer than five columns are filled out by ListToArrayUtils.padToArray; five or more are
        // copied as they are.
        if (dates.size() < 5) {
            //dates.size() < 5 => 不够五列需要填充
            _dates = ListToArrayUtils.padToArray(dates);
            _summary = ListToArrayUtils.padToArray(summaries);
            _yoy = ListToArrayUtils.padToArray(yoys);
        } else {
            _dates = new String[dates.size()];
            _dates = dates.toArray(_dates);
            _summary = new String[summaries.size()];
            _summary = summaries.toArray(_summary);
            _yoy = new String[yoys.size()];
            _yoy = yoys.toArray(_yoy);
        }
        // Resets first so old rows go away, then adds the header and two body rows before one
        // refresh.
        tableView.reset().addHeaderRow(_dates).addRow(_summary).addRow(_yoy).refresh();
    }

    @Override
    public void onClick(View v) {
        // The picker is built on the first click and reused afterwards, anchored below
        // currencyText.
        if (v == addPopButton || v == currencyText) {
            //周期选择弹窗
            if (pickerPopup == null) {
                showPeriodPicker(periodNames);
            }
            pickerPopup.showAsDropDown(currencyText);
        } else if (v == helpButton) {
            openHelp();
        } else if (v == chartView.getmErrorView()) {
            //加载失败之后的点击事件
            indicatorModel.setParams(String.valueOf(periodIndex), menus.get(selectedMenuIndex).getId())
                    .sendNetworkRequest();
        }
    }

    /**
     * tickerInfo comes from loadData. A-share regions get one FAQ page and all others the second.
     * The web view is opened with FLAG_ACTIVITY_NEW_TASK because the context is the view's.
     */
    private void openHelp() {
        String url = ColorUtils.isAShareRegion(tickerInfo.getRegionId()) ?
                HelpFaqUrl.FAQ_FINANCE_MAIN_INDICATOR_A.toUrl() : HelpFaqUrl.FAQ_FINANCE_MAIN_INDICATOR_US.toUrl();
        JumpRouter.jumpWithFlags(getContext(), ActionCollection
                .buildWebViewAction(url, getContext().getString(R.string.GGXQ_Finance_294_1043)), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Items follow the order of periodNames and start at selection 0, which matches the default
     * periodIndex of 1.
     */
    private void showPeriodPicker(List<String> periodNames) {
        pickerPopup = new PickerPopup<>(getContext());
        pickerPopup.setSpacing(5.0f);
        pickerPopup.setItemListener(new PopupItemListener<PopupItem>() {
            @Override
            public void onItemSelected(int position, PopupItem item) {
                currencyText.setText(item.name);
                // Position 0 gives period 1 and position 1 gives period 2 in the request.
                periodIndex = position + 1;
                indicatorModel.setParams(String.valueOf(periodIndex), menus.get(selectedMenuIndex).getId())
                        .sendNetworkRequest();
            }
        });
        List<PopupItem> items = new ArrayList<>();
        for (String name : periodNames) {
            items.add(new PopupItem(name));
        }
        pickerPopup.setItems(items);
        pickerPopup.setSelection(0);
    }

    @Override
    public void onReset() {

    }

    /**
     * Does nothing when the model has no base response. Code 1 shows content and hides the chart
     * error, then either redraws or switches to the empty layout when the list is empty. A code
     * argument of -5 hides the table and shows the chart's error view, whose tap resends the
     * request.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg,
                             boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        UiMessage baseRsp = indicatorModel.getBaseResponseData();
        if (baseRsp == null) {
            return;
        }
        if (baseRsp.code == 1) {
            tableView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            chartView.setErrorVisible(false);
            MainIndicatorData data = indicatorModel.getIndicatorData();
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                parseData(data); //解析图表
                setTableData(data); //解析表格
                tableView.setVisibility(VISIBLE);
            } else {
                // 没有数据 显示空布局
                contentLayout.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
            }
        } else if (-5 == code) {
            tableView.setVisibility(GONE);
            chartView.setErrorVisible(true);
        }
    }
}
