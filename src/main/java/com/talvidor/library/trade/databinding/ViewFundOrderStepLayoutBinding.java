/*
 * Binds the fund order step row, a layout with a ConstraintLayout root that holds a state frame,
 * two state linear layouts and a title and a value text. Both inflate methods funnel into bind,
 * which resolves the five children in a fixed order. bind throws a NullPointerException naming the
 * first absent id, so every public field is non-null once an instance exists.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class ViewFundOrderStepLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to it; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateFrameLayout circleView;

  @NonNull
  public final StateLinearLayout line1;

  @NonNull
  public final StateLinearLayout line2;

  @NonNull
  public final TalvidorTextView rowTitle;

  @NonNull
  public final TalvidorTextView rowValue;

  private ViewFundOrderStepLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateFrameLayout circleView, @NonNull StateLinearLayout line1,
      @NonNull StateLinearLayout line2, @NonNull TalvidorTextView rowTitle,
      @NonNull TalvidorTextView rowValue) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.line1 = line1;
    this.line2 = line2;
    this.rowTitle = rowTitle;
    this.rowValue = rowValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFundOrderStepLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must add getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFundOrderStepLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the explicit addView does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_fund_order_step_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFundOrderStepLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.circleView;
      StateFrameLayout circleView = rootView.findViewById(id);
      if (circleView == null) {
        break missingId;
      }

      // If circleView is found but line1 is not, the break leaves id at R.id.line1 and the message
      // ends with that name; line2, rowTitle and rowValue are never looked up.
      id = R.id.line1;
      StateLinearLayout line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      StateLinearLayout line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TalvidorTextView rowTitle = rootView.findViewById(id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.rowValue;
      TalvidorTextView rowValue = rootView.findViewById(id);
      if (rowValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all five views exist.
      return new ViewFundOrderStepLayoutBinding((ConstraintLayout) rootView, circleView, line1,
          line2, rowTitle, rowValue);
    }
    // Only a break reaches this line; the resource name of the failed id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
