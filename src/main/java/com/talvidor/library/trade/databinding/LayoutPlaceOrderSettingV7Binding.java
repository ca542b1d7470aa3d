/*
 * Holds typed references to the views of the layout_place_order_setting_v7 layout, so callers can
 * reach them without their own lookups. The static inflate overloads build the view tree from that
 * layout and hand it to bind. bind looks up every required view by ID under the root and throws at
 * the first one it cannot find; when all are found, it passes them to the private constructor.
 * Because bind is the only way an instance is built, every public field refers to a view that was
 * present when bind ran. Callers read the fields directly and use getRoot to place or show the
 * tree.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutPlaceOrderSettingV7Binding implements ViewBinding {
  /**
   * The top view of the tree. bind casts the passed view to LinearLayout, so the layout's root
   * element must be a LinearLayout, or bind fails with ClassCastException before the constructor
   * runs.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once from a view that bind has already checked against
   * null, so the NonNull marks hold for the life of the binding. The views belong to the inflated
   * tree, and holding the binding keeps them all reachable.
   */
  @NonNull
  public final RecyclerView accountRecycler;

  @NonNull
  public final LinearLayout accountSet;

  @NonNull
  public final View bottomSplit;

  @NonNull
  public final TalvidorTextView brokerTitle;

  @NonNull
  public final LinearLayout chartSettingLayout;

  @NonNull
  public final LinearLayout classicPlaceOrderSettingLayout;

  @NonNull
  public final SwitchButton fractSwitchBtn;

  @NonNull
  public final LinearLayout fractSwitchLayout;

  @NonNull
  public final LinearLayout itemTradeSetting11;

  @NonNull
  public final TalvidorTextView itemTradeSetting110;

  @NonNull
  public final TalvidorTextView itemTradeSetting111;

  @NonNull
  public final LinearLayout itemTradeSetting11Container;

  @NonNull
  public final TalvidorTextView itemTradeSetting11Title;

  @NonNull
  public final TalvidorTextView itemTradeSetting1241;

  @NonNull
  public final MenuItemView itemTradeSetting132;

  @NonNull
  public final LinearLayout itemTradeSetting17;

  @NonNull
  public final TalvidorTextView itemTradeSetting170;

  @NonNull
  public final TalvidorTextView itemTradeSetting171;

  @NonNull
  public final LinearLayout itemTradeSetting17Container;

  @NonNull
  public final TalvidorTextView itemTradeSetting17Title;

  @NonNull
  public final MenuItemView itemTradeSetting2;

  @NonNull
  public final MenuItemView itemTradeSetting23;

  @NonNull
  public final LinearLayout itemTradeSetting24;

  @NonNull
  public final TalvidorTextView itemTradeSetting240;

  @NonNull
  public final LinearLayout itemTradeSetting24Container;

  @NonNull
  public final TalvidorTextView itemTradeSetting24Title;

  @NonNull
  public final MenuItemView itemTradeSetting4;

  @NonNull
  public final MenuItemView itemTradeSetting710;

  @NonNull
  public final MenuItemView itemTradeSetting77;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout placeOrderParamsSettingLayout;

  @NonNull
  public final IconFontTextView styleBox1;

  @NonNull
  public final IconFontTextView styleBox2;

  @NonNull
  public final IconFontTextView styleBox3;

  /**
   * A ConstraintLayout helper rather than a drawn view: visibility and elevation set on it are
   * applied to the views it references in the layout XML.
   */
  @NonNull
  public final Group styleGroup3;

  @NonNull
  public final AppCompatImageView styleImage1;

  @NonNull
  public final AppCompatImageView styleImage2;

  @NonNull
  public final AppCompatImageView styleImage3;

  @NonNull
  public final LinearLayout styleLL1;

  @NonNull
  public final LinearLayout styleLL2;

  @NonNull
  public final LinearLayout styleLL3;

  @NonNull
  public final TalvidorTextView styleText1;

  @NonNull
  public final TalvidorTextView styleText2;

  @NonNull
  public final TalvidorTextView tvOrderConfirmTips;

  @NonNull
  public final LinearLayout uiStyleSet;

  /**
   * Private, so that bind is the one way to build an instance. It stores the references and checks
   * nothing itself, relying on bind for the non-null guarantee. The parameter order must match the
   * argument order in bind, because many parameters share a type and a swap would still compile.
   */
  private LayoutPlaceOrderSettingV7Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountRecycler, @NonNull LinearLayout accountSet,
      @NonNull View bottomSplit, @NonNull TalvidorTextView brokerTitle,
      @NonNull LinearLayout chartSettingLayout, @NonNull LinearLayout classicPlaceOrderSettingLayout,
      @NonNull SwitchButton fractSwitchBtn, @NonNull LinearLayout fractSwitchLayout,
      @NonNull LinearLayout itemTradeSetting11, @NonNull TalvidorTextView itemTradeSetting110,
      @NonNull TalvidorTextView itemTradeSetting111, @NonNull LinearLayout itemTradeSetting11Container,
      @NonNull TalvidorTextView itemTradeSetting11Title, @NonNull TalvidorTextView itemTradeSetting1241,
      @NonNull MenuItemView itemTradeSetting132, @NonNull LinearLayout itemTradeSetting17,
      @NonNull TalvidorTextView itemTradeSetting170, @NonNull TalvidorTextView itemTradeSetting171,
      @NonNull LinearLayout itemTradeSetting17Container,
      @NonNull TalvidorTextView itemTradeSetting17Title, @NonNull MenuItemView itemTradeSetting2,
      @NonNull MenuItemView itemTradeSetting23, @NonNull LinearLayout itemTradeSetting24,
      @NonNull TalvidorTextView itemTradeSetting240, @NonNull LinearLayout itemTradeSetting24Container,
      @NonNull TalvidorTextView itemTradeSetting24Title, @NonNull MenuItemView itemTradeSetting4,
      @NonNull MenuItemView itemTradeSetting710, @NonNull MenuItemView itemTradeSetting77,
      @NonNull View line1, @NonNull View line2, @NonNull LinearLayout placeOrderParamsSettingLayout,
      @NonNull IconFontTextView styleBox1, @NonNull IconFontTextView styleBox2,
      @NonNull IconFontTextView styleBox3, @NonNull Group styleGroup3,
      @NonNull AppCompatImageView styleImage1, @NonNull AppCompatImageView styleImage2,
      @NonNull AppCompatImageView styleImage3, @NonNull LinearLayout styleLL1,
      @NonNull LinearLayout styleLL2, @NonNull LinearLayout styleLL3,
      @NonNull TalvidorTextView styleText1, @NonNull TalvidorTextView styleText2,
      @NonNull TalvidorTextView tvOrderConfirmTips, @NonNull LinearLayout uiStyleSet) {
    this.rootView = rootView;
    this.accountRecycler = accountRecycler;
    this.accountSet = accountSet;
    this.bottomSplit = bottomSplit;
    this.brokerTitle = brokerTitle;
    this.chartSettingLayout = chartSettingLayout;
    this.classicPlaceOrderSettingLayout = classicPlaceOrderSettingLayout;
    this.fractSwitchBtn = fractSwitchBtn;
    this.fractSwitchLayout = fractSwitchLayout;
    this.itemTradeSetting11 = itemTradeSetting11;
    this.itemTradeSetting110 = itemTradeSetting110;
    this.itemTradeSetting111 = itemTradeSetting111;
    this.itemTradeSetting11Container = itemTradeSetting11Container;
    this.itemTradeSetting11Title = itemTradeSetting11Title;
    this.itemTradeSetting1241 = itemTradeSetting1241;
    this.itemTradeSetting132 = itemTradeSetting132;
    this.itemTradeSetting17 = itemTradeSetting17;
    this.itemTradeSetting170 = itemTradeSetting170;
    this.itemTradeSetting171 = itemTradeSetting171;
    this.itemTradeSetting17Container = itemTradeSetting17Container;
    this.itemTradeSetting17Title = itemTradeSetting17Title;
    this.itemTradeSetting2 = itemTradeSetting2;
    this.itemTradeSetting23 = itemTradeSetting23;
    this.itemTradeSetting24 = itemTradeSetting24;
    this.itemTradeSetting240 = itemTradeSetting240;
    this.itemTradeSetting24Container = itemTradeSetting24Container;
    this.itemTradeSetting24Title = itemTradeSetting24Title;
    this.itemTradeSetting4 = itemTradeSetting4;
    this.itemTradeSetting710 = itemTradeSetting710;
    this.itemTradeSetting77 = itemTradeSetting77;
    this.line1 = line1;
    this.line2 = line2;
    this.placeOrderParamsSettingLayout = placeOrderParamsSettingLayout;
    this.styleBox1 = styleBox1;
    this.styleBox2 = styleBox2;
    this.styleBox3 = styleBox3;
    this.styleGroup3 = styleGroup3;
    this.styleImage1 = styleImage1;
    this.styleImage2 = styleImage2;
    this.styleImage3 = styleImage3;
    this.styleLL1 = styleLL1;
    this.styleLL2 = styleLL2;
    this.styleLL3 = styleLL3;
    this.styleText1 = styleText1;
    this.styleText2 = styleText2;
    this.tvOrderConfirmTips = tvOrderConfirmTips;
    this.uiStyleSet = uiStyleSet;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, matching the cast in bind. This is the
   * view a caller hands to an activity, a dialog or a parent container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes have no parent type to
   * build LayoutParams from and are not applied. Whoever later adds the root to a container has to
   * supply its layout params.
   */
  @NonNull
  public static LayoutPlaceOrderSettingV7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because the parent is then used
   * for addView. With a null parent and false, this behaves like the one-argument overload.
   */
  @NonNull
  public static LayoutPlaceOrderSettingV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create LayoutParams of the
    // parent's type from the root's layout_ attributes, while leaving the adding to the next step.
    // The returned view is therefore the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_place_order_setting_v7, parent, false);
    // The root is added before bind checks its children, so if a required view is missing, the
    // parent already holds the new tree when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, such as by an adapter or a fragment. The view passed
   * must be the layout's root element, since lookups start from it and it is cast to LinearLayout
   * at the end.
   */
  @NonNull
  public static LayoutPlaceOrderSettingV7Binding bind(@NonNull View rootView) {
    // Holds the ID being searched for. After a break it still holds the ID that failed, and the
    // error message below reports that ID.
    int id;
    // A labeled block: any failed lookup breaks out of it, skips the return and falls through to
    // the throw after the block. Control cannot reach the block's end any other way, because the
    // block finishes with a return.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so when several views are
      // missing, only the earliest in this sequence is named. Reordering these steps changes which
      // ID a broken layout reports.
      id = R.id.account_recycler;
      // findViewById checks the root itself and then its descendants, and returns the first match.
      // The result is cast to the declared type, so a view with this ID but a different class
      // causes a ClassCastException rather than the missing-view error.
      RecyclerView accountRecycler = rootView.findViewById(id);
      if (accountRecycler == null) {
        break missingId;
      }

      id = R.id.account_set;
      LinearLayout accountSet = rootView.findViewById(id);
      if (accountSet == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      // Example: if account_recycler and account_set are found but bottom_split is not, this break
      // leaves id set to R.id.bottom_split. The thrown message then ends with that view's resource
      // name.
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.broker_title;
      TalvidorTextView brokerTitle = rootView.findViewById(id);
      if (brokerTitle == null) {
        break missingId;
      }

      id = R.id.chartSettingLayout;
      LinearLayout chartSettingLayout = rootView.findViewById(id);
      if (chartSettingLayout == null) {
        break missingId;
      }

      id = R.id.classicPlaceOrderSettingLayout;
      LinearLayout classicPlaceOrderSettingLayout = rootView.findViewById(id);
      if (classicPlaceOrderSettingLayout == null) {
        break missingId;
      }

      id = R.id.fractSwitchBtn;
      SwitchButton fractSwitchBtn = rootView.findViewById(id);
      if (fractSwitchBtn == null) {
        break missingId;
      }

      id = R.id.fractSwitchLayout;
      LinearLayout fractSwitchLayout = rootView.findViewById(id);
      if (fractSwitchLayout == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11;
      LinearLayout itemTradeSetting11 = rootView.findViewById(id);
      if (itemTradeSetting11 == null) {
        break missingId;
      }

      // Field names drop the underscores of their IDs, so item_trade_setting11_0 becomes
      // itemTradeSetting110. A new ID that collapses to an existing name would clash with that
      // field.
      id = R.id.item_trade_setting11_0;
      TalvidorTextView itemTradeSetting110 = rootView.findViewById(id);
      if (itemTradeSetting110 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_1;
      TalvidorTextView itemTradeSetting111 = rootView.findViewById(id);
      if (itemTradeSetting111 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_container;
      LinearLayout itemTradeSetting11Container = rootView.findViewById(id);
      if (itemTradeSetting11Container == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_title;
      TalvidorTextView itemTradeSetting11Title = rootView.findViewById(id);
      if (itemTradeSetting11Title == null) {
        break missingId;
      }

      // Found like the others even though no container or title lookup for this number appears.
      // Each ID is checked on its own, with no grouping between related IDs.
      id = R.id.item_trade_setting124_1;
      TalvidorTextView itemTradeSetting1241 = rootView.findViewById(id);
      if (itemTradeSetting1241 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting132;
      MenuItemView itemTradeSetting132 = rootView.findViewById(id);
      if (itemTradeSetting132 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17;
      LinearLayout itemTradeSetting17 = rootView.findViewById(id);
      if (itemTradeSetting17 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_0;
      TalvidorTextView itemTradeSetting170 = rootView.findViewById(id);
      if (itemTradeSetting170 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_1;
      TalvidorTextView itemTradeSetting171 = rootView.findViewById(id);
      if (itemTradeSetting171 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_container;
      LinearLayout itemTradeSetting17Container = rootView.findViewById(id);
      if (itemTradeSetting17Container == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_title;
      TalvidorTextView itemTradeSetting17Title = rootView.findViewById(id);
      if (itemTradeSetting17Title == null) {
        break missingId;
      }

      id = R.id.item_trade_setting2;
      MenuItemView itemTradeSetting2 = rootView.findViewById(id);
      if (itemTradeSetting2 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting23;
      MenuItemView itemTradeSetting23 = rootView.findViewById(id);
      if (itemTradeSetting23 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting24;
      LinearLayout itemTradeSetting24 = rootView.findViewById(id);
      if (itemTradeSetting24 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting24_0;
      TalvidorTextView itemTradeSetting240 = rootView.findViewById(id);
      if (itemTradeSetting240 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting24_container;
      LinearLayout itemTradeSetting24Container = rootView.findViewById(id);
      if (itemTradeSetting24Container == null) {
        break missingId;
      }

      id = R.id.item_trade_setting24_title;
      TalvidorTextView itemTradeSetting24Title = rootView.findViewById(id);
      if (itemTradeSetting24Title == null) {
        break missingId;
      }

      id = R.id.item_trade_setting4;
      MenuItemView itemTradeSetting4 = rootView.findViewById(id);
      if (itemTradeSetting4 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting710;
      MenuItemView itemTradeSetting710 = rootView.findViewById(id);
      if (itemTradeSetting710 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting77;
      MenuItemView itemTradeSetting77 = rootView.findViewById(id);
      if (itemTradeSetting77 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.placeOrderParamsSettingLayout;
      LinearLayout placeOrderParamsSettingLayout = rootView.findViewById(id);
      if (placeOrderParamsSettingLayout == null) {
        break missingId;
      }

      id = R.id.styleBox1;
      IconFontTextView styleBox1 = rootView.findViewById(id);
      if (styleBox1 == null) {
        break missingId;
      }

      id = R.id.styleBox2;
      IconFontTextView styleBox2 = rootView.findViewById(id);
      if (styleBox2 == null) {
        break missingId;
      }

      id = R.id.styleBox3;
      IconFontTextView styleBox3 = rootView.findViewById(id);
      if (styleBox3 == null) {
        break missingId;
      }

      // A Group is itself a View child of its ConstraintLayout, so the same findViewById lookup
      // and null check apply to it.
      id = R.id.styleGroup3;
      Group styleGroup3 = rootView.findViewById(id);
      if (styleGroup3 == null) {
        break missingId;
      }

      id = R.id.styleImage1;
      AppCompatImageView styleImage1 = rootView.findViewById(id);
      if (styleImage1 == null) {
        break missingId;
      }

      id = R.id.styleImage2;
      AppCompatImageView styleImage2 = rootView.findViewById(id);
      if (styleImage2 == null) {
        break missingId;
      }

      id = R.id.styleImage3;
      AppCompatImageView styleImage3 = rootView.findViewById(id);
      if (styleImage3 == null) {
        break missingId;
      }

      id = R.id.styleLL1;
      LinearLayout styleLL1 = rootView.findViewById(id);
      if (styleLL1 == null) {
        break missingId;
      }

      id = R.id.styleLL2;
      LinearLayout styleLL2 = rootView.findViewById(id);
      if (styleLL2 == null) {
        break missingId;
      }

      id = R.id.styleLL3;
      LinearLayout styleLL3 = rootView.findViewById(id);
      if (styleLL3 == null) {
        break missingId;
      }

      id = R.id.styleText1;
      TalvidorTextView styleText1 = rootView.findViewById(id);
      if (styleText1 == null) {
        break missingId;
      }

      id = R.id.styleText2;
      TalvidorTextView styleText2 = rootView.findViewById(id);
      if (styleText2 == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm_tips;
      TalvidorTextView tvOrderConfirmTips = rootView.findViewById(id);
      if (tvOrderConfirmTips == null) {
        break missingId;
      }

      // The last required lookup. Reaching the statement after this check means every view above
      // was found.
      id = R.id.ui_style_set;
      LinearLayout uiStyleSet = rootView.findViewById(id);
      if (uiStyleSet == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This cast is what requires the passed root to be
      // a LinearLayout, even when all the children were found.
      return new LayoutPlaceOrderSettingV7Binding((LinearLayout) rootView, accountRecycler,
          accountSet, bottomSplit, brokerTitle, chartSettingLayout, classicPlaceOrderSettingLayout,
          fractSwitchBtn, fractSwitchLayout, itemTradeSetting11, itemTradeSetting110,
          itemTradeSetting111, itemTradeSetting11Container, itemTradeSetting11Title,
          itemTradeSetting1241, itemTradeSetting132, itemTradeSetting17, itemTradeSetting170,
          itemTradeSetting171, itemTradeSetting17Container, itemTradeSetting17Title,
          itemTradeSetting2, itemTradeSetting23, itemTradeSetting24, itemTradeSetting240,
          itemTradeSetting24Container, itemTradeSetting24Title, itemTradeSetting4, itemTradeSetting710,
          itemTradeSetting77, line1, line2, placeOrderParamsSettingLayout, styleBox1, styleBox2,
          styleBox3, styleGroup3, styleImage1, styleImage2, styleImage3, styleLL1, styleLL2,
          styleLL3, styleText1, styleText2, tvOrderConfirmTips, uiStyleSet);
    }
    // getResourceName returns the package:type/entry form, such as a name ending in
    // id/bottom_split, so the crash message identifies the failing view by its layout ID rather
    // than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning a partly filled binding, so
    // callers never receive an instance with an absent required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
