/*
 * Binds the item_own_group_layout layout to typed fields for an avatar, a name, a description and
 * a red-point view, plus the root. inflate creates the tree and calls bind, which resolves the
 * children by ID in a fixed order. bind can also be applied to an existing tree. The
 * content-container field is not looked up by ID: it is the root view itself, so
 * groupItemContentContainer and getRoot return the same object.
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
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;

public final class ItemOwnGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView groupItemAvatar;

  /**
   * Holds the same object as rootView, because bind fills it from the root rather than from an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout groupItemContentContainer;

  @NonNull
  public final TalvidorTextView groupItemDes;

  @NonNull
  public final RedPointView groupItemMessage;

  @NonNull
  public final TalvidorTextView groupItemName;

  /**
   * Private; reached only from bind once every lookup has returned a view.
   */
  private ItemOwnGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView groupItemAvatar,
      @NonNull ConstraintLayout groupItemContentContainer, @NonNull TalvidorTextView groupItemDes,
      @NonNull RedPointView groupItemMessage, @NonNull TalvidorTextView groupItemName) {
    this.rootView = rootView;
    this.groupItemAvatar = groupItemAvatar;
    this.groupItemContentContainer = groupItemContentContainer;
    this.groupItemDes = groupItemDes;
    this.groupItemMessage = groupItemMessage;
    this.groupItemName = groupItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOwnGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no parent-specific layout parameters and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOwnGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater derive layout parameters for the
    // root; the conditional addView then does the attaching.
    View root = inflater.inflate(R.layout.item_own_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOwnGroupLayoutBinding bind(@NonNull View rootView) {
    // Holds the last ID attempted, so the exception after the block names the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.group_item_avatar;
      RoundedImageView groupItemAvatar = rootView.findViewById(id);
      if (groupItemAvatar == null) {
        break missingId;
      }

      // The root itself plays the content container, so there is no lookup and no null check; id
      // still holds the avatar's ID at this point. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout groupItemContentContainer = (ConstraintLayout) rootView;

      // Lookups resume with the description; a missing one breaks out with id set to
      // group_item_des.
      id = R.id.group_item_des;
      TalvidorTextView groupItemDes = rootView.findViewById(id);
      if (groupItemDes == null) {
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

      // The root is cast again for the private root field; it is the same object already stored as
      // groupItemContentContainer.
      return new ItemOwnGroupLayoutBinding((ConstraintLayout) rootView, groupItemAvatar,
          groupItemContentContainer, groupItemDes, groupItemMessage, groupItemName);
    }
    // Only reached by a break; the resource name of the recorded ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
