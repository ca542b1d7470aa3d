/*
 * Binds the layout_message_title layout to five typed children on a ConstraintLayout root: a back
 * image, a title text, a plain divider view and two icon-font views for clear and settings.
 * inflate builds the tree and passes its root to bind. bind resolves the children in a fixed order
 * and stops at the first missing one with a NullPointerException naming its id. On success every
 * field is non-null and final, so click listeners set on them stay valid for as long as the
 * binding.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutMessageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appBackImg;

  @NonNull
  public final TalvidorTextView messageTitleTv;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View msgButtonDiv;

  @NonNull
  public final IconFontTextView msgClearIv;

  @NonNull
  public final IconFontTextView msgSettingIv;

  private LayoutMessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appBackImg, @NonNull TalvidorTextView messageTitleTv,
      @NonNull View msgButtonDiv, @NonNull IconFontTextView msgClearIv,
      @NonNull IconFontTextView msgSettingIv) {
    this.rootView = rootView;
    this.appBackImg = appBackImg;
    this.messageTitleTv = messageTitleTv;
    this.msgButtonDiv = msgButtonDiv;
    this.msgClearIv = msgClearIv;
    this.msgSettingIv = msgSettingIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies layout params; attachToParent true adds the
    // root afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_message_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before looking it up, so a break carries the first
    // failed id to the error below and skips the later lookups.
    missingId: {
      id = R.id.appBackImg;
      AppCompatImageView appBackImg = (AppCompatImageView) rootView.findViewById(id);
      if (appBackImg == null) {
        break missingId;
      }

      id = R.id.messageTitleTv;
      TalvidorTextView messageTitleTv = (TalvidorTextView) rootView.findViewById(id);
      if (messageTitleTv == null) {
        break missingId;
      }

      id = R.id.msgButtonDiv;
      // No cast because the field is plain View; the other four lookups cast to their widget
      // types.
      View msgButtonDiv = rootView.findViewById(id);
      if (msgButtonDiv == null) {
        break missingId;
      }

      id = R.id.msgClearIv;
      IconFontTextView msgClearIv = (IconFontTextView) rootView.findViewById(id);
      if (msgClearIv == null) {
        break missingId;
      }

      id = R.id.msgSettingIv;
      IconFontTextView msgSettingIv = (IconFontTextView) rootView.findViewById(id);
      if (msgSettingIv == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; the cast to ConstraintLayout runs last, so a
      // missing id is reported before a wrong root type.
      return new LayoutMessageTitleBinding((ConstraintLayout) rootView, appBackImg, messageTitleTv,
          msgButtonDiv, msgClearIv, msgSettingIv);
    }
    // id holds the failed id, for example R.id.msgSettingIv when only the fifth lookup fails, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
