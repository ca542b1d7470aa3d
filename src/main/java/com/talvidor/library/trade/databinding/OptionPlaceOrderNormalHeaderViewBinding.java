/*
 * Turns the option order header layout into one object holding its LinearLayout root and nine
 * views, including a MiniOptionContainerLayout and an OptionOrderLegsView. Both inflate methods
 * finish in bind. bind looks up the nine ids in a fixed order and stops at the first one that is
 * missing. Only when all nine are found does it call the private constructor, so no field of an
 * instance is ever null.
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
import com.talvidor.commonmodule.ticker.chart.option.MiniOptionContainerLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionOrderLegsView;
import com.talvidor.library.trade.R;

/**
 * This binds option_place_order_normal_header_view; its views are the ones its callers use.
 */
public final class OptionPlaceOrderNormalHeaderViewBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final View editor;
	@NonNull
	public final TextView chartSwitch;
	@NonNull
	public final MiniOptionContainerLayout optionChartLayout;
	@NonNull
	public final OptionOrderLegsView legList;
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final TextView editorLabel;
	@NonNull
	public final TextView editorIcon;
	@NonNull
	public final TextView tvSubTitle;
	@NonNull
	public final View amFlag;

	/**
	 * Private, so every instance comes from bind with all nine views already resolved.
	 */
	private OptionPlaceOrderNormalHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull View editor, @NonNull TextView chartSwitch, @NonNull MiniOptionContainerLayout optionChartLayout, @NonNull OptionOrderLegsView legList, @NonNull TextView tvTitle, @NonNull TextView editorLabel, @NonNull TextView editorIcon, @NonNull TextView tvSubTitle, @NonNull View amFlag) {
		this.rootView = rootView;
		this.editor = editor;
		this.chartSwitch = chartSwitch;
		this.optionChartLayout = optionChartLayout;
		this.legList = legList;
		this.tvTitle = tvTitle;
		this.editorLabel = editorLabel;
		this.editorIcon = editorIcon;
		this.tvSubTitle = tvSubTitle;
		this.amFlag = amFlag;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with no parent. The root's layout_ attributes are then
	 * ignored, and the caller must attach the root itself.
	 */
	@NonNull
	public static OptionPlaceOrderNormalHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static OptionPlaceOrderNormalHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attach false and then calling addView lets the parent create the layout
		// params while keeping the root, rather than the parent, as the inflate result. A true
		// attachToParent needs a non-null parent.
		View root = inflater.inflate(R.layout.option_place_order_normal_header_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static OptionPlaceOrderNormalHeaderViewBinding bind(@NonNull View rootView) {
		int id;
		// Each lookup writes its id before searching, so when a break leaves the block, id names
		// the view that was not found. The lookup order is editor, chart_switch,
		// option_chart_layout, legList, tvTitle, editor_label, editor_icon, tvSubTitle, amFlag.
		missingId: {
			id = R.id.editor;
			View editor = rootView.findViewById(id);
			if (editor == null) {
				break missingId;
			}

			id = R.id.chart_switch;
			TextView chartSwitch = rootView.findViewById(id);
			if (chartSwitch == null) {
				break missingId;
			}

			id = R.id.option_chart_layout;
			MiniOptionContainerLayout optionChartLayout = rootView.findViewById(id);
			if (optionChartLayout == null) {
				break missingId;
			}

			// The result is assigned to an OptionOrderLegsView, so a view of another type under
			// this id throws ClassCastException here instead of breaking out.
			id = R.id.legList;
			OptionOrderLegsView legList = rootView.findViewById(id);
			if (legList == null) {
				break missingId;
			}

			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.editor_label;
			TextView editorLabel = rootView.findViewById(id);
			if (editorLabel == null) {
				break missingId;
			}

			id = R.id.editor_icon;
			TextView editorIcon = rootView.findViewById(id);
			if (editorIcon == null) {
				break missingId;
			}

			id = R.id.tvSubTitle;
			TextView tvSubTitle = rootView.findViewById(id);
			if (tvSubTitle == null) {
				break missingId;
			}

			id = R.id.amFlag;
			View amFlag = rootView.findViewById(id);
			if (amFlag == null) {
				break missingId;
			}

			// The cast to LinearLayout throws ClassCastException if the bound root has another
			// type.
			return new OptionPlaceOrderNormalHeaderViewBinding((LinearLayout) rootView, editor, chartSwitch, optionChartLayout, legList, tvTitle, editorLabel, editorIcon, tvSubTitle, amFlag);
		}
		// For example, if only tvSubTitle is missing, the first seven lookups succeed, the eighth
		// breaks, and the message ends in package:id/tvSubTitle.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
