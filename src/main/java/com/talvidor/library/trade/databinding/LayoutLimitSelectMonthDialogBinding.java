/*
 * Builds a binding for a dialog whose root is a GradientLinearLayout holding a BottomActionView, a
 * LimitMonthDatePick, a SubmitButton and a title text view. The caller either inflates through one
 * of the two inflate overloads or passes an existing root to bind. Either way, bind resolves the
 * four children in order and fails with a NullPointerException naming the first missing one.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitMonthDatePick;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;

public final class LayoutLimitSelectMonthDialogBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final BottomActionView cancel;

  @NonNull
  public final LimitMonthDatePick datePick;

  @NonNull
  public final SubmitButton sure;

  @NonNull
  public final TalvidorTextView titleView;

  private LayoutLimitSelectMonthDialogBinding(@NonNull GradientLinearLayout rootView,
      @NonNull BottomActionView cancel, @NonNull LimitMonthDatePick datePick,
      @NonNull SubmitButton sure, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.datePick = datePick;
    this.sure = sure;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLimitSelectMonthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLimitSelectMonthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent free of the new view until the explicit addView below, so bind
    // always receives the dialog's own root.
    View root = inflater.inflate(R.layout.layout_limit_select_month_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLimitSelectMonthDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the lookup that returned
    // null. For example, a layout lacking sure exits with id equal to R.id.sure, after cancel and
    // datePick were found.
    missingId: {
      id = R.id.cancel;
      BottomActionView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datePick;
      LimitMonthDatePick datePick = rootView.findViewById(id);
      if (datePick == null) {
        break missingId;
      }

      id = R.id.sure;
      SubmitButton sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast is needed because getRoot returns GradientLinearLayout; a root of another class
      // throws ClassCastException here.
      return new LayoutLimitSelectMonthDialogBinding((GradientLinearLayout) rootView, cancel,
          datePick, sure, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
