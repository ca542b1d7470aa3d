/*
 * Holds the views of the au_join_account_guide layout: an image, a title, a description and two
 * SubmitButton controls under a ConstraintLayout root. Either inflate overload creates the tree
 * and passes its root to bind, which resolves the five children in field order and stops at the
 * first one missing. The resulting holder is immutable, so each field keeps pointing at the same
 * view for as long as the holder exists.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AuJoinAccountGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton cancelBtn;

  @NonNull
  public final TalvidorTextView descTextView;

  /**
   * A plain platform ImageView, unlike the text and button fields, which use custom view types.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SubmitButton startBtn;

  @NonNull
  public final TalvidorTextView titleView;

  private AuJoinAccountGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton cancelBtn, @NonNull TalvidorTextView descTextView,
      @NonNull ImageView imageView, @NonNull SubmitButton startBtn,
      @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.descTextView = descTextView;
    this.imageView = imageView;
    this.startBtn = startBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuJoinAccountGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuJoinAccountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; adding it to parent afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.au_join_account_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuJoinAccountGuideBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // Lookups run cancelBtn, descTextView, imageView, startBtn, titleView. If only imageView is
    // missing, the first two lookups succeed, the third breaks with id holding imageView, and
    // startBtn and titleView are never searched.
    missingId: {
      id = R.id.cancelBtn;
      SubmitButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TalvidorTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // A view with this ID of a non-ImageView type fails here with ClassCastException instead of
      // reporting a missing view.
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.startBtn;
      SubmitButton startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AuJoinAccountGuideBinding((ConstraintLayout) rootView, cancelBtn, descTextView,
          imageView, startBtn, titleView);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
