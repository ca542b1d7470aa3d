/*
 * Binds the group widget layout: a ConstraintLayout root with an avatar, name and member-count
 * texts, a show-more icon, a stroke view and a delete button in a container. inflate passes the
 * new tree to bind, which looks up all seven children in a fixed order and throws on the first one
 * missing, naming its ID. Unlike some sibling bindings, none of the fields aliases the root, so
 * every field refers to a real child.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class LayoutGroupWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The delete icon itself; deleteBtnContainer is a separate FrameLayout found by its own ID, and
   * bind requires both to be present.
   */
  @NonNull
  public final GradientIconFontTextView delete;

  @NonNull
  public final FrameLayout deleteBtnContainer;

  @NonNull
  public final RoundedImageView groupAvatarIv;

  @NonNull
  public final TalvidorTextView groupMemberNumTv;

  @NonNull
  public final TalvidorTextView groupNameTv;

  @NonNull
  public final IconFontTextView iconShowMore;

  @NonNull
  public final GradientView strokeView;

  /**
   * Several parameters share a type, such as groupMemberNumTv and groupNameTv, so a call with
   * swapped arguments would still compile.
   */
  private LayoutGroupWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientIconFontTextView delete, @NonNull FrameLayout deleteBtnContainer,
      @NonNull RoundedImageView groupAvatarIv, @NonNull TalvidorTextView groupMemberNumTv,
      @NonNull TalvidorTextView groupNameTv, @NonNull IconFontTextView iconShowMore,
      @NonNull GradientView strokeView) {
    this.rootView = rootView;
    this.delete = delete;
    this.deleteBtnContainer = deleteBtnContainer;
    this.groupAvatarIv = groupAvatarIv;
    this.groupMemberNumTv = groupMemberNumTv;
    this.groupNameTv = groupNameTv;
    this.iconShowMore = iconShowMore;
    this.strokeView = strokeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; with false, a null parent means the root
   * gets no layout params.
   */
  @NonNull
  public static LayoutGroupWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by addView afterwards, instead of letting inflate attach it, keeps root pointing
    // at the widget rather than the parent.
    View root = inflater.inflate(R.layout.layout_group_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows the same steps: set id, call findViewById, and break out on null, so id
    // always names the last view that was tried.
    missingId: {
      id = R.id.delete;
      GradientIconFontTextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_btn_container;
      FrameLayout deleteBtnContainer = rootView.findViewById(id);
      if (deleteBtnContainer == null) {
        break missingId;
      }

      id = R.id.groupAvatarIv;
      RoundedImageView groupAvatarIv = rootView.findViewById(id);
      if (groupAvatarIv == null) {
        break missingId;
      }

      id = R.id.groupMemberNumTv;
      TalvidorTextView groupMemberNumTv = rootView.findViewById(id);
      if (groupMemberNumTv == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      TalvidorTextView groupNameTv = rootView.findViewById(id);
      if (groupNameTv == null) {
        break missingId;
      }

      id = R.id.icon_show_more;
      IconFontTextView iconShowMore = rootView.findViewById(id);
      if (iconShowMore == null) {
        break missingId;
      }

      id = R.id.strokeView;
      GradientView strokeView = rootView.findViewById(id);
      if (strokeView == null) {
        break missingId;
      }

      // The root is cast only here, so a successful lookup of all seven children can still fail
      // with ClassCastException if the top element is not a ConstraintLayout.
      return new LayoutGroupWidgetBinding((ConstraintLayout) rootView, delete, deleteBtnContainer,
          groupAvatarIv, groupMemberNumTv, groupNameTv, iconShowMore, strokeView);
    }
    // Reached only after a break; getResourceName converts the failed id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
