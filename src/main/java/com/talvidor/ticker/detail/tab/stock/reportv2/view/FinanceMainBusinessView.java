/*
 * Renders a main-business breakdown as a strip of tabs, a row list and a pie chart for the
 * selected tab's group. setData drops groups that have no rows and puts each remaining group's
 * rows in subItemLists and its tab label in labelBindings, so both lists share one index. It then
 * selects the remembered tab. selectTab restyles every label, rebuilds the row list for that group
 * and hands the same rows to the pie chart, animating only the first draw of group 0. A click on
 * the title sends reportType to the registered listener.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.ItemMainBusinessesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SubItemMainBusinessesInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.finance.view.FinancePieChartView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.databinding.ItemFinanceMainBusinessLabelV8Binding;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.chart.PaintingLineStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 主营业务
 */
public class FinanceMainBusinessView extends LinearLayout implements View.OnClickListener {
    /**
     * Copied from the bean in setData and passed to MainBusinessListener when the title is
     * clicked.
     */
    public int reportType; //报表类型

    private MainBusinessListener listener; //主营业务，点击切换类型监听
    private FinanceTitleView titleView;
    private LinearLayout tabsLayout;
    private TextView currencyView;
    private FinancePieChartView pieChart; //饼图

    private LinearLayout titleLayout; //列表表头
    private LinearLayout listLayout; //列表内容
    /**
     * Resolved once in initViews from the current theme; bgTintColor is colorBase with alpha ratio
     * 0.08.
     */
    protected int colorBase;
    protected int bgTintColor;
    protected int labelColor;

    /**
     * Kept across setData calls, so a refresh reselects the same tab position; showSubItems
     * ignores a position past the last group.
     */
    private int selectedIndex = 0;
    /**
     * Parallel to subItemLists: label i switches to rows subItemLists.get(i), and both are cleared
     * together in clearData.
     */
    private List<ItemFinanceMainBusinessLabelV8Binding> labelBindings = new ArrayList<>();
    private List<List<SubItemMainBusinessesInfo>> subItemLists = new ArrayList<>();
    /**
     * Only the first time group 0 is shown does the pie go through updateChart with the true flag;
     * every later display uses setChartData.
     */
    private boolean firstDraw = true; //第一次绘制饼图

    public FinanceMainBusinessView(Context context) {
        super(context);
        initViews();
    }

