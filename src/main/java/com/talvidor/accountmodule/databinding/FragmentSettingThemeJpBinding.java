/*
 * Wraps the inflated fragment_setting_theme_jp layout, rooted at an OverNestedScrollView, and
 * exposes its 23 named child views as final typed fields. Control runs from inflate to bind to the
 * private constructor. bind finds each view by id in a fixed order and builds the object only if
 * all are present; otherwise it throws a NullPointerException naming the first missing id.
 * Compared with the ScrollView-rooted theme binding in this package, it also requires
 * theme_light_jp, theme_list_container_dark and theme_setting_layout. It uses ThemeItemViewJp for
 * the theme items and types the three _div ids as plain View. The object keeps no state beyond
 * these references.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.view.CheckPreferenceView;
import com.talvidor.accountmodule.settings.view.ThemeItemViewJp;
import com.talvidor.commonmodule.views.OverNestedScrollView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Only bind can create an instance; callers reach the views through the public fields and the root
 * through getRoot.
 */
public final class FragmentSettingThemeJpBinding implements ViewBinding {
  /**
   * Declared as OverNestedScrollView so getRoot can return that type directly; a root of any other
   * class fails in bind at the cast.
   */
  @NonNull
  private final OverNestedScrollView rootView;

  @NonNull
  public final TalviDorRoundCornerLinearLayout llAutoSwitchThemeLayout;

  @NonNull
  public final LinearLayout themeAutoSwitchEndTime;

  @NonNull
  public final TalvidorTextView themeAutoSwitchEndTimeDes;

  @NonNull
  public final TalvidorTextView themeAutoSwitchEndTimeTv;

  @NonNull
  public final LinearLayout themeAutoSwitchStartTime;

  @NonNull
  public final TalvidorTextView themeAutoSwitchStartTimeDes;

  @NonNull
  public final TalvidorTextView themeAutoSwitchStartTimeTv;

  @NonNull
  public final ThemeItemViewJp themeBlack;

  @NonNull
  public final ThemeItemViewJp themeDark;

  /**
   * Bound as plain View, so the layout may use any view class for this id without breaking the
   * binding; code that needs FrameLayout methods on it must cast it itself.
   */
  @NonNull
  public final View themeInputTimeRangeDiv;

  @NonNull
  public final ThemeItemViewJp themeLight;

  /**
   * One of four ThemeItemViewJp fields. Like the others it must exist in the layout, even if it is
   * never shown, because bind rejects the whole layout when any one of them is absent.
   */
  @NonNull
  public final ThemeItemViewJp themeLightJp;

  @NonNull
  public final LinearLayout themeListContainer;

  @NonNull
  public final LinearLayout themeListContainerDark;

  @NonNull
  public final TalvidorTextView themeListSelectDescription;

  @NonNull
  public final CheckPreferenceView themeModeAutoSwitch;

  @NonNull
  public final CheckPreferenceView themeModeCustom;

  @NonNull
  public final LinearLayout themeSettingLayout;

  @NonNull
  public final CheckPreferenceView themeSubModeCustomTime;

  @NonNull
  public final View themeSubModeCustomTimeDiv;

  @NonNull
  public final CheckPreferenceView themeSubModeFollowSystem;

  @NonNull
  public final View themeSubModeFollowSystemDiv;

  @NonNull
  public final TalvidorTextView themeSubModeTitle;

