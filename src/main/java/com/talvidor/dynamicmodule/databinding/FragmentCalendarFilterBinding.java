/*
 * Binds fragment_calendar_filter, a LinearLayout root holding a RecyclerView and a title text.
 * inflate inflates the layout without attaching it, optionally adds the root to the parent, and
 * passes it to bind. bind requires both children and otherwise throws, naming the one that is
 * missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentCalendarFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView calendarFilterRv;

  @NonNull
  public final TalvidorTextView dialogGroupTitle;

  /**
   * Private and called only from bind after both lookups pass, so both fields are non-null.
   */
  private FragmentCalendarFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView calendarFilterRv, @NonNull TalvidorTextView dialogGroupTitle) {
    this.rootView = rootView;
    this.calendarFilterRv = calendarFilterRv;
    this.dialogGroupTitle = dialogGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_calendar_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // calendar_filter_rv is checked first, so if both views are absent only calendar_filter_rv
      // appears in the message.
      id = R.id.calendar_filter_rv;
      RecyclerView calendarFilterRv = rootView.findViewById(id);
      if (calendarFilterRv == null) {
        break missingId;
      }

      id = R.id.dialog_group_title;
      TalvidorTextView dialogGroupTitle = rootView.findViewById(id);
      if (dialogGroupTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups, so a wrong root type
      // raises ClassCastException.
      return new FragmentCalendarFilterBinding((LinearLayout) rootView, calendarFilterRv,
          dialogGroupTitle);
    }
    // For example, a missing dialog_group_title yields a message ending with
    // ":id/dialog_group_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
