/*
 * Binds a single filter option cell: a ConstraintLayout root holding one StateTextView. inflate
 * loads the layout, attaches it to a parent only if asked, and hands the root to bind. bind finds
 * the text view by id, or throws an exception naming the id when it is absent.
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

public final class ItemFeedFilterOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateTextView optionTv;

  private ItemFeedFilterOptionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateTextView optionTv) {
    this.rootView = rootView;
    this.optionTv = optionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedFilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedFilterOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only supplies layout params. The manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_filter_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedFilterOptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup here, so any exception from this block always names optionTv.
    missingId: {
      id = R.id.optionTv;
      // The cast requires a StateTextView or a subclass at optionTv. Any other class throws
      // ClassCastException rather than the missing-id exception.
      StateTextView optionTv = (StateTextView) rootView.findViewById(id);
      if (optionTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after the child lookup, so a root of the wrong type
      // fails only once optionTv has been found.
      return new ItemFeedFilterOptionLayoutBinding((ConstraintLayout) rootView, optionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
