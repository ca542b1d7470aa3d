/*
 * Gives typed access to the two children of the dialog_trade_analysis_layout layout, whose root
 * must be a ConstraintLayout. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves dateRecyclerView and then dateTitleTv by id, and it throws if either is missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class DialogTradeAnalysisLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dateRecyclerView;

  @NonNull
  public final TalvidorTextView dateTitleTv;

  /**
   * Private, so a binding exists only after bind has found both children.
   */
  private DialogTradeAnalysisLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dateRecyclerView, @NonNull TalvidorTextView dateTitleTv) {
    this.rootView = rootView;
    this.dateRecyclerView = dateRecyclerView;
    this.dateTitleTv = dateTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTradeAnalysisLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTradeAnalysisLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. It is added to
    // parent afterwards when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_trade_analysis_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTradeAnalysisLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The recycler is checked first, so if both views are absent, the error names
    // dateRecyclerView.
    missingId: {
      id = R.id.dateRecyclerView;
      RecyclerView dateRecyclerView = rootView.findViewById(id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.dateTitleTv;
      TalvidorTextView dateTitleTv = rootView.findViewById(id);
      if (dateTitleTv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the root is another kind of
      // view.
      return new DialogTradeAnalysisLayoutBinding((ConstraintLayout) rootView, dateRecyclerView,
          dateTitleTv);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
