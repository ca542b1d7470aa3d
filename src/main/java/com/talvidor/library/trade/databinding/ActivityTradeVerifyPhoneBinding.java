/*
 * Gives typed access to six views of the activity_trade_verify_phone layout under a LinearLayout
 * root. inflate builds the tree and hands its root to bind. bind looks up each id in a fixed
 * order, stops at the first id with no view and throws a NullPointerException naming it; otherwise
 * it builds the binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.library.trade.R;

/**
 * This binds activity_trade_verify_phone; its views are the ones its callers use.
 */
public final class ActivityTradeVerifyPhoneBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final View verifyPasswordBackButton;
	@NonNull
	public final InputVerifyCodeView inputVerifyCodeView;
	@NonNull
	public final TextView verifyPasswordTitle;
	/**
	 * invalidPhoneButton, like verifyPasswordBackButton, is held as a plain View, so a view of any
	 * type at that id binds, and callers must cast to reach anything beyond View methods.
	 */
	@NonNull
	public final View invalidPhoneButton;
	@NonNull
	public final StepView stepView;
	@NonNull
	public final ScrollView inputScrollView;

	/**
	 * Only bind calls this, after checking each view for null.
	 */
	private ActivityTradeVerifyPhoneBinding(@NonNull LinearLayout rootView, @NonNull View verifyPasswordBackButton, @NonNull InputVerifyCodeView inputVerifyCodeView, @NonNull TextView verifyPasswordTitle, @NonNull View invalidPhoneButton, @NonNull StepView stepView, @NonNull ScrollView inputScrollView) {
		this.rootView = rootView;
		this.verifyPasswordBackButton = verifyPasswordBackButton;
		this.inputVerifyCodeView = inputVerifyCodeView;
		this.verifyPasswordTitle = verifyPasswordTitle;
		this.invalidPhoneButton = invalidPhoneButton;
		this.stepView = stepView;
		this.inputScrollView = inputScrollView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityTradeVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityTradeVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent only supplies layout parameters here; attaching is done below. If
		// attachToParent is true with a null parent, addView throws NullPointerException.
		View root = inflater.inflate(R.layout.activity_trade_verify_phone, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityTradeVerifyPhoneBinding bind(@NonNull View rootView) {
		int id;
		// Leaving this block early reports whatever id was set last. For example, if
		// invalid_phone_button is absent, the three lookups before it succeed, id becomes
		// R.id.invalid_phone_button, and stepView and inputScrollView are never searched.
		missingId: {
			id = R.id.verifyPasswordBackButton;
			View verifyPasswordBackButton = rootView.findViewById(id);
			if (verifyPasswordBackButton == null) {
				break missingId;
			}

			id = R.id.inputVerifyCodeView;
			InputVerifyCodeView inputVerifyCodeView = rootView.findViewById(id);
			if (inputVerifyCodeView == null) {
				break missingId;
			}

			id = R.id.verifyPasswordTitle;
			TextView verifyPasswordTitle = rootView.findViewById(id);
			if (verifyPasswordTitle == null) {
				break missingId;
			}

			id = R.id.invalid_phone_button;
			View invalidPhoneButton = rootView.findViewById(id);
			if (invalidPhoneButton == null) {
				break missingId;
			}

			id = R.id.stepView;
			StepView stepView = rootView.findViewById(id);
			if (stepView == null) {
				break missingId;
			}

			id = R.id.inputScrollView;
			ScrollView inputScrollView = rootView.findViewById(id);
			if (inputScrollView == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root is not a LinearLayout, even after
			// all six views were found.
			return new ActivityTradeVerifyPhoneBinding((LinearLayout) rootView, verifyPasswordBackButton, inputVerifyCodeView, verifyPasswordTitle, invalidPhoneButton, stepView, inputScrollView);
		}
		// The message carries the full resource name of the missing id; getResourceName throws
		// Resources.NotFoundException for an unknown id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
