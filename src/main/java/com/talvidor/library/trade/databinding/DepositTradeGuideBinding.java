/*
 * Binds the four views that the deposit_trade_guide layout merges into a caller-supplied parent.
 * inflate requires that parent, attaches the layout's children to it and binds against it. As a
 * result getRoot returns the caller's own view, and lookups cover everything beneath it. bind
 * checks each ID in a fixed order, throws on the first missing one, and otherwise builds an
 * immutable holder.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

/**
 * Binding for a layout that is merged into its parent; the root is that parent view.
 */
public final class DepositTradeGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView button;

  @NonNull
  public final IconFontTextView closeView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TalvidorTextView textView1;

  private DepositTradeGuideBinding(@NonNull View rootView, @NonNull TalvidorTextView button,
      @NonNull IconFontTextView closeView, @NonNull ImageView icon,
      @NonNull TalvidorTextView textView1) {
    this.rootView = rootView;
    this.button = button;
    this.closeView = closeView;
    this.icon = icon;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositTradeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, because a merge layout has no root of its own and cannot be
    // inflated without a parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.deposit_trade_guide, parent);
    // The value returned by inflate is ignored; the parent is bound because the merged views now
    // live directly under it.
    return bind(parent);
  }

  @NonNull
  public static DepositTradeGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup runs over the parent's whole subtree, so another view with the same ID
      // elsewhere under the parent could be matched instead.
      id = R.id.button;
      TalvidorTextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.closeView;
      IconFontTextView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView1;
      TalvidorTextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // rootView is the caller's parent, stored unchanged and without a cast, so it may be any
      // View type.
      return new DepositTradeGuideBinding(rootView, button, closeView, icon, textView1);
    }
    // id names the last attempted lookup, the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
