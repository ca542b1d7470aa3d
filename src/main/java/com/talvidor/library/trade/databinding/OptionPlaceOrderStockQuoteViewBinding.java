/*
 * Turns the stock quote layout of the option order screen into one object holding its LinearLayout
 * root and three views: a TextView, a TickerRealTimeView and a TradeMagicChartInfoLayout. Both
 * inflate methods end in bind. bind looks up the three ids in order and builds an instance only
 * when none is missing, so every field is non-null.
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
import com.talvidor.commonmodule.ticker.chart.trade.TradeMagicChartInfoLayout;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.trade.R;

/**
 * This binds option_place_order_stock_quote_view; its views are the ones its callers use.
 */
public final class OptionPlaceOrderStockQuoteViewBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TextView chartSwitch;
	@NonNull
	public final TickerRealTimeView stockTickerRealTimeView;
	@NonNull
	public final TradeMagicChartInfoLayout stockChartLayout;

	/**
	 * Private, so only bind, after its three lookups succeed, can create an instance.
	 */
	private OptionPlaceOrderStockQuoteViewBinding(@NonNull LinearLayout rootView, @NonNull TextView chartSwitch, @NonNull TickerRealTimeView stockTickerRealTimeView, @NonNull TradeMagicChartInfoLayout stockChartLayout) {
		this.rootView = rootView;
		this.chartSwitch = chartSwitch;
		this.stockTickerRealTimeView = stockTickerRealTimeView;
		this.stockChartLayout = stockChartLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with a null parent, so the root has no layout params and is
	 * not attached.
	 */
	@NonNull
	public static OptionPlaceOrderStockQuoteViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static OptionPlaceOrderStockQuoteViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Attach stays false here, and the parent is used only for layout params. The root is
		// added by hand when attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.option_place_order_stock_quote_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static OptionPlaceOrderStockQuoteViewBinding bind(@NonNull View rootView) {
		int id;
		// A missing view breaks out with id holding its id, so the exception below names the first
		// failing view in the order chart_switch, stockTickerRealTimeView, stock_chart_layout.
		missingId: {
			id = R.id.chart_switch;
			TextView chartSwitch = rootView.findViewById(id);
			if (chartSwitch == null) {
				break missingId;
			}

			id = R.id.stockTickerRealTimeView;
			TickerRealTimeView stockTickerRealTimeView = rootView.findViewById(id);
			if (stockTickerRealTimeView == null) {
				break missingId;
			}

			id = R.id.stock_chart_layout;
			TradeMagicChartInfoLayout stockChartLayout = rootView.findViewById(id);
			if (stockChartLayout == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a LinearLayout.
			return new OptionPlaceOrderStockQuoteViewBinding((LinearLayout) rootView, chartSwitch, stockTickerRealTimeView, stockChartLayout);
		}
		// For example, if stock_chart_layout is absent after the other two are found, the message
		// ends in package:id/stock_chart_layout.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
