/*
 * Binds a list item layout that has an icon, a title and a subtitle under a ConstraintLayout root.
 * The two inflate overloads build the view tree and pass its root to bind. bind resolves the three
 * children by id in the order selectTypeIcon, typeSubTitleTv, typeTitleTv. It either returns a
 * holder of non-null references or throws a NullPointerException naming the first id it could not
 * find.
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

public final class ItemTickerFilterSubLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView selectTypeIcon;

  @NonNull
  public final TalvidorTextView typeSubTitleTv;

  @NonNull
  public final TalvidorTextView typeTitleTv;

  /**
   * Only bind calls this, after checking each view, which is what lets the fields be declared
   * non-null.
   */
  private ItemTickerFilterSubLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView selectTypeIcon, @NonNull TalvidorTextView typeSubTitleTv,
      @NonNull TalvidorTextView typeTitleTv) {
    this.rootView = rootView;
    this.selectTypeIcon = selectTypeIcon;
    this.typeSubTitleTv = typeSubTitleTv;
    this.typeTitleTv = typeTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTickerFilterSubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTickerFilterSubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attaching happens in the next
    // step, so root is the new view and not the parent.
    View root = inflater.inflate(R.layout.item_ticker_filter_sub_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTickerFilterSubLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // findViewById searches rootView and its descendants, and a break leaves id at the failed
    // lookup. For example, if only typeTitleTv is absent, the two earlier lookups succeed and the
    // message names typeTitleTv.
    missingId: {
      id = R.id.selectTypeIcon;
      StateIconFontTextView selectTypeIcon = rootView.findViewById(id);
      if (selectTypeIcon == null) {
        break missingId;
      }

      id = R.id.typeSubTitleTv;
      TalvidorTextView typeSubTitleTv = rootView.findViewById(id);
      if (typeSubTitleTv == null) {
        break missingId;
      }

      id = R.id.typeTitleTv;
      TalvidorTextView typeTitleTv = rootView.findViewById(id);
      if (typeTitleTv == null) {
        break missingId;
      }

      return new ItemTickerFilterSubLayoutBinding((ConstraintLayout) rootView, selectTypeIcon,
          typeSubTitleTv, typeTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
