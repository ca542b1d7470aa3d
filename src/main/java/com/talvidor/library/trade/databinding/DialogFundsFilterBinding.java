/*
 * Wraps dialog_funds_filter, a LinearLayout root holding a filter content container and a
 * ShadowButton. Each inflate overload builds the tree and passes its root to bind. bind looks up
 * filter_content and then tv_done, builds the binding only when both exist, and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.library.trade.R;

/**
 * This binds dialog_funds_filter; its views are the ones its callers use.
 */
public final class DialogFundsFilterBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final LinearLayout filterContent;
	@NonNull
	public final ShadowButton tvDone;

	/**
	 * Only bind calls this, after both views were checked for null.
	 */
	private DialogFundsFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterContent, @NonNull ShadowButton tvDone) {
		this.rootView = rootView;
		this.filterContent = filterContent;
		this.tvDone = tvDone;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogFundsFilterBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogFundsFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, if given, only supplies layout parameters; the root is attached below only
		// when attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.dialog_funds_filter, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogFundsFilterBinding bind(@NonNull View rootView) {
		int id;
		// A break skips the return. For example, if filter_content is found but tv_done is not, id
		// is R.id.tv_done when the block is left, and the message names tv_done.
		missingId: {
			id = R.id.filter_content;
			LinearLayout filterContent = rootView.findViewById(id);
			if (filterContent == null) {
				break missingId;
			}

			id = R.id.tv_done;
			ShadowButton tvDone = rootView.findViewById(id);
			if (tvDone == null) {
				break missingId;
			}

			// A root that is not a LinearLayout fails here with ClassCastException, even when both
			// children exist.
			return new DialogFundsFilterBinding((LinearLayout) rootView, filterContent, tvDone);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
