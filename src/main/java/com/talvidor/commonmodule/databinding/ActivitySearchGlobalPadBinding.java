/*
 * Binds the activity_search_global_pad layout to typed fields for its header, input row, tabs,
 * pager, result list and empty-state views. inflate builds the view tree and hands it to bind.
 * bind looks up each child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The root RelativeLayout is exposed both through getRoot and as
 * coordinatorLayout.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivitySearchGlobalPadBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout, since bind stores the root view in both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView clear;

  /**
   * Not looked up by id: bind assigns the root view itself, so changing the layout's root type
   * breaks the cast in bind.
   */
  @NonNull
  public final RelativeLayout coordinatorLayout;

  @NonNull
  public final IconFontTextView ivSearch;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final RelativeLayout layoutList;

  @NonNull
  public final LinearLayout llSearchGlobalLayout;

  @NonNull
  public final LinearLayout rlParent;

  @NonNull
  public final TalvidorTextView searchEmptyHint;

  @NonNull
  public final LinearLayout searchEmptyLl;

  /**
   * The layout must declare a StatisticalEditText here. findViewById's typed result is cast on
   * assignment, so a different widget class throws ClassCastException instead of the missing-id
   * error.
   */
  @NonNull
  public final StatisticalEditText searchInput;

  @NonNull
  public final LMRecyclerView searchList;

  @NonNull
  public final AppCompatImageView searchStateHintIv;

  @NonNull
  public final TalvidorTextView stateRetry;

  /**
   * A tab strip from the MagicIndicator library; bind only locates it and does no wiring to
   * vpSearch.
   */
  @NonNull
  public final MagicIndicator tabSearch;

  @NonNull
  public final TalvidorTextView tvCancel;

  @NonNull
  public final LazyViewPager vpSearch;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivitySearchGlobalPadBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView clear, @NonNull RelativeLayout coordinatorLayout,
      @NonNull IconFontTextView ivSearch, @NonNull RelativeLayout layoutHeader,
      @NonNull LinearLayout layoutInput, @NonNull RelativeLayout layoutList,
      @NonNull LinearLayout llSearchGlobalLayout, @NonNull LinearLayout rlParent,
      @NonNull TalvidorTextView searchEmptyHint, @NonNull LinearLayout searchEmptyLl,
      @NonNull StatisticalEditText searchInput, @NonNull LMRecyclerView searchList,
      @NonNull AppCompatImageView searchStateHintIv, @NonNull TalvidorTextView stateRetry,
      @NonNull MagicIndicator tabSearch, @NonNull TalvidorTextView tvCancel,
      @NonNull LazyViewPager vpSearch) {
    this.rootView = rootView;
    this.clear = clear;
    this.coordinatorLayout = coordinatorLayout;
    this.ivSearch = ivSearch;
    this.layoutHeader = layoutHeader;
    this.layoutInput = layoutInput;
    this.layoutList = layoutList;
    this.llSearchGlobalLayout = llSearchGlobalLayout;
    this.rlParent = rlParent;
    this.searchEmptyHint = searchEmptyHint;
    this.searchEmptyLl = searchEmptyLl;
    this.searchInput = searchInput;
    this.searchList = searchList;
    this.searchStateHintIv = searchStateHintIv;
    this.stateRetry = stateRetry;
    this.tabSearch = tabSearch;
    this.tvCancel = tvCancel;
    this.vpSearch = vpSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGlobalPadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGlobalPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true the root is added by hand
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_search_global_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGlobalPadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's id;
    // reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.clear;
      IconFontTextView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      // The root is reused as coordinatorLayout without a lookup, so no id check applies to it.
      RelativeLayout coordinatorLayout = (RelativeLayout) rootView;

      // Lookups follow field order, and when several views are missing only the first is reported;
      // for example, iv_search is reported before layout_header.
      id = R.id.iv_search;
      IconFontTextView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = rootView.findViewById(id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_list;
      RelativeLayout layoutList = rootView.findViewById(id);
      if (layoutList == null) {
        break missingId;
      }

      id = R.id.ll_search_global_layout;
      LinearLayout llSearchGlobalLayout = rootView.findViewById(id);
      if (llSearchGlobalLayout == null) {
        break missingId;
      }

      id = R.id.rl_parent;
      LinearLayout rlParent = rootView.findViewById(id);
      if (rlParent == null) {
        break missingId;
      }

      id = R.id.search_empty_hint;
      TalvidorTextView searchEmptyHint = rootView.findViewById(id);
      if (searchEmptyHint == null) {
        break missingId;
      }

      id = R.id.search_empty_ll;
      LinearLayout searchEmptyLl = rootView.findViewById(id);
      if (searchEmptyLl == null) {
        break missingId;
      }

      id = R.id.search_input;
      StatisticalEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_list;
      LMRecyclerView searchList = rootView.findViewById(id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_state_hint_iv;
      AppCompatImageView searchStateHintIv = rootView.findViewById(id);
      if (searchStateHintIv == null) {
        break missingId;
      }

      id = R.id.state_retry;
      TalvidorTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      id = R.id.tab_search;
      MagicIndicator tabSearch = rootView.findViewById(id);
      if (tabSearch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.vp_search;
      // vpSearch is the last required view, so its absence is reported only if every earlier
      // lookup passed.
      LazyViewPager vpSearch = rootView.findViewById(id);
      if (vpSearch == null) {
        break missingId;
      }

      return new ActivitySearchGlobalPadBinding((RelativeLayout) rootView, clear, coordinatorLayout,
          ivSearch, layoutHeader, layoutInput, layoutList, llSearchGlobalLayout, rlParent,
          searchEmptyHint, searchEmptyLl, searchInput, searchList, searchStateHintIv, stateRetry,
          tabSearch, tvCancel, vpSearch);
    }
    // getResourceName yields a package:id/entry string, so a missing search_list gives a message
    // ending in :id/search_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
