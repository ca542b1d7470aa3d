/*
 * Holds typed references to the views of the layout_place_option_order_setting_v7 layout so
 * callers can reach them without repeated lookups. A caller either inflates the layout through one
 * of the two inflate methods, or passes an existing view tree to bind. Both inflate methods end in
 * bind. It looks up each of the 29 child views by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. The root must be a
 * DragNestedScrollView, which getRoot returns. All references are final, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.widget.drag.DragNestedScrollView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.library.trade.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore a view that bind found under rootView, never null.
 */
public final class LayoutPlaceOptionOrderSettingV7Binding implements ViewBinding {
  /**
   * The root of the bound tree, typed by the cast in bind. It is kept private and exposed through
   * getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final DragNestedScrollView rootView;

  /**
   * Each public field below is filled from the view whose id bind looked up for it. The field name
   * mirrors that id, for example accountRecycler from R.id.account_recycler.
   */
  @NonNull
  public final RecyclerView accountRecycler;

  @NonNull
  public final LinearLayout accountSet;

  @NonNull
  public final IconFontTextView bigStyleBox;

  @NonNull
  public final AppCompatImageView bigStyleImg;

  @NonNull
  public final LinearLayout bigStyleView;

  @NonNull
  public final TalvidorTextView brokerTitle;

  @NonNull
  public final LinearLayout chartSettingLayout;

  @NonNull
  public final IconFontTextView classicStyleBox;

  @NonNull
  public final AppCompatImageView classicStyleImg;

  @NonNull
  public final LinearLayout classicStyleView;

  @NonNull
  public final MenuItemView itemOptionConfirmSetting;

  /**
   * The fields itemTradeSetting11 through itemTradeSetting11Title come from ids that share the
   * item_trade_setting11 prefix. The digit suffix 0 or 1 is kept as it is in the field name, so
   * item_trade_setting11_0 becomes itemTradeSetting110.
   */
  @NonNull
  public final LinearLayout itemTradeSetting11;

  @NonNull
  public final AutofitTextView itemTradeSetting110;

  @NonNull
  public final AutofitTextView itemTradeSetting111;

  @NonNull
  public final View itemTradeSetting11Split;

  @NonNull
  public final TalvidorTextView itemTradeSetting11Title;

  /**
   * These fields follow the same naming as the item_trade_setting11 group, taken from the
   * item_trade_setting17 ids, so item_trade_setting17_1 becomes itemTradeSetting171.
   */
  @NonNull
  public final LinearLayout itemTradeSetting17;

  @NonNull
  public final AutofitTextView itemTradeSetting170;

  @NonNull
  public final AutofitTextView itemTradeSetting171;

  @NonNull
  public final View itemTradeSetting17Split;

  @NonNull
  public final TalvidorTextView itemTradeSetting17Title;

  @NonNull
  public final MenuItemView itemTradeSetting2;

  @NonNull
  public final MenuItemView itemTradeSetting23;

