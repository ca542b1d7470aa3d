/*
 * Binds the views of the dialog_fractional_disclosure layout: a LinearLayout root plus six
 * descendants found by id. These include a ConstraintLayout, a NestedScrollView, two
 * TalvidorTextViews, and two buttons of different widget classes. The inflate methods build the
 * root and pass it to bind, which checks each id in turn and throws with the name of the first one
 * absent.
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

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogFractionalDisclosureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Typed as GradientTextView rather than a button class, while continueBtn is a ShadowButton. The
   * layout must declare these exact classes under these ids for the casts in bind to pass.
   */
  @NonNull
  public final GradientTextView cancelBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final ShadowButton continueBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogFractionalDisclosureBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull GradientTextView cancelBtn,
      @NonNull TalvidorTextView contentTv, @NonNull ShadowButton continueBtn,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.contentTv = contentTv;
    this.continueBtn = continueBtn;
    this.scrollView = scrollView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFractionalDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFractionalDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attach is false gives the root layout params from parent; the
    // explicit addView below attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_fractional_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFractionalDisclosureBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the first id not found. With
    // this order, a missing bottomLayout is reported even if every other view is also absent.
    missingId: {
      id = R.id.bottomLayout;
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

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The root cast requires the layout's top
      // element to be a LinearLayout.
      return new DialogFractionalDisclosureBinding((LinearLayout) rootView, bottomLayout,
          cancelBtn, contentTv, continueBtn, scrollView, titleTv);
    }
    // Converts the numeric id to its package:type/entry resource name so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
