/*
 * Turns the ticker search layout into one object with a typed field for each of its seven views.
 * Both inflate methods end in bind, which looks the views up by id in a fixed order and calls the
 * private constructor only when every lookup has succeeded. As a result, every instance holds
 * seven non-null view references. The root must be a LinearLayout, because bind casts it to one.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.commonmodule.drag.NewDragRelativeLayout;
import com.talvidor.library.trade.R;

/**
 * This binds layout_trade_share_ticker_search; its views are the ones its callers use.
 */
public final class LayoutTradeShareTickerSearchBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final NewDragRelativeLayout realContent;
	@NonNull
	public final ImageView topIcon;
	@NonNull
	public final EditText searchInput;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final View topSapce;
	@NonNull
	public final TextView tvCancel;
	@NonNull
	public final View clear;

	/**
	 * Private, so the only way to get an instance is through bind, after all seven views have been
	 * found.
	 */
	private LayoutTradeShareTickerSearchBinding(@NonNull LinearLayout rootView, @NonNull NewDragRelativeLayout realContent, @NonNull ImageView topIcon, @NonNull EditText searchInput, @NonNull RecyclerView recyclerView, @NonNull View topSapce, @NonNull TextView tvCancel, @NonNull View clear) {
		this.rootView = rootView;
		this.realContent = realContent;
		this.topIcon = topIcon;
		this.searchInput = searchInput;
		this.recyclerView = recyclerView;
		this.topSapce = topSapce;
		this.tvCancel = tvCancel;
		this.clear = clear;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Calls the three-argument inflate with a null parent. The layout_ attributes on the root
	 * therefore produce no layout params, and nothing is attached.
	 */
	@NonNull
	public static LayoutTradeShareTickerSearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTradeShareTickerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passes false here even when attachToParent is true, so the parent only supplies layout
		// params and the attach happens by hand on the next lines. When attachToParent is true,
		// parent must not be null, or the addView call throws.
		View root = inflater.inflate(R.layout.layout_trade_share_ticker_search, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutTradeShareTickerSearchBinding bind(@NonNull View rootView) {
		int id;
		// A failed lookup breaks out of this block with id still holding the id that was not
		// found, which the code after the block turns into a name. Only the first missing view in
		// lookup order is reported, even if several are absent.
		missingId: {
			id = R.id.real_content;
			NewDragRelativeLayout realContent = rootView.findViewById(id);
			if (realContent == null) {
				break missingId;
			}

			id = R.id.topIcon;
			ImageView topIcon = rootView.findViewById(id);
			if (topIcon == null) {
				break missingId;
			}

			id = R.id.search_input;
			EditText searchInput = rootView.findViewById(id);
			if (searchInput == null) {
				break missingId;
			}

			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.top_sapce;
			View topSapce = rootView.findViewById(id);
			if (topSapce == null) {
				break missingId;
			}

			id = R.id.tvCancel;
			TextView tvCancel = rootView.findViewById(id);
			if (tvCancel == null) {
				break missingId;
			}

			id = R.id.clear;
			View clear = rootView.findViewById(id);
			if (clear == null) {
				break missingId;
			}

			// Throws ClassCastException if the view given to bind is not a LinearLayout.
			return new LayoutTradeShareTickerSearchBinding((LinearLayout) rootView, realContent, topIcon, searchInput, recyclerView, topSapce, tvCancel, clear);
		}
		// getResourceName returns the form package:type/entry. For example, if topIcon is the
		// first missing view, the message ends in something like package:id/topIcon.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
