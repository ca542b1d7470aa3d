/*
 * Binds the item_join_group_layout item, exposing its content container, icon and title. The
 * container field is not looked up by ID: bind casts the root itself to ConstraintLayout, so it
 * refers to the same object as rootView and getRoot. The two remaining children are found by ID in
 * order, and the first one missing causes a NullPointerException naming it. Both inflate overloads
 * finish in bind, so every instance passes these checks.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemJoinGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout groupItemContentContainer;

  @NonNull
  public final IconFontTextView itemJoinGroupIcon;

  @NonNull
  public final TalvidorTextView itemJoinGroupTitle;

  private ItemJoinGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groupItemContentContainer,
      @NonNull IconFontTextView itemJoinGroupIcon,
      @NonNull TalvidorTextView itemJoinGroupTitle) {
    this.rootView = rootView;
    this.groupItemContentContainer = groupItemContentContainer;
    this.itemJoinGroupIcon = itemJoinGroupIcon;
    this.itemJoinGroupTitle = itemJoinGroupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJoinGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJoinGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the item's root, and a given parent still provides its
    // layout params.
    View root = inflater.inflate(R.layout.item_join_group_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJoinGroupLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root view, so it needs no lookup and cannot trigger the missing-ID
      // break. If the root is not a ConstraintLayout, this cast throws ClassCastException before
      // any child is searched.
      ConstraintLayout groupItemContentContainer = (ConstraintLayout) rootView;

      // The icon is checked before the title. A layout missing both reports item_join_group_icon.
      id = R.id.item_join_group_icon;
      IconFontTextView itemJoinGroupIcon = rootView.findViewById(id);
      if (itemJoinGroupIcon == null) {
        break missingId;
      }

      id = R.id.item_join_group_title;
      TalvidorTextView itemJoinGroupTitle = rootView.findViewById(id);
      if (itemJoinGroupTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, and both fields end up holding the same
      // view.
      return new ItemJoinGroupLayoutBinding((ConstraintLayout) rootView,
          groupItemContentContainer, itemJoinGroupIcon, itemJoinGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
