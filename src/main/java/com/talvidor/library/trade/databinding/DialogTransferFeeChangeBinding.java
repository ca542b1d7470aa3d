/*
 * Turns the dialog_transfer_fee_change resource into an object that holds its ConstraintLayout
 * root and thirteen required child views as typed public fields. inflate builds the tree and calls
 * bind. bind walks the ids in a fixed order, casting each lookup and stopping at the first absent
 * one, then passes all thirteen views to the private constructor. Because nothing is created until
 * every lookup succeeds, a returned binding has every field set. Callers fill the text views and
 * wire the buttons through these fields.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogTransferFeeChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, distinct from the root view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final GradientTextView cancelBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final ShadowButton continueBtn;

  /**
   * ll1 and ll2 share a type, so each must keep its own id in bind or the two fields would hold
   * each other's views without any error.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  /**
   * Nine of the fields are TalvidorTextView, so the compiler cannot catch a mix-up among them.
   * Correctness rests on each id lookup and constructor argument lining up with its field.
   */
  @NonNull
  public final TalvidorTextView nFeesTipsTv;

  @NonNull
  public final TalvidorTextView nFeesTv;

  @NonNull
  public final TalvidorTextView quantityTipsTv;

  @NonNull
  public final TalvidorTextView quantityTv;

  @NonNull
  public final TalvidorTextView titleTv;

  @NonNull
  public final TalvidorTextView totalTipsTv;

  @NonNull
  public final TalvidorTextView totalTv;

  /**
   * Fourteen parameters, mostly of one type, assigned positionally. Any reordering here must be
   * mirrored in the call at the end of bind.
   */
  private DialogTransferFeeChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull GradientTextView cancelBtn,
      @NonNull TalvidorTextView contentTv, @NonNull ShadowButton continueBtn,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull TalvidorTextView nFeesTipsTv,
      @NonNull TalvidorTextView nFeesTv, @NonNull TalvidorTextView quantityTipsTv,
      @NonNull TalvidorTextView quantityTv, @NonNull TalvidorTextView titleTv,
      @NonNull TalvidorTextView totalTipsTv, @NonNull TalvidorTextView totalTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.contentTv = contentTv;
    this.continueBtn = continueBtn;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.nFeesTipsTv = nFeesTipsTv;
    this.nFeesTv = nFeesTv;
    this.quantityTipsTv = quantityTipsTv;
    this.quantityTv = quantityTv;
    this.titleTv = titleTv;
    this.totalTipsTv = totalTipsTv;
    this.totalTv = totalTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransferFeeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferFeeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so that the returned view is
    // the layout root that bind casts.
    View root = inflater.inflate(R.layout.dialog_transfer_fee_change, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferFeeChangeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Thirteen lookups run in order, and the first null ends the block with id still holding that
    // view's id. For example, if ll2 and totalTv are both missing, ll2 comes first and is the one
    // reported, and totalTv is never looked up.
    missingId: {
      id = R.id.bottomLayout;
      // findViewById searches the whole subtree of rootView. A view with this id but another class
      // throws ClassCastException instead of breaking out.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      GradientTextView cancelBtn = (GradientTextView) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = (TalvidorTextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      ShadowButton continueBtn = (ShadowButton) rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = (LinearLayout) rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = (LinearLayout) rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.nFeesTipsTv;
      TalvidorTextView nFeesTipsTv = (TalvidorTextView) rootView.findViewById(id);
      if (nFeesTipsTv == null) {
        break missingId;
      }

      id = R.id.nFeesTv;
      TalvidorTextView nFeesTv = (TalvidorTextView) rootView.findViewById(id);
      if (nFeesTv == null) {
        break missingId;
      }

      id = R.id.quantityTipsTv;
      TalvidorTextView quantityTipsTv = (TalvidorTextView) rootView.findViewById(id);
      if (quantityTipsTv == null) {
        break missingId;
      }

      id = R.id.quantityTv;
      TalvidorTextView quantityTv = (TalvidorTextView) rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.totalTipsTv;
      TalvidorTextView totalTipsTv = (TalvidorTextView) rootView.findViewById(id);
      if (totalTipsTv == null) {
        break missingId;
      }

      id = R.id.totalTv;
      TalvidorTextView totalTv = (TalvidorTextView) rootView.findViewById(id);
      if (totalTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Swapping two
      // TalvidorTextView arguments, for example quantityTv and totalTv, would compile and bind the
      // wrong views.
      return new DialogTransferFeeChangeBinding((ConstraintLayout) rootView, bottomLayout,
          cancelBtn, contentTv, continueBtn, ll1, ll2, nFeesTipsTv, nFeesTv, quantityTipsTv,
          quantityTv, titleTv, totalTipsTv, totalTv);
    }
    // getResourceName resolves the id to its full resource name, so the exception names the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
