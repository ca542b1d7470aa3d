/*
 * Wraps the item_fund_recomment_view tree, a GradientLinearLayout root holding one title text
 * view. It matches ItemFundRecentViewBinding except for the layout resource it inflates. bind
 * produces a binding only when nameTitle is present.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;

public final class ItemFundRecommentViewBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final TalvidorTextView nameTitle;

  private ItemFundRecommentViewBinding(@NonNull GradientLinearLayout rootView,
      @NonNull TalvidorTextView nameTitle) {
    this.rootView = rootView;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundRecommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFundRecommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent contributes only layout params. Attachment is the
    // separate addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fund_recomment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundRecommentViewBinding bind(@NonNull View rootView) {
    // A missing nameTitle throws immediately, with a message ending in id/nameTitle taken from
    // getResourceName.
    int id = R.id.nameTitle;
    TalvidorTextView nameTitle = rootView.findViewById(id);
    if (nameTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the root view is not a GradientLinearLayout.
    return new ItemFundRecommentViewBinding((GradientLinearLayout) rootView, nameTitle);
  }
}
