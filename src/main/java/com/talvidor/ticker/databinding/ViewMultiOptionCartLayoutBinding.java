/*
 * Holds typed references to four child views of the view_multi_option_cart_layout layout: a submit
 * button, two RecyclerViews and a title. inflate attaches the layout into a required parent and
 * binds on that parent. bind searches for btnNext, closeLegsView, openLegsView and tvTitle, in
 * that order, and throws a NullPointerException naming the first id it cannot find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewMultiOptionCartLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SubmitButton btnNext;

  /**
   * The binding sets no adapter or layout manager on either RecyclerView; the caller must supply
   * both before the list can show items.
   */
  @NonNull
  public final RecyclerView closeLegsView;

  @NonNull
  public final RecyclerView openLegsView;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewMultiOptionCartLayoutBinding(@NonNull View rootView, @NonNull SubmitButton btnNext,
      @NonNull RecyclerView closeLegsView, @NonNull RecyclerView openLegsView,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.closeLegsView = closeLegsView;
    this.openLegsView = openLegsView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultiOptionCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating, since the views are
    // attached into parent and parent is then bound as the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_multi_option_cart_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMultiOptionCartLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // Lookups run through the parent's whole subtree, so another view with one of these ids
    // elsewhere under parent could be matched first.
    missingId: {
      id = R.id.btnNext;
      SubmitButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.closeLegsView;
      RecyclerView closeLegsView = rootView.findViewById(id);
      if (closeLegsView == null) {
        break missingId;
      }

      id = R.id.openLegsView;
      RecyclerView openLegsView = rootView.findViewById(id);
      if (openLegsView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewMultiOptionCartLayoutBinding(rootView, btnNext, closeLegsView, openLegsView,
          tvTitle);
    }
    // Reached only through a break, with id holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
