/*
 * Binds the dialog_feed_channel_choose layout, a FrameLayout root, to typed references for its
 * bottom layout, cancel and continue buttons, draggable recycler view and title text. Callers
 * either inflate it, optionally attaching it to a parent, or pass an existing tree to bind. bind
 * finds the five children in a fixed order and throws on the first missing one, so a returned
 * binding always holds all five views.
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

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogFeedChannelChooseBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final GradientTextView cancelBtn;

  @NonNull
  public final ShadowButton continueBtn;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView titleTv;

  /**
   * Private; bind is the only place that creates an instance, and it passes only views it has
   * already found.
   */
  private DialogFeedChannelChooseBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull GradientTextView cancelBtn,
      @NonNull ShadowButton continueBtn, @NonNull DragRecyclerView recyclerView,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.continueBtn = continueBtn;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedChannelChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedChannelChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from parent without adding it;
    // the adding happens below.
    View root = inflater.inflate(R.layout.dialog_feed_channel_choose, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException; bind then runs on a root that is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedChannelChooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the one exit for all five lookups: any null result breaks out with id
    // still set to the ID just tried.
    missingId: {
      // Order matters only for the error: if bottomLayout and cancelBtn are found but continueBtn
      // is not, the search stops there and the message names continueBtn, even if later views are
      // also missing.
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      GradientTextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      ShadowButton continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast is unchecked, so a root that
      // is not a FrameLayout throws ClassCastException here.
      return new DialogFeedChannelChooseBinding((FrameLayout) rootView, bottomLayout, cancelBtn,
          continueBtn, recyclerView, titleTv);
    }
    // Converts the ID of the first missing view into its resource name so the exception states
    // which view is required.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
