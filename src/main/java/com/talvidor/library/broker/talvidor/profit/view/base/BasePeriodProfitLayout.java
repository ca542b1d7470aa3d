/*
 * Shows profit per period as a scrollable bar chart, with a popup that switches the period. The
 * presenter delivers rows through showProfitData, and each row becomes a ProfitPoint tagged with
 * the current currency code. The selected period is kept in selectedIndex and periodType; picking
 * a new one shows loading and calls the presenter's changePeriod. setCurrencyId sets the currency
 * code once and patches points that were already drawn. Loading, empty and error states toggle the
 * same loading layout, empty text, border view and chart.
 */
package com.talvidor.library.broker.talvidor.profit.view.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.TradeLabelBean;
import com.talvidor.financechats.trade.bean.ProfitPoint;
import com.talvidor.financechats.trade.listener.TouchLabelListener;
import com.talvidor.financechats.trade.scrollbar.TradeScrollBarTouchChart;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.library.base.item.PeriodType;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BasePeriodProfitPresenter;
import com.talvidor.library.broker.talvidor.profit.view.PeriodProfitView;
import com.talvidor.library.broker.talvidor.profit.widget.ChartFloatView;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses provide the presenter through createPeriodProfitPresenter, which is cast to
 * BasePeriodProfitPresenter wherever it is used.
 */
public abstract class BasePeriodProfitLayout<T extends BasePeriodProfitPresenter> extends MvpBaseLinearLayout implements View.OnClickListener, TouchLabelListener, PeriodProfitView {
		private LoadingLayout loadingLayout;
		private TextView emptyText;
		private TextView rangeTypeText;

		private TradeScrollBarTouchChart<ProfitPoint> chart;
		private ChartFloatView floatView;
		private LinearLayout floatViewContainer;
		/**
		 * Starts at DAY with index 0, matching the first period name shown in initViews. The
		 * picker updates both fields together.
		 */
		private PeriodType periodType = PeriodType.DAY;
		private int selectedIndex = 0;

		/**
		 * Sent to the chart on the next draw, then cleared. Any click sets it again.
		 */
		private boolean isFirstLoad = true;
		private List<ProfitPoint> chartEntries;
		/**
		 * An empty string means the code is not set yet, and setCurrencyId acts only while it is
		 * empty.
		 */
		private String currencyCode = "";

		@Override
		protected BasePresenter createPresenter() {
				return createPeriodProfitPresenter();
		}

		public BasePeriodProfitLayout(Context context) {
				super(context);
		}

		public BasePeriodProfitLayout(Context context, AttributeSet attrs) {
				super(context, attrs);
		}

