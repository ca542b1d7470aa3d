/*
 * Binds item_screener_rule_more_label_layout, whose whole content is one GradientTextView. The
 * no-parent inflate overload forwards with a null parent and no attach. bind then uses the root
 * directly, so tvRuleDesc and getRoot() return the same object and no child lookup can fail.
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

public final class ItemScreenerRuleMoreLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientTextView rootView;

  @NonNull
  public final GradientTextView tvRuleDesc;

  private ItemScreenerRuleMoreLabelLayoutBinding(@NonNull GradientTextView rootView,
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
  public static ItemScreenerRuleMoreLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenerRuleMoreLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root of the layout and still lets a non-null parent supply
    // layout params. The manual addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_screener_rule_more_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenerRuleMoreLabelLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the root is a GradientTextView.
    GradientTextView tvRuleDesc = (GradientTextView) rootView;

    return new ItemScreenerRuleMoreLabelLayoutBinding((GradientTextView) rootView, tvRuleDesc);
  }
}
