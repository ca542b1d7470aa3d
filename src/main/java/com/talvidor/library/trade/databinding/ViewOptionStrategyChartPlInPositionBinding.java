/*
 * Turns the strategy chart profit and loss layout into one object holding its ConstraintLayout
 * root and ten views: seven TextViews and three LinearLayouts. Both inflate methods end in bind.
 * bind looks up the ten ids in a fixed order and breaks out at the first missing one. Only when
 * all ten are found does it call the private constructor, so every field of an instance is
 * non-null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds view_option_strategy_chart_pl_in_position; its views are the ones its callers use.
 */
public final class ViewOptionStrategyChartPlInPositionBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final ConstraintLayout rootView;

	/** Views */
	@NonNull
	public final TextView maxProfitValue;
	@NonNull
	public final TextView maxLossValue;
	@NonNull
	public final LinearLayout rightLayout;
	@NonNull
	public final LinearLayout maxProfitLayout;
	@NonNull
	public final LinearLayout maxLossLayout;
	@NonNull
	public final TextView middleLayout;
	@NonNull
	public final TextView deltaValue;
	@NonNull
	public final TextView thetaValue;
	@NonNull
	public final TextView bepValue;
	@NonNull
	public final TextView ivValue;

	/**
	 * Private, so only bind can build an instance, and only after all ten lookups have returned
	 * views.
	 */
	private ViewOptionStrategyChartPlInPositionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView maxProfitValue, @NonNull TextView maxLossValue, @NonNull LinearLayout rightLayout, @NonNull LinearLayout maxProfitLayout, @NonNull LinearLayout maxLossLayout, @NonNull TextView middleLayout, @NonNull TextView deltaValue, @NonNull TextView thetaValue, @NonNull TextView bepValue, @NonNull TextView ivValue) {
		this.rootView = rootView;
		this.maxProfitValue = maxProfitValue;
		this.maxLossValue = maxLossValue;
		this.rightLayout = rightLayout;
		this.maxProfitLayout = maxProfitLayout;
		this.maxLossLayout = maxLossLayout;
		this.middleLayout = middleLayout;
		this.deltaValue = deltaValue;
		this.thetaValue = thetaValue;
		this.bepValue = bepValue;
		this.ivValue = ivValue;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with a null parent. The root's layout_ attributes become no
	 * layout params, and nothing is attached.
	 */
	@NonNull
	public static ViewOptionStrategyChartPlInPositionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewOptionStrategyChartPlInPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attach false returns the root itself, while a given parent still supplies
		// matching layout params. The attach happens by hand below, and attachToParent true
		// requires a non-null parent.
		View root = inflater.inflate(R.layout.view_option_strategy_chart_pl_in_position, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewOptionStrategyChartPlInPositionBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run in the order max_profit_value, max_loss_value, rightLayout,
		// max_profit_layout, max_loss_layout, middle_layout, delta_value, theta_value, bep_value,
		// iv_value. A null result breaks out of the block with id still set to that entry, so only
		// the first missing view is reported.
		missingId: {
			id = R.id.max_profit_value;
			TextView maxProfitValue = rootView.findViewById(id);
			if (maxProfitValue == null) {
				break missingId;
			}

			id = R.id.max_loss_value;
			TextView maxLossValue = rootView.findViewById(id);
			if (maxLossValue == null) {
				break missingId;
			}

			id = R.id.rightLayout;
			LinearLayout rightLayout = rootView.findViewById(id);
			if (rightLayout == null) {
				break missingId;
			}

			id = R.id.max_profit_layout;
			LinearLayout maxProfitLayout = rootView.findViewById(id);
			if (maxProfitLayout == null) {
				break missingId;
			}

			id = R.id.max_loss_layout;
			LinearLayout maxLossLayout = rootView.findViewById(id);
			if (maxLossLayout == null) {
				break missingId;
			}

			id = R.id.middle_layout;
			// middleLayout is assigned to a TextView, so the view under middle_layout must be a
			// TextView or a subclass. Any other type throws ClassCastException at this assignment
			// instead of being reported as missing.
			TextView middleLayout = rootView.findViewById(id);
			if (middleLayout == null) {
				break missingId;
			}

			id = R.id.delta_value;
			TextView deltaValue = rootView.findViewById(id);
			if (deltaValue == null) {
				break missingId;
			}

			id = R.id.theta_value;
			TextView thetaValue = rootView.findViewById(id);
			if (thetaValue == null) {
				break missingId;
			}

			id = R.id.bep_value;
			TextView bepValue = rootView.findViewById(id);
			if (bepValue == null) {
				break missingId;
			}

			id = R.id.iv_value;
			TextView ivValue = rootView.findViewById(id);
			if (ivValue == null) {
				break missingId;
			}

			// Unlike the other lookups, the root is cast to ConstraintLayout, which throws
			// ClassCastException if the bound view has another type.
			return new ViewOptionStrategyChartPlInPositionBinding((ConstraintLayout) rootView, maxProfitValue, maxLossValue, rightLayout, maxProfitLayout, maxLossLayout, middleLayout, deltaValue, thetaValue, bepValue, ivValue);
		}
		// For example, if bep_value is absent, eight lookups succeed, the ninth breaks, and the
		// message ends in package:id/bep_value.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
