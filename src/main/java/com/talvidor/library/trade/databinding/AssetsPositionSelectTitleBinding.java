/*
 * Binds the assets_position_select_title layout, whose root is itself the title text view, so the
 * holder has no child fields and bind performs no lookups. Both inflate overloads create that
 * single view and pass it to bind, which only rejects null and casts.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AssetsPositionSelectTitleBinding implements ViewBinding {
  @NonNull
  private final TalvidorTextView rootView;

  private AssetsPositionSelectTitleBinding(@NonNull TalvidorTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TalvidorTextView getRoot() {
    // The only way to reach the title text, since no separate field holds it.
    return rootView;
  }

  @NonNull
  public static AssetsPositionSelectTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsPositionSelectTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added to parent directly, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.assets_position_select_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsPositionSelectTitleBinding bind(@NonNull View rootView) {
    // Checked directly because no lookup runs first that could fail. A root that is not a
    // TalvidorTextView throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view's type.
    return new AssetsPositionSelectTitleBinding((TalvidorTextView) rootView);
  }
}
