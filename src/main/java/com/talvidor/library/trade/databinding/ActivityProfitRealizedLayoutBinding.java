/*
 * Gives typed access to fourteen views of the activity_profit_realized_layout layout, rooted at a
 * LinearLayout. Both inflate overloads create the tree and pass its root to bind. bind checks the
 * fourteen ids one after another and constructs the binding only when every lookup finds a view. A
 * failed lookup ends binding with a NullPointerException naming the first missing id, and the root
 * must also be a LinearLayout.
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
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

/**
 * This binds activity_profit_realized_layout; its views are the ones its callers use.
 */
public final class ActivityProfitRealizedLayoutBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final RecyclerView stockRecyclerView;
	@NonNull
	public final LoadingLayout listLoadingLayout;
	@NonNull
	public final TextView tvChangeDate;
	@NonNull
	public final HeaderSortView profitLayout;
	@NonNull
	public final LinearLayout llActionBarLayout;
	/**
	 * listLoadingLayout and customLoadingLayout share a type but come from different ids,
	 * list_loading_layout and customLoadingLayout, so they are separate views.
	 */
	@NonNull
	public final LoadingLayout customLoadingLayout;
	@NonNull
	public final LinearLayout layoutChangeDate;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final View topView;
	@NonNull
	public final TextView tvDuration;
	@NonNull
	public final TextView tvValue;
	/**
	 * titleSpaceView is typed as TextView, so the view at title_space_view must be a TextView or a
	 * subclass; otherwise its assignment in bind throws ClassCastException.
	 */
	@NonNull
	public final TextView titleSpaceView;
	@NonNull
	public final WbSwipeRefreshLayout SwipeRefreshLayout;

	/**
	 * Only bind calls this, with every view already checked for null.
	 */
	private ActivityProfitRealizedLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView stockRecyclerView, @NonNull LoadingLayout listLoadingLayout, @NonNull TextView tvChangeDate, @NonNull HeaderSortView profitLayout, @NonNull LinearLayout llActionBarLayout, @NonNull LoadingLayout customLoadingLayout, @NonNull LinearLayout layoutChangeDate, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull View topView, @NonNull TextView tvDuration, @NonNull TextView tvValue, @NonNull TextView titleSpaceView, @NonNull WbSwipeRefreshLayout SwipeRefreshLayout) {
		this.rootView = rootView;
		this.stockRecyclerView = stockRecyclerView;
		this.listLoadingLayout = listLoadingLayout;
		this.tvChangeDate = tvChangeDate;
		this.profitLayout = profitLayout;
		this.llActionBarLayout = llActionBarLayout;
		this.customLoadingLayout = customLoadingLayout;
		this.layoutChangeDate = layoutChangeDate;
		this.ivBack = ivBack;
		this.tvTitle = tvTitle;
		this.topView = topView;
		this.tvDuration = tvDuration;
		this.tvValue = tvValue;
		this.titleSpaceView = titleSpaceView;
		this.SwipeRefreshLayout = SwipeRefreshLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityProfitRealizedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is passed, so the root gets no parent-derived layout parameters and is not
		// attached anywhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityProfitRealizedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating without attaching and then calling addView means the root is added to parent
		// at most once. If attachToParent is true, parent must not be null.
		View root = inflater.inflate(R.layout.activity_profit_realized_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityProfitRealizedLayoutBinding bind(@NonNull View rootView) {
		// id records the lookup in progress, so it names the missing view if the block is left
		// early.
		int id;
		// Any break jumps past the return to the error path. For example, if only
		// SwipeRefreshLayout is missing, the thirteen earlier lookups succeed, id ends as
		// R.id.SwipeRefreshLayout, and the message names it.
		missingId: {
			id = R.id.stockRecyclerView;
			RecyclerView stockRecyclerView = rootView.findViewById(id);
			if (stockRecyclerView == null) {
				break missingId;
			}

			id = R.id.list_loading_layout;
			LoadingLayout listLoadingLayout = rootView.findViewById(id);
			if (listLoadingLayout == null) {
				break missingId;
			}

			id = R.id.tv_change_date;
			TextView tvChangeDate = rootView.findViewById(id);
			if (tvChangeDate == null) {
				break missingId;
			}

			id = R.id.profit_layout;
			HeaderSortView profitLayout = rootView.findViewById(id);
			if (profitLayout == null) {
				break missingId;
			}

			id = R.id.ll_action_bar_layout;
			LinearLayout llActionBarLayout = rootView.findViewById(id);
			if (llActionBarLayout == null) {
				break missingId;
			}

			id = R.id.customLoadingLayout;
			LoadingLayout customLoadingLayout = rootView.findViewById(id);
			if (customLoadingLayout == null) {
				break missingId;
			}

			id = R.id.layout_change_date;
			LinearLayout layoutChangeDate = rootView.findViewById(id);
			if (layoutChangeDate == null) {
				break missingId;
			}

			id = R.id.ivBack;
			ImageView ivBack = rootView.findViewById(id);
			if (ivBack == null) {
				break missingId;
			}

			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.topView;
			View topView = rootView.findViewById(id);
			if (topView == null) {
				break missingId;
			}

			id = R.id.tv_duration;
			TextView tvDuration = rootView.findViewById(id);
			if (tvDuration == null) {
				break missingId;
			}

			id = R.id.tvValue;
			TextView tvValue = rootView.findViewById(id);
			if (tvValue == null) {
				break missingId;
			}

			id = R.id.title_space_view;
			TextView titleSpaceView = rootView.findViewById(id);
			if (titleSpaceView == null) {
				break missingId;
			}

			// SwipeRefreshLayout is searched last here, so a tree lacking both ivBack and this
			// view reports ivBack, the earlier one in this order.
			id = R.id.SwipeRefreshLayout;
			WbSwipeRefreshLayout SwipeRefreshLayout = rootView.findViewById(id);
			if (SwipeRefreshLayout == null) {
				break missingId;
			}

			// The root is cast only after all fourteen children are found, so a root that is not a
			// LinearLayout fails with ClassCastException here.
			return new ActivityProfitRealizedLayoutBinding((LinearLayout) rootView, stockRecyclerView, listLoadingLayout, tvChangeDate, profitLayout, llActionBarLayout, customLoadingLayout, layoutChangeDate, ivBack, tvTitle, topView, tvDuration, tvValue, titleSpaceView, SwipeRefreshLayout);
		}
		// getResourceName throws Resources.NotFoundException if the id is unknown to these
		// resources.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
