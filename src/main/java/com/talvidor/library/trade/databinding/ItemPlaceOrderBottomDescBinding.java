/*
 * Binds five views of the item_place_order_bottom_desc layout: a help icon, its container, a
 * button and a key/value pair of text views. Unlike the other bindings here, inflate adds the
 * layout's views into a required parent and then binds the parent itself. So getRoot returns that
 * parent, not a view from the layout. bind looks each view up in a fixed order and stops at the
 * first one that is missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ItemPlaceOrderBottomDescBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView helpTextView;

  @NonNull
  public final LinearLayout ivHelp;

  @NonNull
  public final StateTextView riseBtn;

  @NonNull
  public final TalvidorTextView tvKey;

  @NonNull
  public final TalvidorTextView tvValue;

  private ItemPlaceOrderBottomDescBinding(@NonNull View rootView,
      @NonNull IconFontTextView helpTextView, @NonNull LinearLayout ivHelp,
      @NonNull StateTextView riseBtn, @NonNull TalvidorTextView tvKey,
      @NonNull TalvidorTextView tvValue) {
    this.rootView = rootView;
    this.helpTextView = helpTextView;
    this.ivHelp = ivHelp;
    this.riseBtn = riseBtn;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceOrderBottomDescBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent.
    // The return value is ignored because the lookups run on parent.
    inflater.inflate(R.layout.item_place_order_bottom_desc, parent);
    // parent becomes the root passed to bind, so the lookups search everything under parent, not
    // only the views just added.
    return bind(parent);
  }

  @NonNull
  public static ItemPlaceOrderBottomDescBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so after a break it names the first missing view. For
    // example, if helpTextView and iv_help are found but riseBtn is not, id is R.id.riseBtn when
    // the block exits.
    int id;
    missingId: {
      id = R.id.helpTextView;
      IconFontTextView helpTextView = (IconFontTextView) rootView.findViewById(id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.iv_help;
      LinearLayout ivHelp = (LinearLayout) rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.riseBtn;
      StateTextView riseBtn = (StateTextView) rootView.findViewById(id);
      if (riseBtn == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TalvidorTextView tvKey = (TalvidorTextView) rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = (TalvidorTextView) rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemPlaceOrderBottomDescBinding(rootView, helpTextView, ivHelp, riseBtn, tvKey,
          tvValue);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
