/*
 * Binds a header of four percent text views, whose ids end in 10, 20, 30 and 50, under a
 * ConstraintLayout root. inflate builds the layout detached, optionally adds it to a parent, and
 * hands the root to bind. bind checks each id in turn and throws with the name of the first one
 * that is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewWefolioPercentInputHeadBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout by the cast in bind, so callers get that type from getRoot
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateTextView tvPercent10;

  @NonNull
  public final StateTextView tvPercent20;

  @NonNull
  public final StateTextView tvPercent30;

  @NonNull
  public final StateTextView tvPercent50;

  /**
   * Private, so an instance exists only through bind, after all four views were found.
   */
  private ViewWefolioPercentInputHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateTextView tvPercent10, @NonNull StateTextView tvPercent20,
      @NonNull StateTextView tvPercent30, @NonNull StateTextView tvPercent50) {
    this.rootView = rootView;
    this.tvPercent10 = tvPercent10;
    this.tvPercent20 = tvPercent20;
    this.tvPercent30 = tvPercent30;
    this.tvPercent50 = tvPercent50;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWefolioPercentInputHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWefolioPercentInputHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater; with attachToParent true
    // and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_wefolio_percent_input_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWefolioPercentInputHeadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order 10, 20, 30, 50; if tvPercent20 and tvPercent50 are both absent,
      // id holds the tvPercent20 id at the break and that name is reported.
      id = R.id.tvPercent10;
      StateTextView tvPercent10 = (StateTextView) rootView.findViewById(id);
      if (tvPercent10 == null) {
        break missingId;
      }

      id = R.id.tvPercent20;
      StateTextView tvPercent20 = (StateTextView) rootView.findViewById(id);
      if (tvPercent20 == null) {
        break missingId;
      }

      id = R.id.tvPercent30;
      StateTextView tvPercent30 = (StateTextView) rootView.findViewById(id);
      if (tvPercent30 == null) {
        break missingId;
      }

      id = R.id.tvPercent50;
      StateTextView tvPercent50 = (StateTextView) rootView.findViewById(id);
      if (tvPercent50 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewWefolioPercentInputHeadBinding((ConstraintLayout) rootView, tvPercent10,
          tvPercent20, tvPercent30, tvPercent50);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
