/*
 * Binds the item_tc_event_list_footer layout, whose only bound child is a single text view, to a
 * holder with a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind
 * fails with NullPointerException naming the id when that text view is absent.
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
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemTcEventListFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView updateDateTv;

  private ItemTcEventListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView updateDateTv) {
    this.rootView = rootView;
    this.updateDateTv = updateDateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTcEventListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTcEventListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only sets layout params; attachToParent true then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tc_event_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTcEventListFooterBinding bind(@NonNull View rootView) {
    int id;
    // With one child the labeled block has a single exit: the break is taken only when
    // updateDateTv is not found.
    missingId: {
      id = R.id.updateDateTv;
      TalvidorTextView updateDateTv = (TalvidorTextView) rootView.findViewById(id);
      if (updateDateTv == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens after the lookup, so a missing child is
      // reported before a wrong root type.
      return new ItemTcEventListFooterBinding((ConstraintLayout) rootView, updateDateTv);
    }
    // Reached only by the break; id is then R.id.updateDateTv, and its resource name is added to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
