/*
 * Binds layout_pad_message_title: a ConstraintLayout root holding a title text, a button divider
 * and two icon views, clear and setting. inflate creates the view and can attach it, and bind
 * looks up all four children by id, failing with a NullPointerException that names the first
 * missing one.
 */
package com.talvidor.pad.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.pad.usercenter.R;

/**
 * All four child fields are non-null once an instance exists, because bind gives up before
 * construction if any is missing.
 */
public final class LayoutPadMessageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView messageTitleTv;

  @NonNull
  public final View msgButtonDiv;

  @NonNull
  public final IconFontTextView msgClearIv;

  @NonNull
  public final IconFontTextView msgSettingIv;

  private LayoutPadMessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView messageTitleTv, @NonNull View msgButtonDiv,
      @NonNull IconFontTextView msgClearIv, @NonNull IconFontTextView msgSettingIv) {
    this.rootView = rootView;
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
  public static LayoutPadMessageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPadMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's own root; adding it to the parent is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_pad_message_title, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPadMessageTitleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The title is checked first, then the divider, the clear icon and the setting icon; the
      // first one missing is the one reported.
      id = R.id.messageTitleTv;
      TalvidorTextView messageTitleTv = rootView.findViewById(id);
      if (messageTitleTv == null) {
        break missingId;
      }

      id = R.id.msgButtonDiv;
      View msgButtonDiv = rootView.findViewById(id);
      if (msgButtonDiv == null) {
        break missingId;
      }

      id = R.id.msgClearIv;
      IconFontTextView msgClearIv = rootView.findViewById(id);
      if (msgClearIv == null) {
        break missingId;
      }

      id = R.id.msgSettingIv;
      IconFontTextView msgSettingIv = rootView.findViewById(id);
      if (msgSettingIv == null) {
        break missingId;
      }

      // The root cast happens only after all lookups pass, so a wrong root type shows up as a
      // ClassCastException here.
      return new LayoutPadMessageTitleBinding((ConstraintLayout) rootView, messageTitleTv,
          msgButtonDiv, msgClearIv, msgSettingIv);
    }
    // Turns the numeric id into its resource name, e.g. package:id/msgClearIv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
