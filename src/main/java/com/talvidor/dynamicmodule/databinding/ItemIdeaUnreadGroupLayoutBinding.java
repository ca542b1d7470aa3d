/*
 * Collects the views of the item_idea_unread_group_layout item under a ConstraintLayout root: a
 * spacer, an avatar, a title, a red-point badge and a gradient background view. Either inflate
 * overload ends in bind. bind looks up each of the five children in a fixed order inside a labeled
 * block. If all are found, it constructs the binding with every field filled. The first null
 * lookup exits to a NullPointerException built from that ID's resource name. The instance keeps no
 * state beyond these final view references.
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
import com.talvidor.dynamicmodule.community.unreadgroup.CenterGradientView;

public final class ItemIdeaUnreadGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final RoundedImageView unreadGroupAvatar;

  @NonNull
  public final TalvidorTextView unreadGroupTitle;

  @NonNull
  public final RedPointView unreadRedPoint;

  @NonNull
  public final CenterGradientView unreadShadowBg;

  /**
   * Private; bind is its only caller, and bind passes only views it has already checked for null.
   */
  private ItemIdeaUnreadGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View spaceView, @NonNull RoundedImageView unreadGroupAvatar,
      @NonNull TalvidorTextView unreadGroupTitle, @NonNull RedPointView unreadRedPoint,
      @NonNull CenterGradientView unreadShadowBg) {
    this.rootView = rootView;
    this.spaceView = spaceView;
    this.unreadGroupAvatar = unreadGroupAvatar;
    this.unreadGroupTitle = unreadGroupTitle;
    this.unreadRedPoint = unreadRedPoint;
    this.unreadShadowBg = unreadShadowBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaUnreadGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdeaUnreadGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the item's own root. The parent, when given, only supplies
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.item_idea_unread_group_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdeaUnreadGroupLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // A break lands just past this block with id naming the failed lookup. For example, if
    // unread_red_point is missing, the spacer, avatar and title found earlier are discarded, and
    // the message names unread_red_point.
    missingId: {
      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.unread_group_avatar;
      RoundedImageView unreadGroupAvatar = rootView.findViewById(id);
      if (unreadGroupAvatar == null) {
        break missingId;
      }

      id = R.id.unread_group_title;
      TalvidorTextView unreadGroupTitle = rootView.findViewById(id);
      if (unreadGroupTitle == null) {
        break missingId;
      }

      id = R.id.unread_red_point;
      RedPointView unreadRedPoint = rootView.findViewById(id);
      if (unreadRedPoint == null) {
        break missingId;
      }

      id = R.id.unread_shadow_bg;
      // The last lookup; getting past it means all five required children exist.
      CenterGradientView unreadShadowBg = rootView.findViewById(id);
      if (unreadShadowBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemIdeaUnreadGroupLayoutBinding((ConstraintLayout) rootView, spaceView,
          unreadGroupAvatar, unreadGroupTitle, unreadRedPoint, unreadShadowBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
