/*
 * Holds typed references to the icon and name views of the simple ticker name layout. inflate adds
 * the layout into a required parent and binds that parent, so getRoot returns the parent; bind
 * throws on the first of the two views it cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

import java.util.Objects;

public final class ViewSimpleTickerNameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tickerNameTv;

  private ViewSimpleTickerNameBinding(@NonNull View rootView, @NonNull RoundedImageView tickerIcon,
      @NonNull TalvidorTextView tickerNameTv) {
    this.rootView = rootView;
    this.tickerIcon = tickerIcon;
    this.tickerNameTv = tickerNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleTickerNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front, since the inflater would otherwise return an unattached view and bind
    // would receive null.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_simple_ticker_name, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSimpleTickerNameBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if tickerIcon is missing the message names it and
    // tickerNameTv is never searched.
    missingId: {
      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tickerNameTv;
      TalvidorTextView tickerNameTv = rootView.findViewById(id);
      if (tickerNameTv == null) {
        break missingId;
      }

      return new ViewSimpleTickerNameBinding(rootView, tickerIcon, tickerNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
