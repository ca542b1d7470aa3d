/*
 * Wraps the views of the withdraw-submit layout so callers reach them through typed fields instead
 * of repeated lookups. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated root to bind. Both paths end in bind, which resolves every child by ID
 * and builds one instance whose fields are final. The object is tied to the view tree it was bound
 * to and holds references into it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class FragmentLiteWithdrawSubmitLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout that
   * bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView containerView;

  @NonNull
  public final IconFontTextView helpIv;

  @NonNull
  public final LinearLayout rowLayout1;

  @NonNull
  public final TalvidorTextView rowValueTv1;

  @NonNull
  public final TalvidorTextView rowValueTv2;

  @NonNull
  public final TalvidorTextView rowValueTv3;

  @NonNull
  public final TalvidorTextView rowValueTv4;

  @NonNull
  public final SubmitButton submitTv;

  @NonNull
  public final TalvidorTextView waringTv;

  @NonNull
  public final TalvidorTextView wireWaringTv;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private FragmentLiteWithdrawSubmitLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView containerView, @NonNull IconFontTextView helpIv,
      @NonNull LinearLayout rowLayout1, @NonNull TalvidorTextView rowValueTv1,
      @NonNull TalvidorTextView rowValueTv2, @NonNull TalvidorTextView rowValueTv3,
      @NonNull TalvidorTextView rowValueTv4, @NonNull SubmitButton submitTv,
      @NonNull TalvidorTextView waringTv, @NonNull TalvidorTextView wireWaringTv) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.helpIv = helpIv;
    this.rowLayout1 = rowLayout1;
    this.rowValueTv1 = rowValueTv1;
    this.rowValueTv2 = rowValueTv2;
    this.rowValueTv3 = rowValueTv3;
    this.rowValueTv4 = rowValueTv4;
    this.submitTv = submitTv;
    this.waringTv = waringTv;
    this.wireWaringTv = wireWaringTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiteWithdrawSubmitLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiteWithdrawSubmitLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, and attaching is done separately below; passing
    // parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_lite_withdraw_submit_layout, parent, false);
    // A true flag with a null parent fails on the addView call, so callers that attach must supply
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiteWithdrawSubmitLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and id always holds the ID of the last one tried. Breaking out
    // of this block on the first null therefore leaves exactly that ID for the error below.
    missingId: {
      id = R.id.containerView;
      NestedScrollView containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.helpIv;
      IconFontTextView helpIv = rootView.findViewById(id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.rowLayout1;
      LinearLayout rowLayout1 = rootView.findViewById(id);
      if (rowLayout1 == null) {
        break missingId;
      }

      id = R.id.rowValueTv1;
      TalvidorTextView rowValueTv1 = rootView.findViewById(id);
      if (rowValueTv1 == null) {
        break missingId;
      }

      id = R.id.rowValueTv2;
      TalvidorTextView rowValueTv2 = rootView.findViewById(id);
      if (rowValueTv2 == null) {
        break missingId;
      }

      id = R.id.rowValueTv3;
      TalvidorTextView rowValueTv3 = rootView.findViewById(id);
      if (rowValueTv3 == null) {
        break missingId;
      }

      id = R.id.rowValueTv4;
      TalvidorTextView rowValueTv4 = rootView.findViewById(id);
      if (rowValueTv4 == null) {
        break missingId;
      }

      id = R.id.submitTv;
      SubmitButton submitTv = rootView.findViewById(id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.waringTv;
      TalvidorTextView waringTv = rootView.findViewById(id);
      if (waringTv == null) {
        break missingId;
      }

      id = R.id.wireWaringTv;
      TalvidorTextView wireWaringTv = rootView.findViewById(id);
      if (wireWaringTv == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose top view is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentLiteWithdrawSubmitLayoutBinding((ConstraintLayout) rootView,
          containerView, helpIv, rowLayout1, rowValueTv1, rowValueTv2, rowValueTv3, rowValueTv4,
          submitTv, waringTv, wireWaringTv);
    }
    // Example: if helpIv is absent, id still equals R.id.helpIv. getResourceName turns it into a
    // name of the form package:id/helpIv, and the exception message ends with that name, which
    // points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
