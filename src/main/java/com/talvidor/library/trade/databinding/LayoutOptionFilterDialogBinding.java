/*
 * Binds the option filter dialog layout, exposing eleven text views of one custom class and two
 * LinearLayout containers. inflate builds the tree and passes its root to bind, which resolves all
 * thirteen IDs in declaration order. bind throws a NullPointerException naming the first ID it
 * cannot find, so any instance it returns has every field non-null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds layout_option_filter_dialog; its views are the ones its callers use.
 */
public final class LayoutOptionFilterDialogBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final TalvidorTextView tvAll;
	@NonNull
	public final TalvidorTextView tvToDay;
	@NonNull
	public final TalvidorTextView tvLastWeek;
	@NonNull
	public final TalvidorTextView tvLastMonth;
	@NonNull
	public final TalvidorTextView tvThreeMonth;
	@NonNull
	public final TalvidorTextView tvCustomize;
	@NonNull
	public final TalvidorTextView tvOrderAll;
	/**
	 * tvExercise, tvAssignment and tvExpire have no counterpart in the IPO filter binding, while
	 * IDs such as tvAll and tvDone are used by both. Each bind searches only under its own root,
	 * so the shared IDs do not collide.
	 */
	@NonNull
	public final TalvidorTextView tvExercise;
	@NonNull
	public final TalvidorTextView tvAssignment;
	@NonNull
	public final TalvidorTextView tvExpire;
	@NonNull
	public final TalvidorTextView tvDone;
	/**
	 * Unlike the IPO filter binding, the two containers are the last fields and the last lookups,
	 * so a missing container is reported only after all eleven text views were found.
	 */
	@NonNull
	public final LinearLayout llDateContent;
	@NonNull
	public final LinearLayout llStatusContent;

	/**
	 * Takes the root, eleven text views and two containers in field order. Many parameters share a
	 * type, so an argument swapped in bind would still compile and bind the wrong view.
	 */
	private LayoutOptionFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView tvAll, @NonNull TalvidorTextView tvToDay, @NonNull TalvidorTextView tvLastWeek, @NonNull TalvidorTextView tvLastMonth, @NonNull TalvidorTextView tvThreeMonth, @NonNull TalvidorTextView tvCustomize, @NonNull TalvidorTextView tvOrderAll, @NonNull TalvidorTextView tvExercise, @NonNull TalvidorTextView tvAssignment, @NonNull TalvidorTextView tvExpire, @NonNull TalvidorTextView tvDone, @NonNull LinearLayout llDateContent, @NonNull LinearLayout llStatusContent) {
		this.rootView = rootView;
		this.tvAll = tvAll;
		this.tvToDay = tvToDay;
		this.tvLastWeek = tvLastWeek;
		this.tvLastMonth = tvLastMonth;
		this.tvThreeMonth = tvThreeMonth;
		this.tvCustomize = tvCustomize;
		this.tvOrderAll = tvOrderAll;
		this.tvExercise = tvExercise;
		this.tvAssignment = tvAssignment;
		this.tvExpire = tvExpire;
		this.tvDone = tvDone;
		this.llDateContent = llDateContent;
		this.llStatusContent = llStatusContent;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutOptionFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutOptionFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The inflater never attaches; if attachToParent is true, the root is added to the parent
		// afterwards, which needs a non-null parent.
		View root = inflater.inflate(R.layout.layout_option_filter_dialog, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutOptionFilterDialogBinding bind(@NonNull View rootView) {
		int id;
		// Each step records its ID in id before the lookup, so a break leaves id naming the
		// missing view for the message below.
		missingId: {
			id = R.id.tvAll;
			TalvidorTextView tvAll = rootView.findViewById(id);
			if (tvAll == null) {
				break missingId;
			}

			id = R.id.tvToDay;
			TalvidorTextView tvToDay = rootView.findViewById(id);
			if (tvToDay == null) {
				break missingId;
			}

			id = R.id.tvLastWeek;
			TalvidorTextView tvLastWeek = rootView.findViewById(id);
			if (tvLastWeek == null) {
				break missingId;
			}

			id = R.id.tvLastMonth;
			TalvidorTextView tvLastMonth = rootView.findViewById(id);
			if (tvLastMonth == null) {
				break missingId;
			}

			id = R.id.tvThreeMonth;
			TalvidorTextView tvThreeMonth = rootView.findViewById(id);
			if (tvThreeMonth == null) {
				break missingId;
			}

			id = R.id.tvCustomize;
			TalvidorTextView tvCustomize = rootView.findViewById(id);
			if (tvCustomize == null) {
				break missingId;
			}

			id = R.id.tvOrderAll;
			TalvidorTextView tvOrderAll = rootView.findViewById(id);
			if (tvOrderAll == null) {
				break missingId;
			}

			id = R.id.tvExercise;
			TalvidorTextView tvExercise = rootView.findViewById(id);
			if (tvExercise == null) {
				break missingId;
			}

			id = R.id.tvAssignment;
			TalvidorTextView tvAssignment = rootView.findViewById(id);
			if (tvAssignment == null) {
				break missingId;
			}

			id = R.id.tvExpire;
			TalvidorTextView tvExpire = rootView.findViewById(id);
			if (tvExpire == null) {
				break missingId;
			}

			id = R.id.tvDone;
			TalvidorTextView tvDone = rootView.findViewById(id);
			if (tvDone == null) {
				break missingId;
			}

			// Example: with all text views present but no llDateContent, the break leaves id at
			// R.id.llDateContent, and llStatusContent is never checked.
			id = R.id.llDateContent;
			LinearLayout llDateContent = rootView.findViewById(id);
			if (llDateContent == null) {
				break missingId;
			}

			id = R.id.llStatusContent;
			LinearLayout llStatusContent = rootView.findViewById(id);
			if (llStatusContent == null) {
				break missingId;
			}

			// Reached only with all thirteen views found; the root cast requires a LinearLayout.
			return new LayoutOptionFilterDialogBinding((LinearLayout) rootView, tvAll, tvToDay, tvLastWeek, tvLastMonth, tvThreeMonth, tvCustomize, tvOrderAll, tvExercise, tvAssignment, tvExpire, tvDone, llDateContent, llStatusContent);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
