/*
 * Binds the views of the activity_simulate_option_place_order layout to typed final fields. Either
 * inflate overload creates the layout and passes its root to bind, which looks up each required
 * child by id. bind can also be called on a view inflated elsewhere. A binding is only built once
 * all five children are found, so callers can use its fields without null checks.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.PmIconTextLabelView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.trademodule.R;

public final class ActivitySimulateOptionPlaceOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView appBackImg;

  @NonNull
  public final StateTextView appTitleTv;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PmIconTextLabelView simulateFlag;

  @NonNull
  public final RelativeLayout titleLayout;

  private ActivitySimulateOptionPlaceOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView appBackImg, @NonNull StateTextView appTitleTv,
      @NonNull FrameLayout fragmentContainer, @NonNull PmIconTextLabelView simulateFlag,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.appBackImg = appBackImg;
    this.appTitleTv = appTitleTv;
    this.fragmentContainer = fragmentContainer;
    this.simulateFlag = simulateFlag;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimulateOptionPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimulateOptionPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params for that
    // parent without adding the view; adding happens below only when asked.
    View root = inflater.inflate(R.layout.activity_simulate_option_place_order, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimulateOptionPlaceOrderBinding bind(@NonNull View rootView) {
    // Generated shape: each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view not found; if
      // appBackImg exists but appTitleTv does not, id holds R.id.appTitleTv when control leaves
      // the block.
      id = R.id.appBackImg;
      AppCompatImageView appBackImg = rootView.findViewById(id);
      if (appBackImg == null) {
        break missingId;
      }

      id = R.id.appTitleTv;
      StateTextView appTitleTv = rootView.findViewById(id);
      if (appTitleTv == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.simulateFlag;
      PmIconTextLabelView simulateFlag = rootView.findViewById(id);
      if (simulateFlag == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // This cast requires the root to be a RelativeLayout; any other view type throws
      // ClassCastException, and only after every lookup has passed.
      return new ActivitySimulateOptionPlaceOrderBinding((RelativeLayout) rootView, appBackImg,
          appTitleTv, fragmentContainer, simulateFlag, titleLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
