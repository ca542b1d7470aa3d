/*
 * Holds typed references to the views of the main settings layout: eleven MenuItemView rows, two
 * TalvidorTextView items, two RedPointView markers and a FrameLayout. inflate builds the tree from
 * R.layout.fragment_settings_layout and calls bind. bind resolves all sixteen views by ID under a
 * ScrollView root and only then calls the private constructor. Any view missing from the layout
 * stops binding with a NullPointerException that names the first absent ID, so no binding exists
 * with some fields unset.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;

public final class FragmentSettingsLayoutBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout; callers reach it only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MenuItemView brokerAccountContainer;

  /**
   * Typed as TalvidorTextView, not MenuItemView, so it lacks the row API the menu fields share;
   * switchAccountContainer is the same.
   */
  @NonNull
  public final TalvidorTextView logoutButton;

  @NonNull
  public final MenuItemView privacyContainer;

  @NonNull
  public final MenuItemView settingAboutTalvidorContainer;

  @NonNull
  public final MenuItemView settingChartContainer;

  @NonNull
  public final MenuItemView settingGeneralContainer;

  /**
   * A separate view from settingGeneralContainer, found by its own ID, so the layout must contain
   * it for bind to succeed; settingHomeTabNewRedView likewise.
   */
  @NonNull
  public final RedPointView settingGeneralRedView;

  @NonNull
  public final RedPointView settingHomeTabNewRedView;

  @NonNull
  public final MenuItemView settingHomeTabView;

  @NonNull
  public final MenuItemView settingMessagesContainer;

  @NonNull
  public final MenuItemView settingOptionsContainer;

  @NonNull
  public final MenuItemView settingQuotesContainer;

  @NonNull
  public final MenuItemView settingThemeContainer;

  @NonNull
  public final TalvidorTextView switchAccountContainer;

  /**
   * Typed only as FrameLayout, so callers see nothing more specific than a plain container.
   */
  @NonNull
  public final FrameLayout switchAccountDiv;

  @NonNull
  public final MenuItemView userInfoContainer;

  /**
   * Private so that instances come only from bind, after all sixteen lookups have been checked for
   * null.
   */
  private FragmentSettingsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull MenuItemView brokerAccountContainer, @NonNull TalvidorTextView logoutButton,
      @NonNull MenuItemView privacyContainer, @NonNull MenuItemView settingAboutTalvidorContainer,
      @NonNull MenuItemView settingChartContainer, @NonNull MenuItemView settingGeneralContainer,
      @NonNull RedPointView settingGeneralRedView,
      @NonNull RedPointView settingHomeTabNewRedView, @NonNull MenuItemView settingHomeTabView,
      @NonNull MenuItemView settingMessagesContainer,
      @NonNull MenuItemView settingOptionsContainer,
      @NonNull MenuItemView settingQuotesContainer, @NonNull MenuItemView settingThemeContainer,
      @NonNull TalvidorTextView switchAccountContainer, @NonNull FrameLayout switchAccountDiv,
      @NonNull MenuItemView userInfoContainer) {
    this.rootView = rootView;
    this.brokerAccountContainer = brokerAccountContainer;
    this.logoutButton = logoutButton;
    this.privacyContainer = privacyContainer;
    this.settingAboutTalvidorContainer = settingAboutTalvidorContainer;
    this.settingChartContainer = settingChartContainer;
    this.settingGeneralContainer = settingGeneralContainer;
    this.settingGeneralRedView = settingGeneralRedView;
    this.settingHomeTabNewRedView = settingHomeTabNewRedView;
    this.settingHomeTabView = settingHomeTabView;
    this.settingMessagesContainer = settingMessagesContainer;
    this.settingOptionsContainer = settingOptionsContainer;
    this.settingQuotesContainer = settingQuotesContainer;
    this.settingThemeContainer = settingThemeContainer;
    this.switchAccountContainer = switchAccountContainer;
    this.switchAccountDiv = switchAccountDiv;
    this.userInfoContainer = userInfoContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root cast by bind; the narrowed ScrollView type saves callers a cast.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is not attached anywhere and the caller must add getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that the inflater returns the layout root for bind,
    // not parent; parent still serves to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_settings_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is a single exit for every failed lookup. Because id is assigned before
    // each findViewById, breaking out leaves id set to the ID that came back null. The sixteen
    // checks run in the order written, so if both settingGeneralRedView and userInfoContainer were
    // missing, only settingGeneralRedView would be reported.
    missingId: {
      id = R.id.broker_account_container;
      MenuItemView brokerAccountContainer = rootView.findViewById(id);
      if (brokerAccountContainer == null) {
        break missingId;
      }

      id = R.id.logout_button;
      // If the view with this ID is not a TalvidorTextView, the generic findViewById result fails
      // with ClassCastException here, not at the null check.
      TalvidorTextView logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.privacy_container;
      MenuItemView privacyContainer = rootView.findViewById(id);
      if (privacyContainer == null) {
        break missingId;
      }

      id = R.id.setting_about_talvidor_container;
      MenuItemView settingAboutTalvidorContainer = rootView.findViewById(id);
      if (settingAboutTalvidorContainer == null) {
        break missingId;
      }

      id = R.id.setting_chart_container;
      MenuItemView settingChartContainer = rootView.findViewById(id);
      if (settingChartContainer == null) {
        break missingId;
      }

      id = R.id.setting_general_container;
      MenuItemView settingGeneralContainer = rootView.findViewById(id);
      if (settingGeneralContainer == null) {
        break missingId;
      }

      id = R.id.settingGeneralRedView;
      RedPointView settingGeneralRedView = rootView.findViewById(id);
      if (settingGeneralRedView == null) {
        break missingId;
      }

      id = R.id.settingHomeTabNewRedView;
      RedPointView settingHomeTabNewRedView = rootView.findViewById(id);
      if (settingHomeTabNewRedView == null) {
        break missingId;
      }

      id = R.id.settingHomeTabView;
      MenuItemView settingHomeTabView = rootView.findViewById(id);
      if (settingHomeTabView == null) {
        break missingId;
      }

      id = R.id.setting_messages_container;
      MenuItemView settingMessagesContainer = rootView.findViewById(id);
      if (settingMessagesContainer == null) {
        break missingId;
      }

      id = R.id.setting_options_container;
      MenuItemView settingOptionsContainer = rootView.findViewById(id);
      if (settingOptionsContainer == null) {
        break missingId;
      }

      id = R.id.setting_quotes_container;
      MenuItemView settingQuotesContainer = rootView.findViewById(id);
      if (settingQuotesContainer == null) {
        break missingId;
      }

      id = R.id.setting_theme_container;
      MenuItemView settingThemeContainer = rootView.findViewById(id);
      if (settingThemeContainer == null) {
        break missingId;
      }

      id = R.id.switch_account_container;
      TalvidorTextView switchAccountContainer = rootView.findViewById(id);
      if (switchAccountContainer == null) {
        break missingId;
      }

      id = R.id.switchAccountDiv;
      FrameLayout switchAccountDiv = rootView.findViewById(id);
      if (switchAccountDiv == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      MenuItemView userInfoContainer = rootView.findViewById(id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's top-level view is a ScrollView.
      return new FragmentSettingsLayoutBinding((ScrollView) rootView, brokerAccountContainer,
          logoutButton, privacyContainer, settingAboutTalvidorContainer, settingChartContainer,
          settingGeneralContainer, settingGeneralRedView, settingHomeTabNewRedView,
          settingHomeTabView, settingMessagesContainer, settingOptionsContainer,
          settingQuotesContainer, settingThemeContainer, switchAccountContainer, switchAccountDiv,
          userInfoContainer);
    }
    // Only a break reaches this. The numeric id becomes a readable resource name, so a missing
    // logout_button yields a message ending in id/logout_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
