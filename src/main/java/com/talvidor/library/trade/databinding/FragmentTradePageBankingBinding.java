/*
 * Binds the fragment_trade_page_banking layout, whose root is a RelativeLayout. Most children are
 * found by id and stored directly. Two of them, bankLayout and layoutOpration, are found as plain
 * views and then wrapped by their own binding classes, so callers reach those views through nested
 * bindings. The root is stored twice: the private rootView_ serves getRoot and the public rootView
 * field holds the same object. inflate and bind follow the same create-then-look-up order as the
 * other bindings, and bind throws on the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.bank.view.PayPalTransferView;
import com.talvidor.library.broker.common.home.page.fragment.bank.view.ScheduledTransferView;
import com.talvidor.library.trade.R;

public final class FragmentTradePageBankingBinding implements ViewBinding {
  /**
   * Returned by getRoot; always the same object as the public rootView field, since bind passes
   * one variable for both.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * A nested binding built from the included view by LayoutTradePageBankingBankBinding.bind, not
   * the view itself; the included views are reached through its fields.
   */
  @NonNull
  public final LayoutTradePageBankingBankBinding bankLayout;

  @NonNull
  public final FrameLayout flScrollContent;

  @NonNull
  public final LinearLayout headView;

  /**
   * Also a nested binding, for the layoutOpration include; its spelling matches the resource id
   * that bind looks up.
   */
  @NonNull
  public final LayoutTradePageBankingOprationBinding layoutOpration;

  @NonNull
  public final ConstraintLayout layoutTransferDetail;

  @NonNull
  public final RelativeLayout layoutTransferList;

  @NonNull
  public final LoadingLayout mLoadingView;

  @NonNull
  public final RelativeLayout mTradeLoadingLayout;

  @NonNull
  public final PayPalTransferView paypalTransferView;

  @NonNull
  public final View paypalTransferViewGap;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  /**
   * Public alias of the root, same instance as rootView_.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ScheduledTransferView scheduledTransferView;

  @NonNull
  public final View scheduledTransferViewGap;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final TalvidorTextView tvTitleTransfer;

  private FragmentTradePageBankingBinding(@NonNull RelativeLayout rootView_,
      @NonNull LayoutTradePageBankingBankBinding bankLayout, @NonNull FrameLayout flScrollContent,
      @NonNull LinearLayout headView, @NonNull LayoutTradePageBankingOprationBinding layoutOpration,
      @NonNull ConstraintLayout layoutTransferDetail, @NonNull RelativeLayout layoutTransferList,
      @NonNull LoadingLayout mLoadingView, @NonNull RelativeLayout mTradeLoadingLayout,
      @NonNull PayPalTransferView paypalTransferView, @NonNull View paypalTransferViewGap,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout rootView, @NonNull ScheduledTransferView scheduledTransferView,
      @NonNull View scheduledTransferViewGap, @NonNull NestedScrollView scrollView,
      @NonNull ScrollableLayout scrollableLayout, @NonNull TalvidorTextView tvTitleTransfer) {
    this.rootView_ = rootView_;
    this.bankLayout = bankLayout;
    this.flScrollContent = flScrollContent;
    this.headView = headView;
    this.layoutOpration = layoutOpration;
    this.layoutTransferDetail = layoutTransferDetail;
    this.layoutTransferList = layoutTransferList;
    this.mLoadingView = mLoadingView;
    this.mTradeLoadingLayout = mTradeLoadingLayout;
    this.paypalTransferView = paypalTransferView;
    this.paypalTransferViewGap = paypalTransferViewGap;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.scheduledTransferView = scheduledTransferView;
    this.scheduledTransferViewGap = scheduledTransferViewGap;
    this.scrollView = scrollView;
    this.scrollableLayout = scrollableLayout;
    this.tvTitleTransfer = tvTitleTransfer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentTradePageBankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePageBankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; the explicit addView attaches the view, and it
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_trade_page_banking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradePageBankingBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.bankLayout;
      // Found as a plain View because only the nested binding's bind needs it. The null check
      // comes first, so that bind is never handed null.
      View bankLayout = rootView.findViewById(id);
      if (bankLayout == null) {
        break missingId;
      }
      // Not inside a try, so anything this nested bind throws leaves this method unchanged, before
      // the later lookups run.
      LayoutTradePageBankingBankBinding binding_bankLayout = LayoutTradePageBankingBankBinding.bind(bankLayout);

      // The resource id is snake case while the field is camel case, so a failure here reports
      // fl_scroll_content, not the field name.
      id = R.id.fl_scroll_content;
      FrameLayout flScrollContent = rootView.findViewById(id);
      if (flScrollContent == null) {
        break missingId;
      }

      id = R.id.head_view;
      LinearLayout headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.layoutOpration;
      View layoutOpration = rootView.findViewById(id);
      if (layoutOpration == null) {
        break missingId;
      }
      // Built only after the bankLayout binding and the two lookups between them have succeeded,
      // so a failure in an earlier lookup means this nested bind never runs.
      LayoutTradePageBankingOprationBinding binding_layoutOpration = LayoutTradePageBankingOprationBinding.bind(layoutOpration);

      id = R.id.layoutTransferDetail;
      ConstraintLayout layoutTransferDetail = rootView.findViewById(id);
      if (layoutTransferDetail == null) {
        break missingId;
      }

      id = R.id.layoutTransferList;
      RelativeLayout layoutTransferList = rootView.findViewById(id);
      if (layoutTransferList == null) {
        break missingId;
      }

      // mLoadingView and mTradeLoadingLayout are separate required views with different types,
      // LoadingLayout and RelativeLayout.
      id = R.id.mLoadingView;
      LoadingLayout mLoadingView = rootView.findViewById(id);
      if (mLoadingView == null) {
        break missingId;
      }

      id = R.id.mTradeLoadingLayout;
      RelativeLayout mTradeLoadingLayout = rootView.findViewById(id);
      if (mTradeLoadingLayout == null) {
        break missingId;
      }

      id = R.id.paypalTransferView;
      PayPalTransferView paypalTransferView = rootView.findViewById(id);
      if (paypalTransferView == null) {
        break missingId;
      }

      id = R.id.paypalTransferViewGap;
      View paypalTransferViewGap = rootView.findViewById(id);
      if (paypalTransferViewGap == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This refresh layout is a WbSwipeRefreshLayout. It is a different class from the one in the
      // assets binding, although the id name is the same.
      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root layout fills both the root and the rootView field.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      // Lookups resume after the root is taken; the root cast cannot break to the error path,
      // because a wrong root type throws ClassCastException instead.
      id = R.id.scheduledTransferView;
      ScheduledTransferView scheduledTransferView = rootView.findViewById(id);
      if (scheduledTransferView == null) {
        break missingId;
      }

      id = R.id.scheduledTransferViewGap;
      View scheduledTransferViewGap = rootView.findViewById(id);
      if (scheduledTransferViewGap == null) {
        break missingId;
      }

      // Another snake case id, scroll_view, stored as scrollView; the NestedScrollView type must
      // match or the assignment throws ClassCastException.
      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleTransfer;
      TalvidorTextView tvTitleTransfer = rootView.findViewById(id);
      if (tvTitleTransfer == null) {
        break missingId;
      }

      // rootView_ is passed twice, as the first argument and again in the rootView slot, which is
      // why the private root and the public field are one object.
      return new FragmentTradePageBankingBinding(rootView_, binding_bankLayout, flScrollContent,
          headView, binding_layoutOpration, layoutTransferDetail, layoutTransferList, mLoadingView,
          mTradeLoadingLayout, paypalTransferView, paypalTransferViewGap, recyclerView,
          refreshLayout, rootView_, scheduledTransferView, scheduledTransferViewGap, scrollView,
          scrollableLayout, tvTitleTransfer);
    }
    // For example, a missing tvTitleTransfer ends the scan at the last lookup and the message
    // gives its package:id/tvTitleTransfer name; getResourceName itself throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
