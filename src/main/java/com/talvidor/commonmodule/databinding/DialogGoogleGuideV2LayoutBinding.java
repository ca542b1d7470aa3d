/*
 * Binds the dialog_google_guide_v2_layout layout, whose root is a LinearLayout, to six required
 * children: a rounded content container, an icon cancel control, a gradient cancel text, a content
 * text, a title background image and a shadow button. The same root object is exposed twice:
 * privately through getRoot and publicly as the rootView field. inflate builds the tree and passes
 * its root to bind. bind checks the children in a fixed order and throws on the first one missing,
 * so a returned binding has no null fields.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;

public final class DialogGoogleGuideV2LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TalviDorRoundCornerLinearLayout content;

  @NonNull
  public final StateIconFontTextView ivCancel;

  /**
   * Not found by id: bind casts the passed root view itself into this field, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GradientTextView tvCancel;

  @NonNull
  public final TalvidorTextView tvContent;

  @NonNull
  public final AppCompatImageView tvTitleBg;

  @NonNull
  public final ShadowButton tvView;

  private DialogGoogleGuideV2LayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull TalviDorRoundCornerLinearLayout content, @NonNull StateIconFontTextView ivCancel,
      @NonNull LinearLayout rootView, @NonNull GradientTextView tvCancel,
      @NonNull TalvidorTextView tvContent, @NonNull AppCompatImageView tvTitleBg,
      @NonNull ShadowButton tvView) {
    this.rootView_ = rootView_;
    this.content = content;
    this.ivCancel = ivCancel;
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvTitleBg = tvTitleBg;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogGoogleGuideV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleGuideV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_google_guide_v2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleGuideV2LayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id naming the first missing child.
    // For example, with content found but ivCancel absent, the message names ivCancel, and the
    // later views are never searched.
    missingId: {
      id = R.id.content;
      TalviDorRoundCornerLinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      StateIconFontTextView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // The root itself stands in for the rootView child. A root that is not a LinearLayout throws
      // ClassCastException here, but only after content and ivCancel have been found, so a missing
      // earlier child is reported first.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tv_cancel;
      GradientTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitleBg;
      AppCompatImageView tvTitleBg = rootView.findViewById(id);
      if (tvTitleBg == null) {
        break missingId;
      }

      id = R.id.tv_view;
      ShadowButton tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      // The root is passed twice: first as the value getRoot returns, then as the public rootView
      // field.
      return new DialogGoogleGuideV2LayoutBinding((LinearLayout) rootView, content, ivCancel,
          rootView_, tvCancel, tvContent, tvTitleBg, tvView);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
