/*
 * Gives callers typed access to the views of the combo_position_dialog layout: a title, a notice
 * title and notice text, and a DragRecyclerView. Both inflate overloads build the tree and pass
 * its root to bind. bind resolves the four children in a fixed order and constructs the binding.
 * If a child is missing, it throws with the resource name of the first absent id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Instances exist only through bind, so each field refers to a view found in the bound tree.
 */
public final class ComboPositionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView noticeTitleView;

  @NonNull
  public final TalvidorTextView noticeView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView titleView;

  private ComboPositionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView noticeTitleView, @NonNull TalvidorTextView noticeView,
      @NonNull DragRecyclerView recyclerView, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.noticeTitleView = noticeTitleView;
    this.noticeView = noticeView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboPositionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboPositionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes parent serve only for layout params; the addView below does the
    // attaching. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_position_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboPositionDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.noticeTitleView;
      TalvidorTextView noticeTitleView = rootView.findViewById(id);
      if (noticeTitleView == null) {
        break missingId;
      }

      id = R.id.noticeView;
      TalvidorTextView noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The view with this id must be a DragRecyclerView; a view of another type throws
      // ClassCastException at this assignment instead of breaking out.
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ComboPositionDialogBinding((ConstraintLayout) rootView, noticeTitleView,
          noticeView, recyclerView, titleView);
    }
    // For example, if noticeTitleView and noticeView are found but recyclerView is not, id holds
    // R.id.recyclerView, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
