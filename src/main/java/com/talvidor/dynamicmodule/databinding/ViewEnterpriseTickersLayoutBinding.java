/*
 * Wraps a layout holding one RecyclerView. inflate attaches the layout under the given parent and
 * binds that parent. bind throws NullPointerException naming R.id.recyclerView if no such view is
 * found under the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewEnterpriseTickersLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found by id under rootView; with inflate it is a descendant of the caller's parent.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ViewEnterpriseTickersLayoutBinding(@NonNull View rootView,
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
  public static ViewEnterpriseTickersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with message "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The non-null root makes inflate attach the views to parent, so the following bind(parent)
    // can find the RecyclerView.
    inflater.inflate(R.layout.view_enterprise_tickers_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEnterpriseTickersLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the RecyclerView's id, which is then turned into a name for the
    // exception.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewEnterpriseTickersLayoutBinding(rootView, recyclerView);
    }
    // Converts the int id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
