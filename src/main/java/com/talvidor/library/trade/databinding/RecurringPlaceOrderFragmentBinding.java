/*
 * Inflates the recurring_place_order_fragment layout and collects its views into public final
 * fields, so callers reach each view by field instead of calling findViewById themselves. Both
 * inflate overloads end in bind, which looks up every required id under the root in a fixed order
 * and then calls the private constructor, the only place the fields are set. The root must be a
 * ReSizeListenerLinearLayout and is exposed twice, through getRoot() and as contentLayout. If any
 * id is absent, bind throws a NullPointerException naming the first missing resource, and no
 * binding object is returned.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.edittext.CommonQuantityEditText;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerLinearLayout;
import com.talvidor.library.trade.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class RecurringPlaceOrderFragmentBinding implements ViewBinding {
  /**
   * Same object as contentLayout. bind casts the given root to this type, so a root of any other
   * class fails with ClassCastException during bind.
   */
  @NonNull
  private final ReSizeListenerLinearLayout rootView;

  @NonNull
  public final TalvidorTextView accountLabel;

  @NonNull
  public final IconFontTextView amountHelp;

  @NonNull
  public final IconFontTextView averageIcon;

  @NonNull
  public final TalvidorTextView averageLabel;

  @NonNull
  public final LinearLayout averageLayout;

  @NonNull
  public final View averageSplit;

  /**
   * Guidelines are invisible ConstraintLayout helpers that other views are positioned against;
   * holding the field lets code move the line at run time.
   */
  @NonNull
  public final Guideline beginLine;

  @NonNull
  public final IconFontTextView benchmarkIcon;

  @NonNull
  public final TalvidorTextView benchmarkLabel;

  @NonNull
  public final LinearLayout benchmarkLayout;

  @NonNull
  public final View benchmarkSplit;

  @NonNull
  public final TalvidorTextView buyingPowerView;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Not looked up by id: bind stores the root itself here, so contentLayout and getRoot() return
   * the same view, and changes made through either one show on the other.
   */
  @NonNull
  public final ReSizeListenerLinearLayout contentLayout;

  @NonNull
  public final IconFontTextView dateIcon;

  @NonNull
  public final TalvidorTextView dateLabel;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references in the layout XML,
   * so hiding it hides those views together; which views belong to it is set in the layout.
   */
  @NonNull
  public final Group dateSelectGroup;

  @NonNull
  public final View dateSplit;

  @NonNull
  public final TalvidorTextView dateTextView;

  /**
   * Same grouped-visibility behaviour as dateSelectGroup.
   */
  @NonNull
  public final Group dynamicRecurringTabGroup;

  @NonNull
  public final CommonQuantityEditText editText;

  @NonNull
  public final Guideline endLine;

  @NonNull
  public final IconFontTextView frequencyHelp;

  @NonNull
  public final IconFontTextView frequencyIcon;

  @NonNull
  public final TalvidorTextView frequencyLabel;

  @NonNull
  public final LinearLayout frequencyLayout;

  @NonNull
  public final View frequencySplit;

  @NonNull
  public final TalvidorTextView frequencyTextView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final LinearLayout llInputUnit;

  @NonNull
  public final TalvidorTextView nextTimeText;

  @NonNull
  public final IconFontTextView paymentIcon;

  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final TalvidorTextView paymentTextView;

  @NonNull
  public final View priceSplit;

  @NonNull
  public final LinearLayout realTimeLayout;

  @NonNull
  public final TalvidorTextView recurringAmount;

  @NonNull
  public final TalvidorTextView recurringSchedule;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View split;

  @NonNull
  public final View split2;

  @NonNull
  public final SubmitButton sureBtn;

  @NonNull
  public final View tableIndicatorDiv;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final ConstraintLayout tickerLayout;

  @NonNull
  public final TalvidorTextView traceSetting;

  /**
   * Same grouped-visibility behaviour as dateSelectGroup.
   */
  @NonNull
  public final Group traceSettingGroup;

  @NonNull
  public final TalvidorTextView tvAverage;

  @NonNull
  public final TalvidorTextView tvBenchmark;

  @NonNull
  public final TalvidorTextView tvCurrency;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  @NonNull
  public final TalvidorTextView tvHint;

  @NonNull
  public final GradientTextView tvInputUnit;

  @NonNull
  public final TalvidorTextView tvPreStatus;

  @NonNull
  public final TalvidorTextView tvRealTime;

  @NonNull
  public final TalvidorTextView tvVariesBetween;

  /**
   * Private, so instances come only from bind. Parameters follow the field declarations: the root
   * first, then the rest in alphabetical order of field name, and bind passes its locals in that
   * same order.
   */
  private RecurringPlaceOrderFragmentBinding(@NonNull ReSizeListenerLinearLayout rootView,
      @NonNull TalvidorTextView accountLabel, @NonNull IconFontTextView amountHelp,
      @NonNull IconFontTextView averageIcon, @NonNull TalvidorTextView averageLabel,
      @NonNull LinearLayout averageLayout, @NonNull View averageSplit,
      @NonNull Guideline beginLine, @NonNull IconFontTextView benchmarkIcon,
      @NonNull TalvidorTextView benchmarkLabel, @NonNull LinearLayout benchmarkLayout,
      @NonNull View benchmarkSplit, @NonNull TalvidorTextView buyingPowerView,
      @NonNull ConstraintLayout containerLayout, @NonNull ReSizeListenerLinearLayout contentLayout,
      @NonNull IconFontTextView dateIcon, @NonNull TalvidorTextView dateLabel,
      @NonNull LinearLayout dateLayout, @NonNull Group dateSelectGroup, @NonNull View dateSplit,
      @NonNull TalvidorTextView dateTextView, @NonNull Group dynamicRecurringTabGroup,
      @NonNull CommonQuantityEditText editText, @NonNull Guideline endLine,
      @NonNull IconFontTextView frequencyHelp, @NonNull IconFontTextView frequencyIcon,
      @NonNull TalvidorTextView frequencyLabel, @NonNull LinearLayout frequencyLayout,
      @NonNull View frequencySplit, @NonNull TalvidorTextView frequencyTextView,
      @NonNull MagicIndicator indicator, @NonNull ConstraintLayout inputLayout,
      @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout llInputUnit,
      @NonNull TalvidorTextView nextTimeText, @NonNull IconFontTextView paymentIcon,
      @NonNull ConstraintLayout paymentLayout, @NonNull TalvidorTextView paymentTextView,
      @NonNull View priceSplit, @NonNull LinearLayout realTimeLayout,
      @NonNull TalvidorTextView recurringAmount, @NonNull TalvidorTextView recurringSchedule,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull View split, @NonNull View split2, @NonNull SubmitButton sureBtn,
      @NonNull View tableIndicatorDiv, @NonNull RoundedImageView tickerIcon,
      @NonNull ConstraintLayout tickerLayout, @NonNull TalvidorTextView traceSetting,
      @NonNull Group traceSettingGroup, @NonNull TalvidorTextView tvAverage,
      @NonNull TalvidorTextView tvBenchmark, @NonNull TalvidorTextView tvCurrency,
      @NonNull TalvidorTextView tvDisSymbol, @NonNull TalvidorTextView tvHint,
      @NonNull GradientTextView tvInputUnit, @NonNull TalvidorTextView tvPreStatus,
      @NonNull TalvidorTextView tvRealTime, @NonNull TalvidorTextView tvVariesBetween) {
    // Each final field is assigned exactly once. The @NonNull marks are annotations only and
    // nothing here checks for null, so the non-null guarantee rests on the checks in bind.
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.amountHelp = amountHelp;
    this.averageIcon = averageIcon;
    this.averageLabel = averageLabel;
    this.averageLayout = averageLayout;
    this.averageSplit = averageSplit;
    this.beginLine = beginLine;
    this.benchmarkIcon = benchmarkIcon;
    this.benchmarkLabel = benchmarkLabel;
    this.benchmarkLayout = benchmarkLayout;
    this.benchmarkSplit = benchmarkSplit;
    this.buyingPowerView = buyingPowerView;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.dateIcon = dateIcon;
    this.dateLabel = dateLabel;
    this.dateLayout = dateLayout;
    this.dateSelectGroup = dateSelectGroup;
    this.dateSplit = dateSplit;
    this.dateTextView = dateTextView;
    this.dynamicRecurringTabGroup = dynamicRecurringTabGroup;
    this.editText = editText;
    this.endLine = endLine;
    this.frequencyHelp = frequencyHelp;
    this.frequencyIcon = frequencyIcon;
    this.frequencyLabel = frequencyLabel;
    this.frequencyLayout = frequencyLayout;
    this.frequencySplit = frequencySplit;
    this.frequencyTextView = frequencyTextView;
    this.indicator = indicator;
    this.inputLayout = inputLayout;
    this.ivArrow = ivArrow;
    this.llInputUnit = llInputUnit;
    this.nextTimeText = nextTimeText;
    this.paymentIcon = paymentIcon;
    this.paymentLayout = paymentLayout;
    this.paymentTextView = paymentTextView;
    this.priceSplit = priceSplit;
    this.realTimeLayout = realTimeLayout;
    this.recurringAmount = recurringAmount;
    this.recurringSchedule = recurringSchedule;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.split = split;
    this.split2 = split2;
    this.sureBtn = sureBtn;
    this.tableIndicatorDiv = tableIndicatorDiv;
    this.tickerIcon = tickerIcon;
    this.tickerLayout = tickerLayout;
    this.traceSetting = traceSetting;
    this.traceSettingGroup = traceSettingGroup;
    this.tvAverage = tvAverage;
    this.tvBenchmark = tvBenchmark;
    this.tvCurrency = tvCurrency;
    this.tvDisSymbol = tvDisSymbol;
    this.tvHint = tvHint;
    this.tvInputUnit = tvInputUnit;
    this.tvPreStatus = tvPreStatus;
    this.tvRealTime = tvRealTime;
    this.tvVariesBetween = tvVariesBetween;
  }

  /**
   * Returns the view that was passed to bind, which is also the top of the inflated tree.
   */
  @Override
  @NonNull
  public ReSizeListenerLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's own layout_* attributes have no parent to turn them into
   * LayoutParams, so they are not applied; use the three-argument form when they matter.
   */
  @NonNull
  public static RecurringPlaceOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is then called on
   * it; a null parent in that case throws NullPointerException.
   */
  @NonNull
  public static RecurringPlaceOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so LayoutInflater still uses the
    // parent, if given, to build LayoutParams for the root but returns the layout root itself
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.recurring_place_order_fragment, parent, false);
    // Attaching happens before bind runs, so if bind then throws for a missing view, the root
    // stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated. findViewById searches rootView and all its
   * descendants and returns the first match, so each id must be unique within the tree for every
   * field to receive the intended view.
   */
  @NonNull
  public static RecurringPlaceOrderFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first view that is missing; its id is reported below.
    int id;
    // The labeled block turns each missing view into a jump past the return inside it: the block
    // can only be left early through a break, so the code after it runs only on failure.
    missingId: {
      // id is set before every lookup so that after a break it still holds the one that failed.
      // For example, if accountLabel and amountHelp are found but averageIcon is not, id equals
      // R.id.averageIcon and no later views are searched.
      id = R.id.accountLabel;
      // findViewById is generic, so the local's declared type acts as a cast: a view with this id
      // but of another class fails here with ClassCastException, not with the missing-view error.
      TalvidorTextView accountLabel = rootView.findViewById(id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.amountHelp;
      IconFontTextView amountHelp = rootView.findViewById(id);
      if (amountHelp == null) {
        break missingId;
      }

      id = R.id.averageIcon;
      IconFontTextView averageIcon = rootView.findViewById(id);
      if (averageIcon == null) {
        break missingId;
      }

      id = R.id.averageLabel;
      TalvidorTextView averageLabel = rootView.findViewById(id);
      if (averageLabel == null) {
        break missingId;
      }

      id = R.id.averageLayout;
      LinearLayout averageLayout = rootView.findViewById(id);
      if (averageLayout == null) {
        break missingId;
      }

      id = R.id.averageSplit;
      View averageSplit = rootView.findViewById(id);
      if (averageSplit == null) {
        break missingId;
      }

      id = R.id.beginLine;
      Guideline beginLine = rootView.findViewById(id);
      if (beginLine == null) {
        break missingId;
      }

      id = R.id.benchmarkIcon;
      IconFontTextView benchmarkIcon = rootView.findViewById(id);
      if (benchmarkIcon == null) {
        break missingId;
      }

      id = R.id.benchmarkLabel;
      TalvidorTextView benchmarkLabel = rootView.findViewById(id);
      if (benchmarkLabel == null) {
        break missingId;
      }

      id = R.id.benchmarkLayout;
      LinearLayout benchmarkLayout = rootView.findViewById(id);
      if (benchmarkLayout == null) {
        break missingId;
      }

      id = R.id.benchmarkSplit;
      View benchmarkSplit = rootView.findViewById(id);
      if (benchmarkSplit == null) {
        break missingId;
      }

      id = R.id.buyingPowerView;
      TalvidorTextView buyingPowerView = rootView.findViewById(id);
      if (buyingPowerView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // No lookup for contentLayout: the root is cast and reused. If the thirteen views above are
      // all present, a root of the wrong class throws ClassCastException here, before the
      // remaining checks run.
      ReSizeListenerLinearLayout contentLayout = (ReSizeListenerLinearLayout) rootView;

      id = R.id.dateIcon;
      IconFontTextView dateIcon = rootView.findViewById(id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TalvidorTextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateSelectGroup;
      Group dateSelectGroup = rootView.findViewById(id);
      if (dateSelectGroup == null) {
        break missingId;
      }

      id = R.id.dateSplit;
      View dateSplit = rootView.findViewById(id);
      if (dateSplit == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TalvidorTextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dynamicRecurringTabGroup;
      Group dynamicRecurringTabGroup = rootView.findViewById(id);
      if (dynamicRecurringTabGroup == null) {
        break missingId;
      }

      id = R.id.editText;
      CommonQuantityEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.endLine;
      Guideline endLine = rootView.findViewById(id);
      if (endLine == null) {
        break missingId;
      }

      id = R.id.frequencyHelp;
      IconFontTextView frequencyHelp = rootView.findViewById(id);
      if (frequencyHelp == null) {
        break missingId;
      }

      id = R.id.frequencyIcon;
      IconFontTextView frequencyIcon = rootView.findViewById(id);
      if (frequencyIcon == null) {
        break missingId;
      }

      id = R.id.frequencyLabel;
      TalvidorTextView frequencyLabel = rootView.findViewById(id);
      if (frequencyLabel == null) {
        break missingId;
      }

      id = R.id.frequencyLayout;
      LinearLayout frequencyLayout = rootView.findViewById(id);
      if (frequencyLayout == null) {
        break missingId;
      }

      id = R.id.frequencySplit;
      View frequencySplit = rootView.findViewById(id);
      if (frequencySplit == null) {
        break missingId;
      }

      id = R.id.frequencyTextView;
      TalvidorTextView frequencyTextView = rootView.findViewById(id);
      if (frequencyTextView == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llInputUnit;
      LinearLayout llInputUnit = rootView.findViewById(id);
      if (llInputUnit == null) {
        break missingId;
      }

      id = R.id.nextTimeText;
      TalvidorTextView nextTimeText = rootView.findViewById(id);
      if (nextTimeText == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      IconFontTextView paymentIcon = rootView.findViewById(id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      ConstraintLayout paymentLayout = rootView.findViewById(id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentTextView;
      TalvidorTextView paymentTextView = rootView.findViewById(id);
      if (paymentTextView == null) {
        break missingId;
      }

      id = R.id.priceSplit;
      View priceSplit = rootView.findViewById(id);
      if (priceSplit == null) {
        break missingId;
      }

      id = R.id.realTimeLayout;
      LinearLayout realTimeLayout = rootView.findViewById(id);
      if (realTimeLayout == null) {
        break missingId;
      }

      id = R.id.recurringAmount;
      TalvidorTextView recurringAmount = rootView.findViewById(id);
      if (recurringAmount == null) {
        break missingId;
      }

      id = R.id.recurringSchedule;
      TalvidorTextView recurringSchedule = rootView.findViewById(id);
      if (recurringSchedule == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.split2;
      View split2 = rootView.findViewById(id);
      if (split2 == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      SubmitButton sureBtn = rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // The resource id is snake_case while the field is camelCase, so a rename on either side
      // must keep this R reference in step with the layout XML.
      id = R.id.table_indicator_div;
      View tableIndicatorDiv = rootView.findViewById(id);
      if (tableIndicatorDiv == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tickerLayout;
      ConstraintLayout tickerLayout = rootView.findViewById(id);
      if (tickerLayout == null) {
        break missingId;
      }

      id = R.id.traceSetting;
      TalvidorTextView traceSetting = rootView.findViewById(id);
      if (traceSetting == null) {
        break missingId;
      }

      id = R.id.traceSettingGroup;
      Group traceSettingGroup = rootView.findViewById(id);
      if (traceSettingGroup == null) {
        break missingId;
      }

      id = R.id.tvAverage;
      TalvidorTextView tvAverage = rootView.findViewById(id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tvBenchmark;
      TalvidorTextView tvBenchmark = rootView.findViewById(id);
      if (tvBenchmark == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TalvidorTextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TalvidorTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvInputUnit;
      GradientTextView tvInputUnit = rootView.findViewById(id);
      if (tvInputUnit == null) {
        break missingId;
      }

      // Snake_case resource id, camelCase field, as with table_indicator_div.
      id = R.id.tv_pre_status;
      TalvidorTextView tvPreStatus = rootView.findViewById(id);
      if (tvPreStatus == null) {
        break missingId;
      }

      // Same snake_case to camelCase mapping as tv_pre_status.
      id = R.id.tv_real_time;
      TalvidorTextView tvRealTime = rootView.findViewById(id);
      if (tvRealTime == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds, every local is non-null, so the constructor below
      // never receives a null.
      id = R.id.tvVariesBetween;
      TalvidorTextView tvVariesBetween = rootView.findViewById(id);
      if (tvVariesBetween == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly. Many
      // neighbours share a type (TalvidorTextView, View, IconFontTextView), so swapping two of them
      // still compiles but wires the wrong view to a field. The cast repeats the one made for
      // contentLayout above.
      return new RecurringPlaceOrderFragmentBinding((ReSizeListenerLinearLayout) rootView,
          accountLabel, amountHelp, averageIcon, averageLabel, averageLayout, averageSplit,
          beginLine, benchmarkIcon, benchmarkLabel, benchmarkLayout, benchmarkSplit,
          buyingPowerView, containerLayout, contentLayout, dateIcon, dateLabel, dateLayout,
          dateSelectGroup, dateSplit, dateTextView, dynamicRecurringTabGroup, editText, endLine,
          frequencyHelp, frequencyIcon, frequencyLabel, frequencyLayout, frequencySplit,
          frequencyTextView, indicator, inputLayout, ivArrow, llInputUnit, nextTimeText, paymentIcon,
          paymentLayout, paymentTextView, priceSplit, realTimeLayout, recurringAmount,
          recurringSchedule, refreshLayout, scrollView, split, split2, sureBtn, tableIndicatorDiv,
          tickerIcon, tickerLayout, traceSetting, traceSettingGroup, tvAverage, tvBenchmark,
          tvCurrency, tvDisSymbol, tvHint, tvInputUnit, tvPreStatus, tvRealTime, tvVariesBetween);
    }
    // Turns the numeric id into its full resource name, in package:id/entry form, for the message;
    // a missing tvHint, for example, gives text ending in :id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate get it without any throws
    // clause, and no partially filled binding is ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
