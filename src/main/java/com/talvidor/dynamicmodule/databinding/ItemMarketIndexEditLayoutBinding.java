/*
 * Binds the item_market_index_edit_layout item, whose root is a SwipeItemLayout containing a drag
 * handle, an edit icon, a main LinearLayout, a ticker name and a delete-confirmation view. The
 * swipeItemLayout field is the root itself, obtained by a cast rather than a lookup, so it and
 * getRoot return the same object. The inflate overloads delegate to bind. bind checks the five
 * looked-up children in a fixed order, and the first missing one raises a NullPointerException
 * naming its ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.recyclerview.SwipeItemLayout;

public final class ItemMarketIndexEditLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final IconFontTextView dragHandle;

  @NonNull
  public final IconFontTextView ivEdit;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SwipeItemLayout swipeItemLayout;

  @NonNull
  public final TalvidorTextView tickerNameText;

  @NonNull
  public final TalvidorTextView tvConfirmDelete;

  /**
   * Private; bind passes rootView twice, once as the root and once as swipeItemLayout.
   */
  private ItemMarketIndexEditLayoutBinding(@NonNull SwipeItemLayout rootView,
      @NonNull IconFontTextView dragHandle, @NonNull IconFontTextView ivEdit,
      @NonNull LinearLayout main, @NonNull SwipeItemLayout swipeItemLayout,
      @NonNull TalvidorTextView tickerNameText, @NonNull TalvidorTextView tvConfirmDelete) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.ivEdit = ivEdit;
    this.main = main;
    this.swipeItemLayout = swipeItemLayout;
    this.tickerNameText = tickerNameText;
    this.tvConfirmDelete = tvConfirmDelete;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketIndexEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketIndexEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, and a given parent still provides layout
    // params.
    View root = inflater.inflate(R.layout.item_market_index_edit_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketIndexEditLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Lookups run dragHandle, ivEdit, main, tickerNameText, tvConfirmDelete. For example, if main
    // is missing, id holds R.id.main at the throw, and the two later views are never searched.
    missingId: {
      id = R.id.dragHandle;
      IconFontTextView dragHandle = rootView.findViewById(id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      IconFontTextView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      // Cast between lookups, so a root that is not a SwipeItemLayout throws ClassCastException
      // only after dragHandle, ivEdit and main have all been found.
      SwipeItemLayout swipeItemLayout = (SwipeItemLayout) rootView;

      id = R.id.tickerNameText;
      TalvidorTextView tickerNameText = rootView.findViewById(id);
      if (tickerNameText == null) {
        break missingId;
      }

      // The last required child; passing this check means every view field can be filled.
      id = R.id.tvConfirmDelete;
      TalvidorTextView tvConfirmDelete = rootView.findViewById(id);
      if (tvConfirmDelete == null) {
        break missingId;
      }

      // This repeats the cast from above on the same object to fill the root field.
      return new ItemMarketIndexEditLayoutBinding((SwipeItemLayout) rootView, dragHandle, ivEdit,
          main, swipeItemLayout, tickerNameText, tvConfirmDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