		public BasePeriodProfitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
		}

		@Override
		protected int getLayoutId() {
				return R.layout.layout_period_profit;
		}

		@Override
		protected void initViews() {
				emptyText = (TextView) findViewById(R.id.empty_text_period);
				loadingLayout = (LoadingLayout) findViewById(R.id.period_loading_layout);
				chart = (TradeScrollBarTouchChart) findViewById(R.id.period_scroll_view);
				floatViewContainer = (LinearLayout) findViewById(R.id.ll_period_title);
				floatView = (ChartFloatView) findViewById(R.id.week_float_view);
				rangeTypeText = (TextView) findViewById(R.id.tv_range_type);

				findViewById(R.id.ll_date_range_type).setOnClickListener(this);
				chart.setTouchLabelShowListener(this);
				// Shows the first name so the label agrees with selectedIndex 0 and periodType
				// DAY.
				rangeTypeText.setText(getPeriodNames().get(0));
				findViewById(R.id.view_title).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{5}));
		}

		public void reload() {
				showLoadingState();
				((BasePeriodProfitPresenter) presenter).loadData(true);
		}

		public void cancelLoading() {
				((BasePeriodProfitPresenter) presenter).loadData(false);
		}

		@Override
		public void showProfitData(List<PeriodStatisticsInfo> list) {
				if (CollectionUtils.isEmpty(list)) {
						showEmptyState();
						return;
				}

				chartEntries = new ArrayList<>();
				for (PeriodStatisticsInfo info : list) {
						ProfitPoint entry;
						// For DAY, periodName is parsed as yyyy-MM-dd. If parsing returns null,
						// the point falls back to the text-label constructor. Other periods always
						// use the text label.
						if (periodType == PeriodType.DAY) {
								Date date = DateUtils2.parseDate(info.periodName, "yyyy-MM-dd");
								entry = date == null ? new ProfitPoint(ChartValueParser.parseChartValue(info.profitLoss), info.periodName,
										currencyCode, info.yieldRate)
										: new ProfitPoint(ChartValueParser.parseChartValue(info.profitLoss), date,
												currencyCode, info.yieldRate);
						} else {
								entry = new ProfitPoint(ChartValueParser.parseChartValue(info.profitLoss), info.periodName,
										currencyCode, info.yieldRate);
						}
						chartEntries.add(entry);
				}

				emptyText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				chart.setVisibility(View.VISIBLE);

				// On API 23 or lower the first-load flag is always sent as false. It is cleared
				// afterwards either way.
				if (Build.VERSION.SDK_INT <= 23) {
						chart.setData(chartEntries, false);
				} else {
						chart.setData(chartEntries, isFirstLoad);
				}
				isFirstLoad = false;
				findViewById(R.id.empty_border_view).setVisibility(View.GONE);
		}

		/**
		 * Once a code is set, later calls return at once, even with a different id. An empty
		 * lookup leaves the code empty, so a later call tries again. Points already built are
		 * updated in place and redrawn with false.
		 */
		public void setCurrencyId(int currencyId) {
				if (!CollectionUtils.isEmptyText(currencyCode)) {
						return;
				}
				currencyCode = CurrencyUtils.getCurrencyCode(currencyId);
				if (CollectionUtils.isEmpty(chartEntries) || CollectionUtils.isEmptyText(currencyCode)) {
						return;
				}

				for (ProfitPoint entry : chartEntries) {
						entry.currencyCode = currencyCode;
				}
				chart.setData(chartEntries, false);
		}

		@Override
		public void onClick(View view) {
				// Hides any open label and sets isFirstLoad before the id is checked.
				if (floatView.isShowing()) {
						floatView.hide();
						floatViewContainer.setVisibility(VISIBLE);
				}
				isFirstLoad = true;

				int i = view.getId();
				if (i == R.id.ll_date_range_type) {
						showPeriodPicker(findViewById(R.id.ll_date_range_type));

				}
		}

		/**
		 * The chosen position becomes selectedIndex and, through PeriodType.getByIndex, the period
		 * type. Because of this, the order of getPeriodNames must match the PeriodType indices.
		 * The popup is dd112 wide and drops down dd14 below the anchor.
		 */
		private void showPeriodPicker(View parent) {
				final List<String> periodNames = getPeriodNames();
				SimpleListPopup simpleListPopup = new SimpleListPopup(getContext());
				simpleListPopup.setItems(periodNames, selectedIndex).setItemClickListener(new ItemClickListener<String>() {
						@Override
						public void onItemClick(View v, int position, String item) {
								selectedIndex = position;
								rangeTypeText.setText(periodNames.get(position));
								showLoadingState();

								periodType = PeriodType.getByIndex(position);
								((BasePeriodProfitPresenter) presenter).changePeriod(periodType);
						}
				});
				simpleListPopup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd112));
				simpleListPopup.showAsDropDown(parent, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
		}

		/**
		 * Builds five names fresh on each call. Position i in this list is the index given to
		 * PeriodType.getByIndex.
		 */
		private List<String> getPeriodNames() {
				List<String> periodNames = new ArrayList<>();
				periodNames.add(getResources().getString(R.string.JY_ZHZB_YK_1070));
				periodNames.add(getResources().getString(R.string.JY_ZHZB_YK_1033));
				periodNames.add(getResources().getString(R.string.JY_ZHZB_YK_1034));
				periodNames.add(getResources().getString(R.string.JY_ZHZB_YK_1035));
				periodNames.add(getResources().getString(R.string.JY_ZHZB_YK_1036));
				return periodNames;
		}

		@Override
		public void showTouchLabel(float x, String date, List<TradeLabelBean> labels, boolean fromClick) {
				// Null labels are ignored, and the label and title container keep their
				// visibility.
				if (labels == null) {
						return;
				}

				floatView.show(x, date, labels);
				floatViewContainer.setVisibility(GONE);
		}

		@Override
		public void hideTouchLabel() {
				floatView.hide();
				floatViewContainer.setVisibility(VISIBLE);
		}

		/**
		 * Hides the border, empty text and chart, and shows the loading indicator.
		 */
		private void showLoadingState() {
				findViewById(R.id.empty_border_view).setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayout.showLoading();
				emptyText.setVisibility(View.GONE);
				chart.setVisibility(View.GONE);
		}

		/**
		 * Shows the empty text and border and hides the loading indicator and chart.
		 */
		private void showEmptyState() {
				findViewById(R.id.empty_border_view).setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				chart.setVisibility(View.GONE);
		}

		/**
		 * Leaves loadingLayout visible through showError. The retry background and listener are
		 * rebuilt on every call, and retry does the same as reload.
		 */
		@Override
		public void showErrorState() {
				emptyText.setVisibility(View.GONE);
				findViewById(R.id.empty_border_view).setVisibility(View.VISIBLE);
				chart.setVisibility(View.GONE);
				loadingLayout.showError();
				GradientDrawable bg = DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.rectangle_bg_radius)});
				loadingLayout.findViewById(R.id.state_retry).setBackground(bg);
				loadingLayout.setRetryClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
								showLoadingState();
								((BasePeriodProfitPresenter) presenter).loadData(true);
						}
				});
		}

		/**
		 * Called from createPresenter; the result must be a BasePeriodProfitPresenter subtype, as
		 * the bound on T requires.
		 */
		protected abstract T createPeriodProfitPresenter();
}
