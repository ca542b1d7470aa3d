/*
 * Wraps the views of the dialog_finance_show_type layout, a FrameLayout root holding four
 * StateLinearLayout rows, each paired with a StateTextView and a plain View divider for the
 * annual, cumulative, quarterly and semi-annual entries. inflate creates the hierarchy and hands
 * its root to bind, which resolves the twelve children by id in a fixed order and fails on the
 * first absent one. A returned binding therefore holds a non-null reference for every field, all
 * taken from the one hierarchy under getRoot.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class DialogFinanceShowTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateLinearLayout financeTypeAnnualLayout;

  @NonNull
  public final StateLinearLayout financeTypeCumulativeLayout;

  @NonNull
  public final StateLinearLayout financeTypeQuarterlyLayout;

  @NonNull
  public final StateLinearLayout financeTypeSemiAnnualLayout;

  @NonNull
  public final StateTextView tvFinanceTypeAnnual;

  /**
   * Divider fields are typed as plain View, so bind does no cast for them and a view of any class
   * under that id is accepted.
   */
  @NonNull
  public final View tvFinanceTypeAnnualDivider;

  @NonNull
  public final StateTextView tvFinanceTypeCumulative;

  @NonNull
  public final View tvFinanceTypeCumulativeDivider;

  @NonNull
  public final StateTextView tvFinanceTypeQuarterly;

  @NonNull
  public final View tvFinanceTypeQuarterlyDivider;

  @NonNull
  public final StateTextView tvFinanceTypeSemiAnnual;

  @NonNull
  public final View tvFinanceTypeSemiAnnualDivider;

  private DialogFinanceShowTypeBinding(@NonNull FrameLayout rootView,
      @NonNull StateLinearLayout financeTypeAnnualLayout,
      @NonNull StateLinearLayout financeTypeCumulativeLayout,
      @NonNull StateLinearLayout financeTypeQuarterlyLayout,
      @NonNull StateLinearLayout financeTypeSemiAnnualLayout,
      @NonNull StateTextView tvFinanceTypeAnnual, @NonNull View tvFinanceTypeAnnualDivider,
      @NonNull StateTextView tvFinanceTypeCumulative,
      @NonNull View tvFinanceTypeCumulativeDivider,
      @NonNull StateTextView tvFinanceTypeQuarterly,
      @NonNull View tvFinanceTypeQuarterlyDivider,
      @NonNull StateTextView tvFinanceTypeSemiAnnual,
      @NonNull View tvFinanceTypeSemiAnnualDivider) {
    this.rootView = rootView;
    this.financeTypeAnnualLayout = financeTypeAnnualLayout;
    this.financeTypeCumulativeLayout = financeTypeCumulativeLayout;
    this.financeTypeQuarterlyLayout = financeTypeQuarterlyLayout;
    this.financeTypeSemiAnnualLayout = financeTypeSemiAnnualLayout;
    this.tvFinanceTypeAnnual = tvFinanceTypeAnnual;
    this.tvFinanceTypeAnnualDivider = tvFinanceTypeAnnualDivider;
    this.tvFinanceTypeCumulative = tvFinanceTypeCumulative;
    this.tvFinanceTypeCumulativeDivider = tvFinanceTypeCumulativeDivider;
    this.tvFinanceTypeQuarterly = tvFinanceTypeQuarterly;
    this.tvFinanceTypeQuarterlyDivider = tvFinanceTypeQuarterlyDivider;
    this.tvFinanceTypeSemiAnnual = tvFinanceTypeSemiAnnual;
    this.tvFinanceTypeSemiAnnualDivider = tvFinanceTypeSemiAnnualDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Exposes the FrameLayout root with its concrete type rather than the bare View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static DialogFinanceShowTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
    // layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinanceShowTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so the parent is used only to build layout params;
    // the addView below does the attaching, which needs parent to be non-null whenever the flag is
    // true.
    View root = inflater.inflate(R.layout.dialog_finance_show_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout that lacks one of the ids fails right
    // after inflation rather than on first use of the field.
    return bind(root);
  }

  @NonNull
  public static DialogFinanceShowTypeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in field order, and a failure breaks out with id set to that view's id; for
    // example, if both financeTypeQuarterlyLayout and tvFinanceTypeQuarterly are absent, the block
    // stops at the third lookup and only financeTypeQuarterlyLayout is reported.
    missingId: {
      id = R.id.financeTypeAnnualLayout;
      // findViewById searches rootView and its descendants; if the id belongs to a view of another
      // class, the cast throws ClassCastException instead of breaking out.
      StateLinearLayout financeTypeAnnualLayout = (StateLinearLayout) rootView.findViewById(id);
      if (financeTypeAnnualLayout == null) {
        break missingId;
      }

      id = R.id.financeTypeCumulativeLayout;
      StateLinearLayout financeTypeCumulativeLayout = (StateLinearLayout) rootView.findViewById(id);
      if (financeTypeCumulativeLayout == null) {
        break missingId;
      }

      id = R.id.financeTypeQuarterlyLayout;
      StateLinearLayout financeTypeQuarterlyLayout = (StateLinearLayout) rootView.findViewById(id);
      if (financeTypeQuarterlyLayout == null) {
        break missingId;
      }

      id = R.id.financeTypeSemiAnnualLayout;
      StateLinearLayout financeTypeSemiAnnualLayout = (StateLinearLayout) rootView.findViewById(id);
      if (financeTypeSemiAnnualLayout == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeAnnual;
      StateTextView tvFinanceTypeAnnual = (StateTextView) rootView.findViewById(id);
      if (tvFinanceTypeAnnual == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeAnnualDivider;
      View tvFinanceTypeAnnualDivider = rootView.findViewById(id);
      if (tvFinanceTypeAnnualDivider == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeCumulative;
      StateTextView tvFinanceTypeCumulative = (StateTextView) rootView.findViewById(id);
      if (tvFinanceTypeCumulative == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeCumulativeDivider;
      View tvFinanceTypeCumulativeDivider = rootView.findViewById(id);
      if (tvFinanceTypeCumulativeDivider == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeQuarterly;
      StateTextView tvFinanceTypeQuarterly = (StateTextView) rootView.findViewById(id);
      if (tvFinanceTypeQuarterly == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeQuarterlyDivider;
      View tvFinanceTypeQuarterlyDivider = rootView.findViewById(id);
      if (tvFinanceTypeQuarterlyDivider == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeSemiAnnual;
      StateTextView tvFinanceTypeSemiAnnual = (StateTextView) rootView.findViewById(id);
      if (tvFinanceTypeSemiAnnual == null) {
        break missingId;
      }

      id = R.id.tvFinanceTypeSemiAnnualDivider;
      View tvFinanceTypeSemiAnnualDivider = rootView.findViewById(id);
      if (tvFinanceTypeSemiAnnualDivider == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the root cast assumes rootView is the
      // layout's FrameLayout.
      return new DialogFinanceShowTypeBinding((FrameLayout) rootView, financeTypeAnnualLayout,
          financeTypeCumulativeLayout, financeTypeQuarterlyLayout, financeTypeSemiAnnualLayout,
          tvFinanceTypeAnnual, tvFinanceTypeAnnualDivider, tvFinanceTypeCumulative,
          tvFinanceTypeCumulativeDivider, tvFinanceTypeQuarterly, tvFinanceTypeQuarterlyDivider,
          tvFinanceTypeSemiAnnual, tvFinanceTypeSemiAnnualDivider);
    }
    // getResourceName gives the package:type/entry form, so the message names the id, ending for
    // example in id/tvFinanceTypeAnnual, rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
