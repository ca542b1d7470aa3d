/*
 * Binds the activity_chart_draw_setting layout to a typed holder for its ConstraintLayout root and
 * its TalvidorRecyclerView. inflate builds the view tree and hands it to bind, which looks the
 * list up by id and throws a NullPointerException naming the id if it is missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.views.recyclerview.TalvidorRecyclerView;

public final class ActivityChartDrawSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorRecyclerView recyclerView;

  private ActivityChartDrawSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartDrawSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartDrawSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a parent supply layout params. Attaching is then done
    // by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chart_draw_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartDrawSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block leaves id holding the missing view's id. The code after
    // it turns that id into a resource name for the error.
    missingId: {
      id = R.id.recyclerView;
      TalvidorRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityChartDrawSettingBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
