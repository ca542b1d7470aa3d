/*
 * Inflates or wraps R.layout.layout_profit_ticker_pl_trade and exposes seven of its views as final
 * fields, among them a CumulativeBaseLineGroupView, a CumulativePLChartFloatView and a
 * LoadingLayout. inflate builds the view tree and hands its root to bind. bind looks the views up
 * one at a time and constructs the binding only when every one is found; otherwise it throws with
 * the name of the first id it could not find.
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
import com.talvidor.library.broker.common.home.page.fragment.pl.view.chart.CumulativeBaseLineGroupView;
import com.talvidor.library.broker.talvidor.profit.widget.CumulativePLChartFloatView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_profit_ticker_pl_trade; its views are the ones its callers use.
 */
public final class LayoutProfitTickerPlTradeBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final CumulativeBaseLineGroupView lineDetailGroupView;
	@NonNull
	public final TextView tvTimeDuration;
	@NonNull
	public final TextView tvChangeDate;
	@NonNull
	public final LinearLayout layoutChangeDate;
	@NonNull
	public final TextView tvPlValue;
	@NonNull
	public final CumulativePLChartFloatView chartFloatView;
	@NonNull
	public final LoadingLayout loadingLayout;

	/**
	 * Private; instances come only from bind, after all seven lookups have returned non-null
	 * views.
	 */
	private LayoutProfitTickerPlTradeBinding(@NonNull LinearLayout rootView, @NonNull CumulativeBaseLineGroupView lineDetailGroupView, @NonNull TextView tvTimeDuration, @NonNull TextView tvChangeDate, @NonNull LinearLayout layoutChangeDate, @NonNull TextView tvPlValue, @NonNull CumulativePLChartFloatView chartFloatView, @NonNull LoadingLayout loadingLayout) {
		this.rootView = rootView;
		this.lineDetailGroupView = lineDetailGroupView;
		this.tvTimeDuration = tvTimeDuration;
		this.tvChangeDate = tvChangeDate;
		this.layoutChangeDate = layoutChangeDate;
		this.tvPlValue = tvPlValue;
		this.chartFloatView = chartFloatView;
		this.loadingLayout = loadingLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutProfitTickerPlTradeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutProfitTickerPlTradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot is false, so the returned view is the layout root. Attaching happens below,
		// and only with a non-null parent.
		View root = inflater.inflate(R.layout.layout_profit_ticker_pl_trade, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutProfitTickerPlTradeBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Lookups run in field order. For example, if every view except chart_float_view is
			// present, the first five checks pass, id stays at R.id.chart_float_view, and that is
			// the name thrown, even if loadingLayout is also missing.
			id = R.id.line_detail_group_view;
			// The result is checked against the declared type at assignment, so a view with this
			// id but of another class throws ClassCastException here.
			CumulativeBaseLineGroupView lineDetailGroupView = rootView.findViewById(id);
			if (lineDetailGroupView == null) {
				break missingId;
			}

			id = R.id.tvTimeDuration;
			TextView tvTimeDuration = rootView.findViewById(id);
			if (tvTimeDuration == null) {
				break missingId;
			}

			id = R.id.tv_change_date;
			TextView tvChangeDate = rootView.findViewById(id);
			if (tvChangeDate == null) {
				break missingId;
			}

			id = R.id.layout_change_date;
			LinearLayout layoutChangeDate = rootView.findViewById(id);
			if (layoutChangeDate == null) {
				break missingId;
			}

			id = R.id.tvPlValue;
			TextView tvPlValue = rootView.findViewById(id);
			if (tvPlValue == null) {
				break missingId;
			}

			id = R.id.chart_float_view;
			CumulativePLChartFloatView chartFloatView = rootView.findViewById(id);
			if (chartFloatView == null) {
				break missingId;
			}

			id = R.id.loadingLayout;
			LoadingLayout loadingLayout = rootView.findViewById(id);
			if (loadingLayout == null) {
				break missingId;
			}

			// The root must itself be a LinearLayout for this cast to succeed.
			return new LayoutProfitTickerPlTradeBinding((LinearLayout) rootView, lineDetailGroupView, tvTimeDuration, tvChangeDate, layoutChangeDate, tvPlValue, chartFloatView, loadingLayout);
		}
		// getResourceName turns the failing int id into its package:type/entry name for the
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
