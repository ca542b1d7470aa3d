/*
 * Gives typed access to the dialog_executive_info_detail layout: a ConstraintLayout root, two
 * icon-font text views and a RecyclerView. The inflate overloads inflate the layout unattached,
 * add it to a parent when asked, and call bind. bind resolves the three children by id, leaving at
 * the first miss, and builds the binding only if all of them exist. Unlike the bindings whose root
 * doubles as a field, this one exposes the root only through getRoot.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.ticker.R;

public final class DialogExecutiveInfoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView itvLeft;

  @NonNull
  public final IconFontTextView itvRight;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * itvLeft and itvRight share a type, so swapping them in the call from bind would compile but
   * exchange the two views.
   */
  private DialogExecutiveInfoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView itvLeft, @NonNull IconFontTextView itvRight,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.itvLeft = itvLeft;
    this.itvRight = itvRight;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExecutiveInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExecutiveInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false; attachment
    // happens below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_executive_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExecutiveInfoDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups start directly with the children, since the root is not exposed as a field.
      id = R.id.itvLeft;
      IconFontTextView itvLeft = rootView.findViewById(id);
      if (itvLeft == null) {
        break missingId;
      }

      id = R.id.itvRight;
      IconFontTextView itvRight = rootView.findViewById(id);
      if (itvRight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup succeeds, so a wrong root type
      // shows up as ClassCastException only for a layout that has all three children.
      return new DialogExecutiveInfoDetailBinding((ConstraintLayout) rootView, itvLeft, itvRight,
          recyclerView);
    }
    // id still holds the first id that failed to resolve, so with both icon views missing the
    // message names itvLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