    public FinanceMainBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FinanceMainBusinessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must run before setData, which relies on the child views looked up here; the layout is
     * inflated straight into this LinearLayout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_finance_main_business_layout, this);
        tabsLayout = (LinearLayout) findViewById(R.id.finance_main_business_tabs);
        titleView = (FinanceTitleView) findViewById(R.id.finance_main_business_head);
        currencyView = (TextView) findViewById(R.id.finance_main_business_currency);
        pieChart = (FinancePieChartView) findViewById(R.id.financePieChart);
        titleLayout = (LinearLayout) findViewById(R.id.list_title_ll);
        listLayout = (LinearLayout) findViewById(R.id.list_ll);

        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        colorBase = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        bgTintColor = ThemeUtils.applyAlphaRatio(0.08f, colorBase);
        labelColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302);

        bindListeners();
    }

    private void bindListeners() {
        titleView.setOnClickListener(this);
    }

    private void clearData() {
        if (labelBindings != null) {
            labelBindings.clear();
        }
        if (subItemLists != null) {
            subItemLists.clear();
        }
    }

    /**
     * Hides the whole view for null or empty data, or when no group has rows. tabIndex counts only
     * the groups kept, so datas [A, null, C] gives tabs A = 0 and C = 1.
     */
    public void setData(MainbusinessesBean item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        if (item.datas == null || item.datas.size() < 1) {
            setVisibility(GONE);
            return;
        }
        boolean hasTab = false; //是否已经添加到父view中
        setVisibility(VISIBLE);
        reportType = item.reportType;
        String title = getResources().getString(R.string.GGXQ_Finance_294_1009);
        currencyView.setText(title);
        // Clears both lists first so the groups from an earlier setData call don't pile up behind
        // the new ones.
        clearData();
        int tabIndex = 0;
        for (int i = 0; i < item.datas.size(); i++) {
            ItemMainBusinessesBean bean = item.datas.get(i);
            if (bean == null || bean.rows == null || bean.rows.size() < 1) {
                continue;
            }
            subItemLists.add(bean.rows);
            labelBindings.add(createLabel(bean.title, tabIndex));
            tabIndex++;
        }
        if (labelBindings.size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            tabsLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = (LayoutParams) tabsLayout.getLayoutParams();
            tabsLayout.setLayoutParams(layoutParams);
            for (ItemFinanceMainBusinessLabelV8Binding bindingElement : labelBindings) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first tab gets no margin and each later tab gets 6dp on the left, so the
                // gaps fall only between tabs.
                if (hasTab) {
                    params.leftMargin = ScreenUtils.dpToPx(getContext(), 6.0f);
                }
                tabsLayout.addView(bindingElement.getRoot(), params);
                hasTab = true;
            }
            // Reapplies the previously selected position, which also rebuilds the row list and pie
            // for it.
            selectTab(selectedIndex);
        }
    }

    /**
     * Returns null for null data. showSubItems skips null rows before calling this, so addView
     * never gets null from that path. A non-empty value string that is not numeric makes
     * Double.valueOf throw NumberFormatException.
     */
    private View createSubItemView(SubItemMainBusinessesInfo data) {
        if (data == null) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.finance_main_business_tabs_layout, null, false);
        CircleColorView icon = view.findViewById(R.id.icon_view);
        TextView name = view.findViewById(R.id.name_tv);
        TextView yoy = view.findViewById(R.id.yoy_tv);
        TextView value = view.findViewById(R.id.value_tv);
        TextView ratio = view.findViewById(R.id.ratio_tv);
        // data.color is written by showSubItems just before this view is built.
        icon.setColor(data.color); //饼图与列表icon颜色
        String nameString = data.name;
        name.setText(CollectionUtils.isEmpty(nameString) ? "--" : nameString);
        yoy.setText(NumberUtils.formatRatio((Object) data.ratio));
        String valueString = data.value;
        if (CollectionUtils.isEmpty(valueString)) {
            value.setText("--");
        } else {
            value.setText(NumberUtils.formatBigNumber(Double.valueOf(valueString), 2, 1e5));
        }
        ratio.setText(NumberUtils.formatRatio((Object) data.grossProfitRatio));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Wired only to titleView in bindListeners; the tab labels have their own listeners from
     * createLabel.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.mainBusinessAction(reportType);
        }
    }

    /**
     * Styles the label at tabIndex as selected (selected background, nc401 color, bold) and every
     * other label as unselected. It then shows that group's rows and records tabIndex as
     * selectedIndex.
     */
    private void selectTab(int tabIndex) {
        if (labelBindings != null) {
            int size = labelBindings.size();
            for (int i = 0; i < size; i++) {
                ItemFinanceMainBusinessLabelV8Binding binding = labelBindings.get(i);
                AutoResizeTextView label = labelBindings.get(i).tvLabel;
                if (i == tabIndex) {
                    binding.getRoot().setBackgroundResource(com.talvidor.resource.R.drawable.bg_market_tab_selected_shape);
                    label.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    label.setBold(true);
                } else {
                    binding.getRoot().setBackgroundResource(com.talvidor.resource.R.drawable.bg_market_tab_unselected_shape);
                    label.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                    label.setBold(false);
                }
            }
        }
        showSubItems(tabIndex);
        selectedIndex = tabIndex;
    }

    private void showSubItems(int index) {
        // An out-of-range index changes nothing: neither the list nor the pie is touched.
        if (index < subItemLists.size()) {
            if (subItemLists.get(index) == null || subItemLists.get(index).size() < 1) {
                //集合没有数据 => 列表表头不显示
                titleLayout.setVisibility(GONE);
            } else {
                titleLayout.setVisibility(VISIBLE);
                // Clears old rows first so switching tabs replaces the list instead of adding to
                // it.
                this.listLayout.removeAllViews();
                for (int i = 0; i < subItemLists.get(index).size(); i++) {
                    if (subItemLists.get(index).get(i) == null) {
                        continue;
                    }

                    //最多展示与颜色数量相同的条目
                    if (i < FinanceKeys.financeItemAttrs.length) {
                        // Row i takes the theme color at slot i and stores it in the row object,
                        // which is the same list passed to buildPieData below. Null rows still use
                        // up their slot, so rows [a, null, c] get colors 0 and 2.
                        subItemLists.get(index).get(i).color = ThemeUtils.resolveThemeColor(getContext(), FinanceKeys.financeItemAttrs[i]);
                        this.listLayout.addView(createSubItemView(subItemLists.get(index).get(i)));
                    } else {
                        break;
                    }
                }
            }
            // The pie receives the group's full row list, including any rows past the color limit
            // that the list above doesn't show.
            if (index == 0 && firstDraw) {
                //第一次展示饼状图
                pieChart.updateChart(PaintingLineStore.buildPieData(subItemLists.get(index)), true);
                firstDraw = false;
            } else {
                pieChart.setChartData(PaintingLineStore.buildPieData(subItemLists.get(index)));
            }
        }
    }

    /**
     * Inflated with this as parent but not attached; setData later adds the root to tabsLayout.
     * The click listener captures index, so each label always selects the group at its creation
     * position.
     */
    private ItemFinanceMainBusinessLabelV8Binding createLabel(String title, int index) {
        ItemFinanceMainBusinessLabelV8Binding binding = ItemFinanceMainBusinessLabelV8Binding.inflate(LayoutInflater.from(getContext()), this, false);
        AutoResizeTextView tabView = binding.tvLabel;
        tabView.setText(title);
        tabView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302));
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabView.setTag(0);
        return binding;
    }

    public void setListener(MainBusinessListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the reportType of the last setData call whenever the title is clicked.
     */
    public interface MainBusinessListener {
        void mainBusinessAction(int reportType);
    }
}
