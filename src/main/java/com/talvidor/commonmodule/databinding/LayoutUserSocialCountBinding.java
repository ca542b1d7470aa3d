/*
 * Binds the seventeen views of the user social count layout into typed final fields. Five blocks
 * each have a container, a number view and a tips view: follower, following, group, point and
 * post. The group block adds a RedPointView, and a FrameLayout named endLayout makes up the
 * seventeenth view. The views are inflated directly into a caller-supplied parent, which then
 * serves as the binding's root. bind walks the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot resolve, so a returned binding never holds a
 * null field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;

import java.util.Objects;

public final class LayoutUserSocialCountBinding implements ViewBinding {
  /**
   * Typed as View because it is the parent passed to inflate, or the view handed to bind, rather
   * than a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout endLayout;

  @NonNull
  public final LinearLayout followerContainer;

  /**
   * All five number fields use TalvidorAutoResizeTextView, while their tips labels are plain
   * TalvidorTextView, so only the number views expose that subclass's API.
   */
  @NonNull
  public final TalvidorAutoResizeTextView followerNumTv;

  @NonNull
  public final TalvidorTextView followerTipsTv;

  @NonNull
  public final LinearLayout followingContainer;

  @NonNull
  public final TalvidorAutoResizeTextView followingNumTv;

  @NonNull
  public final TalvidorTextView followingTipsTv;

  /**
   * The group block's container is a ConstraintLayout, while the follower, following, point and
   * post containers are LinearLayouts.
   */
  @NonNull
  public final ConstraintLayout groupContainer;

  @NonNull
  public final TalvidorAutoResizeTextView groupNumTv;

  @NonNull
  public final TalvidorTextView groupTipsTv;

  /**
   * Required like every other view here; a layout without this id makes bind throw rather than
   * leave the field null.
   */
  @NonNull
  public final RedPointView groupUnreadMsgView;

  @NonNull
  public final LinearLayout pointContainer;

  @NonNull
  public final TalvidorAutoResizeTextView pointNumTv;

  @NonNull
  public final TalvidorTextView pointTipsTv;

  @NonNull
  public final LinearLayout postNumContainer;

  @NonNull
  public final TalvidorAutoResizeTextView postNumTv;

  @NonNull
  public final TalvidorTextView postTipsTv;

  private LayoutUserSocialCountBinding(@NonNull View rootView, @NonNull FrameLayout endLayout,
      @NonNull LinearLayout followerContainer, @NonNull TalvidorAutoResizeTextView followerNumTv,
      @NonNull TalvidorTextView followerTipsTv, @NonNull LinearLayout followingContainer,
      @NonNull TalvidorAutoResizeTextView followingNumTv, @NonNull TalvidorTextView followingTipsTv,
      @NonNull ConstraintLayout groupContainer, @NonNull TalvidorAutoResizeTextView groupNumTv,
      @NonNull TalvidorTextView groupTipsTv, @NonNull RedPointView groupUnreadMsgView,
      @NonNull LinearLayout pointContainer, @NonNull TalvidorAutoResizeTextView pointNumTv,
      @NonNull TalvidorTextView pointTipsTv, @NonNull LinearLayout postNumContainer,
      @NonNull TalvidorAutoResizeTextView postNumTv, @NonNull TalvidorTextView postTipsTv) {
    this.rootView = rootView;
    this.endLayout = endLayout;
    this.followerContainer = followerContainer;
    this.followerNumTv = followerNumTv;
    this.followerTipsTv = followerTipsTv;
    this.followingContainer = followingContainer;
    this.followingNumTv = followingNumTv;
    this.followingTipsTv = followingTipsTv;
    this.groupContainer = groupContainer;
    this.groupNumTv = groupNumTv;
    this.groupTipsTv = groupTipsTv;
    this.groupUnreadMsgView = groupUnreadMsgView;
    this.pointContainer = pointContainer;
    this.pointNumTv = pointNumTv;
    this.pointTipsTv = pointTipsTv;
    this.postNumContainer = postNumContainer;
    this.postNumTv = postNumTv;
    this.postTipsTv = postTipsTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserSocialCountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first so a null parent fails with the message "parent" before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate call attaches the layout's views to parent and returns
    // parent itself, so binding parent searches the newly added children.
    inflater.inflate(R.layout.layout_user_social_count, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutUserSocialCountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, which follows the field names, not the screen layout. id
    // always holds the id currently being tried. If both endLayout and postTipsTv are missing, the
    // exception names endLayout, because it is checked first and the block is left at once.
    missingId: {
      id = R.id.endLayout;
      FrameLayout endLayout = rootView.findViewById(id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.followerContainer;
      LinearLayout followerContainer = rootView.findViewById(id);
      if (followerContainer == null) {
        break missingId;
      }

      id = R.id.followerNumTv;
      TalvidorAutoResizeTextView followerNumTv = rootView.findViewById(id);
      if (followerNumTv == null) {
        break missingId;
      }

      id = R.id.followerTipsTv;
      TalvidorTextView followerTipsTv = rootView.findViewById(id);
      if (followerTipsTv == null) {
        break missingId;
      }

      id = R.id.followingContainer;
      LinearLayout followingContainer = rootView.findViewById(id);
      if (followingContainer == null) {
        break missingId;
      }

      id = R.id.followingNumTv;
      TalvidorAutoResizeTextView followingNumTv = rootView.findViewById(id);
      if (followingNumTv == null) {
        break missingId;
      }

      id = R.id.followingTipsTv;
      TalvidorTextView followingTipsTv = rootView.findViewById(id);
      if (followingTipsTv == null) {
        break missingId;
      }

      id = R.id.groupContainer;
      // findViewById returns the first match in the subtree, so if the same id appears twice the
      // binding holds whichever view is found first.
      ConstraintLayout groupContainer = rootView.findViewById(id);
      if (groupContainer == null) {
        break missingId;
      }

      id = R.id.groupNumTv;
      TalvidorAutoResizeTextView groupNumTv = rootView.findViewById(id);
      if (groupNumTv == null) {
        break missingId;
      }

      id = R.id.groupTipsTv;
      TalvidorTextView groupTipsTv = rootView.findViewById(id);
      if (groupTipsTv == null) {
        break missingId;
      }

      id = R.id.groupUnreadMsgView;
      RedPointView groupUnreadMsgView = rootView.findViewById(id);
      if (groupUnreadMsgView == null) {
        break missingId;
      }

      id = R.id.pointContainer;
      LinearLayout pointContainer = rootView.findViewById(id);
      if (pointContainer == null) {
        break missingId;
      }

      id = R.id.pointNumTv;
      TalvidorAutoResizeTextView pointNumTv = rootView.findViewById(id);
      if (pointNumTv == null) {
        break missingId;
      }

      id = R.id.pointTipsTv;
      TalvidorTextView pointTipsTv = rootView.findViewById(id);
      if (pointTipsTv == null) {
        break missingId;
      }

      id = R.id.postNumContainer;
      LinearLayout postNumContainer = rootView.findViewById(id);
      if (postNumContainer == null) {
        break missingId;
      }

      id = R.id.postNumTv;
      TalvidorAutoResizeTextView postNumTv = rootView.findViewById(id);
      if (postNumTv == null) {
        break missingId;
      }

      id = R.id.postTipsTv;
      TalvidorTextView postTipsTv = rootView.findViewById(id);
      if (postTipsTv == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; the fields are then fixed for the
      // binding's lifetime.
      return new LayoutUserSocialCountBinding(rootView, endLayout, followerContainer, followerNumTv, followerTipsTv, followingContainer, followingNumTv, followingTipsTv, groupContainer, groupNumTv, groupTipsTv, groupUnreadMsgView, pointContainer, pointNumTv, pointTipsTv, postNumContainer, postNumTv, postTipsTv);
    }
    // The numeric id is turned back into its resource name, so the message points at the layout id
    // that is missing rather than at a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
