/*
 * Binds item_option_contract_fixed_view, a ConstraintLayout holding a ProgressBar and two
 * TalvidorTextView children, to typed fields. inflate builds the tree and passes its root to bind.
 * bind looks up probBar, title and tvPercent in that order and either returns a complete instance
 * or throws, naming the first absent id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemOptionContractFixedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.probBar, so the layout must give that id to a ProgressBar or one of its
   * subclasses.
   */
  @NonNull
  public final ProgressBar probBar;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final TalvidorTextView tvPercent;

  private ItemOptionContractFixedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar probBar, @NonNull TalvidorTextView title, @NonNull TalvidorTextView tvPercent) {
    this.rootView = rootView;
    this.probBar = probBar;
    this.title = title;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionContractFixedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation; adding to it is a separate addView
   * step, so the returned binding always wraps the layout's own root.
   */
  @NonNull
  public static ItemOptionContractFixedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_contract_fixed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionContractFixedViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.probBar;
      ProgressBar probBar = rootView.findViewById(id);
      if (probBar == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TalvidorTextView tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      return new ItemOptionContractFixedViewBinding((ConstraintLayout) rootView, probBar, title,
          tvPercent);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
