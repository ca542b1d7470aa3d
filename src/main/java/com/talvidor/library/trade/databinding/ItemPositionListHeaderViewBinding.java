/*
 * Binds the position list header item layout, keeping a content container, ticker icon, strategy
 * title text, strategy circle icon and two line views. inflate builds the tree and passes the root
 * to bind. bind checks the six IDs in order and either constructs the binding or throws, naming
 * the first absent one.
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
 * This binds item_position_list_header_view; its views are the ones its callers use.
 */
public final class ItemPositionListHeaderViewBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final View flContent;
	@NonNull
	public final ImageView tickerIcon;
	/**
	 * Holds a TextView: bind assigns whatever view has ID iv_strategy_title to a TextView
	 * variable, so a view of another class there throws ClassCastException.
	 */
	@NonNull
	public final TextView ivStrategyTitle;
	@NonNull
	public final ImageView ivStrategyCircle;
	/**
	 * topLine and bottomLine are plain View fields, so any view class at those IDs is accepted.
	 */
	@NonNull
	public final View topLine;
	@NonNull
	public final View bottomLine;

	private ItemPositionListHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull View flContent, @NonNull ImageView tickerIcon, @NonNull TextView ivStrategyTitle, @NonNull ImageView ivStrategyCircle, @NonNull View topLine, @NonNull View bottomLine) {
		this.rootView = rootView;
		this.flContent = flContent;
		this.tickerIcon = tickerIcon;
		this.ivStrategyTitle = ivStrategyTitle;
		this.ivStrategyCircle = ivStrategyCircle;
		this.topLine = topLine;
		this.bottomLine = bottomLine;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemPositionListHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemPositionListHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_position_list_header_view, parent, false);
		// When true, the root is appended as the parent's last child; bind still receives the
		// root, not the parent.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemPositionListHeaderViewBinding bind(@NonNull View rootView) {
		int id;
		// The labeled block lets any of the six null checks jump straight to the error path, with
		// id left at the ID just looked up.
		missingId: {
			id = R.id.flContent;
			View flContent = rootView.findViewById(id);
			if (flContent == null) {
				break missingId;
			}

			id = R.id.tickerIcon;
			ImageView tickerIcon = rootView.findViewById(id);
			if (tickerIcon == null) {
				break missingId;
			}

			id = R.id.iv_strategy_title;
			TextView ivStrategyTitle = rootView.findViewById(id);
			if (ivStrategyTitle == null) {
				break missingId;
			}

			id = R.id.iv_strategy_circle;
			ImageView ivStrategyCircle = rootView.findViewById(id);
			if (ivStrategyCircle == null) {
				break missingId;
			}

			id = R.id.topLine;
			View topLine = rootView.findViewById(id);
			if (topLine == null) {
				break missingId;
			}

			id = R.id.bottomLine;
			View bottomLine = rootView.findViewById(id);
			if (bottomLine == null) {
				break missingId;
			}

			// Casting the root requires a LinearLayout; the six found views are stored as passed.
			return new ItemPositionListHeaderViewBinding((LinearLayout) rootView, flContent, tickerIcon, ivStrategyTitle, ivStrategyCircle, topLine, bottomLine);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
