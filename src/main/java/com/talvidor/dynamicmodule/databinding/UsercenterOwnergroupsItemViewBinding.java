/*
 * Binds the three child views of a group item row whose root is a StateConstraintLayout. inflate
 * creates the layout detached, adds it to a parent only on request, and passes the new root to
 * bind. bind finds the avatar, message and name views by id and throws with the resource name of
 * the first one that is missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;

public final class UsercenterOwnergroupsItemViewBinding implements ViewBinding {
  /**
   * Typed as StateConstraintLayout so getRoot returns that type without a cast by callers; bind
   * enforces the type with its own cast.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final RoundedImageView groupItemAvatar;

  @NonNull
  public final RedPointView groupItemMessage;

  @NonNull
  public final TalvidorTextView groupItemName;

  private UsercenterOwnergroupsItemViewBinding(@NonNull StateConstraintLayout rootView,
      @NonNull RoundedImageView groupItemAvatar, @NonNull RedPointView groupItemMessage,
      @NonNull TalvidorTextView groupItemName) {
    this.rootView = rootView;
    this.groupItemAvatar = groupItemAvatar;
    this.groupItemMessage = groupItemMessage;
    this.groupItemName = groupItemName;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsercenterOwnergroupsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached, and layout params that a parent would supply
    // are not generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsercenterOwnergroupsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent supplies layout params while the
    // returned view stays the layout's own root. Adding it by hand below keeps that root, not
    // parent, as the binding root.
    View root = inflater.inflate(R.layout.usercenter_ownergroups_item_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsercenterOwnergroupsItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.group_item_avatar;
      RoundedImageView groupItemAvatar = rootView.findViewById(id);
      if (groupItemAvatar == null) {
        break missingId;
      }

      id = R.id.group_item_message;
      RedPointView groupItemMessage = rootView.findViewById(id);
      if (groupItemMessage == null) {
        break missingId;
      }

      id = R.id.group_item_name;
      TalvidorTextView groupItemName = rootView.findViewById(id);
      if (groupItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is this layout's StateConstraintLayout
      // root, so bind cannot be handed a container that merely holds the row.
      return new UsercenterOwnergroupsItemViewBinding((StateConstraintLayout) rootView,
          groupItemAvatar, groupItemMessage, groupItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
