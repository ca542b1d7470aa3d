/*
 * Wraps the ConstraintLayout root of the item_self_help_img_add_layout layout and exposes no child
 * views. inflate creates the view, adds it to parent when attachToParent is true and returns
 * bind's result. bind only checks for null and casts.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class ItemSelfHelpImgAddLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSelfHelpImgAddLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelfHelpImgAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelfHelpImgAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_self_help_img_add_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelfHelpImgAddLayoutBinding bind(@NonNull View rootView) {
    // Guards against a null argument despite the @NonNull annotation and names the parameter in
    // the exception. A non-null view that is not a ConstraintLayout fails at the cast below
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSelfHelpImgAddLayoutBinding((ConstraintLayout) rootView);
  }
}
