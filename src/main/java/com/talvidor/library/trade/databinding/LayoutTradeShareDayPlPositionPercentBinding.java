/*
 * Inflates or wraps R.layout.layout_trade_share_day_pl_position_percent and exposes four required
 * views: an OverScrollRecyclerView, a DayPLPositionPercentPieView, a second RecyclerView and an
 * ImageView. Every path goes through bind. bind looks the ids up in order and builds the binding
 * only when all four are found; otherwise it throws naming the first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.broker.common.tradeshare.daypl.DayPLPositionPercentPieView;
import com.talvidor.library.trade.R;
import com.talvidor.views.overscroll.OverScrollRecyclerView;

/**
 * This binds layout_trade_share_day_pl_position_percent; its views are the ones its callers use.
 */
public final class LayoutTradeShareDayPlPositionPercentBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final OverScrollRecyclerView recyclerView;
	@NonNull
	public final DayPLPositionPercentPieView pieChartView;
	/**
	 * Bound from R.id.recycler_view_container, which is distinct from the recyclerView field
	 * above, itself bound from R.id.recyclerView.
	 */
	@NonNull
	public final RecyclerView recyclerViewContainer;
	@NonNull
	public final ImageView ivMoreInfo;

	/**
	 * Private; instances come only from bind, after all four views were found.
	 */
	private LayoutTradeShareDayPlPositionPercentBinding(@NonNull LinearLayout rootView, @NonNull OverScrollRecyclerView recyclerView, @NonNull DayPLPositionPercentPieView pieChartView, @NonNull RecyclerView recyclerViewContainer, @NonNull ImageView ivMoreInfo) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.pieChartView = pieChartView;
		this.recyclerViewContainer = recyclerViewContainer;
		this.ivMoreInfo = ivMoreInfo;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutTradeShareDayPlPositionPercentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTradeShareDayPlPositionPercentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// With attachToRoot false, parent only supplies layout params. The addView below attaches
		// the view and needs a non-null parent.
		View root = inflater.inflate(R.layout.layout_trade_share_day_pl_position_percent, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutTradeShareDayPlPositionPercentBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The same R.id.recyclerView constant is used by other bindings with type
			// RecyclerView, but here the view must be an OverScrollRecyclerView, or the assignment
			// throws ClassCastException.
			id = R.id.recyclerView;
			OverScrollRecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.pieChartView;
			DayPLPositionPercentPieView pieChartView = rootView.findViewById(id);
			if (pieChartView == null) {
				break missingId;
			}

			// Declared as RecyclerView, so any RecyclerView subclass under this id is accepted.
			id = R.id.recycler_view_container;
			RecyclerView recyclerViewContainer = rootView.findViewById(id);
			if (recyclerViewContainer == null) {
				break missingId;
			}

			// If only iv_more_info is missing, the three earlier checks pass and id ends at
			// R.id.iv_more_info, the name placed in the message.
			id = R.id.iv_more_info;
			ImageView ivMoreInfo = rootView.findViewById(id);
			if (ivMoreInfo == null) {
				break missingId;
			}

			// The root must itself be a LinearLayout for this cast to succeed.
			return new LayoutTradeShareDayPlPositionPercentBinding((LinearLayout) rootView, recyclerView, pieChartView, recyclerViewContainer, ivMoreInfo);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
