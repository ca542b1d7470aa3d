/*
 * Wraps the views of the item_idea_hot_group_layout resource in typed fields, so callers reach the
 * avatar, description, join button, title and divider without their own lookups. Both inflate
 * overloads produce a root view and pass it to bind. bind finds each child by ID in a fixed order
 * and only then calls the private constructor, so every field is set once and is non-null. If a
 * child is missing, binding stops with a NullPointerException that names that ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.JoinButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemIdeaHotGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView hotGroupAvatar;

  @NonNull
  public final TalvidorTextView hotGroupDesc;

  @NonNull
  public final JoinButton hotGroupJoin;

  @NonNull
  public final TalvidorTextView hotGroupTitle;

  @NonNull
  public final View spaceLine;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ItemIdeaHotGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView hotGroupAvatar, @NonNull TalvidorTextView hotGroupDesc,
      @NonNull JoinButton hotGroupJoin, @NonNull TalvidorTextView hotGroupTitle,
      @NonNull View spaceLine) {
    this.rootView = rootView;
    this.hotGroupAvatar = hotGroupAvatar;
    this.hotGroupDesc = hotGroupDesc;
    this.hotGroupJoin = hotGroupJoin;
    this.hotGroupTitle = hotGroupTitle;
    this.spaceLine = spaceLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaHotGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdeaHotGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent. A
    // non-null parent still supplies matching layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_idea_hot_group_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdeaHotGroupLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw below and skips the constructor. For
    // example, if hot_group_desc is missing, the avatar found first is dropped, id still holds
    // R.id.hot_group_desc, and the join button, title and divider are never searched.
    missingId: {
      id = R.id.hot_group_avatar;
      RoundedImageView hotGroupAvatar = rootView.findViewById(id);
      if (hotGroupAvatar == null) {
        break missingId;
      }

      id = R.id.hot_group_desc;
      TalvidorTextView hotGroupDesc = rootView.findViewById(id);
      if (hotGroupDesc == null) {
        break missingId;
      }

      id = R.id.hot_group_join;
      JoinButton hotGroupJoin = rootView.findViewById(id);
      if (hotGroupJoin == null) {
        break missingId;
      }

      id = R.id.hot_group_title;
      TalvidorTextView hotGroupTitle = rootView.findViewById(id);
      if (hotGroupTitle == null) {
        break missingId;
      }

      id = R.id.space_line;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemIdeaHotGroupLayoutBinding((ConstraintLayout) rootView, hotGroupAvatar,
          hotGroupDesc, hotGroupJoin, hotGroupTitle, spaceLine);
    }
    // Turns the numeric ID into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
