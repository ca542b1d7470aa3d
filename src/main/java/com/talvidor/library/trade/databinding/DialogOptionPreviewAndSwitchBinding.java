/*
 * Holds typed references to the views of the dialog_option_preview_and_switch layout, so callers
 * reach them as fields instead of repeating lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind resolves each of the nineteen required child ids in a fixed order and
 * builds an instance only when all of them are present; otherwise it throws, naming the first
 * missing id. The root must be a StateRelativeLayout, and every field is final, so one instance
 * stays tied to one view tree for its whole life.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.talvidor.option.dialog.OptionLegInPreviewScrollView;
import com.talvidor.library.broker.talvidor.option.v2.chart.OptionStrategyChartGroupViewV2;
import com.talvidor.library.broker.talvidor.option.view.OptionChartAllSwitchLayout;
import com.talvidor.library.trade.R;

public final class DialogOptionPreviewAndSwitchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as StateRelativeLayout rather
   * than plain View, so callers get the layout's own type without a cast.
   */
  @NonNull
  private final StateRelativeLayout rootView;

  @NonNull
  public final StateTextView amFlag;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final OptionStrategyChartGroupViewV2 chartView;

  @NonNull
  public final LoadingLayoutV2 dialogLoadingLayout;

  @NonNull
  public final IconFontTextView itvTips;

  /**
   * A ViewStub removes itself from its parent when inflated, so after that this field no longer
   * points at a view in the tree; the inflated content has to be reached through the view that
   * inflate() returns.
   */
  @NonNull
  public final ViewStub legInTipsLayoutViewStub;

  @NonNull
  public final OptionLegInPreviewScrollView leginScrollView;

  @NonNull
  public final LinearLayout leginScrollViewContent;

  @NonNull
  public final SubmitButton nextBtn;

  @NonNull
  public final OptionChartAllSwitchLayout optionChartAllSwitchLayout;

  /**
   * Filled from R.id.risk_profile_notice_title_2, the one id in this class whose spelling differs
   * from its field name, so a rename of either side must keep bind's lookup in step.
   */
  @NonNull
  public final TalvidorTextView riskProfileNoticeTitle2;

  @NonNull
  public final ExpandableTextView riskProfileTips;

  @NonNull
  public final ConstraintLayout secondRowLayout;

  @NonNull
  public final IconFontTextView titleArrowIcon;

  @NonNull
  public final LinearLayout titleRowLayout;

  @NonNull
  public final StateTextView topIcon;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  @NonNull
  public final TalvidorTextView tvExpireDate;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the constructor itself stores them without further checks.
   */
  private DialogOptionPreviewAndSwitchBinding(@NonNull StateRelativeLayout rootView,
      @NonNull StateTextView amFlag, @NonNull LinearLayout bottomButtonLayout,
      @NonNull OptionStrategyChartGroupViewV2 chartView,
      @NonNull LoadingLayoutV2 dialogLoadingLayout, @NonNull IconFontTextView itvTips,
      @NonNull ViewStub legInTipsLayoutViewStub, @NonNull OptionLegInPreviewScrollView leginScrollView,
      @NonNull LinearLayout leginScrollViewContent, @NonNull SubmitButton nextBtn,
      @NonNull OptionChartAllSwitchLayout optionChartAllSwitchLayout,
      @NonNull TalvidorTextView riskProfileNoticeTitle2, @NonNull ExpandableTextView riskProfileTips,
      @NonNull ConstraintLayout secondRowLayout, @NonNull IconFontTextView titleArrowIcon,
      @NonNull LinearLayout titleRowLayout, @NonNull StateTextView topIcon,
      @NonNull TalvidorTextView tvAction, @NonNull TalvidorTextView tvDisSymbol,
      @NonNull TalvidorTextView tvExpireDate) {
    this.rootView = rootView;
    this.amFlag = amFlag;
    this.bottomButtonLayout = bottomButtonLayout;
    this.chartView = chartView;
    this.dialogLoadingLayout = dialogLoadingLayout;
    this.itvTips = itvTips;
    this.legInTipsLayoutViewStub = legInTipsLayoutViewStub;
    this.leginScrollView = leginScrollView;
    this.leginScrollViewContent = leginScrollViewContent;
    this.nextBtn = nextBtn;
    this.optionChartAllSwitchLayout = optionChartAllSwitchLayout;
    this.riskProfileNoticeTitle2 = riskProfileNoticeTitle2;
    this.riskProfileTips = riskProfileTips;
    this.secondRowLayout = secondRowLayout;
    this.titleArrowIcon = titleArrowIcon;
    this.titleRowLayout = titleRowLayout;
    this.topIcon = topIcon;
    this.tvAction = tvAction;
    this.tvDisSymbol = tvDisSymbol;
    this.tvExpireDate = tvExpireDate;
  }

  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_* attributes get no parent LayoutParams and
   * the view is left detached for the caller to add.
   */
  @NonNull
  public static DialogOptionPreviewAndSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout attributes become LayoutParams for
   * that parent type; attaching is always passed as false there. A true attachToParent therefore
   * needs a non-null parent, and a null parent with false behaves like the one-argument overload.
   */
  @NonNull
  public static DialogOptionPreviewAndSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_option_preview_and_switch, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps the returned value the layout's own
      // root, because the inflater with attach true returns the parent instead.
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout file lacking any required id fails here with the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds this layout's ids, such as a root inflated elsewhere;
   * findViewById checks the view itself and then its descendants.
   */
  @NonNull
  public static DialogOptionPreviewAndSwitchBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run in field order, so when several ids are absent only the first is reported; for
    // example, a tree missing both amFlag and nextBtn reports amFlag.
    missingId: {
      id = R.id.amFlag;
      // findViewById returns null for an id that is not found; a view that has the id but is of
      // another class fails instead with ClassCastException at this assignment.
      StateTextView amFlag = rootView.findViewById(id);
      if (amFlag == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = rootView.findViewById(id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.chartView;
      OptionStrategyChartGroupViewV2 chartView = rootView.findViewById(id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.dialogLoadingLayout;
      LoadingLayoutV2 dialogLoadingLayout = rootView.findViewById(id);
      if (dialogLoadingLayout == null) {
        break missingId;
      }

      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.legInTipsLayoutViewStub;
      ViewStub legInTipsLayoutViewStub = rootView.findViewById(id);
      if (legInTipsLayoutViewStub == null) {
        break missingId;
      }

      id = R.id.leginScrollView;
      OptionLegInPreviewScrollView leginScrollView = rootView.findViewById(id);
      if (leginScrollView == null) {
        break missingId;
      }

      id = R.id.leginScrollViewContent;
      LinearLayout leginScrollViewContent = rootView.findViewById(id);
      if (leginScrollViewContent == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      SubmitButton nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.optionChartAllSwitchLayout;
      OptionChartAllSwitchLayout optionChartAllSwitchLayout = rootView.findViewById(id);
      if (optionChartAllSwitchLayout == null) {
        break missingId;
      }

      id = R.id.risk_profile_notice_title_2;
      TalvidorTextView riskProfileNoticeTitle2 = rootView.findViewById(id);
      if (riskProfileNoticeTitle2 == null) {
        break missingId;
      }

      id = R.id.riskProfileTips;
      ExpandableTextView riskProfileTips = rootView.findViewById(id);
      if (riskProfileTips == null) {
        break missingId;
      }

      id = R.id.secondRowLayout;
      ConstraintLayout secondRowLayout = rootView.findViewById(id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = R.id.titleArrowIcon;
      IconFontTextView titleArrowIcon = rootView.findViewById(id);
      if (titleArrowIcon == null) {
        break missingId;
      }

      id = R.id.titleRowLayout;
      LinearLayout titleRowLayout = rootView.findViewById(id);
      if (titleRowLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      StateTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      TalvidorTextView tvExpireDate = rootView.findViewById(id);
      if (tvExpireDate == null) {
        break missingId;
      }

      // The cast assumes the root itself is a StateRelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new DialogOptionPreviewAndSwitchBinding((StateRelativeLayout) rootView, amFlag,
          bottomButtonLayout, chartView, dialogLoadingLayout, itvTips, legInTipsLayoutViewStub,
          leginScrollView, leginScrollViewContent, nextBtn, optionChartAllSwitchLayout,
          riskProfileNoticeTitle2, riskProfileTips, secondRowLayout, titleArrowIcon, titleRowLayout,
          topIcon, tvAction, tvDisSymbol, tvExpireDate);
    }
    // Reached only through a break, so id still holds the last id tried, which is the missing one;
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every caller of bind or inflate gets either a fully
    // filled binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
