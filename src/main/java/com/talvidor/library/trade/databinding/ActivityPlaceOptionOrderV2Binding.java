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
import com.talvidor.library.trade.R;

/**
 * This binds activity_place_option_order_v2; its views are the ones its callers use.
 */
public final class ActivityPlaceOptionOrderV2Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final View r1Iv;
	@NonNull
	public final ImageView r2MenuIcon;
	@NonNull
	public final ImageView titleDropDownIcon;
	@NonNull
	public final TextView titleLayout;

	private ActivityPlaceOptionOrderV2Binding(@NonNull LinearLayout rootView, @NonNull View r1Iv, @NonNull ImageView r2MenuIcon, @NonNull ImageView titleDropDownIcon, @NonNull TextView titleLayout) {
		this.rootView = rootView;
		this.r1Iv = r1Iv;
		this.r2MenuIcon = r2MenuIcon;
		this.titleDropDownIcon = titleDropDownIcon;
		this.titleLayout = titleLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityPlaceOptionOrderV2Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityPlaceOptionOrderV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_place_option_order_v2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityPlaceOptionOrderV2Binding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.r1_iv;
			View r1Iv = rootView.findViewById(id);
			if (r1Iv == null) {
				break missingId;
			}

			id = R.id.r2_menu_icon;
			ImageView r2MenuIcon = rootView.findViewById(id);
			if (r2MenuIcon == null) {
				break missingId;
			}

			id = R.id.title_drop_down_icon;
			ImageView titleDropDownIcon = rootView.findViewById(id);
			if (titleDropDownIcon == null) {
				break missingId;
			}

			id = R.id.titleLayout;
			TextView titleLayout = rootView.findViewById(id);
			if (titleLayout == null) {
				break missingId;
			}

			return new ActivityPlaceOptionOrderV2Binding((LinearLayout) rootView, r1Iv, r2MenuIcon, titleDropDownIcon, titleLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
