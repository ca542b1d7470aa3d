/*
 * Binds the activity_available_funds layout, a LinearLayout root holding a swipe-refresh
 * container, cash and margin views, an available-funds label, a submit button and a withdraw
 * image. inflate inflates detached, attaches to the parent only if asked, and passes the root to
 * bind. bind finds each child by id in field order and throws with the resource name of the first
 * one missing. The root is exposed twice, through getRoot and through rootLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.account.views.AvailableFundMarginView;
import com.talvidor.library.broker.talvidor.account.views.AvailableFundsCashView;
import com.talvidor.library.trade.R;

public final class ActivityAvailableFundsBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TalvidorTextView availableFunds;
	@NonNull
	public final SubmitButton availableFundsBtn;
	@NonNull
	public final AvailableFundsCashView cashView;
	@NonNull
	public final ImageView ivWithdraw;
	@NonNull
	public final AvailableFundMarginView marginView;
	/**
	 * Same object as rootView: bind sets it by casting the root rather than by a findViewById
	 * lookup.
	 */
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final WbSwipeRefreshLayout swipeRefreshLayout;

	private ActivityAvailableFundsBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView availableFunds,
			@NonNull SubmitButton availableFundsBtn, @NonNull AvailableFundsCashView cashView,
			@NonNull ImageView ivWithdraw, @NonNull AvailableFundMarginView marginView,
			@NonNull LinearLayout rootLayout, @NonNull WbSwipeRefreshLayout swipeRefreshLayout) {
		this.rootView = rootView;
		this.availableFunds = availableFunds;
		this.availableFundsBtn = availableFundsBtn;
		this.cashView = cashView;
		this.ivWithdraw = ivWithdraw;
		this.marginView = marginView;
		this.rootLayout = rootLayout;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityAvailableFundsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityAvailableFundsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent only supplies layout params here; with attachToParent true it must be
		// non-null or addView throws NullPointerException.
		View root = inflater.inflate(R.layout.activity_available_funds, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityAvailableFundsBinding bind(@NonNull View rootView) {
		int id;
		// Each id assignment comes before its lookup, so a break leaves id on the view that was
		// not found, for the error message below.
		missingId: {
			id = R.id.available_funds;
			TalvidorTextView availableFunds = rootView.findViewById(id);
			if (availableFunds == null) {
				break missingId;
			}

			id = R.id.available_funds_btn;
			SubmitButton availableFundsBtn = rootView.findViewById(id);
			if (availableFundsBtn == null) {
				break missingId;
			}

			id = R.id.cashView;
			AvailableFundsCashView cashView = rootView.findViewById(id);
			if (cashView == null) {
				break missingId;
			}

			id = R.id.ivWithdraw;
			ImageView ivWithdraw = rootView.findViewById(id);
			if (ivWithdraw == null) {
				break missingId;
			}

			id = R.id.marginView;
			AvailableFundMarginView marginView = rootView.findViewById(id);
			if (marginView == null) {
				break missingId;
			}

			// rootView has already been dereferenced by the lookups above, so it is non-null here;
			// the cast throws ClassCastException if the root is not a LinearLayout.
			LinearLayout rootLayout = (LinearLayout) rootView;

			id = R.id.swipeRefreshLayout;
			WbSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			return new ActivityAvailableFundsBinding((LinearLayout) rootView, availableFunds, availableFundsBtn,
					cashView, ivWithdraw, marginView, rootLayout, swipeRefreshLayout);
		}
		// getResourceName gives the package-qualified name of the failed id; for example, if the
		// ivWithdraw lookup failed, the message ends with that id's full resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
