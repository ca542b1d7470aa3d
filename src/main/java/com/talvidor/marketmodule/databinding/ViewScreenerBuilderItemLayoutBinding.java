/*
 * Binds a screener builder item whose views are inflated into a parent the caller provides, and
 * that parent becomes the root. inflate demands a non-null parent, attaches the layout's views to
 * it in one step, and binds against that parent. bind finds four children and throws a
 * NullPointerException with the resource name of the first one missing.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.marketmodule.R;

public final class ViewScreenerBuilderItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView iconDelete;

  @NonNull
  public final TalvidorAutoResizeTextView tvScreenerOptionDesc;

  @NonNull
  public final TalvidorTextView tvScreenerTypeName;

  private ViewScreenerBuilderItemLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView iconDelete,
      @NonNull TalvidorAutoResizeTextView tvScreenerOptionDesc,
      @NonNull TalvidorTextView tvScreenerTypeName) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconDelete = iconDelete;
    this.tvScreenerOptionDesc = tvScreenerOptionDesc;
    this.tvScreenerTypeName = tvScreenerTypeName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenerBuilderItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent at once, so the content is already in the
    // hierarchy before bind runs, and no detached variant exists.
    inflater.inflate(R.layout.view_screener_builder_item_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewScreenerBuilderItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow constructor order. With iconDelete missing, contentLayout is found, the break
    // leaves id as R.id.iconDelete, and the two text views are never searched.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iconDelete;
      AppCompatImageView iconDelete = rootView.findViewById(id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.tvScreenerOptionDesc;
      TalvidorAutoResizeTextView tvScreenerOptionDesc = rootView.findViewById(id);
      if (tvScreenerOptionDesc == null) {
        break missingId;
      }

      id = R.id.tvScreenerTypeName;
      TalvidorTextView tvScreenerTypeName = rootView.findViewById(id);
      if (tvScreenerTypeName == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any view that holds these four IDs in itself or
      // its descendants.
      return new ViewScreenerBuilderItemLayoutBinding(rootView, contentLayout, iconDelete,
          tvScreenerOptionDesc, tvScreenerTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
