/*
 * Binds the feed_list_empty_view layout, a LinearLayout root holding an icon, a state text and a
 * retry text. inflate inflates the layout detached, optionally adds the root to the parent, and
 * calls bind. bind checks three children by id in a fixed order. It either returns a holder of all
 * of them or throws, naming the first one that is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class FeedListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, so this field and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout commentEmptyGuideLl;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  @NonNull
  public final TalvidorTextView loadStateTv;

  @NonNull
  public final TalvidorTextView stateRetry;

  private FeedListEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentEmptyGuideLl, @NonNull AppCompatImageView loadStateIcon,
      @NonNull TalvidorTextView loadStateTv, @NonNull TalvidorTextView stateRetry) {
    this.rootView = rootView;
    this.commentEmptyGuideLl = commentEmptyGuideLl;
    this.loadStateIcon = loadStateIcon;
    this.loadStateTv = loadStateTv;
    this.stateRetry = stateRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params without adding
    // the view. addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_list_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedListEmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type raises ClassCastException instead of
      // the missing-view NullPointerException.
      LinearLayout commentEmptyGuideLl = (LinearLayout) rootView;

      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      // If both load_state_tv and state_retry are absent, only load_state_tv is reported, because
      // the first failure ends the checks.
      id = R.id.load_state_tv;
      TalvidorTextView loadStateTv = rootView.findViewById(id);
      if (loadStateTv == null) {
        break missingId;
      }

      id = R.id.state_retry;
      TalvidorTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      return new FeedListEmptyViewBinding((LinearLayout) rootView, commentEmptyGuideLl,
          loadStateIcon, loadStateTv, stateRetry);
    }
    // For example, a missing state_retry leaves id as R.id.state_retry, and the message ends with
    // ":id/state_retry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
