/*
 * Binds the views of the fragment_tc_config_setting layout, whose root is a LinearLayout, to typed
 * final fields so callers can reach them without their own lookups. Both inflate overloads inflate
 * the layout detached, may add it to a parent, and then hand the root to bind. bind is the only
 * path to the private constructor. It looks up ten child views by id in a fixed order and either
 * builds the binding or throws on the first absent id, so an instance never holds a null view.
 * Callers show getRoot and use the public fields to fill or wire the rows.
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
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Each instance wraps exactly one inflated root; inflating again gives a separate instance whose
 * fields point into a different view tree.
 */
public final class FragmentTcConfigSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field's type must match the view declared under its id, because bind assigns the generic
   * result of findViewById straight to it; a different view class there throws ClassCastException
   * inside bind.
   */
  @NonNull
  public final TalviDorRoundCornerLinearLayout managerSignalSideLayout;

  @NonNull
  public final TalvidorTextView managerSignalSideTv;

  @NonNull
  public final TalviDorRoundCornerLinearLayout managerSignalTermsLayout;

  @NonNull
  public final TalvidorTextView managerSignalTermsTv;

  /**
   * These six MenuItemView fields are all required by bind, so removing any of them from the
   * layout makes every bind of this layout throw.
   */
  @NonNull
  public final MenuItemView messageTCLongTermSetting;

  @NonNull
  public final MenuItemView messageTCMidTermSetting;

  @NonNull
  public final MenuItemView messageTCShortTermSetting;

  @NonNull
  public final MenuItemView messageTCSideBearishSetting;

  @NonNull
  public final MenuItemView messageTCSideBullishSetting;

  @NonNull
  public final MenuItemView messageTCSideNeutralSetting;

  private FragmentTcConfigSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TalviDorRoundCornerLinearLayout managerSignalSideLayout,
      @NonNull TalvidorTextView managerSignalSideTv,
      @NonNull TalviDorRoundCornerLinearLayout managerSignalTermsLayout,
      @NonNull TalvidorTextView managerSignalTermsTv,
      @NonNull MenuItemView messageTCLongTermSetting,
      @NonNull MenuItemView messageTCMidTermSetting,
      @NonNull MenuItemView messageTCShortTermSetting,
      @NonNull MenuItemView messageTCSideBearishSetting,
      @NonNull MenuItemView messageTCSideBullishSetting,
      @NonNull MenuItemView messageTCSideNeutralSetting) {
    this.rootView = rootView;
    this.managerSignalSideLayout = managerSignalSideLayout;
    this.managerSignalSideTv = managerSignalSideTv;
    this.managerSignalTermsLayout = managerSignalTermsLayout;
    this.managerSignalTermsTv = managerSignalTermsTv;
    this.messageTCLongTermSetting = messageTCLongTermSetting;
    this.messageTCMidTermSetting = messageTCMidTermSetting;
    this.messageTCShortTermSetting = messageTCShortTermSetting;
    this.messageTCSideBearishSetting = messageTCSideBearishSetting;
    this.messageTCSideBullishSetting = messageTCSideBullishSetting;
    this.messageTCSideNeutralSetting = messageTCSideNeutralSetting;
  }

  /**
   * Returns the LinearLayout that bind received, typed narrower than View so callers get
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot turn the root's layout_ attributes into LayoutParams; the
   * root gets default params only once something adds it to a container.
   */
  @NonNull
  public static FragmentTcConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout attributes become LayoutParams for
   * that parent's type. attachToRoot is always false and the adding is done here instead, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentTcConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tc_config_setting, parent, false);
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child.
      parent.addView(root);
    }
    // bind runs after the add, so if a view is missing the exception comes after the root has
    // already joined parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so the children would still be found
   * under a view that contains this layout's root, but the LinearLayout cast below would then
   * fail.
   */
  @NonNull
  public static FragmentTcConfigSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    // Lookups run in field order. For example, if managerSignalTermsTv and messageTCMidTermSetting
    // are both absent, the block exits at the fourth lookup, only managerSignalTermsTv is
    // reported, and the later ids are never searched.
    missingId: {
      // id is assigned before each lookup, so at any break it holds exactly the id that was just
      // searched.
      id = R.id.managerSignalSideLayout;
      TalviDorRoundCornerLinearLayout managerSignalSideLayout = rootView.findViewById(id);
      if (managerSignalSideLayout == null) {
        break missingId;
      }

      id = R.id.managerSignalSideTv;
      TalvidorTextView managerSignalSideTv = rootView.findViewById(id);
      if (managerSignalSideTv == null) {
        break missingId;
      }

      id = R.id.managerSignalTermsLayout;
      TalviDorRoundCornerLinearLayout managerSignalTermsLayout = rootView.findViewById(id);
      if (managerSignalTermsLayout == null) {
        break missingId;
      }

      id = R.id.managerSignalTermsTv;
      TalvidorTextView managerSignalTermsTv = rootView.findViewById(id);
      if (managerSignalTermsTv == null) {
        break missingId;
      }

      id = R.id.messageTCLongTermSetting;
      MenuItemView messageTCLongTermSetting = rootView.findViewById(id);
      if (messageTCLongTermSetting == null) {
        break missingId;
      }

      id = R.id.messageTCMidTermSetting;
      MenuItemView messageTCMidTermSetting = rootView.findViewById(id);
      if (messageTCMidTermSetting == null) {
        break missingId;
      }

      id = R.id.messageTCShortTermSetting;
      MenuItemView messageTCShortTermSetting = rootView.findViewById(id);
      if (messageTCShortTermSetting == null) {
        break missingId;
      }

      id = R.id.messageTCSideBearishSetting;
      MenuItemView messageTCSideBearishSetting = rootView.findViewById(id);
      if (messageTCSideBearishSetting == null) {
        break missingId;
      }

      id = R.id.messageTCSideBullishSetting;
      MenuItemView messageTCSideBullishSetting = rootView.findViewById(id);
      if (messageTCSideBullishSetting == null) {
        break missingId;
      }

      id = R.id.messageTCSideNeutralSetting;
      MenuItemView messageTCSideNeutralSetting = rootView.findViewById(id);
      if (messageTCSideNeutralSetting == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even when all
      // ten children were found.
      return new FragmentTcConfigSettingBinding((LinearLayout) rootView,
          managerSignalSideLayout, managerSignalSideTv, managerSignalTermsLayout,
          managerSignalTermsTv, messageTCLongTermSetting, messageTCMidTermSetting,
          messageTCShortTermSetting, messageTCSideBearishSetting, messageTCSideBullishSetting,
          messageTCSideNeutralSetting);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, such as a name ending in id/managerSignalSideTv, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no throws clause and a layout mismatch shows up
    // at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
