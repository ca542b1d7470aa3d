/*
 * Binds the IPO filter dialog layout, exposing two LinearLayout containers and sixteen text views
 * of one custom text view class. bind resolves all eighteen IDs in a fixed order and throws on the
 * first one it cannot find. Only then does it call the private constructor, so every field of an
 * instance is non-null. The binding keeps only these references and the root.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_ipo_filter_dialog; its views are the ones its callers use.
 */
public final class LayoutIpoFilterDialogBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final LinearLayout llDateContent;
	/**
	 * llStatusContent and llDateContent are looked up first in bind, so a missing container is
	 * reported before any missing text view.
	 */
	@NonNull
	public final LinearLayout llStatusContent;
	/**
	 * From tvAll through tvDone every view has the same custom text view class; bind assigns each
	 * lookup to that type, so a plain TextView at any of these IDs throws ClassCastException.
	 */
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
	@NonNull
	public final TalvidorTextView tvPending;
	@NonNull
	public final TalvidorTextView tvFailed;
	@NonNull
	public final TalvidorTextView tvWorking;
	@NonNull
	public final TalvidorTextView tvFilled;
	/**
	 * tvUnFilled, tvPendingCanceled and tvReConfirm come from underscore IDs (tv_un_filled,
	 * tv_pending_canceled, tv_re_confirm), while the other text views use IDs spelled like their
	 * fields.
	 */
	@NonNull
	public final TalvidorTextView tvUnFilled;
	@NonNull
	public final TalvidorTextView tvPendingCanceled;
	@NonNull
	public final TalvidorTextView tvReConfirm;
	@NonNull
	public final TalvidorTextView tvCanceled;
	@NonNull
	public final TalvidorTextView tvDone;

	/**
	 * Takes the root plus eighteen views in the same order as the fields. bind passes them
	 * positionally, and sixteen of them share a type, so two swapped arguments would still compile
	 * and bind the wrong views.
	 */
	private LayoutIpoFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDateContent, @NonNull LinearLayout llStatusContent, @NonNull TalvidorTextView tvAll, @NonNull TalvidorTextView tvToDay, @NonNull TalvidorTextView tvLastWeek, @NonNull TalvidorTextView tvLastMonth, @NonNull TalvidorTextView tvThreeMonth, @NonNull TalvidorTextView tvCustomize, @NonNull TalvidorTextView tvOrderAll, @NonNull TalvidorTextView tvPending, @NonNull TalvidorTextView tvFailed, @NonNull TalvidorTextView tvWorking, @NonNull TalvidorTextView tvFilled, @NonNull TalvidorTextView tvUnFilled, @NonNull TalvidorTextView tvPendingCanceled, @NonNull TalvidorTextView tvReConfirm, @NonNull TalvidorTextView tvCanceled, @NonNull TalvidorTextView tvDone) {
		this.rootView = rootView;
		this.llDateContent = llDateContent;
		this.llStatusContent = llStatusContent;
		this.tvAll = tvAll;
		this.tvToDay = tvToDay;
		this.tvLastWeek = tvLastWeek;
		this.tvLastMonth = tvLastMonth;
		this.tvThreeMonth = tvThreeMonth;
		this.tvCustomize = tvCustomize;
		this.tvOrderAll = tvOrderAll;
		this.tvPending = tvPending;
		this.tvFailed = tvFailed;
		this.tvWorking = tvWorking;
		this.tvFilled = tvFilled;
		this.tvUnFilled = tvUnFilled;
		this.tvPendingCanceled = tvPendingCanceled;
		this.tvReConfirm = tvReConfirm;
		this.tvCanceled = tvCanceled;
		this.tvDone = tvDone;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutIpoFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutIpoFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent, if non-null, only provides layout params here; the root is attached
		// afterward so that the inflater returns the root itself.
		View root = inflater.inflate(R.layout.layout_ipo_filter_dialog, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Runs eighteen lookups. When several IDs are missing, only the earliest in this order is
	 * reported, so fixing one may expose the next on the following run.
	 */
	@NonNull
	public static LayoutIpoFilterDialogBinding bind(@NonNull View rootView) {
		int id;
		// Each step stores its ID in id before searching, so leaving the block by break carries
		// that ID to the error path.
		missingId: {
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

			id = R.id.tvPending;
			TalvidorTextView tvPending = rootView.findViewById(id);
			if (tvPending == null) {
				break missingId;
			}

			id = R.id.tvFailed;
			TalvidorTextView tvFailed = rootView.findViewById(id);
			if (tvFailed == null) {
				break missingId;
			}

			id = R.id.tvWorking;
			TalvidorTextView tvWorking = rootView.findViewById(id);
			if (tvWorking == null) {
				break missingId;
			}

			id = R.id.tvFilled;
			TalvidorTextView tvFilled = rootView.findViewById(id);
			if (tvFilled == null) {
				break missingId;
			}

			// Example: if every view up to tvFilled is present but tv_un_filled is absent, the
			// break here leaves id at R.id.tv_un_filled, and the lookups for the later views never
			// run.
			id = R.id.tv_un_filled;
			TalvidorTextView tvUnFilled = rootView.findViewById(id);
			if (tvUnFilled == null) {
				break missingId;
			}

			id = R.id.tv_pending_canceled;
			TalvidorTextView tvPendingCanceled = rootView.findViewById(id);
			if (tvPendingCanceled == null) {
				break missingId;
			}

			id = R.id.tv_re_confirm;
			TalvidorTextView tvReConfirm = rootView.findViewById(id);
			if (tvReConfirm == null) {
				break missingId;
			}

			id = R.id.tvCanceled;
			TalvidorTextView tvCanceled = rootView.findViewById(id);
			if (tvCanceled == null) {
				break missingId;
			}

			id = R.id.tvDone;
			TalvidorTextView tvDone = rootView.findViewById(id);
			if (tvDone == null) {
				break missingId;
			}

			// Only reached when all eighteen lookups succeeded; the cast requires a LinearLayout
			// root.
			return new LayoutIpoFilterDialogBinding((LinearLayout) rootView, llDateContent, llStatusContent, tvAll, tvToDay, tvLastWeek, tvLastMonth, tvThreeMonth, tvCustomize, tvOrderAll, tvPending, tvFailed, tvWorking, tvFilled, tvUnFilled, tvPendingCanceled, tvReConfirm, tvCanceled, tvDone);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
