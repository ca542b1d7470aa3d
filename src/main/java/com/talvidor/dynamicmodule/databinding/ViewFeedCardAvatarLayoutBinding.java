/*
 * Wraps a layout whose root is itself a RoundedImageView, so the binding has no child fields, and
 * getRoot returns that view typed as RoundedImageView. Unlike the bindings that attach to a
 * parent, inflate here creates a separate root and adds it to a parent only when asked.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewFeedCardAvatarLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundedImageView rootView;

  private ViewFeedCardAvatarLayoutBinding(@NonNull RoundedImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RoundedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedCardAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedCardAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so root is the
    // inflated image view rather than parent. A non-null parent here supplies only the layout
    // params.
    View root = inflater.inflate(R.layout.view_feed_card_avatar_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedCardAvatarLayoutBinding bind(@NonNull View rootView) {
    // The explicit check still runs because @NonNull is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is any class other than
    // RoundedImageView.
    return new ViewFeedCardAvatarLayoutBinding((RoundedImageView) rootView);
  }
}
