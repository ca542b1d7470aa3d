/*
 * Typed access to the views of layout_simulated_trade_reset_account_dialog_vir, whose root is a
 * LinearLayout holding a virtual keyboard, an input row with its amount field, a tips text and the
 * OK button. The one-argument inflate builds a detached copy. The three-argument form inflates
 * against an optional parent and attaches only on request. bind looks the five ids up in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.trademodule.R;

/**
 * This binds layout_simulated_trade_reset_account_dialog_vir; its views are the ones its callers use.
 */
public final class LayoutSimulatedTradeResetAccountDialogVirBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final NewVirtualKeyboardView virtualKeyboardView;
	@NonNull
	public final LinearLayout llInputLayout;
	@NonNull
	public final EditText etAmount;
	@NonNull
	public final TextView tips;
	@NonNull
	public final TextView dialogOkButton;

	private LayoutSimulatedTradeResetAccountDialogVirBinding(@NonNull LinearLayout rootView, @NonNull NewVirtualKeyboardView virtualKeyboardView,
			@NonNull LinearLayout llInputLayout, @NonNull EditText etAmount, @NonNull TextView tips, @NonNull TextView dialogOkButton) {
		this.rootView = rootView;
		this.virtualKeyboardView = virtualKeyboardView;
		this.llInputLayout = llInputLayout;
		this.etAmount = etAmount;
		this.tips = tips;
		this.dialogOkButton = dialogOkButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutSimulatedTradeResetAccountDialogVirBinding inflate(@NonNull LayoutInflater inflater) {
		// There is no parent and no attaching here, so the caller places the root itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutSimulatedTradeResetAccountDialogVirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attachToRoot false returns the layout's own root rather than the parent,
		// and a non-null parent still supplies layout params for it. Adding the root by hand
		// afterwards keeps it as the binding's root.
		View root = inflater.inflate(R.layout.layout_simulated_trade_reset_account_dialog_vir, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutSimulatedTradeResetAccountDialogVirBinding bind(@NonNull View rootView) {
		int id;
		// A break leaves id on the first view not found. If etAmount is missing, the message names
		// it, and tips and dialogOkButton are never looked up.
		missingId: {
			id = R.id.virtualKeyboardView;
			NewVirtualKeyboardView virtualKeyboardView = rootView.findViewById(id);
			if (virtualKeyboardView == null) {
				break missingId;
			}

			id = R.id.ll_input_layout;
			LinearLayout llInputLayout = rootView.findViewById(id);
			if (llInputLayout == null) {
				break missingId;
			}

			id = R.id.et_amount;
			EditText etAmount = rootView.findViewById(id);
			if (etAmount == null) {
				break missingId;
			}

			id = R.id.tips;
			TextView tips = rootView.findViewById(id);
			if (tips == null) {
				break missingId;
			}

			id = R.id.dialog_ok_button;
			TextView dialogOkButton = rootView.findViewById(id);
			if (dialogOkButton == null) {
				break missingId;
			}

			// The root is cast to LinearLayout, so binding a view of another type fails here even
			// when all five children exist.
			return new LayoutSimulatedTradeResetAccountDialogVirBinding((LinearLayout) rootView, virtualKeyboardView, llInputLayout, etAmount, tips,
					dialogOkButton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
