/*
 * Turns the account type layout into one object holding its root and three views. Both inflate
 * methods go through bind, which looks the views up by id in a fixed order. The private
 * constructor runs only when all three are found, and the root must be a LinearLayout because bind
 * casts it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_wb_account_user_account_type_v7; its views are the ones its callers use.
 */
public final class LayoutWbAccountUserAccountTypeV7Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final MenuItemView pdtLayout;
	@NonNull
	public final MenuItemView accountType;
	@NonNull
	public final View changeAccountType;

	/**
	 * Private, so only bind can build an instance, and only after all three lookups have returned
	 * non-null views.
	 */
	private LayoutWbAccountUserAccountTypeV7Binding(@NonNull LinearLayout rootView, @NonNull MenuItemView pdtLayout, @NonNull MenuItemView accountType, @NonNull View changeAccountType) {
		this.rootView = rootView;
		this.pdtLayout = pdtLayout;
		this.accountType = accountType;
		this.changeAccountType = changeAccountType;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with a null parent and no attach, so the root gets no
	 * layout params from any parent.
	 */
	@NonNull
	public static LayoutWbAccountUserAccountTypeV7Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutWbAccountUserAccountTypeV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The inflater never attaches the view itself; the parent only shapes the layout params.
		// attachToParent true with a null parent throws at addView.
		View root = inflater.inflate(R.layout.layout_wb_account_user_account_type_v7, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutWbAccountUserAccountTypeV7Binding bind(@NonNull View rootView) {
		int id;
		// A missing view breaks out of the block, leaving id set to the first id that failed, in
		// the order pdt_layout, account_type, change_account_type.
		missingId: {
			id = R.id.pdt_layout;
			MenuItemView pdtLayout = rootView.findViewById(id);
			if (pdtLayout == null) {
				break missingId;
			}

			id = R.id.account_type;
			MenuItemView accountType = rootView.findViewById(id);
			if (accountType == null) {
				break missingId;
			}

			id = R.id.change_account_type;
			View changeAccountType = rootView.findViewById(id);
			if (changeAccountType == null) {
				break missingId;
			}

			// The cast throws ClassCastException when the root is not a LinearLayout.
			return new LayoutWbAccountUserAccountTypeV7Binding((LinearLayout) rootView, pdtLayout, accountType, changeAccountType);
		}
		// For example, if account_type is absent, the message ends in a name of the form
		// package:id/account_type.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
