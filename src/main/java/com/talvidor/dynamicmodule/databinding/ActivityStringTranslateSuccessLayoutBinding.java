/*
 * Binds the translation success layout. inflate builds the tree from
 * R.layout.activity_string_translate_success_layout and passes its root to bind, which fetches
 * transRuleTv, transSubTitleTv, transSubmitLayout and transSuccessImg by id in that order. bind
 * then returns an instance holding them, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class ActivityStringTranslateSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView transRuleTv;

  @NonNull
  public final TalvidorTextView transSubTitleTv;

  /**
   * Typed GradientTextView, so the view under the transSubmitLayout id must be that class for bind
   * to succeed.
   */
  @NonNull
  public final GradientTextView transSubmitLayout;

  @NonNull
  public final AppCompatImageView transSuccessImg;

  private ActivityStringTranslateSuccessLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView transRuleTv, @NonNull TalvidorTextView transSubTitleTv,
      @NonNull GradientTextView transSubmitLayout, @NonNull AppCompatImageView transSuccessImg) {
    this.rootView = rootView;
    this.transRuleTv = transRuleTv;
    this.transSubTitleTv = transSubTitleTv;
    this.transSubmitLayout = transSubmitLayout;
    this.transSuccessImg = transSuccessImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStringTranslateSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, giving a detached tree whose root has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStringTranslateSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_string_translate_success_layout, parent, false);
    // Attaching is done here rather than by the inflater, and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStringTranslateSuccessLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // If transRuleTv is found but transSubTitleTv is not, the block exits at the second check
      // and the message names transSubTitleTv.
      id = R.id.transRuleTv;
      TalvidorTextView transRuleTv = rootView.findViewById(id);
      if (transRuleTv == null) {
        break missingId;
      }

      id = R.id.transSubTitleTv;
      TalvidorTextView transSubTitleTv = rootView.findViewById(id);
      if (transSubTitleTv == null) {
        break missingId;
      }

      id = R.id.transSubmitLayout;
      GradientTextView transSubmitLayout = rootView.findViewById(id);
      if (transSubmitLayout == null) {
        break missingId;
      }

      id = R.id.transSuccessImg;
      AppCompatImageView transSuccessImg = rootView.findViewById(id);
      if (transSuccessImg == null) {
        break missingId;
      }

      // Runs only after all four lookups have returned views, with the root cast to
      // ConstraintLayout.
      return new ActivityStringTranslateSuccessLayoutBinding((ConstraintLayout) rootView,
          transRuleTv, transSubTitleTv, transSubmitLayout, transSuccessImg);
    }
    // Turns the failed id into its full resource name, so the error message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
