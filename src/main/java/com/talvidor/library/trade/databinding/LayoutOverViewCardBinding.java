/*
 * Binds the views of layout_over_view_card, which inflate adds straight into a caller-supplied
 * parent, so that parent becomes the binding root rather than a view created from the layout. bind
 * walks forty-two required IDs in a fixed sequence and throws NullPointerException naming the
 * first one absent, so a returned binding has every field set. The fields include twelve
 * AssetsCardItem views with IDs layout_0_1 through layout_3_3, five ConstraintLayout Groups, six
 * Guidelines and one ViewStub, each typed as the layout declares it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.AssetsCardItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.ExpandConstraintLayout;

import java.util.Objects;

public final class LayoutOverViewCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView accountPlLabel;

  @NonNull
  public final Guideline centerStartGuide;

  @NonNull
  public final Guideline centerStartGuide2;

  @NonNull
  public final View clickView;

  @NonNull
  public final TalvidorTextView dayPlKeyLayout;

  /**
   * Holds the ViewStub itself. Once ViewStub.inflate runs, the stub removes itself from the
   * hierarchy, and this field still points at the detached stub, not at the content that replaced
   * it.
   */
  @NonNull
  public final ViewStub depositTips;

  @NonNull
  public final ExpandConstraintLayout expandLayout;

  @NonNull
  public final IconFontTextView ivDayPlHelp;

  @NonNull
  public final IconFontTextView ivEye;

  @NonNull
  public final IconFontTextView ivToggle;

  /**
   * The twelve AssetsCardItem fields map IDs layout_r_c to layoutRC by dropping the underscores,
   * so layout_0_1 becomes layout01 and layout_3_3 becomes layout33.
   */
  @NonNull
  public final AssetsCardItem layout01;

  @NonNull
  public final AssetsCardItem layout02;

  @NonNull
  public final AssetsCardItem layout03;

  @NonNull
  public final AssetsCardItem layout11;

  @NonNull
  public final AssetsCardItem layout12;

  @NonNull
  public final AssetsCardItem layout13;

  @NonNull
  public final AssetsCardItem layout21;

  @NonNull
  public final AssetsCardItem layout22;

  @NonNull
  public final AssetsCardItem layout23;

  @NonNull
  public final AssetsCardItem layout31;

  @NonNull
  public final AssetsCardItem layout32;

  @NonNull
  public final AssetsCardItem layout33;

  /**
   * Guidelines only position constrained siblings in a ConstraintLayout and draw nothing
   * themselves. They are still required lookups, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final Guideline leftGuide2;

  @NonNull
  public final StateLinearLayout llDetail;

  /**
   * A Group applies its visibility to every view it references. The four llDetail Groups therefore
   * switch their referenced views as sets, separately from the StateLinearLayout llDetail above.
   */
  @NonNull
  public final Group llDetail0;

  @NonNull
  public final Group llDetail1;

  @NonNull
  public final Group llDetail2;

  @NonNull
  public final Group llDetail3;

  @NonNull
  public final FrameLayout llToggle;

  @NonNull
  public final ConstraintLayout plLayout;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final Guideline rightGuide2;

  /**
   * Typed as Group, so it references views elsewhere in the layout rather than containing them.
   */
  @NonNull
  public final Group rightPlLayout;

  @NonNull
  public final ImageView selectCurrencyIcon;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TalvidorTextView totalPlLabel;

  @NonNull
  public final TalvidorTextView totalPlText;

  @NonNull
  public final TalvidorTextView tvDayPl;

  @NonNull
  public final TalvidorTextView tvNetAccountValue;

  /**
   * Bound from the ID tvNetAccountValue_title. The underscore is dropped in the field name, just
   * as top_shadow becomes topShadow.
   */
  @NonNull
  public final TalvidorTextView tvNetAccountValueTitle;

  @NonNull
  public final TalvidorTextView tvUnrealizedPl;

  /**
   * Private and called only from bind, which has already rejected every null lookup, so the
   * constructor copies the arguments into fields without checks of its own.
   */
  private LayoutOverViewCardBinding(@NonNull View rootView,
      @NonNull TalvidorTextView accountPlLabel, @NonNull Guideline centerStartGuide,
      @NonNull Guideline centerStartGuide2, @NonNull View clickView,
      @NonNull TalvidorTextView dayPlKeyLayout, @NonNull ViewStub depositTips,
      @NonNull ExpandConstraintLayout expandLayout, @NonNull IconFontTextView ivDayPlHelp,
      @NonNull IconFontTextView ivEye, @NonNull IconFontTextView ivToggle,
      @NonNull AssetsCardItem layout01, @NonNull AssetsCardItem layout02,
      @NonNull AssetsCardItem layout03, @NonNull AssetsCardItem layout11,
      @NonNull AssetsCardItem layout12, @NonNull AssetsCardItem layout13,
      @NonNull AssetsCardItem layout21, @NonNull AssetsCardItem layout22,
      @NonNull AssetsCardItem layout23, @NonNull AssetsCardItem layout31,
      @NonNull AssetsCardItem layout32, @NonNull AssetsCardItem layout33,
      @NonNull Guideline leftGuide, @NonNull Guideline leftGuide2,
      @NonNull StateLinearLayout llDetail, @NonNull Group llDetail0, @NonNull Group llDetail1,
      @NonNull Group llDetail2, @NonNull Group llDetail3, @NonNull FrameLayout llToggle,
      @NonNull ConstraintLayout plLayout, @NonNull Guideline rightGuide,
      @NonNull Guideline rightGuide2, @NonNull Group rightPlLayout,
      @NonNull ImageView selectCurrencyIcon, @NonNull View topShadow,
      @NonNull TalvidorTextView totalPlLabel, @NonNull TalvidorTextView totalPlText,
      @NonNull TalvidorTextView tvDayPl, @NonNull TalvidorTextView tvNetAccountValue,
      @NonNull TalvidorTextView tvNetAccountValueTitle, @NonNull TalvidorTextView tvUnrealizedPl) {
    this.rootView = rootView;
    this.accountPlLabel = accountPlLabel;
    this.centerStartGuide = centerStartGuide;
    this.centerStartGuide2 = centerStartGuide2;
    this.clickView = clickView;
    this.dayPlKeyLayout = dayPlKeyLayout;
    this.depositTips = depositTips;
    this.expandLayout = expandLayout;
    this.ivDayPlHelp = ivDayPlHelp;
    this.ivEye = ivEye;
    this.ivToggle = ivToggle;
    this.layout01 = layout01;
    this.layout02 = layout02;
    this.layout03 = layout03;
    this.layout11 = layout11;
    this.layout12 = layout12;
    this.layout13 = layout13;
    this.layout21 = layout21;
    this.layout22 = layout22;
    this.layout23 = layout23;
    this.layout31 = layout31;
    this.layout32 = layout32;
    this.layout33 = layout33;
    this.leftGuide = leftGuide;
    this.leftGuide2 = leftGuide2;
    this.llDetail = llDetail;
    this.llDetail0 = llDetail0;
    this.llDetail1 = llDetail1;
    this.llDetail2 = llDetail2;
    this.llDetail3 = llDetail3;
    this.llToggle = llToggle;
    this.plLayout = plLayout;
    this.rightGuide = rightGuide;
    this.rightGuide2 = rightGuide2;
    this.rightPlLayout = rightPlLayout;
    this.selectCurrencyIcon = selectCurrencyIcon;
    this.topShadow = topShadow;
    this.totalPlLabel = totalPlLabel;
    this.totalPlText = totalPlText;
    this.tvDayPl = tvDayPl;
    this.tvNetAccountValue = tvNetAccountValue;
    this.tvNetAccountValueTitle = tvNetAccountValueTitle;
    this.tvUnrealizedPl = tvUnrealizedPl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and parent is required. The layout's views are inflated
   * straight into parent, and parent is then bound as the root.
   */
  @NonNull
  public static LayoutOverViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to that root. Its
    // return value, which is parent itself in that case, is discarded because bind searches from
    // parent anyway.
    inflater.inflate(R.layout.layout_over_view_card, parent);
    // Searching from parent means an existing child of parent that already uses one of these IDs
    // can be matched instead of the new view. For example, calling inflate twice on one parent
    // adds a second copy of every ID, and findViewById returns whichever match it meets first.
    return bind(parent);
  }

  @NonNull
  public static LayoutOverViewCardBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it names the view being searched for at the moment a lookup
    // fails.
    int id;
    // Any null lookup jumps past the return to the throw below. For example, if ivEye and
    // layout_2_2 are both absent, the search stops at ivEye, which is looked up earlier, and only
    // that ID is reported.
    missingId: {
      id = R.id.accountPlLabel;
      TalvidorTextView accountPlLabel = rootView.findViewById(id);
      if (accountPlLabel == null) {
        break missingId;
      }

      id = R.id.centerStartGuide;
      Guideline centerStartGuide = rootView.findViewById(id);
      if (centerStartGuide == null) {
        break missingId;
      }

      id = R.id.centerStartGuide2;
      Guideline centerStartGuide2 = rootView.findViewById(id);
      if (centerStartGuide2 == null) {
        break missingId;
      }

      id = R.id.clickView;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.dayPlKeyLayout;
      TalvidorTextView dayPlKeyLayout = rootView.findViewById(id);
      if (dayPlKeyLayout == null) {
        break missingId;
      }

      id = R.id.depositTips;
      // bind expects this stub not yet inflated, because an inflated ViewStub removes itself from
      // its parent and would no longer be found here as a ViewStub.
      ViewStub depositTips = rootView.findViewById(id);
      if (depositTips == null) {
        break missingId;
      }

      id = R.id.expandLayout;
      // The generic findViewById casts to the assigned type, so a view of another class under this
      // ID throws ClassCastException at this assignment instead of the missing-view exception.
      ExpandConstraintLayout expandLayout = rootView.findViewById(id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.ivDayPlHelp;
      IconFontTextView ivDayPlHelp = rootView.findViewById(id);
      if (ivDayPlHelp == null) {
        break missingId;
      }

      id = R.id.ivEye;
      IconFontTextView ivEye = rootView.findViewById(id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.ivToggle;
      IconFontTextView ivToggle = rootView.findViewById(id);
      if (ivToggle == null) {
        break missingId;
      }

      // The twelve AssetsCardItem lookups run in ID order from layout_0_1 to layout_3_3, and that
      // order decides which missing cell gets reported first.
      id = R.id.layout_0_1;
      AssetsCardItem layout01 = rootView.findViewById(id);
      if (layout01 == null) {
        break missingId;
      }

      id = R.id.layout_0_2;
      AssetsCardItem layout02 = rootView.findViewById(id);
      if (layout02 == null) {
        break missingId;
      }

      id = R.id.layout_0_3;
      AssetsCardItem layout03 = rootView.findViewById(id);
      if (layout03 == null) {
        break missingId;
      }

      id = R.id.layout_1_1;
      AssetsCardItem layout11 = rootView.findViewById(id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.layout_1_2;
      AssetsCardItem layout12 = rootView.findViewById(id);
      if (layout12 == null) {
        break missingId;
      }

      id = R.id.layout_1_3;
      AssetsCardItem layout13 = rootView.findViewById(id);
      if (layout13 == null) {
        break missingId;
      }

      id = R.id.layout_2_1;
      AssetsCardItem layout21 = rootView.findViewById(id);
      if (layout21 == null) {
        break missingId;
      }

      id = R.id.layout_2_2;
      AssetsCardItem layout22 = rootView.findViewById(id);
      if (layout22 == null) {
        break missingId;
      }

      id = R.id.layout_2_3;
      AssetsCardItem layout23 = rootView.findViewById(id);
      if (layout23 == null) {
        break missingId;
      }

      id = R.id.layout_3_1;
      AssetsCardItem layout31 = rootView.findViewById(id);
      if (layout31 == null) {
        break missingId;
      }

      id = R.id.layout_3_2;
      AssetsCardItem layout32 = rootView.findViewById(id);
      if (layout32 == null) {
        break missingId;
      }

      id = R.id.layout_3_3;
      AssetsCardItem layout33 = rootView.findViewById(id);
      if (layout33 == null) {
        break missingId;
      }

      id = R.id.leftGuide;
      Guideline leftGuide = rootView.findViewById(id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.leftGuide2;
      Guideline leftGuide2 = rootView.findViewById(id);
      if (leftGuide2 == null) {
        break missingId;
      }

      id = R.id.llDetail;
      StateLinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.llDetail0;
      Group llDetail0 = rootView.findViewById(id);
      if (llDetail0 == null) {
        break missingId;
      }

      id = R.id.llDetail1;
      Group llDetail1 = rootView.findViewById(id);
      if (llDetail1 == null) {
        break missingId;
      }

      id = R.id.llDetail2;
      Group llDetail2 = rootView.findViewById(id);
      if (llDetail2 == null) {
        break missingId;
      }

      id = R.id.llDetail3;
      Group llDetail3 = rootView.findViewById(id);
      if (llDetail3 == null) {
        break missingId;
      }

      id = R.id.llToggle;
      FrameLayout llToggle = rootView.findViewById(id);
      if (llToggle == null) {
        break missingId;
      }

      id = R.id.plLayout;
      ConstraintLayout plLayout = rootView.findViewById(id);
      if (plLayout == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Guideline rightGuide = rootView.findViewById(id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.rightGuide2;
      Guideline rightGuide2 = rootView.findViewById(id);
      if (rightGuide2 == null) {
        break missingId;
      }

      id = R.id.rightPlLayout;
      Group rightPlLayout = rootView.findViewById(id);
      if (rightPlLayout == null) {
        break missingId;
      }

      id = R.id.selectCurrencyIcon;
      ImageView selectCurrencyIcon = rootView.findViewById(id);
      if (selectCurrencyIcon == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.totalPlLabel;
      TalvidorTextView totalPlLabel = rootView.findViewById(id);
      if (totalPlLabel == null) {
        break missingId;
      }

      id = R.id.totalPlText;
      TalvidorTextView totalPlText = rootView.findViewById(id);
      if (totalPlText == null) {
        break missingId;
      }

      id = R.id.tvDayPl;
      TalvidorTextView tvDayPl = rootView.findViewById(id);
      if (tvDayPl == null) {
        break missingId;
      }

      id = R.id.tvNetAccountValue;
      TalvidorTextView tvNetAccountValue = rootView.findViewById(id);
      if (tvNetAccountValue == null) {
        break missingId;
      }

      id = R.id.tvNetAccountValue_title;
      TalvidorTextView tvNetAccountValueTitle = rootView.findViewById(id);
      if (tvNetAccountValueTitle == null) {
        break missingId;
      }

      id = R.id.tvUnrealizedPl;
      TalvidorTextView tvUnrealizedPl = rootView.findViewById(id);
      if (tvUnrealizedPl == null) {
        break missingId;
      }

      // The 42 arguments must stay in constructor order. Many share a type (12 AssetsCardItem, 8
      // TalvidorTextView, 6 Guideline), so a swap still compiles and binds the wrong view to a
      // field.
      return new LayoutOverViewCardBinding(rootView, accountPlLabel, centerStartGuide, centerStartGuide2, clickView, dayPlKeyLayout, depositTips, expandLayout, ivDayPlHelp, ivEye, ivToggle, layout01, layout02, layout03, layout11, layout12, layout13, layout21, layout22, layout23, layout31, layout32, layout33, leftGuide, leftGuide2, llDetail, llDetail0, llDetail1, llDetail2, llDetail3, llToggle, plLayout, rightGuide, rightGuide2, rightPlLayout, selectCurrencyIcon, topShadow, totalPlLabel, totalPlText, tvDayPl, tvNetAccountValue, tvNetAccountValueTitle, tvUnrealizedPl);
    }
    // getResourceName resolves the stored ID to a package:type/entry string. The exception type is
    // NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
