/*
 * Binds the trade page document layout: a LinearLayout root holding a refresh layout and three
 * views typed only as View. bind checks all four IDs in order and throws, naming the first missing
 * one; otherwise it builds the binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvidor.library.trade.R;

/**
 * This binds fragment_trade_page_document; its views are the ones its callers use.
 */
public final class FragmentTradePageDocumentBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final SmartRefreshLayout refreshLayout;
	/**
	 * splitView, yearStatement and scrollView are typed View, so bind accepts any view class at
	 * those IDs, and callers must cast to reach subclass methods.
	 */
	@NonNull
	public final View splitView;
	@NonNull
	public final View yearStatement;
	@NonNull
	public final View scrollView;

	private FragmentTradePageDocumentBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull View splitView, @NonNull View yearStatement, @NonNull View scrollView) {
		this.rootView = rootView;
		this.refreshLayout = refreshLayout;
		this.splitView = splitView;
		this.yearStatement = yearStatement;
		this.scrollView = scrollView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTradePageDocumentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTradePageDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_trade_page_document, parent, false);
		// With attachToParent true and a null parent, addView throws NullPointerException after
		// the layout has already been inflated.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTradePageDocumentBinding bind(@NonNull View rootView) {
		int id;
		// The four lookups run in the order refreshLayout, splitView, year_statement, scroll_view;
		// the first that returns null decides which ID the exception reports.
		missingId: {
			id = R.id.refreshLayout;
			SmartRefreshLayout refreshLayout = rootView.findViewById(id);
			if (refreshLayout == null) {
				break missingId;
			}

			id = R.id.splitView;
			View splitView = rootView.findViewById(id);
			if (splitView == null) {
				break missingId;
			}

			id = R.id.year_statement;
			View yearStatement = rootView.findViewById(id);
			if (yearStatement == null) {
				break missingId;
			}

			id = R.id.scroll_view;
			View scrollView = rootView.findViewById(id);
			if (scrollView == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or the cast throws ClassCastException.
			return new FragmentTradePageDocumentBinding((LinearLayout) rootView, refreshLayout, splitView, yearStatement, scrollView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
