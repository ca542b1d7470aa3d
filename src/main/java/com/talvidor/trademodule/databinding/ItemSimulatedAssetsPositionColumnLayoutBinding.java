/*
 * Holds typed references to the four views of item_simulated_assets_position_column_layout, a
 * merge layout with no root of its own. inflate places the layout's views directly into the parent
 * and binds against that parent. bind finds each view by id in a fixed order and builds the
 * binding only when all four are present. The first id not found ends the search with a
 * NullPointerException that names it.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.trademodule.R;

/**
 * This binds item_simulated_assets_position_column_layout; its views are the ones its callers use.
 */
public final class ItemSimulatedAssetsPositionColumnLayoutBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final View rootView;

	/** Views */
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final TextView tvSubtTitle;
	@NonNull
	public final TalvidorTextView tvIcon;
	@NonNull
	public final LinearLayout subLayout;

	private ItemSimulatedAssetsPositionColumnLayoutBinding(@NonNull View rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtTitle, @NonNull TalvidorTextView tvIcon, @NonNull LinearLayout subLayout) {
		this.rootView = rootView;
		this.tvTitle = tvTitle;
		this.tvSubtTitle = tvSubtTitle;
		this.tvIcon = tvIcon;
		this.subLayout = subLayout;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemSimulatedAssetsPositionColumnLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// A merge layout cannot be inflated without a parent to receive it, so a null parent is
		// rejected before inflating.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// The layout is a merge: its views go straight into parent.
		inflater.inflate(R.layout.item_simulated_assets_position_column_layout, parent);
		// The parent becomes the binding's root, since the merged views have none of their own.
		return bind(parent);
	}

	@NonNull
	public static ItemSimulatedAssetsPositionColumnLayoutBinding bind(@NonNull View rootView) {
		int id;
		// Each lookup stores its id first, so a break leaves id on the view that was missing. If
		// tvTitle is found but tvSubtTitle is not, the exception names tvSubtTitle and the later
		// ids are never checked.
		missingId: {
			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.tvSubtTitle;
			TextView tvSubtTitle = rootView.findViewById(id);
			if (tvSubtTitle == null) {
				break missingId;
			}

			id = R.id.tvIcon;
			TalvidorTextView tvIcon = rootView.findViewById(id);
			if (tvIcon == null) {
				break missingId;
			}

			id = R.id.subLayout;
			LinearLayout subLayout = rootView.findViewById(id);
			if (subLayout == null) {
				break missingId;
			}

			return new ItemSimulatedAssetsPositionColumnLayoutBinding(rootView, tvTitle, tvSubtTitle, tvIcon, subLayout);
		}
		// getResourceName gives the id's full package:type/name, which goes into the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
