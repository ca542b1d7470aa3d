/*
 * Binds dialog_timeline_multi_share to its FrameLayout root and four children: two
 * TimelineMultiShareView instances under the ids container and draw_view, a share text view and a
 * cancel image. inflate builds the tree and hands its root to bind, which resolves the children by
 * id in that order. The binding is constructed only when all four exist. A missing child ends the
 * search with a NullPointerException naming its id.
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
import com.talvidor.commonmodule.timeline.view.TimelineMultiShareView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_timeline_multi_share; every view is required.
 */
public final class DialogTimelineMultiShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container and drawView have the same type but different ids, so they are distinct views;
   * swapping the ids would swap the references without any error.
   */
  @NonNull
  public final TimelineMultiShareView container;

  @NonNull
  public final TimelineMultiShareView drawView;

  @NonNull
  public final TalvidorTextView tvShare;

  @NonNull
  public final ImageView ivCancel;

  private DialogTimelineMultiShareBinding(@NonNull FrameLayout rootView, @NonNull TimelineMultiShareView container, @NonNull TimelineMultiShareView drawView, @NonNull TalvidorTextView tvShare, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.container = container;
    this.drawView = drawView;
    this.tvShare = tvShare;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimelineMultiShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimelineMultiShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root; attaching through addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_timeline_multi_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimelineMultiShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      TimelineMultiShareView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.draw_view;
      TimelineMultiShareView drawView = rootView.findViewById(id);
      if (drawView == null) {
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

      return new DialogTimelineMultiShareBinding((FrameLayout) rootView, container, drawView, tvShare, ivCancel);
    }
    // For instance, with container and draw_view found but tv_share absent, the message names
    // tv_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
