/*
 * Holds typed references to the views of the view_finance_same_industry layout, whose root must be
 * a LinearLayout. Both inflate methods build the view tree and pass it to bind. bind looks up each
 * required child by id in a fixed order and stores all of them in one immutable instance. The
 * first id it cannot find stops the bind with a NullPointerException that names that resource. The
 * one-argument inflate calls the three-argument one with no parent, so the tree it returns is not
 * attached to anything.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.ticker.R;

public final class ViewFinanceSameIndustryBinding implements ViewBinding {
  /**
   * The inflated root itself, exposed only through getRoot; bind casts it to LinearLayout before
   * storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cardHeadLayout;

  @NonNull
  public final TalvidorTextView cardTitle;

  @NonNull
  public final TalvidorTextView columnTitle1;

  @NonNull
  public final TalvidorTextView columnTitle2;

  @NonNull
  public final TalvidorTextView columnTitle3;

  @NonNull
  public final TalvidorTextView industryCompanyNum;

  @NonNull
  public final TalvidorTextView industryCompanyNumLabel;

  @NonNull
  public final TalvidorTextView industryName;

  @NonNull
  public final View industryNameDivider;

  @NonNull
  public final StateIconFontTextView ivCardTitleRightIcon;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewFinanceSameIndustryBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cardHeadLayout, @NonNull TalvidorTextView cardTitle,
      @NonNull TalvidorTextView columnTitle1, @NonNull TalvidorTextView columnTitle2,
      @NonNull TalvidorTextView columnTitle3, @NonNull TalvidorTextView industryCompanyNum,
      @NonNull TalvidorTextView industryCompanyNumLabel, @NonNull TalvidorTextView industryName,
      @NonNull View industryNameDivider, @NonNull StateIconFontTextView ivCardTitleRightIcon) {
    this.rootView = rootView;
    this.cardHeadLayout = cardHeadLayout;
    this.cardTitle = cardTitle;
    this.columnTitle1 = columnTitle1;
    this.columnTitle2 = columnTitle2;
    this.columnTitle3 = columnTitle3;
    this.industryCompanyNum = industryCompanyNum;
    this.industryCompanyNumLabel = industryCompanyNumLabel;
    this.industryName = industryName;
    this.industryNameDivider = industryNameDivider;
    this.ivCardTitleRightIcon = ivCardTitleRightIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceSameIndustryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout parameters
    // against, and nothing is attached; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceSameIndustryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. Attaching is
    // done separately below, which keeps the return value the inflated view rather than parent.
    View root = inflater.inflate(R.layout.view_finance_same_industry, parent, false);
    // This branch dereferences parent, so passing attachToParent as true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinanceSameIndustryBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // Each step writes its id into id before searching, so when a break leaves this labeled block,
    // id names exactly the absent view. Lookups stop at the first failure: if cardTitle is
    // missing, columnTitle1 and the views after it are never searched.
    missingId: {
      id = R.id.cardHeadLayout;
      ConstraintLayout cardHeadLayout = rootView.findViewById(id);
      if (cardHeadLayout == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TalvidorTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.columnTitle1;
      TalvidorTextView columnTitle1 = rootView.findViewById(id);
      if (columnTitle1 == null) {
        break missingId;
      }

      id = R.id.columnTitle2;
      TalvidorTextView columnTitle2 = rootView.findViewById(id);
      if (columnTitle2 == null) {
        break missingId;
      }

      id = R.id.columnTitle3;
      TalvidorTextView columnTitle3 = rootView.findViewById(id);
      if (columnTitle3 == null) {
        break missingId;
      }

      id = R.id.industryCompanyNum;
      TalvidorTextView industryCompanyNum = rootView.findViewById(id);
      if (industryCompanyNum == null) {
        break missingId;
      }

      id = R.id.industryCompanyNumLabel;
      TalvidorTextView industryCompanyNumLabel = rootView.findViewById(id);
      if (industryCompanyNumLabel == null) {
        break missingId;
      }

      id = R.id.industryName;
      TalvidorTextView industryName = rootView.findViewById(id);
      if (industryName == null) {
        break missingId;
      }

      id = R.id.industryNameDivider;
      View industryNameDivider = rootView.findViewById(id);
      if (industryNameDivider == null) {
        break missingId;
      }

      id = R.id.ivCardTitleRightIcon;
      StateIconFontTextView ivCardTitleRightIcon = rootView.findViewById(id);
      if (ivCardTitleRightIcon == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new ViewFinanceSameIndustryBinding((LinearLayout) rootView, cardHeadLayout, cardTitle,
          columnTitle1, columnTitle2, columnTitle3, industryCompanyNum, industryCompanyNumLabel,
          industryName, industryNameDivider, ivCardTitleRightIcon);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
