/*
 * Inflates or wraps R.layout.layout_trade_action_bar and holds nine of its views: a
 * BaseFontTextView title, a subtitle, a drop-down icon, a title container, image views, a text
 * view and an IconFontTextView menu icon. The inflate overloads create the tree and call bind.
 * bind looks up the nine ids in sequence and builds the binding only when all are present;
 * otherwise it throws with the first missing id's resource name.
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
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.library.trade.R;

/**
 * This binds layout_trade_action_bar; its views are the ones its callers use.
 */
public final class LayoutTradeActionBarBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final LinearLayout rootView;

	/** Views */
	@NonNull
	public final BaseFontTextView title;
	@NonNull
	public final TextView subTitleId;
	@NonNull
	public final ImageView titleDropDownIcon;
	@NonNull
	public final LinearLayout flipTitleLayout;
	@NonNull
	public final ImageView l1Iv;
	@NonNull
	public final ImageView r1Iv;
	@NonNull
	public final TextView r2Tv;
	@NonNull
	public final ImageView r2Iv;
	@NonNull
	public final IconFontTextView r2MenuIcon;

	/**
	 * Private; bind passes the nine views in lookup order.
	 */
	private LayoutTradeActionBarBinding(@NonNull LinearLayout rootView, @NonNull BaseFontTextView title, @NonNull TextView subTitleId, @NonNull ImageView titleDropDownIcon, @NonNull LinearLayout flipTitleLayout, @NonNull ImageView l1Iv, @NonNull ImageView r1Iv, @NonNull TextView r2Tv, @NonNull ImageView r2Iv, @NonNull IconFontTextView r2MenuIcon) {
		this.rootView = rootView;
		this.title = title;
		this.subTitleId = subTitleId;
		this.titleDropDownIcon = titleDropDownIcon;
		this.flipTitleLayout = flipTitleLayout;
		this.l1Iv = l1Iv;
		this.r1Iv = r1Iv;
		this.r2Tv = r2Tv;
		this.r2Iv = r2Iv;
		this.r2MenuIcon = r2MenuIcon;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutTradeActionBarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTradeActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// false keeps the inflater from attaching, so the returned view is the layout root.
		// Attachment is done by addView, which needs a non-null parent.
		View root = inflater.inflate(R.layout.layout_trade_action_bar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutTradeActionBarBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// If the view under R.id.title is not a BaseFontTextView, this assignment throws
			// ClassCastException instead of reaching the missing-id path.
			id = R.id.title;
			BaseFontTextView title = rootView.findViewById(id);
			if (title == null) {
				break missingId;
			}

			id = R.id.sub_title_id;
			TextView subTitleId = rootView.findViewById(id);
			if (subTitleId == null) {
				break missingId;
			}

			id = R.id.title_drop_down_icon;
			ImageView titleDropDownIcon = rootView.findViewById(id);
			if (titleDropDownIcon == null) {
				break missingId;
			}

			id = R.id.flip_title_layout;
			LinearLayout flipTitleLayout = rootView.findViewById(id);
			if (flipTitleLayout == null) {
				break missingId;
			}

			// Each check stops the block at the first null. For example, if l1_iv and r2_iv are
			// both missing, id is left at R.id.l1_iv and only that name is thrown.
			id = R.id.l1_iv;
			ImageView l1Iv = rootView.findViewById(id);
			if (l1Iv == null) {
				break missingId;
			}

			id = R.id.r1_iv;
			ImageView r1Iv = rootView.findViewById(id);
			if (r1Iv == null) {
				break missingId;
			}

			id = R.id.r2_tv;
			TextView r2Tv = rootView.findViewById(id);
			if (r2Tv == null) {
				break missingId;
			}

			id = R.id.r2_iv;
			ImageView r2Iv = rootView.findViewById(id);
			if (r2Iv == null) {
				break missingId;
			}

			// Final lookup; passing it means every one of the nine views was found.
			id = R.id.r2_menu_icon;
			IconFontTextView r2MenuIcon = rootView.findViewById(id);
			if (r2MenuIcon == null) {
				break missingId;
			}

			// The root must be a LinearLayout; any other root class throws ClassCastException
			// here.
			return new LayoutTradeActionBarBinding((LinearLayout) rootView, title, subTitleId, titleDropDownIcon, flipTitleLayout, l1Iv, r1Iv, r2Tv, r2Iv, r2MenuIcon);
		}
		// Turns the failing int id into its package:type/entry resource name for the exception
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
