/*
 * Binds a layout holding a single RecyclerView into a typed holder. inflate adds the layout's
 * views straight into the given parent and then calls bind on that parent, so the parent itself
 * becomes the root. bind looks the list up by id and throws when it is absent.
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

public final class ViewSettingNewsSubscribeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recycleView;

  private ViewSettingNewsSubscribeBinding(@NonNull View rootView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingNewsSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation, because bind is run on parent itself; this inflate always attaches, so there is
    // no detached form.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_setting_news_subscribe, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSettingNewsSubscribeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new ViewSettingNewsSubscribeBinding((View) rootView, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
