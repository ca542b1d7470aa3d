/*
 * Binds the option chart switch layout, exposing eight custom option selector views under a
 * LinearLayout root. Callers create it through inflate, which builds the view tree and passes its
 * root to bind, or they call bind directly on an existing tree. bind finds the eight views in
 * declaration order and throws a NullPointerException naming the first absent ID; otherwise it
 * hands them to the private constructor.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.broker.talvidor.option.view.OptionActionSwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionDirectionSwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionExpireDateIntervalChangeLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrategySwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikeWidthChangeLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikesSelectLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionSwitchButtonLayout;
import com.talvidor.library.trade.R;

/**
 * This binds layout_option_chart_all_switch_layout; its views are the ones its callers use.
 */
public final class LayoutOptionChartAllSwitchLayoutBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final OptionStrikesSelectLayout strikesSelectLayout;
	/**
	 * Each field is declared with its own view class, so bind's typed lookups also check the class
	 * found at each ID; a mismatch throws ClassCastException rather than the missing-ID error.
	 */
	@NonNull
	public final OptionStrategySwitchLayout strategySwitchLayout;
	@NonNull
	public final OptionActionSwitchLayout actionSwitchLayout;
	@NonNull
	public final OptionStrikeWidthChangeLayout strikeWidthChangeLayout;
	@NonNull
	public final OptionExpirationSelectLayout expirationSelectLayout;
	@NonNull
	public final OptionDirectionSwitchLayout directionSwitchLayout;
	@NonNull
	public final OptionExpireDateIntervalChangeLayout expireDateIntervalChangeLayout;
	@NonNull
	public final OptionSwitchButtonLayout switchButtonLayout;

	/**
	 * Parameters follow field order, and bind passes them positionally in the same order.
	 */
	private LayoutOptionChartAllSwitchLayoutBinding(@NonNull LinearLayout rootView, @NonNull OptionStrikesSelectLayout strikesSelectLayout, @NonNull OptionStrategySwitchLayout strategySwitchLayout, @NonNull OptionActionSwitchLayout actionSwitchLayout, @NonNull OptionStrikeWidthChangeLayout strikeWidthChangeLayout, @NonNull OptionExpirationSelectLayout expirationSelectLayout, @NonNull OptionDirectionSwitchLayout directionSwitchLayout, @NonNull OptionExpireDateIntervalChangeLayout expireDateIntervalChangeLayout, @NonNull OptionSwitchButtonLayout switchButtonLayout) {
		this.rootView = rootView;
		this.strikesSelectLayout = strikesSelectLayout;
		this.strategySwitchLayout = strategySwitchLayout;
		this.actionSwitchLayout = actionSwitchLayout;
		this.strikeWidthChangeLayout = strikeWidthChangeLayout;
		this.expirationSelectLayout = expirationSelectLayout;
		this.directionSwitchLayout = directionSwitchLayout;
		this.expireDateIntervalChangeLayout = expireDateIntervalChangeLayout;
		this.switchButtonLayout = switchButtonLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Passes a null parent and false, giving a detached root whose own layout attributes have no
	 * parent to produce params from.
	 */
	@NonNull
	public static LayoutOptionChartAllSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutOptionChartAllSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot stays false even when attaching, since the inflater would otherwise return
		// the parent instead of the root, and the binding's root must be this layout's own view.
		View root = inflater.inflate(R.layout.layout_option_chart_all_switch_layout, parent, false);
		// Requires a non-null parent when true; the root is appended as the parent's last child.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutOptionChartAllSwitchLayoutBinding bind(@NonNull View rootView) {
		// Lookups run from strikes_select_layout to switch_button_layout in field order; the first
		// that returns null ends the block, and the remaining IDs are not checked.
		int id;
		missingId: {
			id = R.id.strikes_select_layout;
			OptionStrikesSelectLayout strikesSelectLayout = rootView.findViewById(id);
			if (strikesSelectLayout == null) {
				break missingId;
			}

			id = R.id.strategy_switch_layout;
			OptionStrategySwitchLayout strategySwitchLayout = rootView.findViewById(id);
			if (strategySwitchLayout == null) {
				break missingId;
			}

			id = R.id.action_switch_layout;
			OptionActionSwitchLayout actionSwitchLayout = rootView.findViewById(id);
			if (actionSwitchLayout == null) {
				break missingId;
			}

			id = R.id.strike_width_change_layout;
			OptionStrikeWidthChangeLayout strikeWidthChangeLayout = rootView.findViewById(id);
			if (strikeWidthChangeLayout == null) {
				break missingId;
			}

			id = R.id.expiration_select_layout;
			OptionExpirationSelectLayout expirationSelectLayout = rootView.findViewById(id);
			if (expirationSelectLayout == null) {
				break missingId;
			}

			id = R.id.direction_switch_layout;
			OptionDirectionSwitchLayout directionSwitchLayout = rootView.findViewById(id);
			if (directionSwitchLayout == null) {
				break missingId;
			}

			// Example: if the first six views exist but expire_date_interval_change_layout does
			// not, id is left at that ID and switch_button_layout is never looked up, even if it
			// is also absent.
			id = R.id.expire_date_interval_change_layout;
			OptionExpireDateIntervalChangeLayout expireDateIntervalChangeLayout = rootView.findViewById(id);
			if (expireDateIntervalChangeLayout == null) {
				break missingId;
			}

			id = R.id.switch_button_layout;
			OptionSwitchButtonLayout switchButtonLayout = rootView.findViewById(id);
			if (switchButtonLayout == null) {
				break missingId;
			}

			// Only reached when all eight views were found; the root cast throws
			// ClassCastException if the layout's root is not a LinearLayout.
			return new LayoutOptionChartAllSwitchLayoutBinding((LinearLayout) rootView, strikesSelectLayout, strategySwitchLayout, actionSwitchLayout, strikeWidthChangeLayout, expirationSelectLayout, directionSwitchLayout, expireDateIntervalChangeLayout, switchButtonLayout);
		}
		// getResourceName turns the numeric ID into package:type/entry form, so the message names
		// the view rather than giving a bare number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
