package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
	public final TextView tvAll;
	@NonNull
	public final TextView tvToDay;
	@NonNull
	public final TextView tvLastWeek;
	@NonNull
	public final TextView tvLastMonth;
	@NonNull
	public final TextView tvThreeMonth;
	@NonNull
	public final TextView tvCustomize;
	@NonNull
	public final TextView tvOrderAll;
	@NonNull
	public final TextView tvExercise;
	@NonNull
	public final TextView tvAssignment;
	@NonNull
	public final TextView tvExpire;
	@NonNull
	public final TextView tvDone;
	@NonNull
	public final LinearLayout llDateContent;
	@NonNull
	public final LinearLayout llStatusContent;

	private LayoutOptionFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAll, @NonNull TextView tvToDay, @NonNull TextView tvLastWeek, @NonNull TextView tvLastMonth, @NonNull TextView tvThreeMonth, @NonNull TextView tvCustomize, @NonNull TextView tvOrderAll, @NonNull TextView tvExercise, @NonNull TextView tvAssignment, @NonNull TextView tvExpire, @NonNull TextView tvDone, @NonNull LinearLayout llDateContent, @NonNull LinearLayout llStatusContent) {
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
		View root = inflater.inflate(R.layout.layout_option_filter_dialog, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutOptionFilterDialogBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.tvAll;
			TextView tvAll = rootView.findViewById(id);
			if (tvAll == null) {
				break missingId;
			}

			id = R.id.tvToDay;
			TextView tvToDay = rootView.findViewById(id);
			if (tvToDay == null) {
				break missingId;
			}

			id = R.id.tvLastWeek;
			TextView tvLastWeek = rootView.findViewById(id);
			if (tvLastWeek == null) {
				break missingId;
			}

			id = R.id.tvLastMonth;
			TextView tvLastMonth = rootView.findViewById(id);
			if (tvLastMonth == null) {
				break missingId;
			}

			id = R.id.tvThreeMonth;
			TextView tvThreeMonth = rootView.findViewById(id);
			if (tvThreeMonth == null) {
				break missingId;
			}

			id = R.id.tvCustomize;
			TextView tvCustomize = rootView.findViewById(id);
			if (tvCustomize == null) {
				break missingId;
			}

			id = R.id.tvOrderAll;
			TextView tvOrderAll = rootView.findViewById(id);
			if (tvOrderAll == null) {
				break missingId;
			}

			id = R.id.tvExercise;
			TextView tvExercise = rootView.findViewById(id);
			if (tvExercise == null) {
				break missingId;
			}

			id = R.id.tvAssignment;
			TextView tvAssignment = rootView.findViewById(id);
			if (tvAssignment == null) {
				break missingId;
			}

			id = R.id.tvExpire;
			TextView tvExpire = rootView.findViewById(id);
			if (tvExpire == null) {
				break missingId;
			}

			id = R.id.tvDone;
			TextView tvDone = rootView.findViewById(id);
			if (tvDone == null) {
				break missingId;
			}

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

			return new LayoutOptionFilterDialogBinding((LinearLayout) rootView, tvAll, tvToDay, tvLastWeek, tvLastMonth, tvThreeMonth, tvCustomize, tvOrderAll, tvExercise, tvAssignment, tvExpire, tvDone, llDateContent, llStatusContent);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
