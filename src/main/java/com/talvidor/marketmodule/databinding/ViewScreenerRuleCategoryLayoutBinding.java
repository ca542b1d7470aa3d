/*
 * Binds a category header layout that is inflated directly into a required parent, and exposes an
 * icon-font view and a title text view. bind looks both up under the given root and throws a
 * NullPointerException naming the first missing ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ViewScreenerRuleCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iconCategoryExpand;

  @NonNull
  public final TalvidorTextView tvRegionCategoryTitle;

  private ViewScreenerRuleCategoryLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView iconCategoryExpand, @NonNull TalvidorTextView tvRegionCategoryTitle) {
    this.rootView = rootView;
    this.iconCategoryExpand = iconCategoryExpand;
    this.tvRegionCategoryTitle = tvRegionCategoryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenerRuleCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent at once, then binds the parent itself, so getRoot returns
    // parent and not a view from the layout.
    inflater.inflate(R.layout.view_screener_rule_category_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewScreenerRuleCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If iconCategoryExpand is missing, the break leaves id on it and the title is never looked
    // up. If only the title is absent, its ID is the one reported.
    missingId: {
      id = R.id.iconCategoryExpand;
      IconFontTextView iconCategoryExpand = rootView.findViewById(id);
      if (iconCategoryExpand == null) {
        break missingId;
      }

      id = R.id.tvRegionCategoryTitle;
      TalvidorTextView tvRegionCategoryTitle = rootView.findViewById(id);
      if (tvRegionCategoryTitle == null) {
        break missingId;
      }

      return new ViewScreenerRuleCategoryLayoutBinding(rootView, iconCategoryExpand,
          tvRegionCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
