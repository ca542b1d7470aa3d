/*
 * Turns the view_au_money_bull_item layout into one object holding its LinearLayout root and eight
 * views. These are two LinearLayout containers, an ImageView and five TextViews. Both inflate
 * methods end in bind. bind resolves the eight ids in a fixed order and stops at the first one
 * that is missing, so an instance exists only when all eight are found.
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
import com.talvidor.library.trade.R;

/**
 * This binds view_au_money_bull_item; its views are the ones its callers use.
 */
public final class ViewAuMoneyBullItemBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TextView tvCardTitle;
	@NonNull
	public final LinearLayout usdContainer;
	@NonNull
	public final LinearLayout audContainer;
	@NonNull
	public final ImageView ivCurrencyIcon;
	@NonNull
	public final TextView tvCurrencyDesc;
	@NonNull
	public final TextView tvCurrencyProfile;
	@NonNull
	public final TextView tvCurrencyName;
	@NonNull
	public final TextView tvUpdateLabel;

	/**
	 * Private, so the only route to an instance is bind, and all eight view fields are non-null.
	 */
	private ViewAuMoneyBullItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCardTitle, @NonNull LinearLayout usdContainer, @NonNull LinearLayout audContainer, @NonNull ImageView ivCurrencyIcon, @NonNull TextView tvCurrencyDesc, @NonNull TextView tvCurrencyProfile, @NonNull TextView tvCurrencyName, @NonNull TextView tvUpdateLabel) {
		this.rootView = rootView;
		this.tvCardTitle = tvCardTitle;
		this.usdContainer = usdContainer;
		this.audContainer = audContainer;
		this.ivCurrencyIcon = ivCurrencyIcon;
		this.tvCurrencyDesc = tvCurrencyDesc;
		this.tvCurrencyProfile = tvCurrencyProfile;
		this.tvCurrencyName = tvCurrencyName;
		this.tvUpdateLabel = tvUpdateLabel;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with no parent. The root's layout_ attributes are not
	 * applied, and the caller must attach the root.
	 */
	@NonNull
	public static ViewAuMoneyBullItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewAuMoneyBullItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Attach is false so the inflate call returns the root itself. The parent, when given,
		// only provides layout params, and the attach is done below. attachToParent true requires
		// a non-null parent.
		View root = inflater.inflate(R.layout.view_au_money_bull_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewAuMoneyBullItemBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run in the order tvCardTitle, usdContainer, audContainer, iv_currency_icon,
		// tv_currency_desc, tv_currency_profile, tv_currency_name, tv_update_label. A null result
		// breaks out with id set to that entry.
		missingId: {
			id = R.id.tvCardTitle;
			TextView tvCardTitle = rootView.findViewById(id);
			if (tvCardTitle == null) {
				break missingId;
			}

			id = R.id.usdContainer;
			// The result is assigned to a LinearLayout, so a view of another type under this id
			// throws ClassCastException here rather than being reported as missing.
			LinearLayout usdContainer = rootView.findViewById(id);
			if (usdContainer == null) {
				break missingId;
			}

			id = R.id.audContainer;
			LinearLayout audContainer = rootView.findViewById(id);
			if (audContainer == null) {
				break missingId;
			}

			id = R.id.iv_currency_icon;
			ImageView ivCurrencyIcon = rootView.findViewById(id);
			if (ivCurrencyIcon == null) {
				break missingId;
			}

			id = R.id.tv_currency_desc;
			TextView tvCurrencyDesc = rootView.findViewById(id);
			if (tvCurrencyDesc == null) {
				break missingId;
			}

			id = R.id.tv_currency_profile;
			TextView tvCurrencyProfile = rootView.findViewById(id);
			if (tvCurrencyProfile == null) {
				break missingId;
			}

			id = R.id.tv_currency_name;
			TextView tvCurrencyName = rootView.findViewById(id);
			if (tvCurrencyName == null) {
				break missingId;
			}

			id = R.id.tv_update_label;
			TextView tvUpdateLabel = rootView.findViewById(id);
			if (tvUpdateLabel == null) {
				break missingId;
			}

			// The cast to LinearLayout throws ClassCastException if the root has another type.
			return new ViewAuMoneyBullItemBinding((LinearLayout) rootView, tvCardTitle, usdContainer, audContainer, ivCurrencyIcon, tvCurrencyDesc, tvCurrencyProfile, tvCurrencyName, tvUpdateLabel);
		}
		// For example, if audContainer is the first missing view, the message ends in
		// package:id/audContainer.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
