/*
 * Shows an account's daily yield as a line chart, with an optional second comparison line, and
 * switches between loading, empty, error and chart states. A subclass creates the presenter. The
 * layout drives it through setAccount, loadData and initTicker, and the presenter answers through
 * showStatistics, showTickerSymbol and showErrorState. Touching the chart shows a floating label
 * that takes the place of the title row until it is hidden. Choosing a comparison target opens a
 * routed screen with request code 1001, and an OK result resets the chart and asks the presenter
 * to set up the ticker again.
 */
package com.talvidor.library.broker.talvidor.profit.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.TradeLabelBean;
import com.talvidor.financechats.trade.bean.TradeLinePoint;
import com.talvidor.financechats.trade.listener.TouchLabelListener;
import com.talvidor.financechats.trade.scrollbar.TradeScrollLineTouchChart;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.library.broker.common.position.bean.ShareChartEntry;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseDayStatisticsPresenter;
import com.talvidor.library.broker.talvidor.profit.view.DayStatisticsView;
import com.talvidor.library.broker.talvidor.profit.widget.ChartFloatView;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DailyYield;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the presenter through createDayStatisticsPresenter and can turn off the
 * comparison line by overriding isPkEnabled. The presenter field is cast to
 * BaseDayStatisticsPresenter at each use, so the created presenter must be of that type.
 */
public abstract class BaseDayStatisticsLayout<T extends BaseDayStatisticsPresenter> extends MvpBaseLinearLayout implements View.OnClickListener, ActivityResultListener, TouchLabelListener, DayStatisticsView{
		private LoadingLayout loadingLayout;
		private TextView emptyText;
		private TextView tickerSymbolText;
		private LinearLayout titleLayout;
		
		private TradeScrollLineTouchChart<TradeLinePoint> scrollChart;
		private ChartFloatView floatView;
		
		/**
		 * Passed to the chart on the next draw and cleared right after it. Account changes and a
		 * confirmed comparison pick set it back to true.
		 */
		private boolean isFirstLoad = true;
		
		/**
		 * Stays null until the first non-empty result and is rebuilt on each draw. An empty result
		 * returns before reassigning it, so the previous list stays in place.
		 */
		private List<ShareChartEntry> shareChartEntries;

		@Override
		protected BasePresenter createPresenter() {
				return createDayStatisticsPresenter();
		}

		public BaseDayStatisticsLayout(Context context) {
				super(context);
		}

		public BaseDayStatisticsLayout(Context context, AttributeSet attrs) {
				super(context, attrs);
		}

