/*
 * Binds item_screener_rule_label_layout, a layout made of one GradientTextView. Either inflate
 * call ends in bind, which checks for null, casts the root and stores it in both rootView and
 * tvRuleDesc, so the two fields always refer to the same view.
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

public final class ItemScreenerRuleLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientTextView rootView;

  @NonNull
  public final GradientTextView tvRuleDesc;

  private ItemScreenerRuleLabelLayoutBinding(@NonNull GradientTextView rootView,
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
  public static ItemScreenerRuleLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenerRuleLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the return value is the layout root, and addView then
    // attaches it. Calling with attachToParent true and a null parent fails at that addView.
    View root = inflater.inflate(R.layout.item_screener_rule_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenerRuleLabelLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than GradientTextView makes this cast throw ClassCastException.
    GradientTextView tvRuleDesc = (GradientTextView) rootView;

    return new ItemScreenerRuleLabelLayoutBinding((GradientTextView) rootView, tvRuleDesc);
  }
}
