/*
 * Inflates the filter option footer layout straight into a required parent and treats that parent
 * as the binding root. It then exposes the RecyclerView found inside it.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class ItemFeedFilterOptionFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView optionRecycler;

  private ItemFeedFilterOptionFooterBinding(@NonNull View rootView,
      @NonNull RecyclerView optionRecycler) {
    this.rootView = rootView;
    this.optionRecycler = optionRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedFilterOptionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is added directly to it. A null parent fails with a
    // named exception before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. That parent is what bind receives
    // and what getRoot later returns; no separate root view is created.
    inflater.inflate(R.layout.item_feed_filter_option_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemFeedFilterOptionFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionRecycler;
      RecyclerView optionRecycler = (RecyclerView) rootView.findViewById(id);
      if (optionRecycler == null) {
        break missingId;
      }

      // rootView is kept as a plain View because it is the caller's parent, whose class is not
      // fixed by this layout.
      return new ItemFeedFilterOptionFooterBinding(rootView, optionRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
