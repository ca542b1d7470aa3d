/*
 * Wraps deposit_tips_view_stub, whose LinearLayout root holds one DepositTipsView. Each inflate
 * overload builds the tree and passes it to bind. bind returns a binding only when depositTips is
 * found and throws a NullPointerException naming that id otherwise.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.DepositTipsView;
import com.talvidor.library.trade.R;

/**
 * This binds deposit_tips_view_stub; its views are the ones its callers use.
 */
public final class DepositTipsViewStubBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final DepositTipsView depositTips;

	private DepositTipsViewStubBinding(@NonNull LinearLayout rootView, @NonNull DepositTipsView depositTips) {
		this.rootView = rootView;
		this.depositTips = depositTips;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DepositTipsViewStubBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DepositTipsViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, if any, only supplies layout parameters; the root is attached below only
		// when attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.deposit_tips_view_stub, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DepositTipsViewStubBinding bind(@NonNull View rootView) {
		int id;
		// With a single lookup, depositTips is the only id that can reach the error path.
		missingId: {
			id = R.id.depositTips;
			DepositTipsView depositTips = rootView.findViewById(id);
			if (depositTips == null) {
				break missingId;
			}

			// A root that is not a LinearLayout fails here with ClassCastException.
			return new DepositTipsViewStubBinding((LinearLayout) rootView, depositTips);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
