/*
 * Binds the item_screener_result_rule_label layout, whose root is itself the only bound view: a
 * gradient text view. inflate creates it and calls bind. bind needs no ID lookups; it checks for
 * null, casts the root, and stores it both as the root and as tvRuleDesc.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemScreenerResultRuleLabelBinding implements ViewBinding {
  @NonNull
  private final GradientTextView rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root rather than from a
   * child.
   */
  @NonNull
  public final GradientTextView tvRuleDesc;

  private ItemScreenerResultRuleLabelBinding(@NonNull GradientTextView rootView,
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
  public static ItemScreenerResultRuleLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenerResultRuleLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is added to it below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_screener_result_rule_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenerResultRuleLabelBinding bind(@NonNull View rootView) {
    // Despite the non-null annotation, a null root is rejected explicitly with an exception naming
    // the parameter; there are no child IDs whose lookup could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    GradientTextView tvRuleDesc = (GradientTextView) rootView;

    return new ItemScreenerResultRuleLabelBinding((GradientTextView) rootView, tvRuleDesc);
  }
}
