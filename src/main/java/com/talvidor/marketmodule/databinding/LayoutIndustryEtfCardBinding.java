/*
 * Binds the industry ETF card layout by inflating it into a caller-supplied parent and binding
 * that parent as the root. bind looks up six ids in constructor order. On the first one not found
 * under the root, it throws a NullPointerException carrying that id's resource name. Otherwise it
 * builds the binding from the six found views.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.marketmodule.R;

import java.util.Objects;

public final class LayoutIndustryEtfCardBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or the view handed to bind. It is returned as is by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView industryETFCardSummary;

  @NonNull
  public final IconFontTextView industryETFCardSummaryArrow;

  @NonNull
  public final IconFontTextView industryETFCardSummaryIcon;

  /**
   * A StateConstraintLayout wrapping the summary row. Like the other fields, it is never null once
   * the binding exists.
   */
  @NonNull
  public final StateConstraintLayout industryETFCardSummaryLayout;

  @NonNull
  public final TalvidorTextView industryETFCardTitle;

  /**
   * Typed as the androidx RecyclerView, so any RecyclerView subclass under rvIndustryETF passes
   * the cast in bind.
   */
  @NonNull
  public final RecyclerView rvIndustryETF;

  private LayoutIndustryEtfCardBinding(@NonNull View rootView,
      @NonNull TalvidorTextView industryETFCardSummary,
      @NonNull IconFontTextView industryETFCardSummaryArrow,
      @NonNull IconFontTextView industryETFCardSummaryIcon,
      @NonNull StateConstraintLayout industryETFCardSummaryLayout,
      @NonNull TalvidorTextView industryETFCardTitle, @NonNull RecyclerView rvIndustryETF) {
    this.rootView = rootView;
    this.industryETFCardSummary = industryETFCardSummary;
    this.industryETFCardSummaryArrow = industryETFCardSummaryArrow;
    this.industryETFCardSummaryIcon = industryETFCardSummaryIcon;
    this.industryETFCardSummaryLayout = industryETFCardSummaryLayout;
    this.industryETFCardTitle = industryETFCardTitle;
    this.rvIndustryETF = rvIndustryETF;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndustryEtfCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent", because the layout can only be attached to
    // an existing view group.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_industry_etf_card, parent);
    // The parent, not a fresh view, is searched, so views the parent already held are part of the
    // lookup.
    return bind(parent);
  }

  @NonNull
  public static LayoutIndustryEtfCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the id just looked up. For example, if industryETFCardTitle is
    // missing, the four earlier lookups succeeded and id holds industryETFCardTitle.
    missingId: {
      id = R.id.industryETFCardSummary;
      TalvidorTextView industryETFCardSummary = rootView.findViewById(id);
      if (industryETFCardSummary == null) {
        break missingId;
      }

      id = R.id.industryETFCardSummaryArrow;
      IconFontTextView industryETFCardSummaryArrow = rootView.findViewById(id);
      if (industryETFCardSummaryArrow == null) {
        break missingId;
      }

      id = R.id.industryETFCardSummaryIcon;
      IconFontTextView industryETFCardSummaryIcon = rootView.findViewById(id);
      if (industryETFCardSummaryIcon == null) {
        break missingId;
      }

      id = R.id.industryETFCardSummaryLayout;
      StateConstraintLayout industryETFCardSummaryLayout = rootView.findViewById(id);
      if (industryETFCardSummaryLayout == null) {
        break missingId;
      }

      id = R.id.industryETFCardTitle;
      TalvidorTextView industryETFCardTitle = rootView.findViewById(id);
      if (industryETFCardTitle == null) {
        break missingId;
      }

      id = R.id.rvIndustryETF;
      RecyclerView rvIndustryETF = rootView.findViewById(id);
      if (rvIndustryETF == null) {
        break missingId;
      }

      return new LayoutIndustryEtfCardBinding(rootView, industryETFCardSummary,
          industryETFCardSummaryArrow, industryETFCardSummaryIcon, industryETFCardSummaryLayout,
          industryETFCardTitle, rvIndustryETF);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
