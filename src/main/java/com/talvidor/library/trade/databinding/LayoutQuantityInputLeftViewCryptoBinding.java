/*
 * Wraps R.layout.layout_quantity_input_left_view_crypto and exposes two TextViews, tvLabel and
 * tvSwitchType. inflate creates the tree and passes its root to bind. bind checks tvLabel before
 * tv_switch_type and builds the binding only if both are found.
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
import com.talvidor.library.trade.R;

/**
 * This binds layout_quantity_input_left_view_crypto; its views are the ones its callers use.
 */
public final class LayoutQuantityInputLeftViewCryptoBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TextView tvLabel;
	@NonNull
	public final TextView tvSwitchType;

	/**
	 * Private, so the two text views are known to be non-null whenever an instance exists.
	 */
	private LayoutQuantityInputLeftViewCryptoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLabel, @NonNull TextView tvSwitchType) {
		this.rootView = rootView;
		this.tvLabel = tvLabel;
		this.tvSwitchType = tvSwitchType;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutQuantityInputLeftViewCryptoBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutQuantityInputLeftViewCryptoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// With attachToRoot false, parent only provides layout params. If attachToParent is true,
		// parent must not be null, since addView is called on it.
		View root = inflater.inflate(R.layout.layout_quantity_input_left_view_crypto, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutQuantityInputLeftViewCryptoBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// If both ids are missing, only R.id.tvLabel is reported, because the block breaks at
			// the first failure.
			id = R.id.tvLabel;
			TextView tvLabel = rootView.findViewById(id);
			if (tvLabel == null) {
				break missingId;
			}

			id = R.id.tv_switch_type;
			TextView tvSwitchType = rootView.findViewById(id);
			if (tvSwitchType == null) {
				break missingId;
			}

			// Fails with ClassCastException if the root passed to bind is not a LinearLayout.
			return new LayoutQuantityInputLeftViewCryptoBinding((LinearLayout) rootView, tvLabel, tvSwitchType);
		}
		// id holds the last id tried, which is the one whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
