/*
 * Holds typed references to the sixteen child views of the option screener result layout under a
 * RelativeLayout root, among them two SubmitButton views, a FlowLayout, a
 * TableCustomHorizontalScrollView and a TalvidorTableView. inflate builds the tree from
 * R.layout.fragment_option_screener_result and passes its root to bind, which looks up each child
 * by id in field order. The first id not found stops the lookups and is reported by resource name
 * in a NullPointerException; only when all sixteen are present is the root cast and the binding
 * built.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.flow.FlowLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentOptionScreenerResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SubmitButton addToWatchBtn;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final LinearLayout llBottomLayout;

  /**
   * Typed RelativeLayout, unlike llBottomLayout and tableFixedLayout, which are LinearLayout. bind
   * assigns the lookup result to this type, so a view with R.id.ll_empty_layout of another class
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llEmptyLayout;

  @NonNull
  public final TalvidorTextView modifyScreenerTv;

  @NonNull
  public final SubmitButton saveScreenBtn;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefresh;

  /**
   * Held as a plain View, looked up through R.id.table_divider.
   */
  @NonNull
  public final View tableDivider;

  @NonNull
  public final LinearLayout tableFixedLayout;

  @NonNull
  public final TableCustomHorizontalScrollView tableScrolledLayout;

  @NonNull
  public final TalvidorTextView totalCountTv;

  @NonNull
  public final TalvidorTextView tvEmptyText;

  @NonNull
  public final TalvidorTextView tvHkLimitInfo;

  @NonNull
  public final IconFontTextView tvShow;

  /**
   * Looked up last, so a layout without this table view is reported only after the fifteen other
   * lookups succeed.
   */
  @NonNull
  public final TalvidorTableView talvidorTableView;

  /**
   * Argument order must match the field order. Two SubmitButton, two LinearLayout and four
   * TalvidorTextView parameters sit side by side, so swapping two of them compiles without error.
   */
  private FragmentOptionScreenerResultBinding(@NonNull RelativeLayout rootView,
      @NonNull SubmitButton addToWatchBtn, @NonNull FlowLayout flowLayout,
      @NonNull LinearLayout llBottomLayout, @NonNull RelativeLayout llEmptyLayout,
      @NonNull TalvidorTextView modifyScreenerTv, @NonNull SubmitButton saveScreenBtn,
      @NonNull ScrollableLayout scrollableLayout, @NonNull WbSwipeRefreshLayout swipeRefresh,
      @NonNull View tableDivider, @NonNull LinearLayout tableFixedLayout,
      @NonNull TableCustomHorizontalScrollView tableScrolledLayout,
      @NonNull TalvidorTextView totalCountTv, @NonNull TalvidorTextView tvEmptyText,
      @NonNull TalvidorTextView tvHkLimitInfo, @NonNull IconFontTextView tvShow,
      @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.addToWatchBtn = addToWatchBtn;
    this.flowLayout = flowLayout;
    this.llBottomLayout = llBottomLayout;
    this.llEmptyLayout = llEmptyLayout;
    this.modifyScreenerTv = modifyScreenerTv;
    this.saveScreenBtn = saveScreenBtn;
    this.scrollableLayout = scrollableLayout;
    this.swipeRefresh = swipeRefresh;
    this.tableDivider = tableDivider;
    this.tableFixedLayout = tableFixedLayout;
    this.tableScrolledLayout = tableScrolledLayout;
    this.totalCountTv = totalCountTv;
    this.tvEmptyText = tvEmptyText;
    this.tvHkLimitInfo = tvHkLimitInfo;
    this.tvShow = tvShow;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not applied until the root is
   * added to a container.
   */
  @NonNull
  public static FragmentOptionScreenerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionScreenerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects, not parent;
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_option_screener_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after addView, so an absent view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * findViewById checks the root and then its descendants, so any view passed here must contain
   * every id below; where an id occurs more than once, the first match found is bound.
   */
  @NonNull
  public static FragmentOptionScreenerResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.addToWatchBtn;
      SubmitButton addToWatchBtn = rootView.findViewById(id);
      if (addToWatchBtn == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      FlowLayout flowLayout = rootView.findViewById(id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = rootView.findViewById(id);
      if (llBottomLayout == null) {
        break missingId;
      }

      // Example: if this id is absent, addToWatchBtn, flowLayout and llBottomLayout are found
      // first. id then holds R.id.ll_empty_layout, the thrown message names that resource, and the
      // twelve later ids go unchecked.
      id = R.id.ll_empty_layout;
      RelativeLayout llEmptyLayout = rootView.findViewById(id);
      if (llEmptyLayout == null) {
        break missingId;
      }

      id = R.id.modifyScreenerTv;
      TalvidorTextView modifyScreenerTv = rootView.findViewById(id);
      if (modifyScreenerTv == null) {
        break missingId;
      }

      id = R.id.saveScreenBtn;
      SubmitButton saveScreenBtn = rootView.findViewById(id);
      if (saveScreenBtn == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      WbSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.table_divider;
      View tableDivider = rootView.findViewById(id);
      if (tableDivider == null) {
        break missingId;
      }

      id = R.id.table_fixed_layout;
      LinearLayout tableFixedLayout = rootView.findViewById(id);
      if (tableFixedLayout == null) {
        break missingId;
      }

      id = R.id.tableScrolledLayout;
      TableCustomHorizontalScrollView tableScrolledLayout = rootView.findViewById(id);
      if (tableScrolledLayout == null) {
        break missingId;
      }

      id = R.id.totalCountTv;
      TalvidorTextView totalCountTv = rootView.findViewById(id);
      if (totalCountTv == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TalvidorTextView tvEmptyText = rootView.findViewById(id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_hk_limit_info;
      TalvidorTextView tvHkLimitInfo = rootView.findViewById(id);
      if (tvHkLimitInfo == null) {
        break missingId;
      }

      id = R.id.tvShow;
      IconFontTextView tvShow = rootView.findViewById(id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new FragmentOptionScreenerResultBinding((RelativeLayout) rootView, addToWatchBtn,
          flowLayout, llBottomLayout, llEmptyLayout, modifyScreenerTv, saveScreenBtn,
          scrollableLayout, swipeRefresh, tableDivider, tableFixedLayout, tableScrolledLayout,
          totalCountTv, tvEmptyText, tvHkLimitInfo, tvShow, talvidorTableView);
    }
    // getResourceName gives the full package:type/entry name for the id. No binding exists at this
    // point, so callers never receive one with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
