/*
 * Gives typed access to the views of the activity_option_discover layout, so callers do not repeat
 * id lookups. Callers either inflate the layout through an inflate overload, which ends in bind,
 * or pass an already inflated tree straight to bind. bind resolves each required child by id in a
 * fixed order and builds the instance only when every child is found. Otherwise it throws, naming
 * the first id that is missing. All references are final and set once in the private constructor,
 * so an instance never changes after bind returns it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.view.OptionDiscoverStepView;

public final class ActivityOptionDiscoverBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; bind stores this same object again as optionBodyView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final AppCompatImageView ivMoreBroker;

  @NonNull
  public final IconFontTextView menuSetting;

  @NonNull
  public final AppCompatImageView menuUserLevel;

  /**
   * No id lookup fills this field: bind assigns the root view itself, so optionBodyView and
   * getRoot() always refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout optionBodyView;

  @NonNull
  public final OptionDiscoverStepView stepView;

  @NonNull
  public final TalvidorTextView tvDescription;

  @NonNull
  public final TalvidorTextView tvSubDescription;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityOptionDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageView ivBack,
      @NonNull IconFontTextView ivClose, @NonNull AppCompatImageView ivMoreBroker,
      @NonNull IconFontTextView menuSetting, @NonNull AppCompatImageView menuUserLevel,
      @NonNull ConstraintLayout optionBodyView, @NonNull OptionDiscoverStepView stepView,
      @NonNull TalvidorTextView tvDescription, @NonNull TalvidorTextView tvSubDescription,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivMoreBroker = ivMoreBroker;
    this.menuSetting = menuSetting;
    this.menuUserLevel = menuUserLevel;
    this.optionBodyView = optionBodyView;
    this.stepView = stepView;
    this.tvDescription = tvDescription;
    this.tvSubDescription = tvSubDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached anywhere
    // until some caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false, so a given parent only supplies layout
    // params. When attaching, LayoutInflater returns the parent rather than the layout root, and
    // bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_option_discover, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionDiscoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed,
    // which the error path below uses. For example, if both iv_close and tv_title are absent, the
    // search stops at iv_close, and iv_close is the id reported.
    missingId: {
      id = R.id.fragmentContainer;
      // findViewById checks the root itself first and then its descendants, and it returns null
      // when no view carries the id.
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_more_broker;
      AppCompatImageView ivMoreBroker = rootView.findViewById(id);
      if (ivMoreBroker == null) {
        break missingId;
      }

      id = R.id.menuSetting;
      IconFontTextView menuSetting = rootView.findViewById(id);
      if (menuSetting == null) {
        break missingId;
      }

      id = R.id.menuUserLevel;
      AppCompatImageView menuUserLevel = rootView.findViewById(id);
      if (menuUserLevel == null) {
        break missingId;
      }

      // The root is used here without a lookup, so no null check follows and id keeps the previous
      // value. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout optionBodyView = (ConstraintLayout) rootView;

      id = R.id.step_view;
      OptionDiscoverStepView stepView = rootView.findViewById(id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TalvidorTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_sub_description;
      TalvidorTextView tvSubDescription = rootView.findViewById(id);
      if (tvSubDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityOptionDiscoverBinding((ConstraintLayout) rootView, fragmentContainer,
          ivBack, ivClose, ivMoreBroker, menuSetting, menuUserLevel, optionBodyView, stepView,
          tvDescription, tvSubDescription, tvTitle);
    }
    // Converts the numeric id into its resource name, so the exception message names the view in
    // readable form rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
