/*
 * Wraps dialog_trade_compliance, a LinearLayout root with a close ImageView and four TextViews.
 * Both inflate overloads build the tree and pass its root to bind. bind looks up all five ids in a
 * fixed order and builds the binding only when each is found. The first missing id ends binding
 * with a NullPointerException naming it, and the root must also be a LinearLayout.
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
 * This binds dialog_trade_compliance; its views are the ones its callers use.
 */
public final class DialogTradeComplianceBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final ImageView ivClose;
	@NonNull
	public final TextView tvOk;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView expireTimeView;
	@NonNull
	public final TextView leftTime;

	/**
	 * Only bind calls this, after every view was checked for null.
	 */
	private DialogTradeComplianceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvOk, @NonNull TextView titleText, @NonNull TextView expireTimeView, @NonNull TextView leftTime) {
		this.rootView = rootView;
		this.ivClose = ivClose;
		this.tvOk = tvOk;
		this.titleText = titleText;
		this.expireTimeView = expireTimeView;
		this.leftTime = leftTime;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogTradeComplianceBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogTradeComplianceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, if given, only supplies layout parameters; the root is attached below only
		// when attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.dialog_trade_compliance, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogTradeComplianceBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run ivClose, tvOk, title_text, expire_time_view, then left_time, and a break
		// leaves id at the failing one. For example, if expire_time_view is missing, the first
		// three succeed, id becomes R.id.expire_time_view, left_time is never searched, and the
		// message names expire_time_view.
		missingId: {
			id = R.id.ivClose;
			ImageView ivClose = rootView.findViewById(id);
			if (ivClose == null) {
				break missingId;
			}

			id = R.id.tvOk;
			TextView tvOk = rootView.findViewById(id);
			if (tvOk == null) {
				break missingId;
			}

			id = R.id.title_text;
			TextView titleText = rootView.findViewById(id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.expire_time_view;
			TextView expireTimeView = rootView.findViewById(id);
			if (expireTimeView == null) {
				break missingId;
			}

			id = R.id.left_time;
			TextView leftTime = rootView.findViewById(id);
			if (leftTime == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root is not a LinearLayout, even when
			// all five children were found.
			return new DialogTradeComplianceBinding((LinearLayout) rootView, ivClose, tvOk, titleText, expireTimeView, leftTime);
		}
		// The message carries the full resource name of the missing id; getResourceName throws
		// Resources.NotFoundException for an unknown id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
