/*
 * Binds the ETF screener card, a layout inflated directly into a caller-supplied parent that then
 * serves as the binding's root. The inflate overload checks the parent, inflates into it and calls
 * bind on the parent. bind resolves nine descendants in a fixed order: help icon, summary, a
 * FlexboxLayout of tabs, title, a "more" row, three column-heading labels and the RecyclerView. It
 * throws a NullPointerException naming the first missing id, and no view is configured here.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

import java.util.Objects;

public final class LayoutEtfScreenerBinding implements ViewBinding {
  /**
   * After inflate, this is the parent passed in, because the inflated views are added to it rather
   * than returned as a new root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView etfScreenerCardHelpIcon;

  @NonNull
  public final TalvidorTextView etfScreenerCardSummary;

  @NonNull
  public final FlexboxLayout etfScreenerCardTabLayout;

  @NonNull
  public final TalvidorTextView etfScreenerCardTitle;

  @NonNull
  public final LinearLayout etfScreenerMoreLayout;

  @NonNull
  public final TalvidorTextView labelETFScreenerHeadPriceCh;

  @NonNull
  public final TalvidorTextView labelETFScreenerHeadSymbol;

  @NonNull
  public final TalvidorTextView labelETFScreenerHeadVolume;

  @NonNull
  public final RecyclerView rvETFScreener;

  private LayoutEtfScreenerBinding(@NonNull View rootView,
      @NonNull IconFontTextView etfScreenerCardHelpIcon,
      @NonNull TalvidorTextView etfScreenerCardSummary,
      @NonNull FlexboxLayout etfScreenerCardTabLayout,
      @NonNull TalvidorTextView etfScreenerCardTitle, @NonNull LinearLayout etfScreenerMoreLayout,
      @NonNull TalvidorTextView labelETFScreenerHeadPriceCh,
      @NonNull TalvidorTextView labelETFScreenerHeadSymbol,
      @NonNull TalvidorTextView labelETFScreenerHeadVolume, @NonNull RecyclerView rvETFScreener) {
    this.rootView = rootView;
    this.etfScreenerCardHelpIcon = etfScreenerCardHelpIcon;
    this.etfScreenerCardSummary = etfScreenerCardSummary;
    this.etfScreenerCardTabLayout = etfScreenerCardTabLayout;
    this.etfScreenerCardTitle = etfScreenerCardTitle;
    this.etfScreenerMoreLayout = etfScreenerMoreLayout;
    this.labelETFScreenerHeadPriceCh = labelETFScreenerHeadPriceCh;
    this.labelETFScreenerHeadSymbol = labelETFScreenerHeadSymbol;
    this.labelETFScreenerHeadVolume = labelETFScreenerHeadVolume;
    this.rvETFScreener = rvETFScreener;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEtfScreenerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent". There is no
    // parentless overload, because bind runs on the parent itself.
    Objects.requireNonNull(parent, "parent");
    // The two-argument form with a non-null parent attaches the inflated views immediately.
    // Calling inflate twice on the same parent therefore adds a second copy of the card's views,
    // and bind then finds the first copy.
    inflater.inflate(R.layout.layout_etf_screener, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEtfScreenerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Any null result breaks out of the labelled block, and the
    // id left here is turned into its resource name for the error.
    int id;
    missingId: {
      id = R.id.etfScreenerCardHelpIcon;
      IconFontTextView etfScreenerCardHelpIcon = rootView.findViewById(id);
      if (etfScreenerCardHelpIcon == null) {
        break missingId;
      }

      id = R.id.etfScreenerCardSummary;
      TalvidorTextView etfScreenerCardSummary = rootView.findViewById(id);
      if (etfScreenerCardSummary == null) {
        break missingId;
      }

      id = R.id.etfScreenerCardTabLayout;
      FlexboxLayout etfScreenerCardTabLayout = rootView.findViewById(id);
      if (etfScreenerCardTabLayout == null) {
        break missingId;
      }

      id = R.id.etfScreenerCardTitle;
      TalvidorTextView etfScreenerCardTitle = rootView.findViewById(id);
      if (etfScreenerCardTitle == null) {
        break missingId;
      }

      id = R.id.etfScreenerMoreLayout;
      LinearLayout etfScreenerMoreLayout = rootView.findViewById(id);
      if (etfScreenerMoreLayout == null) {
        break missingId;
      }

      id = R.id.labelETFScreenerHeadPriceCh;
      TalvidorTextView labelETFScreenerHeadPriceCh = rootView.findViewById(id);
      if (labelETFScreenerHeadPriceCh == null) {
        break missingId;
      }

      id = R.id.labelETFScreenerHeadSymbol;
      TalvidorTextView labelETFScreenerHeadSymbol = rootView.findViewById(id);
      if (labelETFScreenerHeadSymbol == null) {
        break missingId;
      }

      id = R.id.labelETFScreenerHeadVolume;
      TalvidorTextView labelETFScreenerHeadVolume = rootView.findViewById(id);
      if (labelETFScreenerHeadVolume == null) {
        break missingId;
      }

      // The list is looked up last, so a missing heading, tab layout or "more" row is reported
      // before any problem with the RecyclerView itself.
      id = R.id.rvETFScreener;
      RecyclerView rvETFScreener = rootView.findViewById(id);
      if (rvETFScreener == null) {
        break missingId;
      }

      // All nine views are non-null at this point. rootView is stored as given, so for a card
      // created by inflate it is the parent ViewGroup.
      return new LayoutEtfScreenerBinding(rootView, etfScreenerCardHelpIcon, etfScreenerCardSummary,
          etfScreenerCardTabLayout, etfScreenerCardTitle, etfScreenerMoreLayout,
          labelETFScreenerHeadPriceCh, labelETFScreenerHeadSymbol, labelETFScreenerHeadVolume,
          rvETFScreener);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
