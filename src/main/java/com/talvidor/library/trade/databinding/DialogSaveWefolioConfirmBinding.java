/*
 * Binds the dialog_save_wefolio_confirm layout to an immutable object exposing its LinearLayout
 * root and five required child views. inflate creates the tree and delegates to bind, which finds
 * each child by id, casts it to the declared widget class and constructs the binding only when
 * every lookup succeeds. A missing id ends in a NullPointerException naming that view, so a layout
 * edit that drops or renames one of these ids fails at bind time rather than later.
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

public final class DialogSaveWefolioConfirmBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which callers use as the dialog's content view or add to a
   * parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final GradientTextView cancelBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final ShadowButton continueBtn;

  @NonNull
  public final TalvidorTextView titleTv;

  /**
   * Reached only from bind, whose null checks back the NonNull annotations on every field.
   */
  private DialogSaveWefolioConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull GradientTextView cancelBtn,
      @NonNull TalvidorTextView contentTv, @NonNull ShadowButton continueBtn,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.contentTv = contentTv;
    this.continueBtn = continueBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveWefolioConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveWefolioConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done separately below so that the
    // returned view stays the layout root.
    View root = inflater.inflate(R.layout.dialog_save_wefolio_confirm, parent, false);
    // addView needs a non-null parent, so a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveWefolioConfirmBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Breaking out skips the return and lands on the throw, with id holding the last id tried. If
    // cancelBtn is missing, the message names cancelBtn even when later views are also absent.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      // The cast throws ClassCastException if the view with this id is not a GradientTextView.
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

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. contentTv and titleTv share a
      // type, so swapping them would still compile.
      return new DialogSaveWefolioConfirmBinding((LinearLayout) rootView, bottomLayout, cancelBtn,
          contentTv, continueBtn, titleTv);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