		public BaseDayStatisticsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
		}
		
		@Override
		protected int getLayoutId() {
				return R.layout.layout_day_statistics;
		}

		@Override
		protected void initViews() {
				emptyText = (TextView) findViewById(R.id.empty_text_day);
				scrollChart = (TradeScrollLineTouchChart) findViewById(R.id.trade_scroll_view);
				loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
				titleLayout = (LinearLayout) findViewById(R.id.ll_day_title);
				floatView = (ChartFloatView) findViewById(R.id.day_float_view);
				tickerSymbolText = (TextView) findViewById(R.id.tv_ticker_symbol);
				((BaseDayStatisticsPresenter) presenter).showTicker();

				((BaseActivity)getContext()).addActivityResultListener(this);
				findViewById(R.id.ll_pk_select).setOnClickListener(this);
				scrollChart.setTouchLabelShowListener(this);
				findViewById(R.id.iv_day_tip).setOnClickListener(this);
				// Rounded background in the theme colour with a radius value of 5.
				findViewById(R.id.view_day_title).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{5}));

				// With comparison off, the title text is swapped and the selector is made
				// INVISIBLE rather than GONE, so it still takes up its space.
				if (!isPkEnabled()) {
						((TextView)findViewById(R.id.tv_title)).setText(R.string.JY_ZHZB_YK_1016);
						findViewById(R.id.pk_title_layout).setVisibility(View.INVISIBLE);
				}
		}

		/**
		 * Switches to the loading state before asking the presenter with true. cancelLoading
		 * passes false and changes no views.
		 */
		public void reload() {
				showLoadingState();
				((BaseDayStatisticsPresenter) presenter).loadData(true);
		}

		public void cancelLoading() {
				((BaseDayStatisticsPresenter) presenter).loadData(false);
		}

		/**
		 * Hides any open label first so the title row returns, and marks the next draw as a first
		 * load before handing the account to the presenter.
		 */
		public void loadDayStatistics(String accountId, String region, boolean changeAccount) {
				if (floatView.isShowing()) {
						floatView.hide();
						titleLayout.setVisibility(VISIBLE);
				}
				isFirstLoad = true;
				((BaseDayStatisticsPresenter) presenter).setAccount(accountId, region, changeAccount);
		}

		@Override
		public void showStatistics(List<DailyYield> list) {
				// A null or empty list shows the empty state and leaves the chart data untouched.
				if (CollectionUtils.isEmpty(list)) {
						showEmptyState();
						return;
				}

				List<TradeLinePoint> entries = new ArrayList<>();
				List<TradeLinePoint> canvasEntries = new ArrayList<>();
				shareChartEntries = new ArrayList<>();
				// Each DailyYield adds one point to every list, all with the same date parsed as
				// yyyy-MM-dd. The comparison list stays empty when isPkEnabled is false. The share
				// entries use parsePositionValue instead of parseChartValue.
				for (DailyYield dailyYield : list) {
						entries.add(new TradeLinePoint(ChartValueParser.parseChartValue(dailyYield.yieldRate), DateUtils2.parseDate(dailyYield.date, "yyyy-MM-dd")));
						if (isPkEnabled())
								canvasEntries.add(new TradeLinePoint(ChartValueParser.parseChartValue(dailyYield.indexYieldRate), DateUtils2.parseDate(dailyYield.date, "yyyy-MM-dd")));
						shareChartEntries.add(new ShareChartEntry(ChartValueParser.parsePositionValue(dailyYield.yieldRate), DateUtils2.parseDate(dailyYield.date, "yyyy-MM-dd")));
				}

				// The flag is read by this call and then cleared, so only the first draw after a
				// reset gets true.
				scrollChart.setData(entries, canvasEntries, isFirstLoad);
				isFirstLoad = false;
				emptyText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				scrollChart.setVisibility(View.VISIBLE);
				findViewById(R.id.empty_border_view).setVisibility(View.GONE);
		}

		@Override
		public void showTickerSymbol(String tickerSymbol) {
				tickerSymbolText.setText(tickerSymbol);
				floatView.setPKTickerSymbol(tickerSymbol);
		}

		@Override
		public void onClick(View view) {
				int i = view.getId();
				if (i == R.id.ll_pk_select) {
						if (floatView.isShowing()) {
								floatView.hide();
								titleLayout.setVisibility(VISIBLE);
						}
						// Request code 1001 must match the check in onResult.
						JumpRouter.jumpForResult(getContext(), ActionCollection.tradeProfitUrl("trade_profit_id", true), 1001);

				} else if (i == R.id.iv_day_tip) {
						// The same string is passed for both text arguments of the dialog.
						DialogHelper.showSimpleDialog(getContext(), getContext().getString(R.string.JY_ZHZB_YK_1015), context.getString(R.string.JY_ZHZB_YK_1015));
				}
		}

		@Override
		public void onResult(int requestCode, int resultCode, Intent data) {
				// Only an OK result for request 1001 triggers a reload. Other results leave the
				// chart as it is.
				if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
						showLoadingState();
						isFirstLoad = true;
						((BaseDayStatisticsPresenter) presenter).initTicker(false);
				}
		}

		@Override
		public void showTouchLabel(float x, String date, List<TradeLabelBean> labels, boolean fromClick) {
				// Null labels are ignored, and the label and title keep their current visibility.
				if (labels == null) {
						return;
				}

				floatView.show(x, date, labels);
				titleLayout.setVisibility(GONE);
		}

		@Override
		public void hideTouchLabel() {
				floatView.hide();
				titleLayout.setVisibility(VISIBLE);
		}

		/**
		 * Hides the chart, empty text and border, and leaves only the loading indicator showing.
		 */
		private void showLoadingState() {
				findViewById(R.id.empty_border_view).setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayout.showLoading();
				emptyText.setVisibility(View.GONE);
				scrollChart.setVisibility(View.GONE);
		}

		/**
		 * Shows the empty text and border and hides the loading indicator and chart.
		 */
		private void showEmptyState() {
				loadingLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				scrollChart.setVisibility(View.GONE);
				findViewById(R.id.empty_border_view).setVisibility(View.VISIBLE);
		}

		/**
		 * Leaves loadingLayout's own visibility to showError. The retry background and listener
		 * are rebuilt on each call, and retry follows the same path as reload.
		 */
		@Override
		public void showErrorState() {
				emptyText.setVisibility(View.GONE);
				findViewById(R.id.empty_border_view).setVisibility(View.VISIBLE);
				scrollChart.setVisibility(View.GONE);
				loadingLayout.showError();
				GradientDrawable bg = DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.rectangle_bg_radius)});
				loadingLayout.findViewById(R.id.state_retry).setBackground(bg);
				loadingLayout.setRetryClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
								showLoadingState();
								((BaseDayStatisticsPresenter) presenter).loadData(true);
						}
				});
		}

		@Override
		public void detachPresenter() {
				super.detachPresenter();
				((BaseActivity)getContext()).removeActivityResultListener(this);
		}

		public List<ShareChartEntry> getShareChartEntryList() {
				return  shareChartEntries;
		}

		protected abstract BaseDayStatisticsPresenter createDayStatisticsPresenter();

		/**
		 * Returns true by default, so comparison points and the selector are used unless a
		 * subclass overrides this.
		 */
		public boolean isPkEnabled() {
				return true;
		}
}
