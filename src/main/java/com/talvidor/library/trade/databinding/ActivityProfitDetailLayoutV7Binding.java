/*
 * Gives typed access to nine views of the activity_profit_detail_layout_v7 layout, rooted at a
 * LinearLayout. Each inflate overload builds the tree and passes its root to bind, which looks up
 * every view by id in a fixed order and constructs the binding only when all nine are found. The
 * first id that finds nothing ends binding with a NullPointerException naming that resource, so
 * callers get either a complete binding or none.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.view.ProfitTickerPLTradeLayout;
import com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.ProfitLossPieLayoutV7;
import com.talvidor.library.trade.R;

/**
 * This binds activity_profit_detail_layout_v7; its views are the ones its callers use.
 */
public final class ActivityProfitDetailLayoutV7Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final WbSwipeRefreshLayout SwipeRefreshLayout;
	@NonNull
	public final ProfitTickerPLTradeLayout layoutTradeProfitPlTrade;
	@NonNull
	public final LoadingLayout customLoadingLayout;
	@NonNull
	public final View lineLayoutDividendRecords;
	@NonNull
	public final LinearLayout layoutDividendRecords;
	@NonNull
	public final ProfitLossPieLayoutV7 rlPieChartView;
	@NonNull
	public final View lineRlPieChartView;
	@NonNull
	public final LinearLayout layoutChangeDateOrder;
	@NonNull
	public final TextView tvChangeDateOrder;

	/**
	 * Only bind calls this constructor, and only after checking that every view argument is
	 * non-null.
	 */
	private ActivityProfitDetailLayoutV7Binding(@NonNull LinearLayout rootView, @NonNull WbSwipeRefreshLayout SwipeRefreshLayout, @NonNull ProfitTickerPLTradeLayout layoutTradeProfitPlTrade, @NonNull LoadingLayout customLoadingLayout, @NonNull View lineLayoutDividendRecords, @NonNull LinearLayout layoutDividendRecords, @NonNull ProfitLossPieLayoutV7 rlPieChartView, @NonNull View lineRlPieChartView, @NonNull LinearLayout layoutChangeDateOrder, @NonNull TextView tvChangeDateOrder) {
		this.rootView = rootView;
		this.SwipeRefreshLayout = SwipeRefreshLayout;
		this.layoutTradeProfitPlTrade = layoutTradeProfitPlTrade;
		this.customLoadingLayout = customLoadingLayout;
		this.lineLayoutDividendRecords = lineLayoutDividendRecords;
		this.layoutDividendRecords = layoutDividendRecords;
		this.rlPieChartView = rlPieChartView;
		this.lineRlPieChartView = lineRlPieChartView;
		this.layoutChangeDateOrder = layoutChangeDateOrder;
		this.tvChangeDateOrder = tvChangeDateOrder;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
	 * detached.
	 */
	@NonNull
	public static ActivityProfitDetailLayoutV7Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityProfitDetailLayoutV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, when given, only supplies layout parameters here; attaching happens below so
		// the root is added once. With attachToParent true and a null parent, addView throws
		// NullPointerException.
		View root = inflater.inflate(R.layout.activity_profit_detail_layout_v7, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityProfitDetailLayoutV7Binding bind(@NonNull View rootView) {
		// id is set before each lookup so that, on leaving the block early, it holds the id that
		// found no view.
		int id;
		// A break out of this labeled block skips the return and falls through to the error path;
		// only a full run of lookups returns. For example, if layout_dividend_records is absent,
		// the four earlier lookups succeed, id becomes R.id.layout_dividend_records, the break
		// skips the last three lookups, and the message names that id.
		missingId: {
			id = R.id.SwipeRefreshLayout;
			WbSwipeRefreshLayout SwipeRefreshLayout = rootView.findViewById(id);
			if (SwipeRefreshLayout == null) {
				break missingId;
			}

			id = R.id.layout_trade_profit_pl_trade;
			ProfitTickerPLTradeLayout layoutTradeProfitPlTrade = rootView.findViewById(id);
			if (layoutTradeProfitPlTrade == null) {
				break missingId;
			}

			id = R.id.customLoadingLayout;
			LoadingLayout customLoadingLayout = rootView.findViewById(id);
			if (customLoadingLayout == null) {
				break missingId;
			}

			id = R.id.line_layout_dividend_records;
			View lineLayoutDividendRecords = rootView.findViewById(id);
			if (lineLayoutDividendRecords == null) {
				break missingId;
			}

			id = R.id.layout_dividend_records;
			LinearLayout layoutDividendRecords = rootView.findViewById(id);
			if (layoutDividendRecords == null) {
				break missingId;
			}

			id = R.id.rl_pie_chart_view;
			ProfitLossPieLayoutV7 rlPieChartView = rootView.findViewById(id);
			if (rlPieChartView == null) {
				break missingId;
			}

			id = R.id.line_rl_pie_chart_view;
			View lineRlPieChartView = rootView.findViewById(id);
			if (lineRlPieChartView == null) {
				break missingId;
			}

			id = R.id.layout_change_date_order;
			LinearLayout layoutChangeDateOrder = rootView.findViewById(id);
			if (layoutChangeDateOrder == null) {
				break missingId;
			}

			id = R.id.tv_change_date_order;
			TextView tvChangeDateOrder = rootView.findViewById(id);
			if (tvChangeDateOrder == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout, even when
			// every child was found.
			return new ActivityProfitDetailLayoutV7Binding((LinearLayout) rootView, SwipeRefreshLayout, layoutTradeProfitPlTrade, customLoadingLayout, lineLayoutDividendRecords, layoutDividendRecords, rlPieChartView, lineRlPieChartView, layoutChangeDateOrder, tvChangeDateOrder);
		}
		// getResourceName turns the numeric id into its package:type/entry name for the message,
		// and throws Resources.NotFoundException if these resources do not know the id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