  /**
   * line1 and line2 are typed only as View, so bind accepts any view class under those ids.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout normalModelSetting;

  @NonNull
  public final LinearLayout settingContainerView;

  @NonNull
  public final TalvidorTextView tvOptionOrderConfirmTips;

  @NonNull
  public final LinearLayout uiStyleSet;

  /**
   * Only stores its arguments. The caller, bind, has already checked that each one is non-null,
   * and the parameter order must match the argument order at the end of bind.
   */
  private LayoutPlaceOptionOrderSettingV7Binding(@NonNull DragNestedScrollView rootView,
      @NonNull RecyclerView accountRecycler, @NonNull LinearLayout accountSet,
      @NonNull IconFontTextView bigStyleBox, @NonNull AppCompatImageView bigStyleImg,
      @NonNull LinearLayout bigStyleView, @NonNull TalvidorTextView brokerTitle,
      @NonNull LinearLayout chartSettingLayout, @NonNull IconFontTextView classicStyleBox,
      @NonNull AppCompatImageView classicStyleImg, @NonNull LinearLayout classicStyleView,
      @NonNull MenuItemView itemOptionConfirmSetting, @NonNull LinearLayout itemTradeSetting11,
      @NonNull AutofitTextView itemTradeSetting110, @NonNull AutofitTextView itemTradeSetting111,
      @NonNull View itemTradeSetting11Split, @NonNull TalvidorTextView itemTradeSetting11Title,
      @NonNull LinearLayout itemTradeSetting17, @NonNull AutofitTextView itemTradeSetting170,
      @NonNull AutofitTextView itemTradeSetting171, @NonNull View itemTradeSetting17Split,
      @NonNull TalvidorTextView itemTradeSetting17Title, @NonNull MenuItemView itemTradeSetting2,
      @NonNull MenuItemView itemTradeSetting23, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout normalModelSetting, @NonNull LinearLayout settingContainerView,
      @NonNull TalvidorTextView tvOptionOrderConfirmTips, @NonNull LinearLayout uiStyleSet) {
    this.rootView = rootView;
    this.accountRecycler = accountRecycler;
    this.accountSet = accountSet;
    this.bigStyleBox = bigStyleBox;
    this.bigStyleImg = bigStyleImg;
    this.bigStyleView = bigStyleView;
    this.brokerTitle = brokerTitle;
    this.chartSettingLayout = chartSettingLayout;
    this.classicStyleBox = classicStyleBox;
    this.classicStyleImg = classicStyleImg;
    this.classicStyleView = classicStyleView;
    this.itemOptionConfirmSetting = itemOptionConfirmSetting;
    this.itemTradeSetting11 = itemTradeSetting11;
    this.itemTradeSetting110 = itemTradeSetting110;
    this.itemTradeSetting111 = itemTradeSetting111;
    this.itemTradeSetting11Split = itemTradeSetting11Split;
    this.itemTradeSetting11Title = itemTradeSetting11Title;
    this.itemTradeSetting17 = itemTradeSetting17;
    this.itemTradeSetting170 = itemTradeSetting170;
    this.itemTradeSetting171 = itemTradeSetting171;
    this.itemTradeSetting17Split = itemTradeSetting17Split;
    this.itemTradeSetting17Title = itemTradeSetting17Title;
    this.itemTradeSetting2 = itemTradeSetting2;
    this.itemTradeSetting23 = itemTradeSetting23;
    this.line1 = line1;
    this.line2 = line2;
    this.normalModelSetting = normalModelSetting;
    this.settingContainerView = settingContainerView;
    this.tvOptionOrderConfirmTips = tvOptionOrderConfirmTips;
    this.uiStyleSet = uiStyleSet;
  }

