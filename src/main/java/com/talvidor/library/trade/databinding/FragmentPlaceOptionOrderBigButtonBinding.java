/*
 * Gives callers typed references to six custom views of the big-button option order layout, under
 * a LinearLayout root. Inflation always goes through bind, which resolves the views in declaration
 * order and throws on the first missing ID. A binding object therefore exists only when all six
 * views were found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.talvidor.option.chart.order.OptionChartTradeLayout;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadView;
import com.talvidor.library.broker.talvidor.option.v2.normal.quote.StockQuoteView;
import com.talvidor.library.broker.talvidor.option.view.OptionBanDownNestedScrollView;
import com.talvidor.library.trade.R;

/**
 * This binds fragment_place_option_order_big_button; its views are the ones its callers use.
 */
public final class FragmentPlaceOptionOrderBigButtonBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final StockQuoteView stockQuoteView;
	@NonNull
	public final WbSwipeRefreshLayout refreshLayout;
	/**
	 * Bound from R.id.scroll_view, while the other fields here use IDs spelled like their names,
	 * so renaming this ID in the layout means changing bind as well.
	 */
	@NonNull
	public final OptionBanDownNestedScrollView scrollView;
	@NonNull
	public final OptionPlaceOrderNormalHeadView headView;
	@NonNull
	public final OptionChartTradeLayout optionChartTradeLayout;
	@NonNull
	public final OptionNbboViewV2 optionNbboView;

	/**
	 * Only bind calls this; it stores the root and the six views without checking them again.
	 */
	private FragmentPlaceOptionOrderBigButtonBinding(@NonNull LinearLayout rootView, @NonNull StockQuoteView stockQuoteView, @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull OptionBanDownNestedScrollView scrollView, @NonNull OptionPlaceOrderNormalHeadView headView, @NonNull OptionChartTradeLayout optionChartTradeLayout, @NonNull OptionNbboViewV2 optionNbboView) {
		this.rootView = rootView;
		this.stockQuoteView = stockQuoteView;
		this.refreshLayout = refreshLayout;
		this.scrollView = scrollView;
		this.headView = headView;
		this.optionChartTradeLayout = optionChartTradeLayout;
		this.optionNbboView = optionNbboView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Same as the three-argument form with no parent: the root gets no layout params from a parent
	 * and stays detached until a caller adds it.
	 */
	@NonNull
	public static FragmentPlaceOptionOrderBigButtonBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPlaceOptionOrderBigButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToParent is not passed to the inflater, because attaching there would make the
		// inflater return the parent instead of the layout's own root, which bind needs.
		View root = inflater.inflate(R.layout.fragment_place_option_order_big_button, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentPlaceOptionOrderBigButtonBinding bind(@NonNull View rootView) {
		// When a lookup returns null, the break skips the constructor call, and id still holds
		// that lookup's ID for the error below.
		int id;
		missingId: {
			id = R.id.stockQuoteView;
			StockQuoteView stockQuoteView = rootView.findViewById(id);
			if (stockQuoteView == null) {
				break missingId;
			}

			id = R.id.refreshLayout;
			WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
			if (refreshLayout == null) {
				break missingId;
			}

			id = R.id.scroll_view;
			OptionBanDownNestedScrollView scrollView = rootView.findViewById(id);
			if (scrollView == null) {
				break missingId;
			}

			id = R.id.headView;
			OptionPlaceOrderNormalHeadView headView = rootView.findViewById(id);
			if (headView == null) {
				break missingId;
			}

			id = R.id.option_chart_trade_layout;
			OptionChartTradeLayout optionChartTradeLayout = rootView.findViewById(id);
			if (optionChartTradeLayout == null) {
				break missingId;
			}

			id = R.id.optionNbboView;
			OptionNbboViewV2 optionNbboView = rootView.findViewById(id);
			if (optionNbboView == null) {
				break missingId;
			}

			// Only reached with all six views non-null; the cast requires the root to be a
			// LinearLayout.
			return new FragmentPlaceOptionOrderBigButtonBinding((LinearLayout) rootView, stockQuoteView, refreshLayout, scrollView, headView, optionChartTradeLayout, optionNbboView);
		}
		// The numeric ID is turned into its resource name so the exception names the missing view;
		// for instance, the message ends in id/headView when headView is the first missing one.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
