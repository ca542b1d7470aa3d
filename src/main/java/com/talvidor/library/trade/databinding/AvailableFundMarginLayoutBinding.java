/*
 * Binds the available_fund_margin_layout views, which are inflated straight into a caller-supplied
 * parent rather than under a root of their own. inflate attaches the layout to parent and then
 * calls bind on parent itself, so the holder's root is that container and the lookups search
 * everything inside it. bind resolves seven children in a fixed order and throws with the first
 * missing ID. Since no overload exists without a parent, a container must be in place before the
 * holder can be created.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AvailableFundMarginLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout cashBalanceLayout;

  @NonNull
  public final RecyclerView expendListGroup;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TalvidorTextView titleView1;

  @NonNull
  public final TalvidorTextView tvLeanMore;

  @NonNull
  public final TalvidorTextView tvTotalCashValue;

  private AvailableFundMarginLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout cashBalanceLayout, @NonNull RecyclerView expendListGroup,
      @NonNull View horizontalLine, @NonNull LinearLayout llDetail,
      @NonNull TalvidorTextView titleView1, @NonNull TalvidorTextView tvLeanMore,
      @NonNull TalvidorTextView tvTotalCashValue) {
    this.rootView = rootView;
    this.cashBalanceLayout = cashBalanceLayout;
    this.expendListGroup = expendListGroup;
    this.horizontalLine = horizontalLine;
    this.llDetail = llDetail;
    this.titleView1 = titleView1;
    this.tvLeanMore = tvLeanMore;
    this.tvTotalCashValue = tvTotalCashValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableFundMarginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the inflated views would have nowhere to go and bind
    // would have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null; the returned view is
    // ignored and parent is bound instead.
    inflater.inflate(R.layout.available_fund_margin_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AvailableFundMarginLayoutBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // Lookups search the whole parent, so a view with the same ID that was already in parent can
    // be bound in place of this layout's view.
    missingId: {
      id = R.id.cashBalanceLayout;
      RelativeLayout cashBalanceLayout = rootView.findViewById(id);
      if (cashBalanceLayout == null) {
        break missingId;
      }

      // Resource names use snake case here while the field is camel case, so a search for
      // expend_list_group will not find the field name.
      id = R.id.expend_list_group;
      RecyclerView expendListGroup = rootView.findViewById(id);
      if (expendListGroup == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      View horizontalLine = rootView.findViewById(id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.titleView1;
      TalvidorTextView titleView1 = rootView.findViewById(id);
      if (titleView1 == null) {
        break missingId;
      }

      id = R.id.tv_lean_more;
      TalvidorTextView tvLeanMore = rootView.findViewById(id);
      if (tvLeanMore == null) {
        break missingId;
      }

      // Last of seven lookups; if both horizontalLine and tv_totalCashValue are missing, the
      // message names horizontalLine because it is checked first.
      id = R.id.tv_totalCashValue;
      TalvidorTextView tvTotalCashValue = rootView.findViewById(id);
      if (tvTotalCashValue == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View passed to bind is accepted as long as all
      // seven children are found under it.
      return new AvailableFundMarginLayoutBinding(rootView, cashBalanceLayout, expendListGroup,
          horizontalLine, llDetail, titleView1, tvLeanMore, tvTotalCashValue);
    }
    // Builds the exception text from the resource name of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
