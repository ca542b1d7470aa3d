/*
 * Binds a layout with no root view of its own: inflate adds its children directly into the given
 * parent and then binds against that parent, so getRoot returns the parent. bind looks up five ids
 * in order, and the private constructor runs only when all five are present.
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
 * This binds view_hk_open_us_trade_guide_layout; its views are the ones its callers use.
 */
public final class ViewHkOpenUsTradeGuideLayoutBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final View rootView;

	/** Views */
	@NonNull
	public final ImageView ivClose;
	@NonNull
	public final LinearLayout llContent;
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final TextView button;
	@NonNull
	public final ImageView icon;

	/**
	 * rootView is the view bind was called with. After inflate, that is the caller's parent.
	 */
	private ViewHkOpenUsTradeGuideLayoutBinding(@NonNull View rootView, @NonNull ImageView ivClose, @NonNull LinearLayout llContent, @NonNull TextView tvTitle, @NonNull TextView button, @NonNull ImageView icon) {
		this.rootView = rootView;
		this.ivClose = ivClose;
		this.llContent = llContent;
		this.tvTitle = tvTitle;
		this.button = button;
		this.icon = icon;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	/**
	 * A parent is required, because the views are inflated straight into it and it also serves as
	 * the searched root.
	 */
	@NonNull
	public static ViewHkOpenUsTradeGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// Runtime check, since the annotation alone does not stop a null. It fails before anything
		// is inflated or added.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// The layout is a merge: its views go straight into parent.
		inflater.inflate(R.layout.view_hk_open_us_trade_guide_layout, parent);
		// The parent becomes the binding's root, and its subtree is where bind looks for the five
		// ids.
		return bind(parent);
	}

	@NonNull
	public static ViewHkOpenUsTradeGuideLayoutBinding bind(@NonNull View rootView) {
		int id;
		// Each null lookup breaks out with id set to the failing id, in the order ivClose,
		// llContent, tvTitle, button, icon. Later lookups are skipped.
		missingId: {
			id = R.id.ivClose;
			ImageView ivClose = rootView.findViewById(id);
			if (ivClose == null) {
				break missingId;
			}

			id = R.id.llContent;
			LinearLayout llContent = rootView.findViewById(id);
			if (llContent == null) {
				break missingId;
			}

			id = R.id.tvTitle;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.button;
			// button is typed as a TextView, so the view with this id must be a TextView or a
			// subclass, or the assignment throws ClassCastException.
			TextView button = rootView.findViewById(id);
			if (button == null) {
				break missingId;
			}

			id = R.id.icon;
			ImageView icon = rootView.findViewById(id);
			if (icon == null) {
				break missingId;
			}

			// The root is kept as a plain View, so bind casts nothing.
			return new ViewHkOpenUsTradeGuideLayoutBinding(rootView, ivClose, llContent, tvTitle, button, icon);
		}
		// For example, if button is the first missing view, the message ends in package:id/button.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
