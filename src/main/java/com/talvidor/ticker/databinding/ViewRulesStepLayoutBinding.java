/*
 * Wraps the view_rules_step_layout tree, whose root is a LinearLayout, in an object that exposes
 * five required children as final fields. inflate inflates the layout and delegates to bind. bind
 * searches the tree once per child and throws a NullPointerException naming the first absent id.
 * Otherwise it builds the binding through the private constructor.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.ticker.R;

public final class ViewRulesStepLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateFrameLayout circleView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TalvidorTextView titleTv;

  @NonNull
  public final TalvidorTextView valueTv;

  private ViewRulesStepLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull StateFrameLayout circleView, @NonNull View line1, @NonNull View line2,
      @NonNull TalvidorTextView titleTv, @NonNull TalvidorTextView valueTv) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.line1 = line1;
    this.line2 = line2;
    this.titleTv = titleTv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRulesStepLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRulesStepLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens here rather than in the inflater, and the root is bound either way.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_rules_step_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRulesStepLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circleView;
      StateFrameLayout circleView = rootView.findViewById(id);
      if (circleView == null) {
        break missingId;
      }

      // line1 and line2 are typed as plain View, so any widget carrying these ids passes the
      // check.
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      // Worked case: circleView and line1 exist but line2 does not. Then id is R.id.line2 at the
      // break, the message names line2, and titleTv and valueTv are never looked up.
      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.valueTv;
      TalvidorTextView valueTv = rootView.findViewById(id);
      if (valueTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout, even when all five
      // children were found.
      return new ViewRulesStepLayoutBinding((LinearLayout) rootView, circleView, line1, line2,
          titleTv, valueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
