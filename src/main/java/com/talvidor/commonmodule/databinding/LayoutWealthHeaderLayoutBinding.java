/*
 * Binds the three custom views of the wealth header layout, FundHotListView, FundRecentLayout and
 * FundRecommentLayout, into typed final fields. inflate attaches the layout's views straight into
 * the given parent and passes that parent to bind, so the parent becomes the root. bind resolves
 * the three ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.wealth.view.FundHotListView;
import com.talvidor.commonmodule.globalsearch.wealth.view.FundRecentLayout;
import com.talvidor.commonmodule.globalsearch.wealth.view.FundRecommentLayout;

import java.util.Objects;

public final class LayoutWealthHeaderLayoutBinding implements ViewBinding {
  /**
   * A plain View because it is the parent passed to inflate, or the view given to bind, not a view
   * the layout creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FundHotListView wealthHotLayout;

  @NonNull
  public final FundRecentLayout wealthRecentLayout;

  @NonNull
  public final FundRecommentLayout wealthRecommentLayout;

  private LayoutWealthHeaderLayoutBinding(@NonNull View rootView,
      @NonNull FundHotListView wealthHotLayout, @NonNull FundRecentLayout wealthRecentLayout,
      @NonNull FundRecommentLayout wealthRecommentLayout) {
    this.rootView = rootView;
    this.wealthHotLayout = wealthHotLayout;
    this.wealthRecentLayout = wealthRecentLayout;
    this.wealthRecommentLayout = wealthRecommentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWealthHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", since the views have nowhere to attach
    // without it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wealth_header_layout, parent);
    // The two-argument inflate with a non-null root returns that same root, so binding parent
    // covers the views just attached.
    return bind(parent);
  }

  @NonNull
  public static LayoutWealthHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order hot, recent, recommend; with both wealthHotLayout and
    // wealthRecommentLayout missing, only wealthHotLayout is named.
    missingId: {
      id = R.id.wealthHotLayout;
      FundHotListView wealthHotLayout = rootView.findViewById(id);
      if (wealthHotLayout == null) {
        break missingId;
      }

      id = R.id.wealthRecentLayout;
      FundRecentLayout wealthRecentLayout = rootView.findViewById(id);
      if (wealthRecentLayout == null) {
        break missingId;
      }

      id = R.id.wealthRecommentLayout;
      FundRecommentLayout wealthRecommentLayout = rootView.findViewById(id);
      if (wealthRecommentLayout == null) {
        break missingId;
      }

      return new LayoutWealthHeaderLayoutBinding(rootView, wealthHotLayout, wealthRecentLayout,
          wealthRecommentLayout);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
