/*
 * Gives typed access to the loading layout, header row, list and empty-line view of
 * layout_simulated_open_orders, a merge layout. inflate merges those views into the given parent
 * and binds against it, so the parent is the root. bind looks the four ids up in order and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.trademodule.R;

/**
 * This binds layout_simulated_open_orders; its views are the ones its callers use.
 */
public final class LayoutSimulatedOpenOrdersBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final View rootView;

	/** Views */
	@NonNull
	public final LoadingLayoutV2 loadingLayout;
	@NonNull
	public final LinearLayout headLayout;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final View emptyLine;

	private LayoutSimulatedOpenOrdersBinding(@NonNull View rootView, @NonNull LoadingLayoutV2 loadingLayout, @NonNull LinearLayout headLayout, @NonNull RecyclerView recyclerView, @NonNull View emptyLine) {
		this.rootView = rootView;
		this.loadingLayout = loadingLayout;
		this.headLayout = headLayout;
		this.recyclerView = recyclerView;
		this.emptyLine = emptyLine;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutSimulatedOpenOrdersBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// Merged views need a parent to land in, so a null one fails here with the message parent.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// The layout is a merge: its views go straight into parent.
		inflater.inflate(R.layout.layout_simulated_open_orders, parent);
		return bind(parent);
	}

	@NonNull
	public static LayoutSimulatedOpenOrdersBinding bind(@NonNull View rootView) {
		int id;
		// id is set before each lookup and the block is left at the first miss, so id names that
		// view. With only emptyLine absent, the first three lookups succeed and the message ends
		// in emptyLine's resource name.
		missingId: {
			id = R.id.loadingLayout;
			LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
			if (loadingLayout == null) {
				break missingId;
			}

			id = R.id.headLayout;
			LinearLayout headLayout = rootView.findViewById(id);
			if (headLayout == null) {
				break missingId;
			}

			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.emptyLine;
			View emptyLine = rootView.findViewById(id);
			if (emptyLine == null) {
				break missingId;
			}

			// This is reached only when all four views were found.
			return new LayoutSimulatedOpenOrdersBinding(rootView, loadingLayout, headLayout, recyclerView, emptyLine);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
