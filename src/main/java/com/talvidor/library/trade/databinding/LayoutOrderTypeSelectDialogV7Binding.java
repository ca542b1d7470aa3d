/*
 * Inflates or wraps R.layout.layout_order_type_select_dialog_v7 and holds typed references to four
 * of its views. Every path ends in bind: the one-argument inflate forwards to the three-argument
 * one with no parent, and that one inflates the layout and passes the new root to bind. bind
 * resolves each child by id in a fixed order. It either builds the immutable binding or throws
 * naming the first id it could not find, so a returned binding never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds layout_order_type_select_dialog_v7; its views are the ones its callers use.
 */
public final class LayoutOrderTypeSelectDialogV7Binding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final LinearLayout listTitleLayout;
	@NonNull
	public final TextView tvOrderTypeHelp;
	@NonNull
	public final ImageView ivOrderTypeHelp;
	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Private, so every instance comes from bind after all four lookups have succeeded.
	 */
	private LayoutOrderTypeSelectDialogV7Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout listTitleLayout, @NonNull TextView tvOrderTypeHelp, @NonNull ImageView ivOrderTypeHelp, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.listTitleLayout = listTitleLayout;
		this.tvOrderTypeHelp = tvOrderTypeHelp;
		this.ivOrderTypeHelp = ivOrderTypeHelp;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutOrderTypeSelectDialogV7Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutOrderTypeSelectDialogV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot is false, so parent only supplies layout params and the returned view is
		// the layout root rather than the parent.
		View root = inflater.inflate(R.layout.layout_order_type_select_dialog_v7, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutOrderTypeSelectDialogV7Binding bind(@NonNull View rootView) {
		int id;
		// id is assigned before each lookup so that after a break it holds the id that failed. For
		// example, if only ivOrderTypeHelp is absent, the first two checks pass, id is left at
		// R.id.ivOrderTypeHelp, and the message names that entry.
		missingId: {
			id = R.id.listTitleLayout;
			LinearLayout listTitleLayout = rootView.findViewById(id);
			if (listTitleLayout == null) {
				break missingId;
			}

			id = R.id.tvOrderTypeHelp;
			TextView tvOrderTypeHelp = rootView.findViewById(id);
			if (tvOrderTypeHelp == null) {
				break missingId;
			}

			id = R.id.ivOrderTypeHelp;
			ImageView ivOrderTypeHelp = rootView.findViewById(id);
			if (ivOrderTypeHelp == null) {
				break missingId;
			}

			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			// The root itself must be a LinearLayout; a root of any other class fails here with
			// ClassCastException instead of the missing-view exception.
			return new LayoutOrderTypeSelectDialogV7Binding((LinearLayout) rootView, listTitleLayout, tvOrderTypeHelp, ivOrderTypeHelp, recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
