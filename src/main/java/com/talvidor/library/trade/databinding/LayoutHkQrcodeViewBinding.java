/*
 * Binds the layout holding a QR code image, exposing the LinearLayout root and one ImageView.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.trade.R;

/**
 * This binds layout_hk_qrcode_view; its views are the ones its callers use.
 */
public final class LayoutHkQrcodeViewBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final ImageView ivQrCode;

	/**
	 * Only bind calls this, after confirming the image view exists.
	 */
	private LayoutHkQrcodeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrCode) {
		this.rootView = rootView;
		this.ivQrCode = ivQrCode;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutHkQrcodeViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutHkQrcodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflates with attachToRoot false so the returned view is always the layout's root.
		// Adding to the parent happens only when attachToParent is true, and then it requires a
		// non-null parent.
		View root = inflater.inflate(R.layout.layout_hk_qrcode_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutHkQrcodeViewBinding bind(@NonNull View rootView) {
		int id;
		// With a single lookup, the error path can only report iv_qr_code; reaching it means the
		// root has no view with that ID.
		missingId: {
			id = R.id.iv_qr_code;
			ImageView ivQrCode = rootView.findViewById(id);
			if (ivQrCode == null) {
				break missingId;
			}

			return new LayoutHkQrcodeViewBinding((LinearLayout) rootView, ivQrCode);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
