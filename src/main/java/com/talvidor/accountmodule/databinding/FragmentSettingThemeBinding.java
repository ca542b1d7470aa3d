/*
 * Wraps the inflated fragment_setting_theme layout, whose root is a ScrollView, and gives callers
 * typed references to its 20 named child views so they need no lookups of their own. Either
 * inflate overload inflates the layout and hands the root to bind. bind looks up every child by id
 * and calls the private constructor only when all of them are found. The first absent view, in
 * lookup order, stops binding with a NullPointerException that names its resource id. Once built,
 * the object holds nothing but these final references.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.view.CheckPreferenceView;
import com.talvidor.accountmodule.settings.view.ThemeItemView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Instances come only from bind, since the constructor is private; getRoot meets the ViewBinding
 * contract by returning the same ScrollView that bind received.
 */
public final class FragmentSettingThemeBinding implements ViewBinding {
  /**
   * Typed as ScrollView so getRoot can return it without a cast; bind performs the single cast
   * when it builds the object.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final ThemeItemView themeBlack;

  @NonNull
  public final ThemeItemView themeDark;

  /**
   * Typed as FrameLayout, whereas the companion binding in this package types the same id as plain
   * View; if the layout put another view class under this id, the assignment in bind would fail
   * with a ClassCastException.
   */
  @NonNull
  public final FrameLayout themeInputTimeRangeDiv;

  @NonNull
  public final ThemeItemView themeLight;

  @NonNull
  public final LinearLayout themeListContainer;

  @NonNull
  public final TalvidorTextView themeListSelectDescription;

  @NonNull
  public final CheckPreferenceView themeModeAutoSwitch;

  @NonNull
  public final CheckPreferenceView themeModeCustom;

  @NonNull
  public final CheckPreferenceView themeSubModeCustomTime;

  @NonNull
  public final FrameLayout themeSubModeCustomTimeDiv;

  @NonNull
  public final CheckPreferenceView themeSubModeFollowSystem;

  @NonNull
  public final FrameLayout themeSubModeFollowSystemDiv;

  @NonNull
  public final TalvidorTextView themeSubModeTitle;

  /**
   * Stores the views that bind has already checked for null. The argument order must match the
   * call in bind exactly: several parameters share a type, such as the two end-time
   * TalvidorTextViews, so a swap would still compile and bind the wrong view.
   */
  private FragmentSettingThemeBinding(@NonNull ScrollView rootView,
      @NonNull TalviDorRoundCornerLinearLayout llAutoSwitchThemeLayout,
      @NonNull LinearLayout themeAutoSwitchEndTime,
      @NonNull TalvidorTextView themeAutoSwitchEndTimeDes,
      @NonNull TalvidorTextView themeAutoSwitchEndTimeTv,
      @NonNull LinearLayout themeAutoSwitchStartTime,
      @NonNull TalvidorTextView themeAutoSwitchStartTimeDes,
      @NonNull TalvidorTextView themeAutoSwitchStartTimeTv, @NonNull ThemeItemView themeBlack,
      @NonNull ThemeItemView themeDark, @NonNull FrameLayout themeInputTimeRangeDiv,
      @NonNull ThemeItemView themeLight, @NonNull LinearLayout themeListContainer,
      @NonNull TalvidorTextView themeListSelectDescription,
      @NonNull CheckPreferenceView themeModeAutoSwitch,
      @NonNull CheckPreferenceView themeModeCustom,
      @NonNull CheckPreferenceView themeSubModeCustomTime,
      @NonNull FrameLayout themeSubModeCustomTimeDiv,
      @NonNull CheckPreferenceView themeSubModeFollowSystem,
      @NonNull FrameLayout themeSubModeFollowSystemDiv,
      @NonNull TalvidorTextView themeSubModeTitle) {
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
    this.themeListContainer = themeListContainer;
    this.themeListSelectDescription = themeListSelectDescription;
    this.themeModeAutoSwitch = themeModeAutoSwitch;
    this.themeModeCustom = themeModeCustom;
    this.themeSubModeCustomTime = themeSubModeCustomTime;
    this.themeSubModeCustomTimeDiv = themeSubModeCustomTimeDiv;
    this.themeSubModeFollowSystem = themeSubModeFollowSystem;
    this.themeSubModeFollowSystemDiv = themeSubModeFollowSystemDiv;
    this.themeSubModeTitle = themeSubModeTitle;
  }

