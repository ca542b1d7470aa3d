/*
 * Holds typed references to the desc text view, the list and the title view of the
 * jp_fee_explain_dialog layout. Each inflate overload inflates the layout and passes the root to
 * bind, which looks up the three children in order and throws on the first one missing. The
 * private constructor runs only from bind, so every instance has all fields set.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class JpFeeExplainDialogBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView desc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView titleView;

  private JpFeeExplainDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView desc, @NonNull RecyclerView recyclerView,
      @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.desc = desc;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpFeeExplainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpFeeExplainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here lets parent shape the layout params without adding the view. The
    // manual add below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.jp_fee_explain_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpFeeExplainDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.desc;
      TalvidorTextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all three views are found; the root cast is the last step.
      return new JpFeeExplainDialogBinding((ConstraintLayout) rootView, desc, recyclerView,
          titleView);
    }
    // A missing list, for instance, gives a message ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
