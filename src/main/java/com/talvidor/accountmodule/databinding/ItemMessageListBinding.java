/*
 * Binds the item_message_list layout, whose root is a SwipeItemLayout, to twelve typed child
 * fields: two swipe action buttons, a barrier, the content container, texts for role name,
 * content, time and unread count, icons, an avatar and a plain marker view. Callers get an
 * instance from inflate, which creates the tree and delegates to bind, or they call bind on a root
 * that already exists. bind resolves the children in a fixed order and stops at the first one
 * absent, throwing NullPointerException with that id's resource name. On success every field is
 * non-null and final, so one binding always refers to the same views.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.views.recyclerview.SwipeItemLayout;

public final class ItemMessageListBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as SwipeItemLayout, so callers get the swipe
   * container without casting.
   */
  @NonNull
  private final com.talvidor.views.recyclerview.SwipeItemLayout rootView;

  @NonNull
  public final TalvidorTextView itemClearMsgButton;

  @NonNull
  public final TalvidorTextView itemMarkReadButton;

  /**
   * A ConstraintLayout Barrier is required like the other children even though it only positions
   * its neighbours and draws nothing itself.
   */
  @NonNull
  public final Barrier messageItemBarrier;

  @NonNull
  public final TalvidorTextView msgContentTv;

  @NonNull
  public final IconFontTextView msgDisableIcon;

  @NonNull
  public final ConstraintLayout msgItemContentContainer;

  @NonNull
  public final IconFontTextView msgItemTopIcon;

  /**
   * Typed as plain View, so its lookup needs no cast and any view class with this id is accepted.
   */
  @NonNull
  public final View msgRedPoint;

  @NonNull
  public final RoundedImageView msgRoleAvatarIv;

  @NonNull
  public final TalvidorTextView msgRoleNameTv;

  @NonNull
  public final TalvidorTextView msgTimeTv;

  @NonNull
  public final TalvidorTextView msgUnreadNumTv;

  private ItemMessageListBinding(@NonNull com.talvidor.views.recyclerview.SwipeItemLayout rootView,
      @NonNull TalvidorTextView itemClearMsgButton, @NonNull TalvidorTextView itemMarkReadButton,
      @NonNull Barrier messageItemBarrier, @NonNull TalvidorTextView msgContentTv,
      @NonNull IconFontTextView msgDisableIcon,
      @NonNull ConstraintLayout msgItemContentContainer,
      @NonNull IconFontTextView msgItemTopIcon, @NonNull View msgRedPoint,
      @NonNull RoundedImageView msgRoleAvatarIv, @NonNull TalvidorTextView msgRoleNameTv,
      @NonNull TalvidorTextView msgTimeTv, @NonNull TalvidorTextView msgUnreadNumTv) {
    this.rootView = rootView;
    this.itemClearMsgButton = itemClearMsgButton;
    this.itemMarkReadButton = itemMarkReadButton;
    this.messageItemBarrier = messageItemBarrier;
    this.msgContentTv = msgContentTv;
    this.msgDisableIcon = msgDisableIcon;
    this.msgItemContentContainer = msgItemContentContainer;
    this.msgItemTopIcon = msgItemTopIcon;
    this.msgRedPoint = msgRedPoint;
    this.msgRoleAvatarIv = msgRoleAvatarIv;
    this.msgRoleNameTv = msgRoleNameTv;
    this.msgTimeTv = msgTimeTv;
    this.msgUnreadNumTv = msgUnreadNumTv;
  }

  @Override
  @NonNull
  public com.talvidor.views.recyclerview.SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached; the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment, when asked for, is a separate addView so that
    // bind always gets the new row root rather than the parent.
    View root = inflater.inflate(R.layout.item_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this block carries the id of the
    // first missing child to the error below; later children are not searched.
    missingId: {
      id = R.id.itemClearMsgButton;
      TalvidorTextView itemClearMsgButton = (TalvidorTextView) rootView.findViewById(id);
      if (itemClearMsgButton == null) {
        break missingId;
      }

      id = R.id.itemMarkReadButton;
      TalvidorTextView itemMarkReadButton = (TalvidorTextView) rootView.findViewById(id);
      if (itemMarkReadButton == null) {
        break missingId;
      }

      // Resource ids do not all follow the field naming style; this one is snake_case while its
      // field is camelCase, so renaming either side means editing this line.
      id = R.id.message_item_barrier;
      Barrier messageItemBarrier = (Barrier) rootView.findViewById(id);
      if (messageItemBarrier == null) {
        break missingId;
      }

      id = R.id.msgContentTv;
      TalvidorTextView msgContentTv = (TalvidorTextView) rootView.findViewById(id);
      if (msgContentTv == null) {
        break missingId;
      }

      id = R.id.msgDisableIcon;
      IconFontTextView msgDisableIcon = (IconFontTextView) rootView.findViewById(id);
      if (msgDisableIcon == null) {
        break missingId;
      }

      id = R.id.msgItemContentContainer;
      ConstraintLayout msgItemContentContainer = (ConstraintLayout) rootView.findViewById(id);
      if (msgItemContentContainer == null) {
        break missingId;
      }

      id = R.id.msgItemTopIcon;
      IconFontTextView msgItemTopIcon = (IconFontTextView) rootView.findViewById(id);
      if (msgItemTopIcon == null) {
        break missingId;
      }

      id = R.id.msgRedPoint;
      View msgRedPoint = rootView.findViewById(id);
      if (msgRedPoint == null) {
        break missingId;
      }

      id = R.id.msgRoleAvatarIv;
      RoundedImageView msgRoleAvatarIv = (RoundedImageView) rootView.findViewById(id);
      if (msgRoleAvatarIv == null) {
        break missingId;
      }

      id = R.id.msgRoleNameTv;
      TalvidorTextView msgRoleNameTv = (TalvidorTextView) rootView.findViewById(id);
      if (msgRoleNameTv == null) {
        break missingId;
      }

      id = R.id.msgTimeTv;
      TalvidorTextView msgTimeTv = (TalvidorTextView) rootView.findViewById(id);
      if (msgTimeTv == null) {
        break missingId;
      }

      id = R.id.msgUnreadNumTv;
      TalvidorTextView msgUnreadNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (msgUnreadNumTv == null) {
        break missingId;
      }

      // The cast of the root to SwipeItemLayout comes after all twelve lookups, so a missing id is
      // reported before a wrong root type shows up as ClassCastException.
      return new ItemMessageListBinding((SwipeItemLayout) rootView, itemClearMsgButton,
          itemMarkReadButton, messageItemBarrier, msgContentTv, msgDisableIcon,
          msgItemContentContainer, msgItemTopIcon, msgRedPoint, msgRoleAvatarIv, msgRoleNameTv,
          msgTimeTv, msgUnreadNumTv);
    }
    // Only reached through a break; id then holds the one failed id, for example R.id.msgTimeTv if
    // the eleventh lookup returned null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
