/*
 * Binds the view_option_calc_risk_free_rate_input_head layout, giving typed access to its
 * tvDefaultPrice text view and its LinearLayout root. inflate creates the view tree and passes the
 * root to bind. bind finds the child, casts the root and builds the binding, and a missing child
 * ends in a NullPointerException that names it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ViewOptionCalcRiskFreeRateInputHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvDefaultPrice;

  private ViewOptionCalcRiskFreeRateInputHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvDefaultPrice) {
    this.rootView = rootView;
    this.tvDefaultPrice = tvDefaultPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionCalcRiskFreeRateInputHeadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and its layout
    // params are left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionCalcRiskFreeRateInputHeadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. Attaching happens once below if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_option_calc_risk_free_rate_input_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionCalcRiskFreeRateInputHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.tvDefaultPrice;
      TalvidorTextView tvDefaultPrice = rootView.findViewById(id);
      if (tvDefaultPrice == null) {
        break missingId;
      }

      // Because the cast comes after the lookup, the root's type is checked only once the child is
      // known to exist.
      return new ViewOptionCalcRiskFreeRateInputHeadBinding((LinearLayout) rootView,
          tvDefaultPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
