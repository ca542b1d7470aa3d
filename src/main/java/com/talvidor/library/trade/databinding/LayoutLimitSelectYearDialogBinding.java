/*
 * Same shape as the month dialog binding, except the picker field is a LimitYearDatePick. The root
 * is a GradientLinearLayout holding cancel, picker, confirm-button and title children. The
 * three-argument inflate always inflates unattached and optionally adds the root to parent
 * afterwards. bind turns a root into a binding, or into an exception naming the first missing
 * child id.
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
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitYearDatePick;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;

public final class LayoutLimitSelectYearDialogBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final BottomActionView cancel;

  @NonNull
  public final LimitYearDatePick datePick;

  @NonNull
  public final SubmitButton sure;

  @NonNull
  public final TalvidorTextView titleView;

  private LayoutLimitSelectYearDialogBinding(@NonNull GradientLinearLayout rootView,
      @NonNull BottomActionView cancel, @NonNull LimitYearDatePick datePick,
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
  public static LayoutLimitSelectYearDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLimitSelectYearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_limit_select_year_dialog, parent, false);
    // Because the root is added only after inflation, a null parent is valid when attachToParent
    // is false. A null parent with true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLimitSelectYearDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order cancel, datePick, sure, titleView; when several views are
      // missing, only the first in this order is reported.
      id = R.id.cancel;
      BottomActionView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datePick;
      LimitYearDatePick datePick = rootView.findViewById(id);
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

      return new LayoutLimitSelectYearDialogBinding((GradientLinearLayout) rootView, cancel,
          datePick, sure, titleView);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
