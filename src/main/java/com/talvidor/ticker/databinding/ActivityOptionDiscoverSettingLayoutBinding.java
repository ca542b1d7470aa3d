/*
 * Gives typed access to the activity_option_discover_setting_layout layout, whose LinearLayout
 * root contains two MenuItemView children, tvColumns and tvStrikes. The inflate overloads build
 * the tree and pass its root to bind. bind looks up tvColumns, then tvStrikes, and throws, naming
 * the first id it cannot find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.ticker.R;

public final class ActivityOptionDiscoverSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView tvColumns;

  @NonNull
  public final MenuItemView tvStrikes;

  private ActivityOptionDiscoverSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MenuItemView tvColumns, @NonNull MenuItemView tvStrikes) {
    this.rootView = rootView;
    this.tvColumns = tvColumns;
    this.tvStrikes = tvStrikes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionDiscoverSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionDiscoverSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching happens afterwards, so bind still
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_option_discover_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionDiscoverSettingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both children are missing, the message reports tvColumns, because the search stops at the
    // first failed lookup.
    missingId: {
      id = R.id.tvColumns;
      MenuItemView tvColumns = rootView.findViewById(id);
      if (tvColumns == null) {
        break missingId;
      }

      id = R.id.tvStrikes;
      MenuItemView tvStrikes = rootView.findViewById(id);
      if (tvStrikes == null) {
        break missingId;
      }

      // The cast assumes the bound view is this layout's LinearLayout root; a root of any other
      // type throws ClassCastException.
      return new ActivityOptionDiscoverSettingLayoutBinding((LinearLayout) rootView, tvColumns,
          tvStrikes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
