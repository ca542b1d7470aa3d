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
 * This binds layout_ipo_filter_dialog; its views are the ones its callers use.
 */
public final class LayoutIpoFilterDialogBinding implements ViewBinding {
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
	public final TextView tvPending;
	@NonNull
	public final TextView tvFailed;
	@NonNull
	public final TextView tvWorking;
	@NonNull
	public final TextView tvFilled;
	@NonNull
	public final TextView tvUnFilled;
	@NonNull
	public final TextView tvPendingCanceled;
	@NonNull
	public final TextView tvReConfirm;
	@NonNull
	public final TextView tvCanceled;
	@NonNull
	public final TextView tvDone;

	private LayoutIpoFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAll, @NonNull TextView tvToDay, @NonNull TextView tvLastWeek, @NonNull TextView tvLastMonth, @NonNull TextView tvThreeMonth, @NonNull TextView tvCustomize, @NonNull TextView tvOrderAll, @NonNull TextView tvPending, @NonNull TextView tvFailed, @NonNull TextView tvWorking, @NonNull TextView tvFilled, @NonNull TextView tvUnFilled, @NonNull TextView tvPendingCanceled, @NonNull TextView tvReConfirm, @NonNull TextView tvCanceled, @NonNull TextView tvDone) {
		this.rootView = rootView;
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
		View root = inflater.inflate(R.layout.layout_ipo_filter_dialog, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutIpoFilterDialogBinding bind(@NonNull View rootView) {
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

			id = R.id.tvPending;
			TextView tvPending = rootView.findViewById(id);
			if (tvPending == null) {
				break missingId;
			}

			id = R.id.tvFailed;
			TextView tvFailed = rootView.findViewById(id);
			if (tvFailed == null) {
				break missingId;
			}

			id = R.id.tvWorking;
			TextView tvWorking = rootView.findViewById(id);
			if (tvWorking == null) {
				break missingId;
			}

			id = R.id.tvFilled;
			TextView tvFilled = rootView.findViewById(id);
			if (tvFilled == null) {
				break missingId;
			}

			id = R.id.tv_un_filled;
			TextView tvUnFilled = rootView.findViewById(id);
			if (tvUnFilled == null) {
				break missingId;
			}

			id = R.id.tv_pending_canceled;
			TextView tvPendingCanceled = rootView.findViewById(id);
			if (tvPendingCanceled == null) {
				break missingId;
			}

			id = R.id.tv_re_confirm;
			TextView tvReConfirm = rootView.findViewById(id);
			if (tvReConfirm == null) {
				break missingId;
			}

			id = R.id.tvCanceled;
			TextView tvCanceled = rootView.findViewById(id);
			if (tvCanceled == null) {
				break missingId;
			}

			id = R.id.tvDone;
			TextView tvDone = rootView.findViewById(id);
			if (tvDone == null) {
				break missingId;
			}

			return new LayoutIpoFilterDialogBinding((LinearLayout) rootView, tvAll, tvToDay, tvLastWeek, tvLastMonth, tvThreeMonth, tvCustomize, tvOrderAll, tvPending, tvFailed, tvWorking, tvFilled, tvUnFilled, tvPendingCanceled, tvReConfirm, tvCanceled, tvDone);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
