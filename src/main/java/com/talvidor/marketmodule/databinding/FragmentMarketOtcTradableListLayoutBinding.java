/*
 * Binds the OTC tradable list layout, whose root is a ConstraintLayout holding a LoadingLayoutV2,
 * a RecyclerView and a TalvidorTableView. inflate delegates to bind, which fills the three final
 * fields only when every lookup finds its view. The private constructor stores them without
 * checks, and getRoot hands back the root. A missing view stops binding with a
 * NullPointerException naming its resource.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

/**
 * 市场-交易所-OTC可交易股票列表 binding
 */
public final class FragmentMarketOtcTradableListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in every instance, as are the two fields below, since bind constructs only after all
   * three lookups succeed.
   */
  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  private FragmentMarketOtcTradableListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull RecyclerView tabRecyclerView,
      @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.tabRecyclerView = tabRecyclerView;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to build LayoutParams from the root's layout_*
   * attributes, and the result is left unattached for the caller to place.
   */
  @NonNull
  public static FragmentMarketOtcTradableListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketOtcTradableListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market_otc_tradable_list_layout, parent, false);
    // parent must be non-null when attachToParent is true; the inflater itself never attaches, so
    // bind gets the layout root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the three required views in order: loadingLayout, tabRecyclerView, talvidorTableView. The
   * first null result ends the block, and id still holds that view's id for the error message.
   */
  @NonNull
  public static FragmentMarketOtcTradableListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a ConstraintLayout; otherwise it throws
      // ClassCastException after all three lookups pass.
      return new FragmentMarketOtcTradableListLayoutBinding((ConstraintLayout) rootView,
          loadingLayout, tabRecyclerView, talvidorTableView);
    }
    // getResourceName gives the package:type/entry name of the id that failed, and itself throws
    // Resources.NotFoundException for an id not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
