/*
 * Binds the index ETF card layout, whose children are inflated directly into a caller-supplied
 * parent that then serves as the binding's root. inflate attaches the layout to that parent and
 * calls bind on the parent, so the lookups cover the parent's whole subtree. bind resolves eight
 * ids in constructor order and stops at the first missing one, throwing a NullPointerException
 * that names it. Only a full set of views reaches the private constructor.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.marketmodule.R;

import java.util.Objects;

public final class LayoutIndexEtfCardBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, or whatever view was passed to bind. getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * Plain View fields such as this one and bottomSpaceDivider accept any view class under their
   * ids.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final View bottomSpaceDivider;

  /**
   * Requires the view under indexETFCardRV to be a ScrollDisabledRecyclerView. A view of another
   * class makes the cast in bind throw ClassCastException.
   */
  @NonNull
  public final ScrollDisabledRecyclerView indexETFCardRV;

  @NonNull
  public final TalvidorTextView indexETFCardSummary;

  @NonNull
  public final IconFontTextView indexETFCardSummaryArrow;

  @NonNull
  public final IconFontTextView indexETFCardSummaryIcon;

  @NonNull
  public final TalvidorTextView indexETFCardTitle;

  @NonNull
  public final StateConstraintLayout summaryLayout;

  private LayoutIndexEtfCardBinding(@NonNull View rootView, @NonNull View bottomSpace,
      @NonNull View bottomSpaceDivider, @NonNull ScrollDisabledRecyclerView indexETFCardRV,
      @NonNull TalvidorTextView indexETFCardSummary,
      @NonNull IconFontTextView indexETFCardSummaryArrow,
      @NonNull IconFontTextView indexETFCardSummaryIcon, @NonNull TalvidorTextView indexETFCardTitle,
      @NonNull StateConstraintLayout summaryLayout) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.bottomSpaceDivider = bottomSpaceDivider;
    this.indexETFCardRV = indexETFCardRV;
    this.indexETFCardSummary = indexETFCardSummary;
    this.indexETFCardSummaryArrow = indexETFCardSummaryArrow;
    this.indexETFCardSummaryIcon = indexETFCardSummaryIcon;
    this.indexETFCardTitle = indexETFCardTitle;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndexEtfCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because this overload always attaches the layout
    // to an existing parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_index_etf_card, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutIndexEtfCardBinding bind(@NonNull View rootView) {
    // Holds the most recently tried id, which is the missing one when a break leaves the labeled
    // block.
    int id;
    missingId: {
      id = R.id.bottomSpace;
      View bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bottomSpaceDivider;
      View bottomSpaceDivider = rootView.findViewById(id);
      if (bottomSpaceDivider == null) {
        break missingId;
      }

      id = R.id.indexETFCardRV;
      ScrollDisabledRecyclerView indexETFCardRV = rootView.findViewById(id);
      if (indexETFCardRV == null) {
        break missingId;
      }

      id = R.id.indexETFCardSummary;
      TalvidorTextView indexETFCardSummary = rootView.findViewById(id);
      if (indexETFCardSummary == null) {
        break missingId;
      }

      id = R.id.indexETFCardSummaryArrow;
      IconFontTextView indexETFCardSummaryArrow = rootView.findViewById(id);
      if (indexETFCardSummaryArrow == null) {
        break missingId;
      }

      id = R.id.indexETFCardSummaryIcon;
      IconFontTextView indexETFCardSummaryIcon = rootView.findViewById(id);
      if (indexETFCardSummaryIcon == null) {
        break missingId;
      }

      id = R.id.indexETFCardTitle;
      TalvidorTextView indexETFCardTitle = rootView.findViewById(id);
      if (indexETFCardTitle == null) {
        break missingId;
      }

      // Last lookup. If only summaryLayout is absent, the seven earlier views were found and the
      // message names summaryLayout.
      id = R.id.summaryLayout;
      StateConstraintLayout summaryLayout = rootView.findViewById(id);
      if (summaryLayout == null) {
        break missingId;
      }

      return new LayoutIndexEtfCardBinding(rootView, bottomSpace, bottomSpaceDivider,
          indexETFCardRV, indexETFCardSummary, indexETFCardSummaryArrow, indexETFCardSummaryIcon,
          indexETFCardTitle, summaryLayout);
    }
    // Reached only after a break, since the block's normal end is a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
