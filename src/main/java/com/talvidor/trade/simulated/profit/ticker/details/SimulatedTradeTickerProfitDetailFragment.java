/*
 * Shows one ticker's profit and loss for a simulated trading account, identified by a paper id and
 * an account id. The ids, the ticker JSON and an optional start-time JSON arrive as arguments and
 * are parsed in initParameters. A BaseTickerProfitPresenter loads the statistics, trend and
 * summary and calls back into the ProfitView methods here, which fill the header, the cumulative
 * chart and the pie layout. The date selector, pull-to-refresh and retry buttons all feed a date
 * range or a reload into the same presenter and into the trade and bonus tab fragments. The shared
 * ChartSettings singleton is styled before the view is created.
 */
package com.talvidor.trade.simulated.profit.ticker.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.Entry;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.TradeLabelBean;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.trade.bean.ProfitPoint;
import com.talvidor.financechats.trade.listener.TouchLabelListener;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.chart.CumulativeBaseLineGroupView;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerBonusFragment;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerTradeFragment;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerProfitPresenter;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayoutSimulated;
import com.talvidor.library.broker.talvidor.profit.widget.CumulativePLChartFloatView;
import com.talvidor.library.broker.talvidor.profit.widget.EmptyBorderView;
import com.talvidor.library.tradenetwork.bean.TickerProfitDetail;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.trade.simulated.profit.ticker.details.bonus.SimulatedTradeTickerBonusFragment;
import com.talvidor.trade.simulated.profit.ticker.details.trade.SimulatedTradeTickerTradeFragment;
import com.talvidor.trademodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SimulatedTradeTickerProfitDetailFragment extends PadBaseFragment implements View.OnClickListener,
		OnRefreshListener,
		TouchLabelListener, ScrollableHelper.ScrollableContainer, BaseTickerProfitPresenter.ProfitView,
		DateSelectLayout.OnDateSelectedListener {

	private ScrollableLayout scrollLayout;
	private CumulativeBaseLineGroupView cumulativeChart;
	private LoadingLayout chartLoadingLayout;
	private TextView emptyText;
	private EmptyBorderView emptyBorderView;
	private CumulativePLChartFloatView chartFloatView;
	private LinearLayout totalProfitLossLabelTip;
	private LinearLayout totalBonusTip;
	private LinearLayout htbFeeLayout;
	private TextView htbFeeText;

	private LinearLayout headerContent;
	private LoadingLayout headLoadingLayout;

	/**
	 * Set to true once the user picks a date range; the initial range comes from the date
	 * selector's defaults.
	 */
	private boolean dateSelected;
	protected DateSelectLayoutSimulated dateSelectLayout;

	protected TickerBase tickerInfo;
	protected DateTimeBean tickerStartTime;

	private String paperId;
	private String accountId;

	private TalvidorTextView totalProfitLossLabel;
	private TalvidorTextView totalProfitLossText;
	private TalvidorTextView totalBonusText;
	private SimulatedProfitLossPieLayout profitLossPieLayout;
	private WbSwipeRefreshLayout refreshLayout;

	private MagicIndicator tabIndicator;
	private ViewPager viewPager;

	private TickerTradeFragment tradeFragment;
	private TickerBonusFragment bonusFragment;

	/**
	 * Holds the trade fragment at index 0 and the bonus fragment at index 1; the pager adapter
	 * uses this same list, and getScrollableView relies on that order.
	 */
	private List<Fragment> pagerFragments = new ArrayList<>();

	/**
	 * Last selected date range type, read by showSummary to choose the pie chart type. It starts
	 * at MONTH so a summary that arrives before any selection is drawn as a month.
	 */
	private DateSelectLayout.DateType dateType = DateSelectLayout.DateType.MONTH;

	@Override
	protected MvpPresenter createPresenter() {
		// Reuses the lazily built presenter, so the base class and this fragment share one
		// instance.
		return getPresenter();
	}

	/**
	 * Packs the arguments read back by initParameters; the start time is stored only when
	 * non-empty, so a missing key and an empty value are treated the same.
	 */
	public static SimulatedTradeTickerProfitDetailFragment newInstance(String paperId,
			String accountId,
			String tickerJsonInfo,
			String tickerStartTime
	) {
		SimulatedTradeTickerProfitDetailFragment fragment = new SimulatedTradeTickerProfitDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("paper_id", paperId);
		bundle.putString("account_id", accountId);
		bundle.putString("ticker_json_info", tickerJsonInfo);
		if (!TextUtils.isEmpty(tickerStartTime)) {
			bundle.putString("ticker_start_time", tickerStartTime);
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	protected boolean isParamsValid() {
		// Both ids must be non-empty as judged by CollectionUtils.isEmpty; the ticker is checked
		// separately in initParameters.
		return !CollectionUtils.isEmpty(paperId) && !CollectionUtils.isEmpty(accountId);
	}

	protected BaseTickerProfitPresenter getPresenter() {
		// The presenter captures paperId, accountId and tickerInfo when it is built, so
		// initParameters must have run before the first call. Later calls return the cached
		// instance and never rebuild it.
		if (presenter == null) {
			presenter = new SimulatedTradeTickerProfitPresenter(paperId, accountId, tickerInfo);
			((BaseTickerProfitPresenter) presenter).bindModels();
		}
		return (BaseTickerProfitPresenter) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before super.onCreateView so the shared chart settings are in place before the
		// layout and its chart are inflated.
		initChartStyle();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initParameters() {
		paperId = getStringArgument("paper_id");
		accountId = getStringArgument("account_id");
		String tickerJsonInfo = getStringArgument("ticker_json_info");
		// A malformed ticker JSON is ignored here and leaves tickerInfo null, which the validity
		// check below then catches.
		try {
			tickerInfo = JSON.parseObject(tickerJsonInfo, TickerBase.class);
		} catch (Exception e) {

		}
		String tickerStartTimeJson = getStringArgument("ticker_start_time");
		// The start time is optional; a missing or unparsable value leaves tickerStartTime null
		// without closing the page.
		if (!TextUtils.isEmpty(tickerStartTimeJson)) {
			try {
				tickerStartTime = JSON.parseObject(tickerStartTimeJson, DateTimeBean.class);
			} catch (Exception e) {
			}
		}
		// Closes the page when either id is empty or the ticker could not be parsed.
		if (!isParamsValid() || tickerInfo == null) {
			Logger.error("打开个股盈亏页" + " " + " 参数不对");
			goBack();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ticker_profit_layout;
	}

	@Override
	protected void initView() {
		emptyText = (TextView) findView(R.id.empty_text);
		emptyBorderView = (EmptyBorderView) findView(R.id.empty_border_view);
		chartLoadingLayout = (LoadingLayout) findView(R.id.chart_loading_view);
		cumulativeChart = (CumulativeBaseLineGroupView) findView(R.id.trade_touch_chart);
		dateSelectLayout = (DateSelectLayoutSimulated) findView(R.id.date_select_layout);
		scrollLayout = (ScrollableLayout) findView(R.id.scroll_layout);
		totalProfitLossLabel = (TalvidorTextView) findView(R.id.tv_totalProfitLoss_label);
		totalProfitLossText = (TalvidorTextView) findView(R.id.tv_totalProfitLoss);
		totalBonusText = (TalvidorTextView) findView(R.id.tv_totalBonus);
		tabIndicator = (MagicIndicator) findView(R.id.tab);
		viewPager = (ViewPager) findView(R.id.viewPager);
		chartFloatView = (CumulativePLChartFloatView) findView(R.id.ticker_float_view);
		htbFeeLayout = (LinearLayout) findView(R.id.htb_fee_layout);
		htbFeeText = (TextView) findView(R.id.tv_htb_fee);
		totalProfitLossLabelTip = (LinearLayout) findView(R.id.ll_totalProfitLoss_label_tip);
		totalBonusTip = (LinearLayout) findView(R.id.ll_totalBonus_tip);
		profitLossPieLayout = (SimulatedProfitLossPieLayout) findView(R.id.simulated_rlPieChartView);
		headerContent = (LinearLayout) findView(R.id.header_content);
		headLoadingLayout = (LoadingLayout) findView(R.id.head_loading);
		refreshLayout = (WbSwipeRefreshLayout) findView(R.id.SwipeRefreshLayout);
		// The refresh layout is used only for pull-to-refresh: load-more, overscroll drag and
		// overscroll bounce are all turned off.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setEnableOverScrollDrag(false);
		refreshLayout.setEnableOverScrollBounce(false);
		// Chart touches are routed back to showTouchLabel and hideTouchLabel on this fragment.
		cumulativeChart.setMListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The title is set only in this mode. It falls back from name to display symbol to symbol,
		// and if all three are empty the existing title is kept.
		if (BaseApplication.instance.isCnLegacy()) {
			String name = tickerInfo.getName();
			if (CollectionUtils.isEmpty(name)) {
				name = tickerInfo.getDisSymbol();
			}
			if (CollectionUtils.isEmpty(name)) {
				name = tickerInfo.getSymbol();
			}
			if (!CollectionUtils.isEmpty(name)) {
				setTitle(name);
			}
			getActionBar().show();
		}
	}

	@Override
	protected void addListener() {
		totalProfitLossLabelTip.setOnClickListener(this);
		totalBonusTip.setOnClickListener(this);
		findView(R.id.htb_fee_tips).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Registers this fragment as the scrollable container, so the layout asks
		// getScrollableView for the list of the current tab.
		scrollLayout.getHelper().setCurrentScrollableContainer(this);
		scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int type, int fullScroll) {
				// Pull-to-refresh is only enabled while the layout is scrolled to the top
				if (type == 0 && scrollLayout.getHelper().isTop() && !refreshLayout.isEnabled()) {
					refreshLayout.setEnabled(true);
				} else if (refreshLayout.isEnabled() && (type != 0 || !scrollLayout.getHelper().isTop())) {
					refreshLayout.setEnabled(false);
				}
			}
		});
		dateSelectLayout.setOnDateSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tip view opens a dialog built from a pair of string resources.
		if (v == totalProfitLossLabelTip) {
			DialogHelper.showResourceDialog(getActivity(), R.string.JY_ZHZB_GGYK_1002, R.string.JY_ZHZB_GGYK_BZ_1032);
		} else if (v == totalBonusTip) {
			DialogHelper.showResourceDialog(getActivity(), R.string.JY_ZHZB_GGYK_1005, R.string.JY_ZHZB_GGYK_BZ_1036);
		} else if (v.getId() == R.id.htb_fee_tips) {
			DialogHelper.showResourceDialog(getActivity(), R.string.JY_ZHZB_ZH_1156, R.string.JY_ZHZB_ZH_1157);
		}
	}

	@Override
	protected void initData() {
		// Both loading states are shown before the first request so that header and chart stay
		// hidden until their own callbacks arrive.
		initPageState();
		resetContentView();
		showLoading();
		showChartLoading();
		String startDate = dateSelectLayout.getStartDate();
		String endDate = dateSelectLayout.getEndDate();
		((BaseTickerProfitPresenter) presenter).setDateRange(startDate, endDate);
		((BaseTickerProfitPresenter) presenter).loadData();
		profitLossPieLayout.setTickerInfo(paperId, accountId, tickerInfo.getTickerId(),
				dateSelectLayout.getStartDate(), dateSelectLayout.getEndDate());
		tradeFragment = createTradeFragment(startDate, endDate);
		bonusFragment = createBonusFragment(startDate, endDate);
		pagerFragments.add(tradeFragment);
		pagerFragments.add(bonusFragment);
		TickerPagerAdapter pagerAdapter = new TickerPagerAdapter(pagerFragments, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		ChartTabLayout chartTabLayout = new ChartTabLayout(tabIndicator, false);
		chartTabLayout.getNavigator().setReselectWhenLayout(true);
		tabIndicator.setBackground(DrawableUtils.createRoundDrawable(
				ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009), 4.0F, 4.0F, 0.0F, 0.0F));
		chartTabLayout.setBoldSelected(false);
		chartTabLayout.setShowDivider(false);
		chartTabLayout.setShowIndicator(false);
		chartTabLayout.withAdjustMode(false);
		chartTabLayout.setEqualWidth(true);
		chartTabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.td02);
		// Each tab view is tagged with its index, and onTabClicked reads the tag back to switch
		// the pager page.
		chartTabLayout.setTabCreateListener((view, index) -> setTabIndexTag(view, index));
		chartTabLayout.setTitles(new String[]{String.valueOf(pagerAdapter.getPageTitle(0)),
				String.valueOf(pagerAdapter.getPageTitle(1))}, -1);
		chartTabLayout.setTabClickListener(v -> onTabClicked(v));
		// Keeps the indicator on the pager's current page, falling back to page 0 if the index is
		// past the adapter's count.
		if (viewPager.getCurrentItem() >= pagerAdapter.getCount()) {
			tabIndicator.onPageSelected(0);
			viewPager.setCurrentItem(0);
		} else {
			tabIndicator.onPageSelected(viewPager.getCurrentItem());
			viewPager.setCurrentItem(viewPager.getCurrentItem());
		}
		// Binds the indicator to pager swipes; tab clicks are handled separately through the tag
		// set above.
		ViewPagerHelper.bind(tabIndicator, viewPager);
		// The three types are paired with the labels of the string array given next, so the order
		// of both must match.
		DateSelectLayout.DateType[] dateTypes = new DateSelectLayout.DateType[]{DateSelectLayout.DateType.WEEK, DateSelectLayout.DateType.MONTH,
				DateSelectLayout.DateType.ALL};
		dateSelectLayout.setDateTypes(getResources().getStringArray(com.talvidor.library.trade.R.array.simulated_date_types),
				dateTypes);
		dateSelectLayout.setShowRightDateSelect(false);
	}

	private static void setTabIndexTag(View v, int index) {
		v.setTag(index);
	}

	private void onTabClicked(View v) {
		Integer index = (Integer) v.getTag();
		viewPager.setCurrentItem(index);
	}

	protected TickerTradeFragment createTradeFragment(String startDate, String endDate) {
		// The trade tab receives the whole ticker, while the bonus tab below receives only its id;
		// both also get the symbol and date range.
		return SimulatedTradeTickerTradeFragment.newInstance(paperId, accountId, tickerInfo,
				tickerInfo.getSymbol(), startDate, endDate);
	}

	protected TickerBonusFragment createBonusFragment(String startDate, String endDate) {
		return SimulatedTradeTickerBonusFragment.newInstance(paperId, accountId, tickerInfo.getTickerId(),
				tickerInfo.getSymbol(), startDate, endDate);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		((BaseTickerProfitPresenter) presenter).refreshData();
		tradeFragment.refresh();
		bonusFragment.refresh();
	}

	@Override
	public void onDateSelected(DateSelectLayout.DateType type, String startDate, String endDate, String timeText,
			int day) {
		// Stored so the next showSummary picks the chart type of this range.
		dateType = type;
		// The pie layout, the presenter and both tabs each keep their own copy of the range, so
		// all of them must be updated here.
		profitLossPieLayout.setmStartTime(startDate);
		profitLossPieLayout.setmEndTime(endDate);
		((BaseTickerProfitPresenter) presenter).setDateRange(startDate, endDate);
		((BaseTickerProfitPresenter) presenter).refreshData();
		tradeFragment.updateDateRange(startDate, endDate);
		bonusFragment.updateDateRange(startDate, endDate);
		this.dateSelected = true;
	}

	@Override
	public void showStatistics(TickerProfitDetail tickerProfitDetail) {
		// Example: a currency whose symbol is "$" gives the label text followed by "($)".
		totalProfitLossLabel.setText(getString(com.talvidor.library.trade.R.string.JY_ZHZB_GGYK_1002) + "(" + CurrencyUtils
				.getCurrencySymbol(tickerProfitDetail.getCurrencyId()) + ")");
		totalProfitLossText.setText(NumberUtils.formatSignedAmount(tickerProfitDetail.getTotalProfitLoss()));
		// The text colour follows the sign of the parsed amount, as does the dividend colour
		// below.
		totalProfitLossText.setTextColor(
				ColorUtils.getChangeColor(getContext(), NumberUtils.parseNumber(tickerProfitDetail.getTotalProfitLoss()).doubleValue()));
		totalBonusText.setText(NumberUtils.formatAmount((Object) tickerProfitDetail.getTotalDividend()));
		totalBonusText.setTextColor(
				ColorUtils.getChangeColor(getContext(), NumberUtils.parseNumber(tickerProfitDetail.getTotalDividend()).doubleValue()));

		// The borrow-fee row is shown only when the interest parses to a non-zero value; a missing
		// or unparsable value defaults to 0 and hides the row.
		if (NumberUtils.parseDouble(tickerProfitDetail.getTotalHtbInterest(), 0D).doubleValue() != 0D) {
			htbFeeLayout.setVisibility(View.VISIBLE);
			htbFeeText.setText(NumberUtils.formatAmount((Object) tickerProfitDetail.getTotalHtbInterest()));
		} else {
			htbFeeLayout.setVisibility(View.GONE);
		}

		// Ends a running pull-to-refresh without delay, then reveals the header.
		refreshLayout.finishRefresh(0);
		showContent();
	}

	/**
	 * The chart area has four views, loading, empty border, empty text and chart, and each of the
	 * state methods below sets all four so exactly one state shows.
	 */
	public void showChartLoading() {
		emptyBorderView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		chartLoadingLayout.showLoading();
		chartLoadingLayout.setVisibility(View.VISIBLE);
		cumulativeChart.setVisibility(View.GONE);
	}

	@Override
	public void showTrendEmpty() {
		chartLoadingLayout.setVisibility(View.GONE);
		cumulativeChart.setVisibility(View.GONE);
		emptyBorderView.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTrendError(String msg) {
		emptyBorderView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		chartLoadingLayout.showErrorMessage(msg);
		chartLoadingLayout.setVisibility(View.VISIBLE);
		// Retry shows the chart loader again and reloads both the trend and the summary, not only
		// the trend.
		chartLoadingLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChartLoading();
				((BaseTickerProfitPresenter) presenter).refreshTrendAndSummary();
			}
		});
		cumulativeChart.setVisibility(View.GONE);
	}

	@Override
	public void showTrendChart(List<ChartPoint> pointList) {
		emptyBorderView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		chartLoadingLayout.setVisibility(View.GONE);
		cumulativeChart.setVisibility(View.VISIBLE);
		List<Entry> entryList = new ArrayList<>();
		// The x value is the list index and the y value is the point's value, so three points are
		// drawn at x 0, 1 and 2 whatever their labels; the ProfitPoint keeps value, label and
		// extra for the touch label.
		for (int i = 0; i < pointList.size(); i++) {
			ChartPoint chartPoint = pointList.get(i);
			ProfitPoint tradeData = new ProfitPoint(NumberUtils.parseNumber(chartPoint.value).doubleValue(),
					chartPoint.label, chartPoint.extra);
			Entry entry = new Entry(i, (float) chartPoint.value, tradeData);
			entryList.add(entry);
		}
		cumulativeChart.setLabelsVisible(true);
		cumulativeChart.setData(entryList);
	}

	public void onRefreshFinished() {
		refreshLayout.finishRefresh();
	}

	@Override
	public void showSummaryError(String msg) {
		// Uses the same error view as the trend chart and also hides the pie layout; its retry
		// goes through onRetryClicked.
		emptyBorderView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		chartLoadingLayout.showErrorMessage(msg);
		chartLoadingLayout.setVisibility(View.VISIBLE);
		chartLoadingLayout.setRetryClickListener(v -> onRetryClicked(v));
		profitLossPieLayout.setVisibility(View.GONE);
	}

	private void onRetryClicked(View v) {
		showChartLoading();
		((BaseTickerProfitPresenter) presenter).refreshTrendAndSummary();
	}

	@Override
	public void showSummary(TickerProfitLossSummaryResponse data) {
		// Maps the current date type to a chart type: WEEK gives 8008, ALL gives 6006, and MONTH
		// or any other type keeps 1001.
		int charType = 1001;
		if (dateType == DateSelectLayout.DateType.WEEK) {
			charType = 8008;
		} else if (dateType == DateSelectLayout.DateType.ALL) {
			charType = 6006;
		}
		// A null response leaves the pie layout unchanged.
		if (data != null) {
			profitLossPieLayout.setCharType(charType);
			profitLossPieLayout.setPieData(NumberUtils.toDouble(data.getTotalEquityProfitLoss()).floatValue(),
					NumberUtils.toDouble(data.getTotalOptionProfitLoss()).floatValue(), CurrencyUtils.getCurrencyId(data.getCurrency()).intValue());
		}
	}

	@Override
	public void showContent() {
		super.showContent();
		headerContent.setVisibility(View.VISIBLE);
		headLoadingLayout.hideAll();
	}

	@Override
	public void showLoading() {
		headLoadingLayout.showLoading();
		// INVISIBLE rather than GONE keeps the header's space reserved while the loader shows.
		headerContent.setVisibility(View.INVISIBLE);
	}

	public void showLoadingError(String msg) {
		headerContent.setVisibility(View.INVISIBLE);
		headLoadingLayout.showError();
		// Retry reloads all of the presenter's data and shows the header loader until the result
		// arrives.
		headLoadingLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				((BaseTickerProfitPresenter) presenter).loadData();
			}
		});
	}

	@Override
	public void onTrendRefreshFailed() {
		// Ends the pull-to-refresh with the failure flag so the layout does not report success.
		refreshLayout.finishRefresh(0, false);
	}

	@Override
	public View getScrollableView() {
		// Page 0 is the trade list; any other page gives the bonus list.
		return viewPager.getCurrentItem() == 0 ? tradeFragment.getListView() : bonusFragment.getListView();
	}

	@Override
	public void showTouchLabel(float v, String timeText, List<TradeLabelBean> itemTexts, boolean showOpDate) {
		chartFloatView.show(v, timeText, itemTexts, showOpDate);
	}

	@Override
	public void hideTouchLabel() {
		chartFloatView.dismiss();
	}

	private void initChartStyle() {
		// Changes the process-wide ChartSettings instance, so these values also apply to any other
		// chart that reads it afterwards.
		ChartSettings chartSettings = ChartSettings.getInstance();
		ChartStyle.ChartMetrics metrics = chartSettings.getMetrics();
		ChartStyle.ColorPalette palette = chartSettings.getColorPalette();
		// Line width, text size and each palette colour are set here; every colour except the
		// profit line and the change colours is taken from the current theme.
		palette.profitLineColor.value = Color.parseColor("#FF4E8AFF");
		metrics.lineWidth = 0.8f;
		metrics.textSize = 10f;
		palette.textColor.value = ThemeUtils
				.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.c303);
		palette.axisColor.value = ThemeUtils
				.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.c508);
		palette.crossLineColor.value = ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.cross_view_line);
		palette.positiveColor.value = ColorUtils.getChangeColor(BaseApplication.instance, true);
		palette.negativeColor.value = ColorUtils.getChangeColor(BaseApplication.instance, false);
		palette.highlightColor.value = ThemeUtils
				.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.c306);
		palette.markerBackgroundColor.value = ThemeUtils
				.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.c306_tran50);
		PreferenceService preferenceService = ServiceRegistry.getInstance()
				.getService(PreferenceService.class);
		// Count and locale come from the preference service, the locale derived from the stored
		// account name, and the region from the user region singleton.
		chartSettings.setCount(preferenceService.getCount());
		Locale locale = DeviceUtils.getLocale(preferenceService.getAccountName());
		ChartSettings.getInstance().setLocale(locale);
		ChartSettings.getInstance().setRegionId(UserRegionId.getInstance().getRegionId());
	}

	/**
	 * Serves the fragments from the shared list by position; titles exist for positions 0 and 1,
	 * and any other position gets a fallback title.
	 */
	private class TickerPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		TickerPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return getString(com.talvidor.library.trade.R.string.JY_ZHZB_GGYK_1006);
			}
			if (position == 1) {
				return getString(com.talvidor.library.trade.R.string.JY_ZHZB_GGYK_1013);
			}
			return getString(R.string.JY_XD_Options_Exercise_1084);
		}
	}

	protected int getPageStyle() {
		return 8;
	}

	@Override
	protected String getPageName() {
		return "WtradePerformance.StockplDetail";
	}
}
