/*
 * Binds an invite-user screen with a search input, a clear image, a cancel text, a recommendation
 * area, a tab indicator, a pager, and a search-result area with its list. bind looks up all eight
 * views in declaration order and aborts on the first absent ID with a NullPointerException naming
 * it. Only when all eight are found is the immutable holder built. The two area fields are plain
 * Views, so callers can change their visibility or layout but need a cast for anything more
 * specific.
 */
package com.talvidor.commonmodule.databinding;

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.views.LMRecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handles onto the views of fragment_common_invite_user; every view is required.
 */
public final class FragmentCommonInviteUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as StatisticalEditText, so the view at search_input must be that class or a subclass, or
   * the assignment in bind fails.
   */
  @NonNull
  public final StatisticalEditText searchInput;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TalvidorTextView tvCancel;

  @NonNull
  public final View recommendTabLayout;

  @NonNull
  public final MagicIndicator tabSearch;

  /**
   * The indicator and the pager are only stored here. Nothing in this class links the indicator to
   * the pager.
   */
  @NonNull
  public final LazyViewPager vpSearch;

  @NonNull
  public final View searchResultLayout;

  @NonNull
  public final LMRecyclerView searchResultRecyclerView;

  private FragmentCommonInviteUserBinding(@NonNull FrameLayout rootView, @NonNull StatisticalEditText searchInput, @NonNull ImageView clear, @NonNull TalvidorTextView tvCancel, @NonNull View recommendTabLayout, @NonNull MagicIndicator tabSearch, @NonNull LazyViewPager vpSearch, @NonNull View searchResultLayout, @NonNull LMRecyclerView searchResultRecyclerView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clear = clear;
    this.tvCancel = tvCancel;
    this.recommendTabLayout = recommendTabLayout;
    this.tabSearch = tabSearch;
    this.vpSearch = vpSearch;
    this.searchResultLayout = searchResultLayout;
    this.searchResultRecyclerView = searchResultRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonInviteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonInviteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_invite_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonInviteUserBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups share one id variable. For example, if vp_search is absent, the first five
    // lookups succeed, id is left at R.id.vp_search and the error names it.
    missingId: {
      id = R.id.search_input;
      StatisticalEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.recommend_tab_layout;
      View recommendTabLayout = rootView.findViewById(id);
      if (recommendTabLayout == null) {
        break missingId;
      }

      id = R.id.tab_search;
      MagicIndicator tabSearch = rootView.findViewById(id);
      if (tabSearch == null) {
        break missingId;
      }

      id = R.id.vp_search;
      LazyViewPager vpSearch = rootView.findViewById(id);
      if (vpSearch == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      // Fetched as a plain View, so a view of any class with this ID is accepted.
      View searchResultLayout = rootView.findViewById(id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.search_result_recycler_view;
      LMRecyclerView searchResultRecyclerView = rootView.findViewById(id);
      if (searchResultRecyclerView == null) {
        break missingId;
      }

      // All eight references are non-null at this point, as the constructor's @NonNull parameters
      // expect.
      return new FragmentCommonInviteUserBinding((FrameLayout) rootView, searchInput, clear, tvCancel, recommendTabLayout, tabSearch, vpSearch, searchResultLayout, searchResultRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
