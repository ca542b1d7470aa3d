/*
 * Binds the views of dialog_feed_filter_layout to typed fields. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds a title text view, a StateTextView and a
 * RecyclerView by id, and builds the object only when all three exist. Otherwise it throws a
 * NullPointerException naming the first id that has no view. The object then holds the root and
 * the three views, so callers skip repeated lookups.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogFeedFilterLayoutBinding implements ViewBinding {
  /**
   * getRoot hands out this root. bind casts the view it receives to StateConstraintLayout, so a
   * root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView reportTitleTv;

  @NonNull
  public final StateTextView typeCoverView;

  @NonNull
  public final RecyclerView typeRecycler;

  private DialogFeedFilterLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView reportTitleTv, @NonNull StateTextView typeCoverView,
      @NonNull RecyclerView typeRecycler) {
    this.rootView = rootView;
    this.reportTitleTv = reportTitleTv;
    this.typeCoverView = typeCoverView;
    this.typeRecycler = typeRecycler;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's own root view and not the
    // parent. A non-null parent still supplies the root's layout params. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feed_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedFilterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found.
    // Lookups run in field order, and only the first missing view is reported.
    missingId: {
      id = R.id.reportTitleTv;
      TalvidorTextView reportTitleTv = rootView.findViewById(id);
      if (reportTitleTv == null) {
        break missingId;
      }

      id = R.id.typeCoverView;
      StateTextView typeCoverView = rootView.findViewById(id);
      if (typeCoverView == null) {
        break missingId;
      }

      id = R.id.typeRecycler;
      RecyclerView typeRecycler = rootView.findViewById(id);
      if (typeRecycler == null) {
        break missingId;
      }

      return new DialogFeedFilterLayoutBinding((StateConstraintLayout) rootView, reportTitleTv,
          typeCoverView, typeRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
