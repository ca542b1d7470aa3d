/*
 * Binds seven required views of a sector ranking layout: a HorizontalProportionView, five
 * TalvidorTextView labels and one AutoResizeTextView. inflate attaches the layout under the given
 * parent and binds that parent, which becomes the root. bind looks each id up in declaration order
 * and throws NullPointerException naming the first one not found. A binding therefore exists only
 * when every view is present and of the expected class.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewFeedRankSectorLayoutBinding implements ViewBinding {
  /**
   * The searched view. With inflate this is the caller's parent, which getRoot returns.
   */
  @NonNull
  private final View rootView;

  /**
   * Must be a HorizontalProportionView at R.id.horizontalProportionView. It is the first lookup,
   * so its absence is reported before any missing label.
   */
  @NonNull
  public final HorizontalProportionView horizontalProportionView;

  @NonNull
  public final TalvidorTextView tvAdvancedCount;

  @NonNull
  public final TalvidorTextView tvChange;

  @NonNull
  public final TalvidorTextView tvDeclinedCount;

  @NonNull
  public final TalvidorTextView tvSectorDateShow;

  @NonNull
  public final TalvidorTextView tvSectorTabTitle;

  /**
   * Typed as AutoResizeTextView, the one view here that is not a TalvidorTextView. The layout must
   * declare that class at this id for bind to succeed.
   */
  @NonNull
  public final AutoResizeTextView tvUnchangeCount;

  /**
   * Private: only bind constructs instances, after all seven views were found.
   */
  private ViewFeedRankSectorLayoutBinding(@NonNull View rootView,
      @NonNull HorizontalProportionView horizontalProportionView,
      @NonNull TalvidorTextView tvAdvancedCount, @NonNull TalvidorTextView tvChange,
      @NonNull TalvidorTextView tvDeclinedCount, @NonNull TalvidorTextView tvSectorDateShow,
      @NonNull TalvidorTextView tvSectorTabTitle, @NonNull AutoResizeTextView tvUnchangeCount) {
    this.rootView = rootView;
    this.horizontalProportionView = horizontalProportionView;
    this.tvAdvancedCount = tvAdvancedCount;
    this.tvChange = tvChange;
    this.tvDeclinedCount = tvDeclinedCount;
    this.tvSectorDateShow = tvSectorDateShow;
    this.tvSectorTabTitle = tvSectorTabTitle;
    this.tvUnchangeCount = tvUnchangeCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedRankSectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with message "parent" before inflating into it.
    Objects.requireNonNull(parent, "parent");
    // The non-null root makes inflate attach the views to parent, so bind(parent) can find them.
    inflater.inflate(R.layout.view_feed_rank_sector_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedRankSectorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // A break leaves id set to the first lookup that returned null. For example, if only tvChange
    // is missing, the error names R.id.tvChange.
    missingId: {
      id = R.id.horizontalProportionView;
      HorizontalProportionView horizontalProportionView = rootView.findViewById(id);
      if (horizontalProportionView == null) {
        break missingId;
      }

      id = R.id.tvAdvancedCount;
      TalvidorTextView tvAdvancedCount = rootView.findViewById(id);
      if (tvAdvancedCount == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TalvidorTextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvDeclinedCount;
      TalvidorTextView tvDeclinedCount = rootView.findViewById(id);
      if (tvDeclinedCount == null) {
        break missingId;
      }

      id = R.id.tvSectorDateShow;
      TalvidorTextView tvSectorDateShow = rootView.findViewById(id);
      if (tvSectorDateShow == null) {
        break missingId;
      }

      id = R.id.tvSectorTabTitle;
      TalvidorTextView tvSectorTabTitle = rootView.findViewById(id);
      if (tvSectorTabTitle == null) {
        break missingId;
      }

      id = R.id.tvUnchangeCount;
      // The view at this id must be an AutoResizeTextView, unlike the TalvidorTextView labels. Any
      // other type fails the assignment with ClassCastException rather than returning null.
      AutoResizeTextView tvUnchangeCount = rootView.findViewById(id);
      if (tvUnchangeCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, so every field in the binding is
      // set.
      return new ViewFeedRankSectorLayoutBinding(rootView, horizontalProportionView, tvAdvancedCount,
          tvChange, tvDeclinedCount, tvSectorDateShow, tvSectorTabTitle, tvUnchangeCount);
    }
    // Converts the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
