/*
 * Binds the view_ticker_header_subscription tree, a LinearLayout root with six required
 * AppCompatImageView children, to an object with one final field per icon. inflate inflates the
 * layout and delegates to bind. bind searches for each icon by id and throws a
 * NullPointerException naming the first one absent. Otherwise it builds the binding through the
 * private constructor, so a binding never exists with an icon missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class ViewTickerHeaderSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ptpTagIcon;

  @NonNull
  public final AppCompatImageView subscriptionIcon;

  @NonNull
  public final AppCompatImageView totalviewIcon;

  @NonNull
  public final AppCompatImageView tradeFracIcon;

  @NonNull
  public final AppCompatImageView tradeShortIcon;

  @NonNull
  public final AppCompatImageView talvidorCurrencyIcon;

  /**
   * Private, so every instance comes from bind after all six icons were found. All six parameters
   * share one type, so reordering the arguments in bind would compile silently yet attach fields
   * to the wrong icons.
   */
  private ViewTickerHeaderSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ptpTagIcon, @NonNull AppCompatImageView subscriptionIcon,
      @NonNull AppCompatImageView totalviewIcon, @NonNull AppCompatImageView tradeFracIcon,
      @NonNull AppCompatImageView tradeShortIcon,
      @NonNull AppCompatImageView talvidorCurrencyIcon) {
    this.rootView = rootView;
    this.ptpTagIcon = ptpTagIcon;
    this.subscriptionIcon = subscriptionIcon;
    this.totalviewIcon = totalviewIcon;
    this.tradeFracIcon = tradeFracIcon;
    this.tradeShortIcon = tradeShortIcon;
    this.talvidorCurrencyIcon = talvidorCurrencyIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTickerHeaderSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTickerHeaderSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attachment is a separate step. So
    // attachToParent true needs a non-null parent or addView throws; a null parent with false
    // drops the root's layout_* attributes.
    View root = inflater.inflate(R.layout.view_ticker_header_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTickerHeaderSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id first, so a break reports the right one. If ptpTagIcon exists
      // but subscription_icon does not, the message names subscription_icon and the remaining four
      // are never searched.
      id = R.id.ptpTagIcon;
      AppCompatImageView ptpTagIcon = rootView.findViewById(id);
      if (ptpTagIcon == null) {
        break missingId;
      }

      id = R.id.subscription_icon;
      AppCompatImageView subscriptionIcon = rootView.findViewById(id);
      if (subscriptionIcon == null) {
        break missingId;
      }

      id = R.id.totalview_icon;
      AppCompatImageView totalviewIcon = rootView.findViewById(id);
      if (totalviewIcon == null) {
        break missingId;
      }

      id = R.id.trade_frac_icon;
      AppCompatImageView tradeFracIcon = rootView.findViewById(id);
      if (tradeFracIcon == null) {
        break missingId;
      }

      id = R.id.trade_short_icon;
      AppCompatImageView tradeShortIcon = rootView.findViewById(id);
      if (tradeShortIcon == null) {
        break missingId;
      }

      // Checked after the other five icons, matching its place at the end of the fields and
      // constructor parameters. A layout missing several icons reports this one only when all the
      // others are present.
      id = R.id.talvidor_currency_icon;
      AppCompatImageView talvidorCurrencyIcon = rootView.findViewById(id);
      if (talvidorCurrencyIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout, even after all
      // six icons were found.
      return new ViewTickerHeaderSubscriptionBinding((LinearLayout) rootView, ptpTagIcon,
          subscriptionIcon, totalviewIcon, tradeFracIcon, tradeShortIcon, talvidorCurrencyIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
