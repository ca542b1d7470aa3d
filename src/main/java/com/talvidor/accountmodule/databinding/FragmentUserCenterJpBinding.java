/*
 * Binds the fragment_user_center_jp layout to the same six fields, ids, types and lookup order as
 * the fragment_user_center binding. Only the inflated layout resource differs, so both layouts
 * must declare all six ids with matching view classes. inflate inflates detached, adds the root to
 * parent when asked, then calls bind. bind stops at the first absent id and throws with its name.
 * Otherwise it builds a binding whose fields are all non-null.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;

/**
 * Holds the views of one inflated tree; a new inflate yields a new instance.
 */
public final class FragmentUserCenterJpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView scanButton;

  @NonNull
  public final IconFontTextView switchThemeButton;

  @NonNull
  public final View userCenterActionBarBg;

  @NonNull
  public final AppCompatImageView userCenterBgIv;

  /**
   * After the stub is inflated it leaves the hierarchy, so use what inflate() returns rather than
   * this field to reach the new content.
   */
  @NonNull
  public final ViewStub userCenterContentStub;

  @NonNull
  public final Space userCenterSpace;

  /**
   * Called only by bind, after every view has passed its null check.
   */
  private FragmentUserCenterJpBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView scanButton, @NonNull IconFontTextView switchThemeButton,
      @NonNull View userCenterActionBarBg, @NonNull AppCompatImageView userCenterBgIv,
      @NonNull ViewStub userCenterContentStub, @NonNull Space userCenterSpace) {
    this.rootView = rootView;
    this.scanButton = scanButton;
    this.switchThemeButton = switchThemeButton;
    this.userCenterActionBarBg = userCenterActionBarBg;
    this.userCenterBgIv = userCenterBgIv;
    this.userCenterContentStub = userCenterContentStub;
    this.userCenterSpace = userCenterSpace;
  }

  /**
   * Returns the ConstraintLayout root that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets no parent here, so the root's layout_ attributes yield no LayoutParams until
   * it is added somewhere.
   */
  @NonNull
  public static FragmentUserCenterJpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource is the only difference from the other user center binding; id lookups in bind
    // are the same.
    View root = inflater.inflate(R.layout.fragment_user_center_jp, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the root is appended as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view whose subtree holds all six ids and whose own class is ConstraintLayout binds,
   * whichever of the two user center layouts produced it.
   */
  @NonNull
  public static FragmentUserCenterJpBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    // With several ids missing, only the first in this order is named; for example, if
    // switchThemeButton and userCenterSpace are both absent, the message names switchThemeButton.
    missingId: {
      id = R.id.scanButton;
      IconFontTextView scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.switchThemeButton;
      IconFontTextView switchThemeButton = rootView.findViewById(id);
      if (switchThemeButton == null) {
        break missingId;
      }

      id = R.id.userCenterActionBarBg;
      View userCenterActionBarBg = rootView.findViewById(id);
      if (userCenterActionBarBg == null) {
        break missingId;
      }

      id = R.id.userCenterBgIv;
      AppCompatImageView userCenterBgIv = rootView.findViewById(id);
      if (userCenterBgIv == null) {
        break missingId;
      }

      id = R.id.userCenterContentStub;
      ViewStub userCenterContentStub = rootView.findViewById(id);
      if (userCenterContentStub == null) {
        break missingId;
      }

      id = R.id.userCenterSpace;
      Space userCenterSpace = rootView.findViewById(id);
      if (userCenterSpace == null) {
        break missingId;
      }

      return new FragmentUserCenterJpBinding((ConstraintLayout) rootView, scanButton,
          switchThemeButton, userCenterActionBarBg, userCenterBgIv, userCenterContentStub,
          userCenterSpace);
    }
    // The message uses the full package:id/entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
