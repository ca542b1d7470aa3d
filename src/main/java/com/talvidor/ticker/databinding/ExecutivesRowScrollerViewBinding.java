/*
 * Gives typed access to the five text views of the executives_row_scroller_view layout, whose root
 * must be a LinearLayout. inflate inflates the layout without attaching it, adds it to the parent
 * on request and delegates to bind. bind checks the five ids in a fixed order and builds the
 * object only when all are found. Otherwise it throws with the name of the first missing id.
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

public final class ExecutivesRowScrollerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvAge;

  @NonNull
  public final TalvidorTextView tvEducation;

  @NonNull
  public final TalvidorTextView tvGender;

  @NonNull
  public final TalvidorTextView tvModDate;

  @NonNull
  public final TalvidorTextView tvSalary;

  /**
   * Private, so every instance comes from bind, after the five lookups have succeeded.
   */
  private ExecutivesRowScrollerViewBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvAge, @NonNull TalvidorTextView tvEducation,
      @NonNull TalvidorTextView tvGender, @NonNull TalvidorTextView tvModDate,
      @NonNull TalvidorTextView tvSalary) {
    this.rootView = rootView;
    this.tvAge = tvAge;
    this.tvEducation = tvEducation;
    this.tvGender = tvGender;
    this.tvModDate = tvModDate;
    this.tvSalary = tvSalary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecutivesRowScrollerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecutivesRowScrollerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying only layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.executives_row_scroller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecutivesRowScrollerViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The checks run tvAge, tvEducation, tvGender, tvModDate and then tvSalary. If tvGender and
    // tvSalary were both absent, the block exits at the third check with id set to R.id.tvGender,
    // and tvSalary is never looked up.
    missingId: {
      id = R.id.tvAge;
      TalvidorTextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvEducation;
      TalvidorTextView tvEducation = rootView.findViewById(id);
      if (tvEducation == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TalvidorTextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tvModDate;
      TalvidorTextView tvModDate = rootView.findViewById(id);
      if (tvModDate == null) {
        break missingId;
      }

      id = R.id.tvSalary;
      TalvidorTextView tvSalary = rootView.findViewById(id);
      if (tvSalary == null) {
        break missingId;
      }

      // All five views are known non-null at this point, and the cast throws if the root is not a
      // LinearLayout.
      return new ExecutivesRowScrollerViewBinding((LinearLayout) rootView, tvAge, tvEducation,
          tvGender, tvModDate, tvSalary);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
