/*
 * Binds the item_group_shield_list_layout layout to final public fields; its ConstraintLayout root
 * contains a RoundedImageView, a GradientTextView and a TalvidorTextView. The inflate overloads
 * create the tree and delegate to bind. bind resolves the three children in a fixed order and
 * builds the instance only when all are present; otherwise it throws with the missing resource
 * name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupShieldListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView itemGroupShieldAvatar;

  @NonNull
  public final GradientTextView itemGroupShieldCancel;

  @NonNull
  public final TalvidorTextView itemGroupShieldName;

  private ItemGroupShieldListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView itemGroupShieldAvatar,
      @NonNull GradientTextView itemGroupShieldCancel,
      @NonNull TalvidorTextView itemGroupShieldName) {
    this.rootView = rootView;
    this.itemGroupShieldAvatar = itemGroupShieldAvatar;
    this.itemGroupShieldCancel = itemGroupShieldCancel;
    this.itemGroupShieldName = itemGroupShieldName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupShieldListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupShieldListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind to check, while
    // parent, when given, still shapes its layout params. attachToParent true therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_group_shield_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupShieldListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the ID just tried. For example,
    // if avatar and cancel are found but the name view is not, id is R.id.item_group_shield_name
    // when control reaches the throw.
    missingId: {
      id = R.id.item_group_shield_avatar;
      RoundedImageView itemGroupShieldAvatar = rootView.findViewById(id);
      if (itemGroupShieldAvatar == null) {
        break missingId;
      }

      id = R.id.item_group_shield_cancel;
      GradientTextView itemGroupShieldCancel = rootView.findViewById(id);
      if (itemGroupShieldCancel == null) {
        break missingId;
      }

      id = R.id.item_group_shield_name;
      TalvidorTextView itemGroupShieldName = rootView.findViewById(id);
      if (itemGroupShieldName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemGroupShieldListLayoutBinding((ConstraintLayout) rootView,
          itemGroupShieldAvatar, itemGroupShieldCancel, itemGroupShieldName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
