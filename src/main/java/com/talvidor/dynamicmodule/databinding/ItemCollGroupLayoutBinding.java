/*
 * Loads the collection group row layout and exposes its root LinearLayout, its name text and its
 * news container as fields. Both inflate overloads end in bind, which finds each required child by
 * id and throws if one is absent, so a finished binding never holds a null view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemCollGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView name;

  @NonNull
  public final LinearLayout newsLayout;

  private ItemCollGroupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView name,
      @NonNull LinearLayout newsLayout) {
    this.rootView = rootView;
    this.name = name;
    this.newsLayout = newsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params from it. Attaching is then done by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_coll_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits on the first child not found. id still holds that child's id, which
    // the lines after the block turn into a resource name for the error message.
    missingId: {
      id = R.id.name;
      TalvidorTextView name = (TalvidorTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newsLayout;
      LinearLayout newsLayout = (LinearLayout) rootView.findViewById(id);
      if (newsLayout == null) {
        break missingId;
      }

      return new ItemCollGroupLayoutBinding((LinearLayout) rootView, name, newsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
