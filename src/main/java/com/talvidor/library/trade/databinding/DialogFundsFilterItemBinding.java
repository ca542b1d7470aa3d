/*
 * Wraps dialog_funds_filter_item, a LinearLayout root with a title TextView and a RecyclerView.
 * Each inflate overload builds the tree and hands its root to bind. bind looks up tvTitle and then
 * recyclerView, builds the binding only when both are found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds dialog_funds_filter_item; its views are the ones its callers use.
 */
public final class DialogFundsFilterItemBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Only bind calls this, after both views were checked for null.
	 */
	private DialogFundsFilterItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.tvTitle = tvTitle;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogFundsFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogFundsFilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, if given, lends layout parameters to the root without attaching it; it is
		// attached below only when attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.dialog_funds_filter_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogFundsFilterItemBinding bind(@NonNull View rootView) {
		int id;
		// id holds the lookup in progress when a break leaves the block. For example, if tvTitle
		// is missing, id stays R.id.tvTitle and recyclerView is never searched.
		missingId: {
			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout.
			return new DialogFundsFilterItemBinding((LinearLayout) rootView, tvTitle, recyclerView);
		}
		// getResourceName throws Resources.NotFoundException if these resources do not know the
		// id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
