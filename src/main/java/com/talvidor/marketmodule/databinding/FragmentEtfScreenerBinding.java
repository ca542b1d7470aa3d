/*
 * Binds the views of the fragment_etf_screener layout to typed, final fields so a screen can reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind can also be called
 * on a root inflated elsewhere. bind looks up the seven required children by ID in a fixed order.
 * It stops at the first one not found and throws a NullPointerException naming that ID's resource
 * name. When all seven are present it builds one holder whose root is cast to ConstraintLayout.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentEtfScreenerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton createBtn;

  @NonNull
  public final LoadingLayoutV2 etfScreenerLoadingView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final BottomShadowDivView shadowView;

  @NonNull
  public final VpSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FlexboxLayout tabFlexboxLayout;

  @NonNull
  public final TalvidorTableView talviDorTableView;

  private FragmentEtfScreenerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton createBtn, @NonNull LoadingLayoutV2 etfScreenerLoadingView,
      @NonNull ScrollableLayout scrollableLayout, @NonNull BottomShadowDivView shadowView,
      @NonNull VpSwipeRefreshLayout swipeRefreshLayout, @NonNull FlexboxLayout tabFlexboxLayout,
      @NonNull TalvidorTableView talviDorTableView) {
    this.rootView = rootView;
    this.createBtn = createBtn;
    this.etfScreenerLoadingView = etfScreenerLoadingView;
    this.scrollableLayout = scrollableLayout;
    this.shadowView = shadowView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabFlexboxLayout = tabFlexboxLayout;
    this.talviDorTableView = talviDorTableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEtfScreenerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is inflated without any layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEtfScreenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the returned
    // binding wraps the layout's own root and never the parent; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_etf_screener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEtfScreenerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block to one shared error path; id is set before
    // every lookup, so after a break it holds the ID of the view that was not found.
    missingId: {
      id = R.id.createBtn;
      SubmitButton createBtn = rootView.findViewById(id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.etfScreenerLoadingView;
      LoadingLayoutV2 etfScreenerLoadingView = rootView.findViewById(id);
      if (etfScreenerLoadingView == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.shadowView;
      BottomShadowDivView shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      VpSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabFlexboxLayout;
      FlexboxLayout tabFlexboxLayout = rootView.findViewById(id);
      if (tabFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.talviDorTableView;
      TalvidorTableView talviDorTableView = rootView.findViewById(id);
      if (talviDorTableView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentEtfScreenerBinding((ConstraintLayout) rootView, createBtn,
          etfScreenerLoadingView, scrollableLayout, shadowView, swipeRefreshLayout, tabFlexboxLayout,
          talviDorTableView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, so a
    // layout lacking createBtn fails at the first check with an error naming createBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
