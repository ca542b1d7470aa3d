/*
 * Binds the trade page history layout and exposes its type row, filter row, download icon and type
 * label as fields. Callers get an instance only through inflate or bind. bind throws a
 * NullPointerException naming the first required ID it cannot find under the given root.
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
 * This binds fragment_trade_page_history; its views are the ones its callers use.
 */
public final class FragmentTradePageHistoryBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final View rlType;
	/**
	 * rlType and rlFilter are plain View fields, so any view class may carry those IDs.
	 */
	@NonNull
	public final View rlFilter;
	@NonNull
	public final ImageView ivDownload;
	@NonNull
	public final TextView tvType;

	private FragmentTradePageHistoryBinding(@NonNull LinearLayout rootView, @NonNull View rlType, @NonNull View rlFilter, @NonNull ImageView ivDownload, @NonNull TextView tvType) {
		this.rootView = rootView;
		this.rlType = rlType;
		this.rlFilter = rlFilter;
		this.ivDownload = ivDownload;
		this.tvType = tvType;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Uses no parent, so the root's own layout attributes yield no layout params until the view is
	 * added somewhere.
	 */
	@NonNull
	public static FragmentTradePageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTradePageHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_trade_page_history, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTradePageHistoryBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run rlType, rlFilter, ivDownload, tv_type; a null result breaks out with id
		// still set to that lookup's ID.
		missingId: {
			id = R.id.rlType;
			View rlType = rootView.findViewById(id);
			if (rlType == null) {
				break missingId;
			}

			id = R.id.rlFilter;
			View rlFilter = rootView.findViewById(id);
			if (rlFilter == null) {
				break missingId;
			}

			id = R.id.ivDownload;
			ImageView ivDownload = rootView.findViewById(id);
			if (ivDownload == null) {
				break missingId;
			}

			id = R.id.tv_type;
			TextView tvType = rootView.findViewById(id);
			if (tvType == null) {
				break missingId;
			}

			return new FragmentTradePageHistoryBinding((LinearLayout) rootView, rlType, rlFilter, ivDownload, tvType);
		}
		// Example: with every view present except tv_type, the message ends with the resource name
		// ending in id/tv_type.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
