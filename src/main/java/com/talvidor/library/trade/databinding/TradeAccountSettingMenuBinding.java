/*
 * Wraps the trade_account_setting_menu layout, inflated straight into a caller-supplied container,
 * with final fields for its eight children. inflate adds the layout's views to parent and then
 * binds parent itself. bind resolves the eight ids in order and builds the binding only when every
 * one is found. The root is kept as a plain View with no cast.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class TradeAccountSettingMenuBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final TalvidorTextView descTextView;

  /**
   * divider and heightView are typed as plain View, so their lookups accept any view class under
   * those ids.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View heightView;

  @NonNull
  public final IconFontTextView jumpIcon;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TalvidorTextView titleTextView;

  @NonNull
  public final TalvidorTextView valueTextView;

  private TradeAccountSettingMenuBinding(@NonNull View rootView,
      @NonNull StateConstraintLayout contentLayout, @NonNull TalvidorTextView descTextView,
      @NonNull View divider, @NonNull View heightView, @NonNull IconFontTextView jumpIcon,
      @NonNull SwitchButton switchButton, @NonNull TalvidorTextView titleTextView,
      @NonNull TalvidorTextView valueTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.descTextView = descTextView;
    this.divider = divider;
    this.heightView = heightView;
    this.jumpIcon = jumpIcon;
    this.switchButton = switchButton;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeAccountSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null with the message parent before inflating, because the content needs an existing
    // container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent, which is why parent is then passed
    // to bind.
    inflater.inflate(R.layout.trade_account_setting_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static TradeAccountSettingMenuBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to it, skipping construction; later ids
    // are not checked.
    missingId: {
      id = R.id.contentLayout;
      StateConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TalvidorTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.heightView;
      View heightView = rootView.findViewById(id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.jumpIcon;
      IconFontTextView jumpIcon = rootView.findViewById(id);
      if (jumpIcon == null) {
        break missingId;
      }

      id = R.id.switchButton;
      // The view under switchButton must be a com.kyleduo.switchbutton SwitchButton; a view of
      // another class under this id throws ClassCastException at this assignment.
      SwitchButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TalvidorTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TalvidorTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      return new TradeAccountSettingMenuBinding(rootView, contentLayout, descTextView, divider,
          heightView, jumpIcon, switchButton, titleTextView, valueTextView);
    }
    // Reports the first missing id by its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
