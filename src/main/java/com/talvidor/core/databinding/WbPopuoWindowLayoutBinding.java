/*
 * Binds a popup window layout made of a FrameLayout root, a ListView and a content LinearLayout.
 * inflate builds R.layout.wb_popuo_window_layout, and bind looks up listView and then
 * ll_content_layout, throwing a NullPointerException naming the first ID not found.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

public final class WbPopuoWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llContentLayout;

  private WbPopuoWindowLayoutBinding(@NonNull FrameLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout llContentLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.llContentLayout = llContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbPopuoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbPopuoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's LayoutParams; the addView below does
    // the attaching when requested.
    View root = inflater.inflate(R.layout.wb_popuo_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbPopuoWindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups are ordered listView then ll_content_layout, so with both absent the error reports
      // listView.
      id = R.id.listView;
      ListView listView = (ListView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      LinearLayout llContentLayout = (LinearLayout) rootView.findViewById(id);
      if (llContentLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found, so a wrong root class
      // shows up as ClassCastException, not as a missing ID.
      return new WbPopuoWindowLayoutBinding((FrameLayout) rootView, listView, llContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
