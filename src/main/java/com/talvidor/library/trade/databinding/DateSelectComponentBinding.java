/*
 * Binds the two views that the date_select_component layout adds to a caller's parent. inflate
 * attaches the merged children directly to that parent and then binds against it, so getRoot
 * returns the caller's own view rather than a newly inflated one. A null parent is rejected before
 * inflating.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

/**
 * Binding for a layout that is merged into its parent; the root is that parent view.
 */
public final class DateSelectComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView ivDateSelect;

  @NonNull
  public final TalvidorAutoResizeTextView tvChangeDate;

  private DateSelectComponentBinding(@NonNull View rootView,
      @NonNull IconFontTextView ivDateSelect,
      @NonNull TalvidorAutoResizeTextView tvChangeDate) {
    this.rootView = rootView;
    this.ivDateSelect = ivDateSelect;
    this.tvChangeDate = tvChangeDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DateSelectComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent; a merge layout cannot be inflated without a
    // parent to attach its children to.
    inflater.inflate(R.layout.date_select_component, parent);
    return bind(parent);
  }

  @NonNull
  public static DateSelectComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search the whole subtree of rootView, which here is the caller's parent, so any
      // view with this ID beneath it is returned.
      id = R.id.ivDateSelect;
      IconFontTextView ivDateSelect = rootView.findViewById(id);
      if (ivDateSelect == null) {
        break missingId;
      }

      // The resource ID is tv_change_date while the field is tvChangeDate; renaming either side
      // needs this line changed.
      id = R.id.tv_change_date;
      TalvidorAutoResizeTextView tvChangeDate = rootView.findViewById(id);
      if (tvChangeDate == null) {
        break missingId;
      }

      return new DateSelectComponentBinding(rootView, ivDateSelect, tvChangeDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
