/*
 * Wraps R.layout.layout_periodical_pl_trade_month and exposes its single required
 * NewMonthCalendarView. Both inflate overloads end in bind, which looks up R.id.mcvCalendar and
 * throws naming it when it is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.NewMonthCalendarView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_periodical_pl_trade_month; its views are the ones its callers use. The root is
 * the view it was inflated into (NewMonthLayout binds itself).
 */
public final class LayoutPeriodicalPlTradeMonthBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final View rootView;

	/** Views */
	@NonNull
	public final NewMonthCalendarView mcvCalendar;

	/**
	 * rootView is stored as a plain View, so, unlike the LinearLayout-rooted bindings, the root
	 * may be of any class.
	 */
	private LayoutPeriodicalPlTradeMonthBinding(@NonNull View rootView, @NonNull NewMonthCalendarView mcvCalendar) {
		this.rootView = rootView;
		this.mcvCalendar = mcvCalendar;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutPeriodicalPlTradeMonthBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutPeriodicalPlTradeMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing false means parent only supplies layout params. Attachment is done by the
		// addView below, which needs a non-null parent.
		View root = inflater.inflate(R.layout.layout_periodical_pl_trade_month, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutPeriodicalPlTradeMonthBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.mcvCalendar;
			// findViewById searches the root and its descendants. A view with this id but a
			// different class fails here with ClassCastException.
			NewMonthCalendarView mcvCalendar = rootView.findViewById(id);
			if (mcvCalendar == null) {
				break missingId;
			}

			// No cast is applied, so bind accepts any root whose subtree contains
			// R.id.mcvCalendar.
			return new LayoutPeriodicalPlTradeMonthBinding(rootView, mcvCalendar);
		}
		// Reached only through the break, so id still holds R.id.mcvCalendar.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
