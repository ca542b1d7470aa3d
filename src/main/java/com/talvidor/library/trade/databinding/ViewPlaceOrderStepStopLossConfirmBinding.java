/*
 * Binds the view_place_order_step_stop_loss_confirm layout: a StateLinearLayout root holding a
 * SubmitButton and a StopLossOrProfitView. The inflate overloads produce the tree and hand its
 * root to bind. bind finds the two children in order and only then builds the binding, so both
 * public fields are non-null on any instance. A missing child ends in a NullPointerException
 * naming its resource.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.StopLossOrProfitView;

public final class ViewPlaceOrderStepStopLossConfirmBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final StopLossOrProfitView viewStopLossOrProfit;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private ViewPlaceOrderStepStopLossConfirmBinding(@NonNull StateLinearLayout rootView,
      @NonNull SubmitButton submitButton,
      @NonNull StopLossOrProfitView viewStopLossOrProfit) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.viewStopLossOrProfit = viewStopLossOrProfit;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceOrderStepStopLossConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceOrderStepStopLossConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params and attach stays false. The addView below attaches at most
    // once when attachToParent is set, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_place_order_step_stop_loss_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceOrderStepStopLossConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // If both children are missing, submitButton is checked first, so its id is the one reported.
    missingId: {
      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.viewStopLossOrProfit;
      StopLossOrProfitView viewStopLossOrProfit = rootView.findViewById(id);
      if (viewStopLossOrProfit == null) {
        break missingId;
      }

      // The root cast to StateLinearLayout throws ClassCastException for any other root type, and
      // it is checked only after both children are found.
      return new ViewPlaceOrderStepStopLossConfirmBinding((StateLinearLayout) rootView, submitButton,
          viewStopLossOrProfit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
