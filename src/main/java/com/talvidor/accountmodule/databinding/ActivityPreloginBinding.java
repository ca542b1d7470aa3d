/*
 * Holds the five views of the pre-login screen, each found once by ID under a ConstraintLayout
 * root. inflate creates the tree from activity_prelogin and passes it to bind. bind searches the
 * tree and either builds the binding through its private constructor or throws, naming the first
 * view it could not find. Both buttons and both image views are therefore non-null once a binding
 * exists.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;

/**
 * Binds activity_prelogin: the logo with the log-in and sign-up buttons.
 */
public final class ActivityPreloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton actionButton;

  @NonNull
  public final AppCompatImageView preloginBackButton;

  @NonNull
  public final ConstraintLayout preloginContentContainer;

  @NonNull
  public final SubmitButton switchButton;

  @NonNull
  public final AppCompatImageView talvidorLogo;

  private ActivityPreloginBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton actionButton,
      @NonNull AppCompatImageView preloginBackButton,
      @NonNull ConstraintLayout preloginContentContainer,
      @NonNull SubmitButton switchButton,
      @NonNull AppCompatImageView talvidorLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.preloginBackButton = preloginBackButton;
    this.preloginContentContainer = preloginContentContainer;
    this.switchButton = switchButton;
    this.talvidorLogo = talvidorLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root that was handed to bind, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the inflater apply the root's layout_* attributes
    // against that parent; with no parent those attributes are dropped.
    View root = inflater.inflate(R.layout.activity_prelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreloginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_button;
      // findViewById is generic, so this assignment casts to SubmitButton. A view that has this ID
      // but a different class throws ClassCastException here and never reaches the null check.
      SubmitButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.prelogin_back_button;
      AppCompatImageView preloginBackButton = rootView.findViewById(id);
      if (preloginBackButton == null) {
        break missingId;
      }

      id = R.id.prelogin_content_container;
      ConstraintLayout preloginContentContainer = rootView.findViewById(id);
      if (preloginContentContainer == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SubmitButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.talvidor_logo;
      AppCompatImageView talvidorLogo = rootView.findViewById(id);
      if (talvidorLogo == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast needs the layout's
      // outer element to be a ConstraintLayout.
      return new ActivityPreloginBinding((ConstraintLayout) rootView, actionButton, preloginBackButton, preloginContentContainer, switchButton, talvidorLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception means the layout and this binding disagree about which views are required; no
    // partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
