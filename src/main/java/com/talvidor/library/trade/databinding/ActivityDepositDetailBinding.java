/*
 * Holds the root LinearLayout of activity_deposit_detail and its SmartRefreshLayout. It is made
 * either by inflating the layout or by binding a root that is already inflated.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds activity_deposit_detail; its views are the ones its callers use.
 */
public final class ActivityDepositDetailBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final SmartRefreshLayout refreshLayout;

	private ActivityDepositDetailBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout) {
		this.rootView = rootView;
		this.refreshLayout = refreshLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityDepositDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityDepositDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The layout is inflated unattached and added by hand, so the returned root is always the
		// layout's own root view.
		View root = inflater.inflate(R.layout.activity_deposit_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityDepositDetailBinding bind(@NonNull View rootView) {
		int id;
		// The labeled block exits to the throw when the view is not found, and returns from inside
		// when it is found.
		missingId: {
			id = R.id.refreshLayout;
			SmartRefreshLayout refreshLayout = rootView.findViewById(id);
			if (refreshLayout == null) {
				break missingId;
			}

			// The root is cast without a check, so a root that is not a LinearLayout fails here
			// with ClassCastException.
			return new ActivityDepositDetailBinding((LinearLayout) rootView, refreshLayout);
		}
		// The id's resource name makes the message say which view is missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
