/*
 * Binds the views of dialog_feed_hot_channels to typed fields: a bottom ConstraintLayout, a
 * ShadowButton, a RecyclerView and a GradientTextView under a FrameLayout root. inflate creates
 * the view tree and passes its root to bind. bind resolves the four views by id in turn. It either
 * returns a binding holding all of them or throws a NullPointerException naming the first id that
 * had no view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogFeedHotChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ShadowButton continueBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GradientTextView skipBtn;

  private DialogFeedHotChannelsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ShadowButton continueBtn,
      @NonNull RecyclerView recyclerView, @NonNull GradientTextView skipBtn) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.continueBtn = continueBtn;
    this.recyclerView = recyclerView;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedHotChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedHotChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated FrameLayout rather than the
    // parent, which bind's cast needs. A parent passed here still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_feed_hot_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedHotChannelsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      ShadowButton continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      GradientTextView skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      return new DialogFeedHotChannelsBinding((FrameLayout) rootView, bottomLayout, continueBtn,
          recyclerView, skipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
