/*
 * Gives typed access to the single text view tvSalaryLabel of the executives_title_scroller_view
 * layout, whose root must be a LinearLayout. inflate inflates the layout detached, attaches it to
 * the parent when asked and hands the root to bind. bind looks up the one id and throws with its
 * resource name if the view is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ExecutivesTitleScrollerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvSalaryLabel;

  /**
   * Private, so instances come only from bind, once tvSalaryLabel has been found.
   */
  private ExecutivesTitleScrollerViewBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvSalaryLabel) {
    this.rootView = rootView;
    this.tvSalaryLabel = tvSalaryLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecutivesTitleScrollerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecutivesTitleScrollerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params during inflation. It is then added to only when
    // attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.executives_title_scroller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecutivesTitleScrollerViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // With one lookup, the only id this block can report is R.id.tvSalaryLabel.
    missingId: {
      id = R.id.tvSalaryLabel;
      TalvidorTextView tvSalaryLabel = rootView.findViewById(id);
      if (tvSalaryLabel == null) {
        break missingId;
      }

      return new ExecutivesTitleScrollerViewBinding((LinearLayout) rootView, tvSalaryLabel);
    }
    // The message carries the resource name of tvSalaryLabel, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
