/*
 * Holds typed references to the views of the appearance settings layout, so callers do not repeat
 * view lookups. Either inflate overload builds the tree from
 * R.layout.fragment_settings_appearance_layout and hands its root to bind. bind finds each of the
 * twelve child views by ID and passes them, with the root, to the private constructor. If any view
 * is absent, bind throws a NullPointerException naming the first missing ID, so a binding object
 * exists only when every field resolved.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.views.OverNestedScrollView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;

public final class FragmentSettingsAppearanceLayoutBinding implements ViewBinding {
  /**
   * The top-level view of the layout: the same object bind received, cast to OverNestedScrollView.
   */
  @NonNull
  private final OverNestedScrollView rootView;

  @NonNull
  public final TalviDorRoundCornerLinearLayout llSettingNetDiagnoseLayout;

  @NonNull
  public final MenuItemView settingAutoSleep;

  @NonNull
  public final MenuItemView settingFloatingChart;

  @NonNull
  public final TalviDorRoundCornerLinearLayout settingFloatingChartLayout;

  @NonNull
  public final MenuItemView settingFontSchemes;

  @NonNull
  public final MenuItemView settingLanguage;

  @NonNull
  public final MenuItemView settingNetDiagnose;

  @NonNull
  public final MenuItemView settingNewsOpenBrowser;

  @NonNull
  public final MenuItemView settingSmsAccept;

  @NonNull
  public final TalviDorRoundCornerLinearLayout settingSmsAcceptLayout;

  @NonNull
  public final MenuItemView vibrationEnableItemView;

  @NonNull
  public final TalviDorRoundCornerLinearLayout vibrationEnableLayout;

  private FragmentSettingsAppearanceLayoutBinding(@NonNull OverNestedScrollView rootView,
      @NonNull TalviDorRoundCornerLinearLayout llSettingNetDiagnoseLayout,
      @NonNull MenuItemView settingAutoSleep, @NonNull MenuItemView settingFloatingChart,
      @NonNull TalviDorRoundCornerLinearLayout settingFloatingChartLayout,
      @NonNull MenuItemView settingFontSchemes, @NonNull MenuItemView settingLanguage,
      @NonNull MenuItemView settingNetDiagnose, @NonNull MenuItemView settingNewsOpenBrowser,
      @NonNull MenuItemView settingSmsAccept,
      @NonNull TalviDorRoundCornerLinearLayout settingSmsAcceptLayout,
      @NonNull MenuItemView vibrationEnableItemView,
      @NonNull TalviDorRoundCornerLinearLayout vibrationEnableLayout) {
    this.rootView = rootView;
    this.llSettingNetDiagnoseLayout = llSettingNetDiagnoseLayout;
    this.settingAutoSleep = settingAutoSleep;
    this.settingFloatingChart = settingFloatingChart;
    this.settingFloatingChartLayout = settingFloatingChartLayout;
    this.settingFontSchemes = settingFontSchemes;
    this.settingLanguage = settingLanguage;
    this.settingNetDiagnose = settingNetDiagnose;
    this.settingNewsOpenBrowser = settingNewsOpenBrowser;
    this.settingSmsAccept = settingSmsAccept;
    this.settingSmsAcceptLayout = settingSmsAcceptLayout;
    this.vibrationEnableItemView = vibrationEnableItemView;
    this.vibrationEnableLayout = vibrationEnableLayout;
  }

  /**
   * The return type is narrowed from View to OverNestedScrollView, so callers get the scroll view
   * without a cast.
   */
  @Override
  @NonNull
  public OverNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAppearanceLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAppearanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching and adds the root by hand below. The inflater can
    // still use parent to build layout params, while bind receives the layout's own root; with
    // true, LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_settings_appearance_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAppearanceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup, so a break out of this block leaves id
    // naming the view that was not found. Lookups run in the order written and stop at the first
    // null, so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.llSettingNetDiagnoseLayout;
      // findViewById checks rootView and its descendants; a view with this ID but another type
      // fails with ClassCastException at this assignment rather than yielding null.
      TalviDorRoundCornerLinearLayout llSettingNetDiagnoseLayout = rootView.findViewById(id);
      if (llSettingNetDiagnoseLayout == null) {
        break missingId;
      }

      id = R.id.setting_auto_sleep;
      MenuItemView settingAutoSleep = rootView.findViewById(id);
      if (settingAutoSleep == null) {
        break missingId;
      }

      id = R.id.setting_floating_chart;
      MenuItemView settingFloatingChart = rootView.findViewById(id);
      if (settingFloatingChart == null) {
        break missingId;
      }

      id = R.id.setting_floating_chart_layout;
      TalviDorRoundCornerLinearLayout settingFloatingChartLayout = rootView.findViewById(id);
      if (settingFloatingChartLayout == null) {
        break missingId;
      }

      id = R.id.setting_font_schemes;
      MenuItemView settingFontSchemes = rootView.findViewById(id);
      if (settingFontSchemes == null) {
        break missingId;
      }

      id = R.id.setting_language;
      MenuItemView settingLanguage = rootView.findViewById(id);
      if (settingLanguage == null) {
        break missingId;
      }

      id = R.id.setting_net_diagnose;
      MenuItemView settingNetDiagnose = rootView.findViewById(id);
      if (settingNetDiagnose == null) {
        break missingId;
      }

      id = R.id.setting_news_open_browser;
      MenuItemView settingNewsOpenBrowser = rootView.findViewById(id);
      if (settingNewsOpenBrowser == null) {
        break missingId;
      }

      id = R.id.setting_sms_accept;
      MenuItemView settingSmsAccept = rootView.findViewById(id);
      if (settingSmsAccept == null) {
        break missingId;
      }

      id = R.id.setting_sms_accept_layout;
      TalviDorRoundCornerLinearLayout settingSmsAcceptLayout = rootView.findViewById(id);
      if (settingSmsAcceptLayout == null) {
        break missingId;
      }

      id = R.id.vibrationEnableItemView;
      MenuItemView vibrationEnableItemView = rootView.findViewById(id);
      if (vibrationEnableItemView == null) {
        break missingId;
      }

      id = R.id.vibrationEnableLayout;
      TalviDorRoundCornerLinearLayout vibrationEnableLayout = rootView.findViewById(id);
      if (vibrationEnableLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not an OverNestedScrollView.
      return new FragmentSettingsAppearanceLayoutBinding((OverNestedScrollView) rootView,
          llSettingNetDiagnoseLayout, settingAutoSleep, settingFloatingChart,
          settingFloatingChartLayout, settingFontSchemes, settingLanguage, settingNetDiagnose,
          settingNewsOpenBrowser, settingSmsAccept, settingSmsAcceptLayout, vibrationEnableItemView,
          vibrationEnableLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so a missing setting_language gives a message ending in id/setting_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
