/*
 * Binds dialog_timeline_single_share to its FrameLayout root and six children. These are two
 * TimelineSingleShareView instances under container and draw_view, a plain View for shadow_layout,
 * a logo image, a share text view and a cancel image. Both inflate overloads end in bind, which
 * resolves the six ids in that order and creates the binding only if every one is found. The first
 * missing id stops the search and is reported by resource name in a NullPointerException.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.timeline.view.TimelineSingleShareView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_timeline_single_share; every view is required.
 */
public final class DialogTimelineSingleShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TimelineSingleShareView container;

  @NonNull
  public final TimelineSingleShareView drawView;

  /**
   * Typed only as View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View shadowLayout;

  @NonNull
  public final ImageView talvidorShareLogo;

  @NonNull
  public final TalvidorTextView tvShare;

  @NonNull
  public final ImageView ivCancel;

  private DialogTimelineSingleShareBinding(@NonNull FrameLayout rootView, @NonNull TimelineSingleShareView container, @NonNull TimelineSingleShareView drawView, @NonNull View shadowLayout, @NonNull ImageView talvidorShareLogo, @NonNull TalvidorTextView tvShare, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.container = container;
    this.drawView = drawView;
    this.shadowLayout = shadowLayout;
    this.talvidorShareLogo = talvidorShareLogo;
    this.tvShare = tvShare;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimelineSingleShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimelineSingleShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_timeline_single_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimelineSingleShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Shares the id names container, draw_view, tv_share and iv_cancel with the multi-share
      // binding. Each lookup searches only rootView and its descendants, so a root from one layout
      // never yields views from the other.
      id = R.id.container;
      TimelineSingleShareView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.draw_view;
      TimelineSingleShareView drawView = rootView.findViewById(id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      View shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.talvidor_share_logo;
      ImageView talvidorShareLogo = rootView.findViewById(id);
      if (talvidorShareLogo == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TalvidorTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      return new DialogTimelineSingleShareBinding((FrameLayout) rootView, container, drawView, shadowLayout, talvidorShareLogo, tvShare, ivCancel);
    }
    // id holds the last id tried. For example, if every view up to shadow_layout is found and
    // talvidor_share_logo is missing, the message names talvidor_share_logo and the two later
    // views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
