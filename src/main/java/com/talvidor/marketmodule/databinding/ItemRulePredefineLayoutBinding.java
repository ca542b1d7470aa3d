/*
 * Wraps the item_rule_predefine_layout layout so callers reach its LinearLayout root and two text
 * views through typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which looks up tvChecked and then tvValue under the root, and builds the instance only when both
 * exist. Fields are final and set once, so a binding stays tied to the views it was built from.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemRulePredefineLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView tvChecked;

  @NonNull
  public final TalvidorTextView tvValue;

  private ItemRulePredefineLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView tvChecked, @NonNull TalvidorTextView tvValue) {
    this.rootView = rootView;
    this.tvChecked = tvChecked;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRulePredefineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRulePredefineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, while a non-null parent still supplies layout params. The root is then added by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rule_predefine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRulePredefineLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvChecked;
      IconFontTextView tvChecked = rootView.findViewById(id);
      if (tvChecked == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemRulePredefineLayoutBinding((LinearLayout) rootView, tvChecked, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
