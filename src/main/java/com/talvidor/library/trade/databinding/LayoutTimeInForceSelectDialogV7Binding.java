/*
 * Wraps R.layout.layout_time_in_force_select_dialog_v7 and exposes a required TextView title and
 * RecyclerView. Inflation always delegates to bind. bind looks up tvTitle and then recyclerView,
 * and throws naming the first missing id.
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
 * This binds layout_time_in_force_select_dialog_v7; its views are the ones its callers use.
 */
public final class LayoutTimeInForceSelectDialogV7Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Private, so both views are non-null in every instance.
	 */
	private LayoutTimeInForceSelectDialogV7Binding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView recyclerView) {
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
	public static LayoutTimeInForceSelectDialogV7Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTimeInForceSelectDialogV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// With attachToRoot false, the returned view is the layout root. The addView below
		// attaches it and requires a non-null parent.
		View root = inflater.inflate(R.layout.layout_time_in_force_select_dialog_v7, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutTimeInForceSelectDialogV7Binding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			// R.id.recyclerView is the same constant used by other bindings in this module, but
			// the lookup is confined to this root's subtree. The view found must be a RecyclerView
			// or a subclass.
			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			// Cast fails with ClassCastException if the root passed in is not a LinearLayout.
			return new LayoutTimeInForceSelectDialogV7Binding((LinearLayout) rootView, tvTitle, recyclerView);
		}
		// id names whichever lookup returned null; it is R.id.tvTitle when both views are absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
