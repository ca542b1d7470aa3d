/*
 * Binds the item_string_layout layout, a linear-layout root with one text view, to typed fields.
 * inflate builds the tree and calls bind. bind finds showTv by ID and either returns the binding
 * or throws naming that ID.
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

public final class ItemStringLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView showTv;

  /**
   * Only bind constructs this, after showTv has been found.
   */
  private ItemStringLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView showTv) {
    this.rootView = rootView;
    this.showTv = showTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout parameters from that parent;
    // adding it is left to the conditional step below.
    View root = inflater.inflate(R.layout.item_string_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, a failure always reports showTv's ID.
      id = R.id.showTv;
      TalvidorTextView showTv = rootView.findViewById(id);
      if (showTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemStringLayoutBinding((LinearLayout) rootView, showTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
