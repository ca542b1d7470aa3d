/*
 * Binds a two-view list item layout. inflate creates the tree from its layout resource and hands
 * the root to bind. bind finds the icon and the title by id and returns an object holding typed
 * final references to them and to the ConstraintLayout root. Instances cannot change after
 * construction and can only be produced through bind.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemTickerFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView selectTypeIcon;

  @NonNull
  public final TalvidorTextView typeTitleTv;

  /**
   * Private; bind has already checked each argument for null before calling it.
   */
  private ItemTickerFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView selectTypeIcon, @NonNull TalvidorTextView typeTitleTv) {
    this.rootView = rootView;
    this.selectTypeIcon = selectTypeIcon;
    this.typeTitleTv = typeTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTickerFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTickerFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root itself; when attachToParent is
    // set, the caller must pass a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_ticker_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTickerFilterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break jumps out with id set to the lookup that failed; with selectTypeIcon found but
    // typeTitleTv absent, id ends as R.id.typeTitleTv.
    missingId: {
      id = R.id.selectTypeIcon;
      StateIconFontTextView selectTypeIcon = rootView.findViewById(id);
      if (selectTypeIcon == null) {
        break missingId;
      }

      id = R.id.typeTitleTv;
      TalvidorTextView typeTitleTv = rootView.findViewById(id);
      if (typeTitleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ItemTickerFilterLayoutBinding((ConstraintLayout) rootView, selectTypeIcon,
          typeTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