  /**
   * Returns the root held since bind, which is the view to place into a hierarchy when inflate was
   * called without attaching.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's XML layout params are dropped and the
   * caller must add the root to a container.
   */
  @NonNull
  public static FragmentSettingThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. Passing the parent still turns the root's layout attributes into
    // params for that parent type. The explicit addView below keeps the returned view as the
    // layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_setting_theme, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 20 ids, but the view itself must be a ScrollView.
   * That cast happens only after every lookup succeeds, so a wrong root type fails with a
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static FragmentSettingThemeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block lets each failed check jump straight past the return to the error path
    // below; only the return skips that path.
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

      // Example: if the layout lacks theme_black, the seven lookups above succeed, id now holds
      // R.id.theme_black, and the break skips every later lookup. The exception names theme_black
      // even if further views are also absent.
      id = R.id.theme_black;
      ThemeItemView themeBlack = rootView.findViewById(id);
      if (themeBlack == null) {
        break missingId;
      }

      id = R.id.theme_dark;
      ThemeItemView themeDark = rootView.findViewById(id);
      if (themeDark == null) {
        break missingId;
      }

      id = R.id.theme_input_time_range_div;
      FrameLayout themeInputTimeRangeDiv = rootView.findViewById(id);
      if (themeInputTimeRangeDiv == null) {
        break missingId;
      }

      id = R.id.theme_light;
      ThemeItemView themeLight = rootView.findViewById(id);
      if (themeLight == null) {
        break missingId;
      }

      id = R.id.theme_list_container;
      LinearLayout themeListContainer = rootView.findViewById(id);
      if (themeListContainer == null) {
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

      id = R.id.theme_sub_mode_custom_time;
      CheckPreferenceView themeSubModeCustomTime = rootView.findViewById(id);
      if (themeSubModeCustomTime == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_custom_time_div;
      FrameLayout themeSubModeCustomTimeDiv = rootView.findViewById(id);
      if (themeSubModeCustomTimeDiv == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_follow_system;
      CheckPreferenceView themeSubModeFollowSystem = rootView.findViewById(id);
      if (themeSubModeFollowSystem == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_follow_system_div;
      FrameLayout themeSubModeFollowSystemDiv = rootView.findViewById(id);
      if (themeSubModeFollowSystemDiv == null) {
        break missingId;
      }

      id = R.id.theme_sub_mode_title;
      TalvidorTextView themeSubModeTitle = rootView.findViewById(id);
      if (themeSubModeTitle == null) {
        break missingId;
      }

      // Reached only when all 20 lookups returned non-null, which is what lets every field carry
      // @NonNull.
      return new FragmentSettingThemeBinding((ScrollView) rootView, llAutoSwitchThemeLayout,
          themeAutoSwitchEndTime, themeAutoSwitchEndTimeDes, themeAutoSwitchEndTimeTv,
          themeAutoSwitchStartTime, themeAutoSwitchStartTimeDes, themeAutoSwitchStartTimeTv,
          themeBlack, themeDark, themeInputTimeRangeDiv, themeLight, themeListContainer,
          themeListSelectDescription, themeModeAutoSwitch, themeModeCustom,
          themeSubModeCustomTime, themeSubModeCustomTimeDiv, themeSubModeFollowSystem,
          themeSubModeFollowSystemDiv, themeSubModeTitle);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/theme_black for the id stored just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
