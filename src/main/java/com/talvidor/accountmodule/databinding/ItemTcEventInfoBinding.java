/*
 * Binds the item_tc_event_info layout to three typed children: an event icon view and two text
 * views for the event name and type. inflate creates the tree from the layout and hands its root
 * to bind. bind looks the children up in order and builds the holder around a ConstraintLayout
 * root. The first child it cannot find ends the lookup with a NullPointerException that carries
 * that id's resource name.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemTcEventInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TcEventIconView tcEventIconView;

  @NonNull
  public final TalvidorTextView tcEventNameTv;

  @NonNull
  public final TalvidorTextView tcEventTypeTv;

  private ItemTcEventInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TcEventIconView tcEventIconView, @NonNull TalvidorTextView tcEventNameTv,
      @NonNull TalvidorTextView tcEventTypeTv) {
    this.rootView = rootView;
    this.tcEventIconView = tcEventIconView;
    this.tcEventNameTv = tcEventNameTv;
    this.tcEventTypeTv = tcEventTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTcEventInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTcEventInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that parent only supplies layout params; when attachToParent is
    // true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tc_event_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTcEventInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is updated before each lookup, so a break keeps the id of the view that
    // was not found for the error message after the block.
    missingId: {
      id = R.id.tcEventIconView;
      TcEventIconView tcEventIconView = (TcEventIconView) rootView.findViewById(id);
      if (tcEventIconView == null) {
        break missingId;
      }

      id = R.id.tcEventNameTv;
      TalvidorTextView tcEventNameTv = (TalvidorTextView) rootView.findViewById(id);
      if (tcEventNameTv == null) {
        break missingId;
      }

      id = R.id.tcEventTypeTv;
      TalvidorTextView tcEventTypeTv = (TalvidorTextView) rootView.findViewById(id);
      if (tcEventTypeTv == null) {
        break missingId;
      }

      // Runs only if all three lookups succeeded; the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ItemTcEventInfoBinding((ConstraintLayout) rootView, tcEventIconView, tcEventNameTv,
          tcEventTypeTv);
    }
    // Turns the failing int id into its resource name so the exception identifies the absent view,
    // for example the tcEventTypeTv entry if only the third lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