  /**
   * Stores the views exactly as bind passes them. Many parameters share a type, such as the four
   * ThemeItemViewJp, four CheckPreferenceView and five LinearLayout arguments, so a reordering in
   * bind's call would compile yet put the wrong view in a field.
   */
  private FragmentSettingThemeJpBinding(@NonNull OverNestedScrollView rootView,
      @NonNull TalviDorRoundCornerLinearLayout llAutoSwitchThemeLayout,
      @NonNull LinearLayout themeAutoSwitchEndTime,
      @NonNull TalvidorTextView themeAutoSwitchEndTimeDes,
      @NonNull TalvidorTextView themeAutoSwitchEndTimeTv,
      @NonNull LinearLayout themeAutoSwitchStartTime,
      @NonNull TalvidorTextView themeAutoSwitchStartTimeDes,
      @NonNull TalvidorTextView themeAutoSwitchStartTimeTv, @NonNull ThemeItemViewJp themeBlack,
      @NonNull ThemeItemViewJp themeDark, @NonNull View themeInputTimeRangeDiv,
      @NonNull ThemeItemViewJp themeLight, @NonNull ThemeItemViewJp themeLightJp,
      @NonNull LinearLayout themeListContainer, @NonNull LinearLayout themeListContainerDark,
      @NonNull TalvidorTextView themeListSelectDescription,
      @NonNull CheckPreferenceView themeModeAutoSwitch,
      @NonNull CheckPreferenceView themeModeCustom, @NonNull LinearLayout themeSettingLayout,
      @NonNull CheckPreferenceView themeSubModeCustomTime,
      @NonNull View themeSubModeCustomTimeDiv,
      @NonNull CheckPreferenceView themeSubModeFollowSystem,
      @NonNull View themeSubModeFollowSystemDiv, @NonNull TalvidorTextView themeSubModeTitle) {
    this.rootView = rootView;
    this.llAutoSwitchThemeLayout = llAutoSwitchThemeLayout;
    this.themeAutoSwitchEndTime = themeAutoSwitchEndTime;
    this.themeAutoSwitchEndTimeDes = themeAutoSwitchEndTimeDes;
    this.themeAutoSwitchEndTimeTv = themeAutoSwitchEndTimeTv;
    this.themeAutoSwitchStartTime = themeAutoSwitchStartTime;
    this.themeAutoSwitchStartTimeDes = themeAutoSwitchStartTimeDes;
    this.themeAutoSwitchStartTimeTv = themeAutoSwitchStartTimeTv;
    this.themeBlack = themeBlack;
    this.themeDark = themeDark;
    this.themeInputTimeRangeDiv = themeInputTimeRangeDiv;
    this.themeLight = themeLight;
    this.themeLightJp = themeLightJp;
    this.themeListContainer = themeListContainer;
    this.themeListContainerDark = themeListContainerDark;
    this.themeListSelectDescription = themeListSelectDescription;
    this.themeModeAutoSwitch = themeModeAutoSwitch;
    this.themeModeCustom = themeModeCustom;
    this.themeSettingLayout = themeSettingLayout;
    this.themeSubModeCustomTime = themeSubModeCustomTime;
    this.themeSubModeCustomTimeDiv = themeSubModeCustomTimeDiv;
    this.themeSubModeFollowSystem = themeSubModeFollowSystem;
    this.themeSubModeFollowSystemDiv = themeSubModeFollowSystemDiv;
    this.themeSubModeTitle = themeSubModeTitle;
  }

