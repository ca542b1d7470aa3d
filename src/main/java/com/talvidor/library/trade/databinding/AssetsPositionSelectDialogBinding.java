/*
 * Wraps the view tree of the assets_position_select_dialog layout so callers reach its
 * drag-enabled list, top icon and title as typed fields instead of repeated lookups. Both inflate
 * overloads create the tree and hand its root to bind, which resolves each required child once and
 * builds an immutable holder. bind can also be called directly on a tree that was inflated some
 * other way. If any of the three children is absent, construction stops with an exception naming
 * that ID, so a holder exists only when every child was found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class AssetsPositionSelectDialogBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final GradientView topIcon;

  @NonNull
  public final TalvidorTextView tvTitle;

  private AssetsPositionSelectDialogBinding(@NonNull StateConstraintLayout rootView,
      @NonNull DragRecyclerView recyclerView, @NonNull GradientView topIcon,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.topIcon = topIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsPositionSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML layout_ attributes of the root produce no layout params, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsPositionSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, so the call returns the
    // layout's own root rather than parent; parent still supplies layout params. Passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.assets_position_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsPositionSelectDialogBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. Checks run in field order: if both topIcon and tvTitle are missing, the message names
    // topIcon.
    missingId: {
      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the root is
      // not a StateConstraintLayout.
      return new AssetsPositionSelectDialogBinding((StateConstraintLayout) rootView, recyclerView,
          topIcon, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the numeric id, which is more useful in
    // the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
