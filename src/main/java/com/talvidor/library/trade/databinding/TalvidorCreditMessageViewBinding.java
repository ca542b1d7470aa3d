/*
 * Turns the credit message layout into one object holding its LinearLayout root and four views: a
 * GradientLinearLayout, two TextViews and a plain View. Both inflate methods funnel into bind.
 * bind looks up the four ids in a fixed order and calls the private constructor only when all are
 * present.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.library.trade.R;

/**
 * This binds talvidor_credit_message_view; its views are the ones its callers use.
 */
public final class TalvidorCreditMessageViewBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final GradientLinearLayout contentLayout;
	@NonNull
	public final TextView contentTextView;
	@NonNull
	public final TextView icon;
	@NonNull
	public final View close;

	/**
	 * Private, so each instance comes from bind with all four views non-null.
	 */
	private TalvidorCreditMessageViewBinding(@NonNull LinearLayout rootView, @NonNull GradientLinearLayout contentLayout, @NonNull TextView contentTextView, @NonNull TextView icon, @NonNull View close) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.contentTextView = contentTextView;
		this.icon = icon;
		this.close = close;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with a null parent, so the root gets no layout params and
	 * stays detached.
	 */
	@NonNull
	public static TalvidorCreditMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TalvidorCreditMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent shapes the layout params but is never attached to by the inflater; addView
		// below does the attach. attachToParent true with a null parent throws there.
		View root = inflater.inflate(R.layout.talvidor_credit_message_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TalvidorCreditMessageViewBinding bind(@NonNull View rootView) {
		int id;
		// The first null lookup breaks out with id still holding that id; lookups after it are
		// skipped. The order is contentLayout, contentTextView, icon, close.
		missingId: {
			id = R.id.contentLayout;
			GradientLinearLayout contentLayout = rootView.findViewById(id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.contentTextView;
			TextView contentTextView = rootView.findViewById(id);
			if (contentTextView == null) {
				break missingId;
			}

			id = R.id.icon;
			// icon is typed as a TextView, so the view under this id must be a TextView or a
			// subclass, or the assignment throws ClassCastException.
			TextView icon = rootView.findViewById(id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.close;
			View close = rootView.findViewById(id);
			if (close == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout.
			return new TalvidorCreditMessageViewBinding((LinearLayout) rootView, contentLayout, contentTextView, icon, close);
		}
		// For example, if close is missing, the message ends in package:id/close.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
