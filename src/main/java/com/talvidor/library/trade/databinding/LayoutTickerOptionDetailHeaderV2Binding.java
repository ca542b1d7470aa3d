/*
 * Inflates or wraps R.layout.layout_ticker_option_detail_header_v2 and holds typed references to
 * fourteen of its views. These include a FadeyTextView price, a TalviDorFlexGridLayoutV2, an
 * IconFontTextView and a set of value TextViews. Both inflate overloads hand the new root to bind.
 * bind resolves the fourteen ids in a fixed order. Only when all are found does it call the
 * private constructor; otherwise it throws naming the first id that returned null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.views.flex.TalviDorFlexGridLayoutV2;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_ticker_option_detail_header_v2; its views are the ones its callers use.
 */
public final class LayoutTickerOptionDetailHeaderV2Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final FadeyTextView tvPrice;
	@NonNull
	public final ImageView menuIcon;
	@NonNull
	public final TalviDorFlexGridLayoutV2 rightInfoLayout;
	/**
	 * Declared as plain View, so this id may belong to any view class without a cast failure in
	 * bind.
	 */
	@NonNull
	public final View expandLayoutParent;
	@NonNull
	public final TextView tvChangeNumber;
	@NonNull
	public final TextView tvChangePercent;
	@NonNull
	public final TextView closePreCloseValue;
	@NonNull
	public final TextView dayRangeValue;
	@NonNull
	public final TextView latestVolumeValue;
	@NonNull
	public final TextView impVolValue;
	@NonNull
	public final TextView breakEvenValue;
	@NonNull
	public final TextView breakEvenPercentValue;
	@NonNull
	public final TextView tvTimeAndStatus;
	@NonNull
	public final IconFontTextView icUpDown;

	/**
	 * Private; the fourteen arguments arrive only from bind, in the same order as the lookups.
	 */
	private LayoutTickerOptionDetailHeaderV2Binding(@NonNull LinearLayout rootView, @NonNull FadeyTextView tvPrice, @NonNull ImageView menuIcon, @NonNull TalviDorFlexGridLayoutV2 rightInfoLayout, @NonNull View expandLayoutParent, @NonNull TextView tvChangeNumber, @NonNull TextView tvChangePercent, @NonNull TextView closePreCloseValue, @NonNull TextView dayRangeValue, @NonNull TextView latestVolumeValue, @NonNull TextView impVolValue, @NonNull TextView breakEvenValue, @NonNull TextView breakEvenPercentValue, @NonNull TextView tvTimeAndStatus, @NonNull IconFontTextView icUpDown) {
		this.rootView = rootView;
		this.tvPrice = tvPrice;
		this.menuIcon = menuIcon;
		this.rightInfoLayout = rightInfoLayout;
		this.expandLayoutParent = expandLayoutParent;
		this.tvChangeNumber = tvChangeNumber;
		this.tvChangePercent = tvChangePercent;
		this.closePreCloseValue = closePreCloseValue;
		this.dayRangeValue = dayRangeValue;
		this.latestVolumeValue = latestVolumeValue;
		this.impVolValue = impVolValue;
		this.breakEvenValue = breakEvenValue;
		this.breakEvenPercentValue = breakEvenPercentValue;
		this.tvTimeAndStatus = tvTimeAndStatus;
		this.icUpDown = icUpDown;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutTickerOptionDetailHeaderV2Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTickerOptionDetailHeaderV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot is false, so the inflater returns the layout root and uses parent only for
		// layout params.
		View root = inflater.inflate(R.layout.layout_ticker_option_detail_header_v2, parent, false);
		// When true, parent must be non-null, because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutTickerOptionDetailHeaderV2Binding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Views are searched in the root's whole subtree, so nesting inside other groups does
			// not matter, but each id must be present somewhere under the root.
			id = R.id.tvPrice;
			// A view with this id that is not a FadeyTextView causes a ClassCastException at this
			// assignment, not the missing-view exception.
			FadeyTextView tvPrice = rootView.findViewById(id);
			if (tvPrice == null) {
				break missingId;
			}

			id = R.id.menuIcon;
			ImageView menuIcon = rootView.findViewById(id);
			if (menuIcon == null) {
				break missingId;
			}

			id = R.id.right_info_layout;
			TalviDorFlexGridLayoutV2 rightInfoLayout = rootView.findViewById(id);
			if (rightInfoLayout == null) {
				break missingId;
			}

			// Unlike the other lookups, this one cannot fail on class, because any View matches
			// the declared type.
			id = R.id.expand_layout_parent;
			View expandLayoutParent = rootView.findViewById(id);
			if (expandLayoutParent == null) {
				break missingId;
			}

			id = R.id.tv_change_number;
			TextView tvChangeNumber = rootView.findViewById(id);
			if (tvChangeNumber == null) {
				break missingId;
			}

			id = R.id.tv_change_percent;
			TextView tvChangePercent = rootView.findViewById(id);
			if (tvChangePercent == null) {
				break missingId;
			}

			id = R.id.close_pre_close_value;
			TextView closePreCloseValue = rootView.findViewById(id);
			if (closePreCloseValue == null) {
				break missingId;
			}

			// The order of checks decides what is reported. For example, if both day_range_value
			// and imp_vol_value are missing, the break happens here with id set to
			// R.id.day_range_value, so imp_vol_value is never looked up.
			id = R.id.day_range_value;
			TextView dayRangeValue = rootView.findViewById(id);
			if (dayRangeValue == null) {
				break missingId;
			}

			id = R.id.latest_volume_value;
			TextView latestVolumeValue = rootView.findViewById(id);
			if (latestVolumeValue == null) {
				break missingId;
			}

			id = R.id.imp_vol_value;
			TextView impVolValue = rootView.findViewById(id);
			if (impVolValue == null) {
				break missingId;
			}

			id = R.id.break_even_value;
			TextView breakEvenValue = rootView.findViewById(id);
			if (breakEvenValue == null) {
				break missingId;
			}

			id = R.id.break_even_percent_value;
			TextView breakEvenPercentValue = rootView.findViewById(id);
			if (breakEvenPercentValue == null) {
				break missingId;
			}

			id = R.id.tv_time_and_status;
			TextView tvTimeAndStatus = rootView.findViewById(id);
			if (tvTimeAndStatus == null) {
				break missingId;
			}

			// Last lookup; reaching the constructor below means all fourteen views were found.
			id = R.id.ic_up_down;
			IconFontTextView icUpDown = rootView.findViewById(id);
			if (icUpDown == null) {
				break missingId;
			}

			// The root must itself be a LinearLayout; any other root class throws
			// ClassCastException.
			return new LayoutTickerOptionDetailHeaderV2Binding((LinearLayout) rootView, tvPrice, menuIcon, rightInfoLayout, expandLayoutParent, tvChangeNumber, tvChangePercent, closePreCloseValue, dayRangeValue, latestVolumeValue, impVolValue, breakEvenValue, breakEvenPercentValue, tvTimeAndStatus, icUpDown);
		}
		// id still holds the value set just before the failing lookup, and getResourceName turns
		// it into a readable name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
