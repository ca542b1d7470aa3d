/*
 * Binds the seven required child views of the fragment_fractional_share_search layout, whose root
 * is a LinearLayout, to typed final fields. Both inflate overloads inflate the layout unattached,
 * optionally add it to the parent and then call bind, which also works on a root inflated
 * elsewhere. bind looks the views up by ID in field order and throws a NullPointerException naming
 * the first ID it cannot find, so no partly filled binding is ever returned.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.core.framework.baseui.views.TintableImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class FragmentFractionalShareSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEdtext;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TintableImageView searchClear;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final StatisticalEditText searchInput;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TalvidorTextView tvCancel;

  private FragmentFractionalShareSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEdtext, @NonNull RecyclerView recyclerView,
      @NonNull TintableImageView searchClear, @NonNull LinearLayout searchHeader,
      @NonNull StatisticalEditText searchInput, @NonNull WbSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TalvidorTextView tvCancel) {
    this.rootView = rootView;
    this.llEdtext = llEdtext;
    this.recyclerView = recyclerView;
    this.searchClear = searchClear;
    this.searchHeader = searchHeader;
    this.searchInput = searchInput;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFractionalShareSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFractionalShareSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView below does, so the root passed to
    // bind is always the layout's own view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fractional_share_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFractionalShareSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break out of this block leaves id naming the view that
    // was absent.
    missingId: {
      id = R.id.ll_edtext;
      LinearLayout llEdtext = rootView.findViewById(id);
      if (llEdtext == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_clear;
      TintableImageView searchClear = rootView.findViewById(id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_header;
      LinearLayout searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }

      // The assignment casts the found view to StatisticalEditText, so a view of another class
      // under search_input throws ClassCastException instead of reaching the null check.
      id = R.id.search_input;
      StatisticalEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      WbSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast assumes the layout's top view
      // is a LinearLayout.
      return new FragmentFractionalShareSearchBinding((LinearLayout) rootView, llEdtext, recyclerView,
          searchClear, searchHeader, searchInput, swipeRefreshLayout, tvCancel);
    }
    // getResourceName turns the failing numeric ID into its resource name, e.g. a layout without
    // tv_cancel passes six checks and fails on the last with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