  /**
   * Returns the OverNestedScrollView that bind cast, the same object on every call.
   */
  @Override
  @NonNull
  public OverNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are dropped and the caller must add
   * the root to a container.
   */
  @NonNull
  public static FragmentSettingThemeJpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingThemeJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching so that the inflater returns the layout root, not the
    // parent; the parent is still passed so the root's layout attributes become params for that
    // parent type.
    View root = inflater.inflate(R.layout.fragment_setting_theme_jp, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching, bind runs after addView, so a missing view throws while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Each lookup searches rootView's subtree, including rootView itself. A view other than this
   * layout's root works only if it contains all 23 ids and is itself an OverNestedScrollView.
   */
  @NonNull
  public static FragmentSettingThemeJpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed check breaks out of this block to the throw below; success never falls through,
    // because the block ends in a return.
    missingId: {
      id = R.id.llAutoSwitchThemeLayout;
      TalviDorRoundCornerLinearLayout llAutoSwitchThemeLayout = rootView.findViewById(id);
      if (llAutoSwitchThemeLayout == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_end_time;
      LinearLayout themeAutoSwitchEndTime = rootView.findViewById(id);
      if (themeAutoSwitchEndTime == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_end_time_des;
      TalvidorTextView themeAutoSwitchEndTimeDes = rootView.findViewById(id);
      if (themeAutoSwitchEndTimeDes == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_end_time_tv;
      TalvidorTextView themeAutoSwitchEndTimeTv = rootView.findViewById(id);
      if (themeAutoSwitchEndTimeTv == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_start_time;
      LinearLayout themeAutoSwitchStartTime = rootView.findViewById(id);
      if (themeAutoSwitchStartTime == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_start_time_des;
      TalvidorTextView themeAutoSwitchStartTimeDes = rootView.findViewById(id);
      if (themeAutoSwitchStartTimeDes == null) {
        break missingId;
      }

      id = R.id.theme_auto_switch_start_time_tv;
      TalvidorTextView themeAutoSwitchStartTimeTv = rootView.findViewById(id);
      if (themeAutoSwitchStartTimeTv == null) {
        break missingId;
      }

      id = R.id.theme_black;
      ThemeItemViewJp themeBlack = rootView.findViewById(id);
      if (themeBlack == null) {
        break missingId;
      }

      id = R.id.theme_dark;
      ThemeItemViewJp themeDark = rootView.findViewById(id);
      if (themeDark == null) {
        break missingId;
      }

      id = R.id.theme_input_time_range_div;
      View themeInputTimeRangeDiv = rootView.findViewById(id);
      if (themeInputTimeRangeDiv == null) {
        break missingId;
      }

      id = R.id.theme_light;
      ThemeItemViewJp themeLight = rootView.findViewById(id);
      if (themeLight == null) {
        break missingId;
      }

      // Example: in a layout that has theme_light but not theme_light_jp, eleven lookups succeed,
      // id is set to R.id.theme_light_jp and the break fires. The message names theme_light_jp,
      // and the later ids are never checked.
      id = R.id.theme_light_jp;
      ThemeItemViewJp themeLightJp = rootView.findViewById(id);
      if (themeLightJp == null) {
        break missingId;
      }

      id = R.id.theme_list_container;
      LinearLayout themeListContainer = rootView.findViewById(id);
      if (themeListContainer == null) {
        break missingId;
      }

      id = R.id.theme_list_container_dark;
      LinearLayout themeListContainerDark = rootView.findViewById(id);
      if (themeListContainerDark == null) {
        break missingId;
      }

      id = R.id.theme_list_select_description;
      TalvidorTextView themeListSelectDescription = rootView.findViewById(id);
      if (themeListSelectDescription == null) {
        break missingId;
      }

      id = R.id.theme_mode_auto_switch;
      CheckPreferenceView themeModeAutoSwitch = rootView.findViewById(id);
      if (themeModeAutoSwitch == null) {
        break missingId;
      }

      id = R.id.theme_mode_custom;
      CheckPreferenceView themeModeCustom = rootView.findViewById(id);
      if (themeModeCustom == null) {
        break missingId;
      }

      // theme_setting_layout is looked up only by this binding, not by the ScrollView-rooted one,
      // so a layout must contain it to be bound here.
      id = R.id.theme_setting_layout;
      LinearLayout themeSettingLayout = rootView.findViewById(id);
      if (themeSettingLayout == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_custom_time;
      CheckPreferenceView themeSubModeCustomTime = rootView.findViewById(id);
      if (themeSubModeCustomTime == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_custom_time_div;
      View themeSubModeCustomTimeDiv = rootView.findViewById(id);
      if (themeSubModeCustomTimeDiv == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_follow_system;
      CheckPreferenceView themeSubModeFollowSystem = rootView.findViewById(id);
      if (themeSubModeFollowSystem == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_follow_system_div;
      View themeSubModeFollowSystemDiv = rootView.findViewById(id);
      if (themeSubModeFollowSystemDiv == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_title;
      TalvidorTextView themeSubModeTitle = rootView.findViewById(id);
      if (themeSubModeTitle == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The cast is the last check, so a layout whose
      // root is another class passes every id lookup and then throws a ClassCastException.
      return new FragmentSettingThemeJpBinding((OverNestedScrollView) rootView,
          llAutoSwitchThemeLayout, themeAutoSwitchEndTime, themeAutoSwitchEndTimeDes,
          themeAutoSwitchEndTimeTv, themeAutoSwitchStartTime, themeAutoSwitchStartTimeDes,
          themeAutoSwitchStartTimeTv, themeBlack, themeDark, themeInputTimeRangeDiv, themeLight,
          themeLightJp, themeListContainer, themeListContainerDark, themeListSelectDescription,
          themeModeAutoSwitch, themeModeCustom, themeSettingLayout, themeSubModeCustomTime,
          themeSubModeCustomTimeDiv, themeSubModeFollowSystem, themeSubModeFollowSystemDiv,
          themeSubModeTitle);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view in package:type/entry form, for example ending in id/theme_light_jp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
