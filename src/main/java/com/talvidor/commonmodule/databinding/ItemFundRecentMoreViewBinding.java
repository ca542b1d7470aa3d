/*
 * Wraps the item_fund_recent_more_view tree, a GradientLinearLayout root with one icon-font text
 * view. inflate builds the tree detached, attaches it on request and passes it to bind, which is
 * the only place the child is resolved.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;

public final class ItemFundRecentMoreViewBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final IconFontTextView tvShow;

  private ItemFundRecentMoreViewBinding(@NonNull GradientLinearLayout rootView,
      @NonNull IconFontTextView tvShow) {
    this.rootView = rootView;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundRecentMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFundRecentMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_fund_recent_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundRecentMoreViewBinding bind(@NonNull View rootView) {
    // With a single child the check needs no labelled block. A missing tvShow throws at once, with
    // a message ending in id/tvShow.
    int id = R.id.tvShow;
    IconFontTextView tvShow = rootView.findViewById(id);
    if (tvShow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root is not a GradientLinearLayout.
    return new ItemFundRecentMoreViewBinding((GradientLinearLayout) rootView, tvShow);
  }
}
