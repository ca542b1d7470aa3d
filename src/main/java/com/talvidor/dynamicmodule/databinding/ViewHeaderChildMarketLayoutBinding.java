/*
 * Binds the single RecyclerView of the view_header_child_market_layout layout. Unlike a detached
 * binding, inflate adds the layout's views into the given parent and uses that parent as the root,
 * so getRoot returns the caller's own container.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class ViewHeaderChildMarketLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewHeaderChildMarketLayoutBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderChildMarketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument call attaches the inflated views to parent. bind
    // then searches from parent, so a view with a matching ID already inside parent could be found
    // instead.
    inflater.inflate(R.layout.view_header_child_market_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHeaderChildMarketLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.recyclerView;
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewHeaderChildMarketLayoutBinding(rootView, recyclerView);
  }
}