  /**
   * Returns the same DragNestedScrollView instance that bind received. Adding it to a hierarchy is
   * up to the caller unless inflate attached it.
   */
  @Override
  @NonNull
  public DragNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The returned root has no layout params from a
   * parent, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutPlaceOptionOrderSettingV7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * inflated root. With attachToParent false, parent may be null.
   */
  @NonNull
  public static LayoutPlaceOptionOrderSettingV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the inflated root itself rather than the
    // parent. A given parent still lets LayoutInflater build layout params for the root.
    View root = inflater.inflate(R.layout.layout_place_option_order_setting_v7, parent, false);
    // Attaching here, after inflation, keeps root pointing at the layout's own root view, which
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same lookups as externally supplied trees, so a layout missing
    // an expected id fails in the same way on both paths.
    return bind(root);
  }

  /**
   * Uses findViewById on rootView, which searches rootView and its descendants. The tree need not
   * come from inflate, but it must contain all 29 ids and have a DragNestedScrollView root.
   */
  @NonNull
  public static LayoutPlaceOptionOrderSettingV7Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every missing view. The first failed lookup breaks out
    // with id still holding that view's id and skips all later lookups.
    missingId: {
      // Lookups run in this order, and the error reports the first missing one. If
      // account_recycler is present but account_set is absent, id holds R.id.account_set when the
      // block is left, and the message names that id.
      id = R.id.account_recycler;
      RecyclerView accountRecycler = rootView.findViewById(id);
      // A null here means no view with this id exists under rootView. Breaking at once leaves the
      // remaining lookups undone.
      if (accountRecycler == null) {
        break missingId;
      }

      id = R.id.account_set;
      LinearLayout accountSet = rootView.findViewById(id);
      if (accountSet == null) {
        break missingId;
      }

      id = R.id.big_style_box;
      IconFontTextView bigStyleBox = rootView.findViewById(id);
      if (bigStyleBox == null) {
        break missingId;
      }

      id = R.id.big_style_img;
      AppCompatImageView bigStyleImg = rootView.findViewById(id);
      if (bigStyleImg == null) {
        break missingId;
      }

      id = R.id.big_style_view;
      LinearLayout bigStyleView = rootView.findViewById(id);
      if (bigStyleView == null) {
        break missingId;
      }

      id = R.id.broker_title;
      TalvidorTextView brokerTitle = rootView.findViewById(id);
      if (brokerTitle == null) {
        break missingId;
      }

      id = R.id.chart_setting_layout;
      LinearLayout chartSettingLayout = rootView.findViewById(id);
      if (chartSettingLayout == null) {
        break missingId;
      }

      id = R.id.classic_style_box;
      IconFontTextView classicStyleBox = rootView.findViewById(id);
      if (classicStyleBox == null) {
        break missingId;
      }

      id = R.id.classic_style_img;
      AppCompatImageView classicStyleImg = rootView.findViewById(id);
      if (classicStyleImg == null) {
        break missingId;
      }

      id = R.id.classic_style_view;
      LinearLayout classicStyleView = rootView.findViewById(id);
      if (classicStyleView == null) {
        break missingId;
      }

      id = R.id.itemOptionConfirmSetting;
      MenuItemView itemOptionConfirmSetting = rootView.findViewById(id);
      if (itemOptionConfirmSetting == null) {
        break missingId;
      }

      // A match on an id that has the wrong class is not caught by these null checks. The
      // assignment to the typed local fails at runtime with a ClassCastException instead.
      id = R.id.item_trade_setting11;
      LinearLayout itemTradeSetting11 = rootView.findViewById(id);
      if (itemTradeSetting11 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_0;
      AutofitTextView itemTradeSetting110 = rootView.findViewById(id);
      if (itemTradeSetting110 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_1;
      AutofitTextView itemTradeSetting111 = rootView.findViewById(id);
      if (itemTradeSetting111 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_split;
      View itemTradeSetting11Split = rootView.findViewById(id);
      if (itemTradeSetting11Split == null) {
        break missingId;
      }

      id = R.id.item_trade_setting11_title;
      TalvidorTextView itemTradeSetting11Title = rootView.findViewById(id);
      if (itemTradeSetting11Title == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17;
      LinearLayout itemTradeSetting17 = rootView.findViewById(id);
      if (itemTradeSetting17 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_0;
      AutofitTextView itemTradeSetting170 = rootView.findViewById(id);
      if (itemTradeSetting170 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_1;
      AutofitTextView itemTradeSetting171 = rootView.findViewById(id);
      if (itemTradeSetting171 == null) {
        break missingId;
      }

      id = R.id.item_trade_setting17_split;
      View itemTradeSetting17Split = rootView.findViewById(id);
      if (itemTradeSetting17Split == null) {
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

      id = R.id.normalModelSetting;
      LinearLayout normalModelSetting = rootView.findViewById(id);
      if (normalModelSetting == null) {
        break missingId;
      }

      id = R.id.setting_container_view;
      LinearLayout settingContainerView = rootView.findViewById(id);
      if (settingContainerView == null) {
        break missingId;
      }

      id = R.id.tvOptionOrderConfirmTips;
      TalvidorTextView tvOptionOrderConfirmTips = rootView.findViewById(id);
      if (tvOptionOrderConfirmTips == null) {
        break missingId;
      }

      id = R.id.ui_style_set;
      LinearLayout uiStyleSet = rootView.findViewById(id);
      if (uiStyleSet == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast throws ClassCastException if the
      // given root is not a DragNestedScrollView, even though every child was found.
      return new LayoutPlaceOptionOrderSettingV7Binding((DragNestedScrollView) rootView,
          accountRecycler, accountSet, bigStyleBox, bigStyleImg, bigStyleView, brokerTitle,
          chartSettingLayout, classicStyleBox, classicStyleImg, classicStyleView,
          itemOptionConfirmSetting, itemTradeSetting11, itemTradeSetting110, itemTradeSetting111,
          itemTradeSetting11Split, itemTradeSetting11Title, itemTradeSetting17,
          itemTradeSetting170, itemTradeSetting171, itemTradeSetting17Split, itemTradeSetting17Title,
          itemTradeSetting2, itemTradeSetting23, line1, line2, normalModelSetting,
          settingContainerView, tvOptionOrderConfirmTips, uiStyleSet);
    }
    // id holds the value set just before the failed lookup. getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the missing id's name. Callers can tell which view
    // the layout lacked without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
