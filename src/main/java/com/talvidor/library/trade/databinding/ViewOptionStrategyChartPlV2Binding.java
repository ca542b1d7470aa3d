/*
 * Gives typed access to the views of the view_option_strategy_chart_pl_v2 layout. Both inflate
 * overloads create the layout's root and hand it to bind. bind looks up each of the thirteen child
 * views by ID, in the order the fields are declared, and fails on the first one that is absent.
 * The binding is built only once every view has been found, so each public field is non-null for
 * the binding's whole life. getRoot returns the same view that bind received.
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
 * This binds view_option_strategy_chart_pl_v2; its views are the ones its callers use.
 */
public final class ViewOptionStrategyChartPlV2Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final ConstraintLayout rootView;

	/** Views */
	@NonNull
	public final LinearLayout maxProfitLayout;
	@NonNull
	public final LinearLayout maxLossLayout;
	@NonNull
	public final LinearLayout middleLayout;
	@NonNull
	public final LinearLayout popLayout;
	@NonNull
	public final LinearLayout ivLayout;
	@NonNull
	public final TextView maxProfitValue;
	@NonNull
	public final TextView maxLossValue;
	@NonNull
	public final LinearLayout deltaLayout;
	@NonNull
	public final LinearLayout thetaLayout;
	@NonNull
	public final TextView deltaValue;
	@NonNull
	public final TextView thetaValue;
	@NonNull
	public final TextView bepValue;
	@NonNull
	public final TextView ivValue;

	private ViewOptionStrategyChartPlV2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout maxProfitLayout, @NonNull LinearLayout maxLossLayout, @NonNull LinearLayout middleLayout, @NonNull LinearLayout popLayout, @NonNull LinearLayout ivLayout, @NonNull TextView maxProfitValue, @NonNull TextView maxLossValue, @NonNull LinearLayout deltaLayout, @NonNull LinearLayout thetaLayout, @NonNull TextView deltaValue, @NonNull TextView thetaValue, @NonNull TextView bepValue, @NonNull TextView ivValue) {
		this.rootView = rootView;
		this.maxProfitLayout = maxProfitLayout;
		this.maxLossLayout = maxLossLayout;
		this.middleLayout = middleLayout;
		this.popLayout = popLayout;
		this.ivLayout = ivLayout;
		this.maxProfitValue = maxProfitValue;
		this.maxLossValue = maxLossValue;
		this.deltaLayout = deltaLayout;
		this.thetaLayout = thetaLayout;
		this.deltaValue = deltaValue;
		this.thetaValue = thetaValue;
		this.bepValue = bepValue;
		this.ivValue = ivValue;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		// This is the view that was passed to bind, already cast to ConstraintLayout there.
		return rootView;
	}

	@NonNull
	public static ViewOptionStrategyChartPlV2Binding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent and no attach, the root is created detached, and no parent layout
		// params are applied to it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewOptionStrategyChartPlV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The inflater is always told not to attach, so it returns the layout's own root rather
		// than the parent. When attachToParent is true, the root is attached by the addView below
		// instead. A non-null parent with false is used only to build the root's layout params.
		View root = inflater.inflate(R.layout.view_option_strategy_chart_pl_v2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewOptionStrategyChartPlV2Binding bind(@NonNull View rootView) {
		// Holds the ID of the lookup in progress, so that after a break it names the view that was
		// not found.
		int id;
		// A labelled block: any failed lookup breaks out to the error path below, and only a run
		// that finds every view reaches the return.
		missingId: {
			id = R.id.max_profit_layout;
			// findViewById searches rootView itself and all of its descendants, and returns null
			// when nothing carries the ID.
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
			LinearLayout middleLayout = rootView.findViewById(id);
			if (middleLayout == null) {
				break missingId;
			}

			id = R.id.popLayout;
			LinearLayout popLayout = rootView.findViewById(id);
			if (popLayout == null) {
				break missingId;
			}

			id = R.id.iv_layout;
			LinearLayout ivLayout = rootView.findViewById(id);
			if (ivLayout == null) {
				break missingId;
			}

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

			id = R.id.delta_layout;
			LinearLayout deltaLayout = rootView.findViewById(id);
			if (deltaLayout == null) {
				break missingId;
			}

			id = R.id.theta_layout;
			LinearLayout thetaLayout = rootView.findViewById(id);
			if (thetaLayout == null) {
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

			// The cast requires the layout's root to be a ConstraintLayout; a root of any other
			// type throws ClassCastException here.
			return new ViewOptionStrategyChartPlV2Binding((ConstraintLayout) rootView, maxProfitLayout, maxLossLayout, middleLayout, popLayout, ivLayout, maxProfitValue, maxLossValue, deltaLayout, thetaLayout, deltaValue, thetaValue, bepValue, ivValue);
		}
		// Turns the numeric ID into its resource name for the message. For example, if only
		// delta_value is absent, the first seven lookups succeed, id is R.id.delta_value when the
		// block breaks, and the message ends with that entry's full resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
