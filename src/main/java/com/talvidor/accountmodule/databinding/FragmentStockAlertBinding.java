/*
 * Holds typed references to the stock alert screen's views: a list, a scroll container, and the
 * placeholder views under a ConstraintLayout Group. inflate builds R.layout.fragment_stock_alert
 * and calls bind. bind finds six views by ID and takes the seventh, stockAlertContainer, from the
 * root itself. A missing ID throws a NullPointerException naming it, so a binding is returned only
 * when all lookups succeed.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class FragmentStockAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility to the views it references, so changing this one
   * field changes the visibility of several views at once.
   */
  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final LinearLayout noAlertAddAlertLl;

  @NonNull
  public final AppCompatImageView noAlertPlaceHolderIv;

  @NonNull
  public final TalvidorTextView noAlertTv;

  /**
   * The same object as getRoot(), not a child view; bind assigns it from the root.
   */
  @NonNull
  public final ConstraintLayout stockAlertContainer;

  @NonNull
  public final RecyclerView stockAlertList;

  @NonNull
  public final NestedScrollView stockAlertManagerContent;

  /**
   * Reached only from bind, once every looked-up view is known to be non-null.
   */
  private FragmentStockAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group emptyViewGroup, @NonNull LinearLayout noAlertAddAlertLl,
      @NonNull AppCompatImageView noAlertPlaceHolderIv, @NonNull TalvidorTextView noAlertTv,
      @NonNull ConstraintLayout stockAlertContainer, @NonNull RecyclerView stockAlertList,
      @NonNull NestedScrollView stockAlertManagerContent) {
    this.rootView = rootView;
    this.emptyViewGroup = emptyViewGroup;
    this.noAlertAddAlertLl = noAlertAddAlertLl;
    this.noAlertPlaceHolderIv = noAlertPlaceHolderIv;
    this.noAlertTv = noAlertTv;
    this.stockAlertContainer = stockAlertContainer;
    this.stockAlertList = stockAlertList;
    this.stockAlertManagerContent = stockAlertManagerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless, so bind gets the ConstraintLayout root rather than parent;
    // attaching happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stock_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves id holding the ID that was not found, and
    // only the first missing one in this order is reported.
    missingId: {
      id = R.id.emptyViewGroup;
      Group emptyViewGroup = rootView.findViewById(id);
      if (emptyViewGroup == null) {
        break missingId;
      }

      id = R.id.noAlertAddAlertLl;
      LinearLayout noAlertAddAlertLl = rootView.findViewById(id);
      if (noAlertAddAlertLl == null) {
        break missingId;
      }

      id = R.id.noAlertPlaceHolderIv;
      AppCompatImageView noAlertPlaceHolderIv = rootView.findViewById(id);
      if (noAlertPlaceHolderIv == null) {
        break missingId;
      }

      id = R.id.noAlertTv;
      TalvidorTextView noAlertTv = rootView.findViewById(id);
      if (noAlertTv == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, so there is no null check and id is not updated. A root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout stockAlertContainer = (ConstraintLayout) rootView;

      id = R.id.stockAlertList;
      RecyclerView stockAlertList = rootView.findViewById(id);
      if (stockAlertList == null) {
        break missingId;
      }

      id = R.id.stockAlertManagerContent;
      NestedScrollView stockAlertManagerContent = rootView.findViewById(id);
      if (stockAlertManagerContent == null) {
        break missingId;
      }

      return new FragmentStockAlertBinding((ConstraintLayout) rootView, emptyViewGroup,
          noAlertAddAlertLl, noAlertPlaceHolderIv, noAlertTv, stockAlertContainer, stockAlertList,
          stockAlertManagerContent);
    }
    // A missing stockAlertList, for example, produces a message ending in id/stockAlertList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
