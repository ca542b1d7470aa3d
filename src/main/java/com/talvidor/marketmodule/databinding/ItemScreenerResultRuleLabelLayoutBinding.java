/*
 * Wraps item_screener_result_rule_label_layout, whose root is a single GradientTextView with no
 * children to look up. bind therefore casts the root once and exposes that same object as both
 * getRoot() and tvRuleDesc, so changes made through either reach the one view.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.marketmodule.R;

public final class ItemScreenerResultRuleLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientTextView rootView;

  @NonNull
  public final GradientTextView tvRuleDesc;

  private ItemScreenerResultRuleLabelLayoutBinding(@NonNull GradientTextView rootView,
      @NonNull GradientTextView tvRuleDesc) {
    this.rootView = rootView;
    this.tvRuleDesc = tvRuleDesc;
  }

  @Override
  @NonNull
  public GradientTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreenerResultRuleLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenerResultRuleLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root instead of the parent. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_screener_result_rule_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenerResultRuleLabelLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById lookup here. The cast throws ClassCastException if the root is any
    // other view type.
    GradientTextView tvRuleDesc = (GradientTextView) rootView;

    return new ItemScreenerResultRuleLabelLayoutBinding((GradientTextView) rootView, tvRuleDesc);
  }
}
