/*
 * Binds a view from item_rule_builder_edit_layout, a LinearLayout root with left and right
 * condition texts, each inside its own GradientLinearLayout, an operator text inside a
 * LinearLayout, and an IconFontTextView. All seven children are exposed as typed fields. Both
 * inflate overloads end in bind, which finds the children by ID in field order and either builds
 * the binding through the private constructor or throws, naming the first child it cannot find.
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
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.marketmodule.R;

public final class ItemRuleBuilderEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorAutoResizeTextView leftCondition;

  @NonNull
  public final GradientLinearLayout leftConditionLayout;

  @NonNull
  public final TalvidorAutoResizeTextView rightCondition;

  @NonNull
  public final GradientLinearLayout rightConditionLayout;

  @NonNull
  public final IconFontTextView tvDelete;

  @NonNull
  public final TalvidorAutoResizeTextView tvOperator;

  @NonNull
  public final LinearLayout tvOperatorLayout;

  private ItemRuleBuilderEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorAutoResizeTextView leftCondition,
      @NonNull GradientLinearLayout leftConditionLayout,
      @NonNull TalvidorAutoResizeTextView rightCondition,
      @NonNull GradientLinearLayout rightConditionLayout,
      @NonNull IconFontTextView tvDelete,
      @NonNull TalvidorAutoResizeTextView tvOperator,
      @NonNull LinearLayout tvOperatorLayout) {
    this.rootView = rootView;
    this.leftCondition = leftCondition;
    this.leftConditionLayout = leftConditionLayout;
    this.rightCondition = rightCondition;
    this.rightConditionLayout = rightConditionLayout;
    this.tvDelete = tvDelete;
    this.tvOperator = tvOperator;
    this.tvOperatorLayout = tvOperatorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRuleBuilderEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRuleBuilderEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching keeps the root's XML layout attributes. The addView call
    // below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_rule_builder_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRuleBuilderEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each of the seven lookups can break out of this block. The constructor runs only when none
    // of them returned null.
    missingId: {
      // Every lookup starts from rootView, not from an enclosing layout such as
      // leftConditionLayout, so where a view sits in the tree does not change whether it is found.
      id = R.id.leftCondition;
      TalvidorAutoResizeTextView leftCondition = rootView.findViewById(id);
      if (leftCondition == null) {
        break missingId;
      }

      // The text views and the layouts around them are bound separately, so callers can style a
      // container without going through its text child.
      id = R.id.leftConditionLayout;
      GradientLinearLayout leftConditionLayout = rootView.findViewById(id);
      if (leftConditionLayout == null) {
        break missingId;
      }

      id = R.id.rightCondition;
      TalvidorAutoResizeTextView rightCondition = rootView.findViewById(id);
      if (rightCondition == null) {
        break missingId;
      }

      id = R.id.rightConditionLayout;
      GradientLinearLayout rightConditionLayout = rootView.findViewById(id);
      if (rightConditionLayout == null) {
        break missingId;
      }

      // findViewById checks the declared types only through the assignment. A view with this ID
      // that is not an IconFontTextView would throw a ClassCastException here rather than reach
      // the error path.
      id = R.id.tvDelete;
      IconFontTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvOperator;
      TalvidorAutoResizeTextView tvOperator = rootView.findViewById(id);
      if (tvOperator == null) {
        break missingId;
      }

      // tvOperatorLayout is bound as a plain LinearLayout, unlike the two condition containers,
      // which are GradientLinearLayout.
      id = R.id.tvOperatorLayout;
      LinearLayout tvOperatorLayout = rootView.findViewById(id);
      if (tvOperatorLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping any two views of the same
      // type, such as leftCondition and rightCondition, would still compile but bind the wrong
      // views.
      return new ItemRuleBuilderEditLayoutBinding((LinearLayout) rootView, leftCondition,
          leftConditionLayout, rightCondition, rightConditionLayout, tvDelete, tvOperator,
          tvOperatorLayout);
    }
    // id holds the lookup that broke out. For example, if the left and right views are present but
    // tvDelete is missing, the message ends with package:id/tvDelete, and the later operator views
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
