/*
 * Holds typed references to the views of one member list row: avatar image, name, description,
 * identity label with gradient text, a more-actions icon and a decoration line, all under a
 * ConstraintLayout root. The one-argument inflate delegates with a null parent to the full
 * overload, which inflates and optionally attaches. Both funnel into bind, which resolves all six
 * children before the constructor runs. A binding exists only if every child was found, so callers
 * can use the public fields without null checks.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemMemberClassifyContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View memberDecorationLine;

  @NonNull
  public final RoundedImageView memberItemAvatar;

  @NonNull
  public final TalvidorTextView memberItemDes;

  @NonNull
  public final GradientTextView memberItemIdentity;

  @NonNull
  public final TalvidorTextView memberItemName;

  @NonNull
  public final IconFontTextView memberMoreControl;

  /**
   * The constructor is private, so instances come only from bind, after each argument has already
   * been checked against null.
   */
  private ItemMemberClassifyContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View memberDecorationLine, @NonNull RoundedImageView memberItemAvatar,
      @NonNull TalvidorTextView memberItemDes, @NonNull GradientTextView memberItemIdentity,
      @NonNull TalvidorTextView memberItemName, @NonNull IconFontTextView memberMoreControl) {
    this.rootView = rootView;
    this.memberDecorationLine = memberDecorationLine;
    this.memberItemAvatar = memberItemAvatar;
    this.memberItemDes = memberItemDes;
    this.memberItemIdentity = memberItemIdentity;
    this.memberItemName = memberItemName;
    this.memberMoreControl = memberMoreControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberClassifyContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberClassifyContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and attached afterwards with addView. With a null parent
    // and attachToParent true, the failure comes at the addView call, not in the inflater.
    View root = inflater.inflate(R.layout.item_member_classify_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberClassifyContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: decoration line, avatar, description, identity, name, more
    // control. If the avatar is absent, id still holds member_item_avatar when break jumps out.
    // The message names that id even if later children are also missing, because their lookups
    // never run.
    missingId: {
      id = R.id.member_decoration_line;
      View memberDecorationLine = rootView.findViewById(id);
      if (memberDecorationLine == null) {
        break missingId;
      }

      id = R.id.member_item_avatar;
      RoundedImageView memberItemAvatar = (RoundedImageView) rootView.findViewById(id);
      if (memberItemAvatar == null) {
        break missingId;
      }

      id = R.id.member_item_des;
      TalvidorTextView memberItemDes = (TalvidorTextView) rootView.findViewById(id);
      if (memberItemDes == null) {
        break missingId;
      }

      id = R.id.member_item_identity;
      GradientTextView memberItemIdentity = (GradientTextView) rootView.findViewById(id);
      if (memberItemIdentity == null) {
        break missingId;
      }

      id = R.id.member_item_name;
      TalvidorTextView memberItemName = (TalvidorTextView) rootView.findViewById(id);
      if (memberItemName == null) {
        break missingId;
      }

      id = R.id.member_more_control;
      IconFontTextView memberMoreControl = (IconFontTextView) rootView.findViewById(id);
      if (memberMoreControl == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here. A view of another type passed to bind
      // therefore raises ClassCastException only after all six child lookups have succeeded.
      return new ItemMemberClassifyContentLayoutBinding((ConstraintLayout) rootView,
          memberDecorationLine, memberItemAvatar, memberItemDes, memberItemIdentity, memberItemName,
          memberMoreControl);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
