/*
 * Binds the item_self_help_img_layout layout: a ConstraintLayout root with a close control and a
 * rounded image view. Callers inflate through either overload or bind an existing view. bind finds
 * closeView and then showImgView, and builds the binding only when both are present.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class ItemSelfHelpImgLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView closeView;

  @NonNull
  public final RoundedImageView showImgView;

  private ItemSelfHelpImgLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView closeView, @NonNull RoundedImageView showImgView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.showImgView = showImgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelfHelpImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelfHelpImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params, while attaching is left to
    // the check below.
    View root = inflater.inflate(R.layout.item_self_help_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelfHelpImgLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this ID that is not a StateIconFontTextView throws ClassCastException rather
      // than the missing-view error.
      id = R.id.closeView;
      StateIconFontTextView closeView = (StateIconFontTextView) rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.showImgView;
      RoundedImageView showImgView = (RoundedImageView) rootView.findViewById(id);
      if (showImgView == null) {
        break missingId;
      }

      return new ItemSelfHelpImgLayoutBinding((ConstraintLayout) rootView, closeView, showImgView);
    }
    // Reached only through a break, with id holding the ID that failed. For example, a layout
    // without showImgView gets here with id equal to R.id.showImgView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
